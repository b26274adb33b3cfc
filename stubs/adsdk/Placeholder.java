// Stand-in for the Baidu ad SDK (closed): the placeholder "AD" frame its interstitial and splash
// show, with a close control.
package adsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

final class Placeholder {

    private Placeholder() {
    }

    /**
     * A click on the frame runs onClick; the close control detaches the frame, then runs onClose
     * (nothing once it is detached). The close control sits at the bottom: the splash adapter lays
     * its skip bar over the top.
     */
    static FrameLayout create(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF1565C0);
        frame.setOnClickListener(v -> onClick.run());
        TextView label = new TextView(context);
        label.setText("AD");
        frame.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                onClose.run();
            }
        });
        frame.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return frame;
    }
}
