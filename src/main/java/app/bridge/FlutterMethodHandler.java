/*
 * Native side of Flutter method-channel calls. Each static method reads named string arguments
 * from the MethodCall, acts through the application context and answers on the Result. Most
 * answers are strings ("true", "false" or empty), so the Dart side compares text rather than
 * booleans. Web pages open in CommonWebActivity or FastElectricWebActivity, and AesUtil handles
 * payload encryption and decryption. openCommonWebPageForListen stores its Result in pendingResult
 * without answering it.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppContextHolder;

import com.rendalia.knight.card.ui.activity.CommonWebActivity;
import com.rendalia.knight.card.ui.activity.FastElectricWebActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// 方法处理器
public class FlutterMethodHandler {

    /**
     * Holds the unanswered Result from the latest openCommonWebPageForListen call; each new call
     * overwrites the previous one.
     */
    public static MethodChannel.Result pendingResult = null;

    // 日志标签
    public static final String LOG_TAG = "BridgeFlutterToAndroid";

    /**
     * 记录普通日志
     */
    public static void logInfo(String message) {
        Logger.logDebugWithTag(LOG_TAG, "flutter -> android  :  " + message);
    }

    /**
     * 记录错误日志
     */
    public static void logError(String message) {
        Logger.logErrorWithTag(LOG_TAG, "flutter -> android  :  " + message);
    }

    /**
     * Returns the random prefix followed by the ciphertext. A missing "data" argument reaches
     * AesUtil as null and ends in a RuntimeException.
     */
    public static void encryptData(MethodCall call, MethodChannel.Result result) {
        String data = call.argument("data");
        Logger.logError("getHttpEncrypt data : " + data);
        result.success(AesUtil.encrypt(data));
    }

    // 检查app是否安装
    public static void checkAppInstalled(MethodCall call, MethodChannel.Result result) {
        String packageName = call.argument("packageName");
        // An empty or missing package name answers "false" without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            result.success(String.valueOf(false));
            return;
        }
        result.success(String.valueOf(PackageChecker.isPackageInstalled(AppContextHolder.appContext, packageName)));
    }

    public static void openCommonWebPage(MethodCall call, MethodChannel.Result result) {
        String mainWebUrl = call.argument("web_url");
        String mainWebTitle = call.argument("web_title");
        Logger.logError("openCommonWebPage web_url : " + mainWebUrl);
        CommonWebActivity.start(AppContextHolder.appContext, mainWebUrl, mainWebTitle);
        result.success("");
    }

    /**
     * Unlike openCommonWebPage, nothing is sent on the Result here; it waits in pendingResult.
     */
    public static void openCommonWebPageForListen(MethodCall call, MethodChannel.Result result) {

        String mainWebUrl = call.argument("web_url");
        String mainWebTitle = call.argument("web_title");
        pendingResult = result;
        Logger.logError("openCommonWebPageForListen web_url : " + mainWebUrl);
        CommonWebActivity.start(AppContextHolder.appContext, mainWebUrl, mainWebTitle);
    }

    public static void openFastElectricPage(MethodCall call, MethodChannel.Result result) {

        String mainWebUrl = call.argument("main_url");
        String mainSeq = call.argument("main_seq");

        String mineWebUrl = call.argument("mine_url");
        String mineSeq = call.argument("mine_seq");

        Logger.logError("openFastElectricPage mainWebUrl : " + mainWebUrl + ",mainSeq = " + mainSeq + " mineWebUrl : " + mineWebUrl + ",mineSeq = " + mineSeq);

        // All four values are passed exactly as read, so any missing argument arrives as null.
        FastElectricWebActivity.start(AppContextHolder.appContext, mainWebUrl, mainSeq, mineWebUrl, mineSeq);
        result.success("");
    }

    /**
     * Checks one fixed package. If it is absent, a toast is shown and "false" is answered.
     * Otherwise the item id and pid are formatted into that app's deep link, the link is opened,
     * and "true" is answered.
     */
    public static void openPinduoduo(MethodCall call, MethodChannel.Result result) {
        boolean installed = PackageChecker.isPackageInstalled(AppContextHolder.appContext, "com.xunmeng.pinduoduo");
        if (!installed) {
            ToastUtil.showToast("您还未安装拼多多客户端哦");
            result.success(String.valueOf(false));
        } else {
            String itemId = call.argument("itemId");
            String pid = call.argument("pid");
            String url = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=%s&pid=%s";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(url, itemId, pid)));
            // NEW_TASK is required because the application context, not an Activity, starts this
            // Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.appContext.startActivity(intent);
            result.success("true");
        }
    }

    public static void checkNumber(MethodCall call, MethodChannel.Result result) {
        String number = call.argument("number");
        if (TextUtils.isEmpty(number)) {
            result.success(String.valueOf(false));
            return;
        }
        result.success(String.valueOf(PhoneNumberChecker.Holder.INSTANCE.isValidNumber(number)));
    }

    public static void openXjjyPage(MethodCall call, MethodChannel.Result result) {
        String mainWebUrl = call.argument("web_url");
        String mainWebTitle = call.argument("web_title");
        String web_lat = call.argument("web_lat");
        String web_lng = call.argument("web_lng");
        Logger.logError("openXjjyPage web_url : " + mainWebUrl + ",lat = " + web_lat);
        CommonWebActivity.startWithLocation(AppContextHolder.appContext, mainWebUrl, mainWebTitle, web_lat, web_lng);
        result.success("");
    }

    /**
     * Opens the system notification settings and answers "false" at once, before the user comes
     * back from that screen.
     */
    public static void openNotificationSettings(MethodCall call, MethodChannel.Result result) {
        String permissionName = call.argument("permission");
        if ("notification".equals(permissionName)) {
            PermissionUtil.openNotificationSettings(AppContextHolder.appContext);
            result.success(String.valueOf(false));
        }
    }

    /**
     * Reads no arguments and has no Result to answer; it only forwards to
     * AppContextHolder.initSdk.
     */
    public static void initSdk(MethodCall call) {
        Logger.logError("initTinySdk : ");
        AppContextHolder.initSdk();
    }

    /**
     * The counterpart of encryptData: the first eight characters of "data" rebuild the key, and
     * the rest must be the Base64 ciphertext.
     */
    public static void decryptData(MethodCall call, MethodChannel.Result result) {
        String data = call.argument("data");
        Logger.logError("getHttpDecrypt data : " + data);
        result.success(AesUtil.decrypt(data));
    }

    public static void checkNotificationEnabled(MethodCall call, MethodChannel.Result result) {
        String permissionName = call.argument("permission");
        // Only "notification" is actually checked, through NotificationManagerCompat.
        if ("notification".equals(permissionName)) {
            boolean enabled = PermissionUtil.areNotificationsEnabled(AppContextHolder.appContext);
            result.success(String.valueOf(enabled));
        } else {
            result.success("true");  // 其他权限默认允许
        }
    }
}
