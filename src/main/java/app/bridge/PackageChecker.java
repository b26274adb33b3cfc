/*
 * Tells whether a package is installed by asking PackageManager for its info and treating any
 * lookup exception as not installed.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PackageChecker {
    /**
     * 检查设备上是否已安装指定包名的应用
     * @param context 上下文对象
     * @param packageName 要检查的包名
     * @return 是否已安装
     */
    public static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // 尝试获取包信息，如果不抛出异常则表示已安装
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            // Reached only when getPackageInfo returned without throwing; GET_GIDS only selects
            // which extra fields come back.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 包未找到，表示未安装
            return false;
        } catch (RuntimeException e) {
            // 处理其他可能的运行时异常
            return false;
        }
    }
}
