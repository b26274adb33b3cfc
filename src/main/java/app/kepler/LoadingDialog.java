/*
 * Loading dialog that builds its view when first created, shows a fixed label and makes its
 * container background partly see-through.
 */
package app.kepler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wxwx.flutter_kepler.R;

public class LoadingDialog  extends Dialog {

    /**
     * Stays null until onCreate has run, so callers must show the dialog before changing this
     * text.
     */
    public TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogloading);
        loadingText = findViewById(R.id.tv);
        loadingText.setText("加载");
        LinearLayout linearLayout = findViewById(R.id.LinearLayout);
        // An alpha of 210 out of 255 leaves the background about 82% opaque.
        linearLayout.getBackground().setAlpha(210);
    }
}
