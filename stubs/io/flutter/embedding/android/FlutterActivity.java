// Stand-in for the Flutter embedding (the app's host): an activity that makes an engine and hands
// it to configureFlutterEngine when it is created. No Dart runs; the start and the tests play the
// Dart side through the engine's DartExecutor. As the engine, it answers "create" on the
// "flutter/platform_views" channel ({id, viewType, params}): the registered factory makes the view,
// which is added to the activity's content.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewFactory;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getDartExecutor().setMessageHandler("flutter/platform_views", (call, result) -> {
            PlatformViewFactory factory = flutterEngine.getPlatformViewsController().getRegistry().factories.get((String) call.argument("viewType"));
            if (!"create".equals(call.method) || factory == null) {
                result.notImplemented();
                return;
            }
            int id = ((Number) call.argument("id")).intValue();
            addContentView(factory.create(this, id, call.argument("params")).getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            result.success(id);
        });
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
