/*
 * Checks two parts of the Kepler plugin: PluginResponseFactory's mapping from error code to
 * message, and the LoadingDialog's text and translucent box.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import app.kepler.LoadingDialog;
import app.kepler.PluginResponseFactory;

import com.wxwx.flutter_kepler.PluginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeplerTest {

    @Test
    public void responsesCarryCodeAndMessage() {
        // -3003 is a listed code and gets its own message. 0 is unlisted and gets the shared
        // fallback message.
        PluginResponse known = PluginResponseFactory.errorResponse(-3003);
        assertEquals("-3003 跳转url为null", known.code + " " + known.message);
        PluginResponse unknown = PluginResponseFactory.errorResponse(0);
        assertEquals("0 未定义的失败原因", unknown.code + " " + unknown.message);
        // messageResponse keeps the code and message it is given, whether or not the code is
        // listed (500 and 42).
        PluginResponse listed = PluginResponseFactory.messageResponse(500, "server");
        PluginResponse unlisted = PluginResponseFactory.messageResponse(42, "other");
        assertEquals("500 server 42 other", listed.code + " " + listed.message + " " + unlisted.code + " " + unlisted.message);
    }

    @Test
    public void loadingDialogShowsLoadingOnTranslucentBackground() {
        // The dialog needs a real activity as its context, so MainActivity is built and taken
        // through setup first.
        LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("加载", dialog.loadingText.getText().toString());
        LinearLayout box = dialog.findViewById(com.wxwx.flutter_kepler.R.id.LinearLayout);
        // An alpha of 210 out of 255 on the box's ColorDrawable is what makes the background
        // translucent.
        assertEquals(210, ((ColorDrawable) box.getBackground()).getAlpha());
    }
}
