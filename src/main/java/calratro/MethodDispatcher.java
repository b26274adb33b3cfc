/*
 * Routes Flutter method-channel calls by method name to static handlers in FlutterMethodHandler.
 * dispatch wraps the caller's result in a LogResult that logs each reply and then forwards it to
 * the original result when that is non-null, and passes the call to route. route switches on the
 * method name: each recognised name hands the call and the wrapped result to one handler, and
 * unknown names are answered with notImplemented.
 */
package calratro;

import app.bridge.FlutterMethodHandler;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodDispatcher {
    public static void dispatch(MethodCall methodCall, MethodChannel.Result flutterResult) {
        final String method = methodCall.method;
        final Object argument = methodCall.arguments;
        // Decorator over flutterResult: every callback logs first and then forwards, so a null
        // flutterResult still gets logged replies without throwing.
        LogResult callResult = new LogResult() {
            @Override
            public void showLog(String msg) {
                FlutterMethodHandler.logInfo("dispatchMethod showLog = " + msg);
            }

            @Override
            public void success(@Nullable Object result) {
                FlutterMethodHandler.logInfo("dispatchMethod success result = " + result + ",flutterResult = " + flutterResult);
                // The null check lets dispatch run with no caller-side result; the reply is then
                // only logged.
                if (flutterResult != null) {
                    flutterResult.success(result);
                }
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                FlutterMethodHandler.logInfo("dispatchMethod error errorCode = " + errorCode + ",errorMessage = " + errorMessage + ",errorDetails = " + errorDetails);
                if (flutterResult != null) {
                    flutterResult.error(errorCode, errorMessage, errorDetails);
                }
            }

            @Override
            public void notImplemented() {
                FlutterMethodHandler.logInfo("dispatchMethod notImplemented");
                if (flutterResult != null) {
                    flutterResult.notImplemented();
                }
            }
        };
        // Logs the incoming call before routing, so each request appears in the log even if the
        // handler never replies.
        FlutterMethodHandler.logError("dispatchMethod, method name = " + method + ",argument : " + argument + ",flutterResult = " + flutterResult);

        route(method, methodCall, callResult);
    }


    /**
     * Public, so callers can route with their own result and skip the logging wrapper; switching
     * on a null methodName throws NullPointerException.
     */
    public static void route(String methodName, MethodCall call, MethodChannel.Result result) {
        switch (methodName) {
            case "initNative": {
                // Only this case breaks out of the switch instead of returning, and it passes no
                // result to the handler.
                FlutterMethodHandler.initSdk(call);
            }
            break;
            case "getHttpEncrypt": {
                // Each remaining case returns right after handing off, leaving the reply to the
                // handler through result.
                FlutterMethodHandler.encryptData(call, result);
                return;
            }
            case "getHttpDecrypt": {
                FlutterMethodHandler.decryptData(call, result);
                return;
            }
            case "openFastElectricPage": {
                FlutterMethodHandler.openFastElectricPage(call, result);
                return;
            }
            case "openWebPage": {
                FlutterMethodHandler.openCommonWebPage(call, result);
                return;
            }
            case "openWebPageForListen": {
                FlutterMethodHandler.openCommonWebPageForListen(call, result);
                return;
            }
            case "openPddGoodDetail": {
                FlutterMethodHandler.openPinduoduo(call, result);
                return;
            }
            case "checkNativePermission": {
                FlutterMethodHandler.checkNotificationEnabled(call, result);
                return;
            }
            case "requestPermission": {
                FlutterMethodHandler.openNotificationSettings(call, result);
                return;
            }
            case "openXjcdPage": {
                FlutterMethodHandler.openXjjyPage(call, result);
                return;
            }
            case "openQQAddFriend": {
                FlutterMethodHandler.checkNumber(call, result);
                return;
            }
            case "isAppInstalled":{
                FlutterMethodHandler.checkAppInstalled(call,result);
                return;
            }
            default:
                // Any name not listed above, including one that differs only in letter case, is
                // answered with notImplemented.
                result.notImplemented();

        }
    }
}
