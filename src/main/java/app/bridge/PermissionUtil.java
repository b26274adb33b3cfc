/*
 * Wraps Android runtime permission checks, requests and settings screens. Every request goes
 * through requestPermissions, which first records each permission in the "requested_permissions"
 * preferences. isPermanentlyDenied combines that record with the rationale flag, and the check
 * methods use it to choose onAllGranted, onCanRequest or onDenied. The request-with-callback
 * methods park a GrantedCallback in pendingCallbacks by request code, and
 * onRequestPermissionsResult fires it. Requests and rationale checks cast the Context to Activity,
 * so they need an Activity.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {
    // 等待授权结果的回调，按 requestCode 保存，由 onRequestPermissionsResult 取出
    public static final Map<Integer, GrantedCallback> pendingCallbacks = new HashMap<>();

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        String[] permissions = new String[1];
        permissions[0] = permission;
        requestPermissions(context, permissions, requestCode);
    }

    /**
     * On GINGERBREAD and later this opens the app's details screen; the else-if covers FROYO and
     * earlier with the older settings class. NEW_TASK lets a non-Activity context start it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Keeps the input order and any duplicates; an empty list means every permission is already
     * granted.
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> list = new ArrayList();
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Every permission is marked as requested before asking, so a later missing rationale
        // reads as a permanent denial. apply updates the in-memory values at once, so
        // isPermanentlyDenied sees the flag immediately.
        SharedPreferences.Editor editor = requestedPermissions(context).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Context context, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return true;
        }
        return false;
    }

    // 记录请求过的权限：从未请求过的权限也没有 rationale，但还可以请求，不是被永久拒绝
    public static SharedPreferences requestedPermissions(Context context) {
        return context.getSharedPreferences("requested_permissions", Context.MODE_PRIVATE);
    }

    /**
     * Asked before and refused with "don't ask again": the rationale is false and the flag is
     * true, so this returns true. Never asked: the flag is false, so it returns false. Refused
     * once without that choice: the rationale is true, so it returns false.
     */
    public static boolean isPermanentlyDenied(Context context, String permission) {
        return !shouldShowRationale(context, permission) && requestedPermissions(context).getBoolean(permission, false);
    }

    /**
     * Passes the package name and uid under several extra keys. If starting the notification
     * screen throws, it falls back to the app details screen, which is started outside the try.
     */
    public static void openNotificationSettings(Context context) {
        try {

            // 跳转到应用的通知设置页面
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用信息页面
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * 包装单个权限请求的回调接口
     */
    public interface PermissionCallback {
        void onAllGranted();  // 所有权限已授予（已存在）

        void onCanRequest(String... permissions);  // 权限未授予，但还可以请求

        void onDenied(String... permissions);   // 权限被永久拒绝
    }

    // 单个权限请求封装
    public static void checkPermission(Context context, String permission, PermissionCallback callback) {
        // Not granted leads to onCanRequest unless the permission was already requested and no
        // rationale is shown.
        if (hasPermission(context, permission)) {
            callback.onAllGranted();
        } else {
            if (!isPermanentlyDenied(context, permission)) {
                callback.onCanRequest(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    // 批量权限检查，回调中传入原始请求的权限
    public static void checkRequestedPermissions(Context context, String[] permissions,
                                                 PermissionCallback callback) {
        // A single permanently denied permission is enough for onDenied, and both outcomes receive
        // the whole input array. For example, with camera denied for good and microphone never
        // asked, this reports onDenied(camera, microphone), while checkPermissions reports
        // onCanRequest with both.
        List<String> deniedList = getDeniedPermissions(context, permissions);

        if (deniedList.size() == 0) {
            callback.onAllGranted();
        } else {
            boolean permanentlyDenied = false;

            // 检查是否有权限被永久拒绝
            for (int i = 0; i < deniedList.size(); i++) {
                if (isPermanentlyDenied(context, deniedList.get(i))) {
                    permanentlyDenied = true;
                    break;
                }
            }

            if (permanentlyDenied) {
                callback.onDenied(permissions);
            } else {
                callback.onCanRequest(permissions);
            }
        }
    }

    // 批量权限请求封装
    public static void checkPermissions(Context context, String[] permissions,
                                        PermissionCallback callback) {
        List<String> deniedList = getDeniedPermissions(context, permissions);

        if (deniedList.size() == 0) {
            callback.onAllGranted();
        } else {
            // onDenied fires only when every denied permission is permanently denied, and only the
            // denied ones are passed on.
            boolean permanentlyDenied = true;

            // 检查是否所有被拒绝的权限都已被永久拒绝
            for (int i = 0; i < deniedList.size(); i++) {
                if (!isPermanentlyDenied(context, deniedList.get(i))) {
                    permanentlyDenied = false;
                    break;
                }
            }

            // 将 List<String> 转换为 String[]
            String[] deniedArray = deniedList.toArray(new String[deniedList.size()]);

            if (permanentlyDenied) {
                callback.onDenied(deniedArray);
            } else {
                callback.onCanRequest(deniedArray);
            }
        }
    }

    // 请求单个权限并回调
    public static void requestPermissionWithCallback(Context context, String permission,
                                                     int requestCode, GrantedCallback callback) {
        // Already granted runs the callback at once. Otherwise it is stored under requestCode,
        // replacing any callback already pending for that code.
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            pendingCallbacks.put(requestCode, callback);
            requestPermission(context, permission, requestCode);
        }
    }

    // 请求多个权限并回调
    public static void requestPermissionsWithCallback(Context context, String[] permissions,
                                                      int requestCode, GrantedCallback callback) {
        // Only the permissions still denied are requested; the callback waits for their combined
        // result.
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);

        if (deniedPermissions.size() == 0) {
            callback.onGranted();
        } else {
            pendingCallbacks.put(requestCode, callback);
            requestPermissionList(context, deniedPermissions, requestCode);
        }
    }

    /**
     * 用于将权限列表转换为数组并请求权限
     */
    public static void requestPermissionList(Context context, List<String> permissions, int requestCode) {
        requestPermissions(context, permissions.toArray(new String[permissions.size()]), requestCode);
    }


    public static void requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        if (!hasPermission(context, permission)) {
            requestPermission(context, permission, requestCode);
        }
    }

    public static void requestPermissionsIfNeeded(Context context, String[] permissions, int requestCode) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        requestPermissionList(context, deniedPermissions, requestCode);
    }

    public interface GrantedCallback {
        void onGranted();
    }


    /**
     * 验证权限请求结果
     */
    public static boolean isGranted(int[] grantResults) {
        // Looks only at the first entry, so it suits single-permission requests; an empty array
        // counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    // 由 Activity 的 onRequestPermissionsResult 调用：请求的权限全部授予时执行等待中的回调（取消的请求结果为空）
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // The callback is removed before the check, so a refused or empty result discards it. A
        // later attempt under the same code must register it again.
        GrantedCallback callback = pendingCallbacks.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (callback != null && grantResults.length > 0) {
            callback.onGranted();
        }
    }

    public static void checkGrantResult(Context context, String permission,
                                        int[] grantResults, PermissionCallback callback) {
        // Granted leads to onAllGranted. Refused with a rationale still shown leads to
        // onCanRequest, and refused without one leads to onDenied. The stored requested flag is
        // not consulted here.
        if (isGranted(grantResults)) {
            callback.onAllGranted();
        } else {
            if (shouldShowRationale(context, permission)) {
                callback.onCanRequest(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
