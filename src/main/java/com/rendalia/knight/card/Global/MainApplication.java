/*
 * Application subclass that, at process start, stores the application context in AppContextHolder
 * and then turns on logging for the TCAgent analytics agent and initializes it with the
 * application context.
 */
package com.rendalia.knight.card.Global;

import app.core.AppContextHolder;

import com.tendcloud.tenddata.TCAgent;

import io.flutter.app.FlutterApplication;

public class MainApplication extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code reading AppContextHolder.appContext later gets a
        // context that lives as long as the process.
        AppContextHolder.appContext = getApplicationContext();

        // 该开关用于开启日志打印
        TCAgent.LOG_ON = true;
        // 初始化
        TCAgent.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "default");
    }
}
