// Stand-in for the Flutter embedding (the app's host): the Flutter application base class.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
