/*
 * Inflates a fixed native-ad template layout into itself and keeps the title, media, image, icon,
 * description, call-to-action and corner-mark children in public fields, also exposed through
 * getters. All three constructors lead to the three-argument one, which calls init, so the fields
 * are filled before any other method can run. The text setters write into those children only
 * while the child is still present. Each replace method swaps one child for a caller-supplied view
 * and then sets the field to null, so later setters, getters and replace calls for that slot find
 * nothing.
 */
package com.zendeza.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.resources.R;

public class NativeDefaultTemplateView extends LinearLayout {

    /**
     * Filled by findViewById in init, so a field is null if the layout has no view with that id,
     * and it becomes null after its replace method succeeds.
     */
    public TextView tvTitle;
    public RelativeLayout mediaView;
    public BasicLazyLoadImageView imgView;
    public BasicLazyLoadImageView iconView;
    public TextView tvDesc;
    public TextView tvCallToAction;
    public TextView cornerMark;

    public TextView getCornerMark() {
        return cornerMark;
    }

    public BasicLazyLoadImageView getIconView() {
        return iconView;
    }

    public BasicLazyLoadImageView getImgView() {
        return imgView;
    }

    public TextView getTvCallToActionView() {
        return tvCallToAction;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    /**
     * Returns null once replaceMediaView has swapped the layout's RelativeLayout for another view.
     */
    public RelativeLayout getMediaView() {
        return mediaView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public NativeDefaultTemplateView(Context context) {
        this(context, null);
    }

    public NativeDefaultTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * super runs before init, so the LinearLayout exists before the template is inflated into it.
     */
    public NativeDefaultTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this view, which is what lets
        // the findViewById calls below find them.
        inflate(context, R.layout.layout_native_default_template, this);

        // The template fills its parent's width and takes its height from its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle = findViewById(R.id.titleTxt);
        mediaView = findViewById(R.id.mediaView);
        imgView = findViewById(R.id.imgView);
        iconView = findViewById(R.id.iconView);
        tvDesc = findViewById(R.id.descTxt);
        tvCallToAction = findViewById(R.id.ctaTxt);
        cornerMark = findViewById(R.id.corner_mark);
    }

    /**
     * Does nothing when there is no corner mark, whether the layout lacked it or
     * replaceCornerMarkView removed it.
     */
    public void setCornerMarkText(String corner_mark) {
        if (cornerMark!=null) {
            cornerMark.setText(corner_mark);
        }
    }

    public void setCallToActionText(String action) {
        if (tvCallToAction!=null) {
            tvCallToAction.setText(action);
        }
    }

    public void setTitleText(String title) {
        if (tvTitle!=null) {
            tvTitle.setText(title);
        }
    }

    public void setDescText(String desc) {
        if (tvDesc!=null) {
            tvDesc.setText(desc);
        }
    }

    /**
     * The new view takes the icon's layout params before the icon is removed, and it is inserted
     * at the icon's old index. For example, if the icon was child 2 of its parent, the new view
     * becomes child 2 and fills the same slot. If the icon has no ViewGroup parent, nothing is
     * swapped, but the new view has still received the params. Android's addView throws if the new
     * view already has a parent.
     */
    public void replaceIconView(View view) {
        if (iconView!=null && view!=null) {
            view.setLayoutParams(iconView.getLayoutParams());
            ViewParent parent = iconView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(iconView);
                group.removeView(iconView);
                // With the field cleared, getIconView returns null and a second replaceIconView
                // call does nothing.
                iconView = null;
                group.addView(view, idx);
            }
        }
    }

    /**
     * Works the same way as replaceIconView, for the call-to-action text. Afterwards
     * setCallToActionText is a no-op.
     */
    public void replaceCallToActionView(View view) {
        if (tvCallToAction!=null && view!=null) {
            view.setLayoutParams(tvCallToAction.getLayoutParams());
            ViewParent parent = tvCallToAction.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(tvCallToAction);
                group.removeView(tvCallToAction);
                tvCallToAction = null;
                group.addView(view, idx);
            }
        }
    }

    /**
     * Works the same way as replaceIconView, for the title. Afterwards setTitleText is a no-op.
     */
    public void replaceTitleView(View view) {
        if (view!=null && tvTitle!=null) {
            view.setLayoutParams(tvTitle.getLayoutParams());
            ViewParent parent = tvTitle.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(tvTitle);
                group.removeView(tvTitle);
                tvTitle = null;
                group.addView(view, idx);
            }
        }
    }

    /**
     * Works the same way as replaceIconView, for the description. Afterwards setDescText is a
     * no-op.
     */
    public void replaceDescView(View view) {
        if (tvDesc!=null && view!=null) {
            view.setLayoutParams(tvDesc.getLayoutParams());
            ViewParent parent = tvDesc.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(tvDesc);
                group.removeView(tvDesc);
                tvDesc = null;
                group.addView(view, idx);
            }
        }
    }

    /**
     * Works the same way as replaceIconView, for the corner mark. Afterwards setCornerMarkText is
     * a no-op.
     */
    public void replaceCornerMarkView(View view) {
        if (cornerMark!=null && view!=null) {
            view.setLayoutParams(cornerMark.getLayoutParams());
            ViewParent parent = cornerMark.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(cornerMark);
                group.removeView(cornerMark);
                cornerMark = null;
                group.addView(view, idx);
            }
        }
    }

    /**
     * Works the same way as replaceIconView, except that any View can take the place of the
     * RelativeLayout media container.
     */
    public void replaceMediaView(View view) {
        if (mediaView!=null && view!=null) {
            view.setLayoutParams(mediaView.getLayoutParams());
            ViewParent parent = mediaView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int idx = group.indexOfChild(mediaView);
                group.removeView(mediaView);
                mediaView = null;
                group.addView(view, idx);
            }
        }
    }
}
