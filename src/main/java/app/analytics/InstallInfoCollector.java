/*
 * Builds one DeviceInfo snapshot for an install report. It takes the timestamps, version and
 * installer from the package manager, the referrer kept by InstallReferrerFetcher, channels from
 * the SDK config, and ids and device fields from DeviceUtil and Build. InstallReferrerFetcher
 * serializes the result to JSON for its listener.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

/**
 * The install's device info: where the app came from and when, the app, the device.
 */
public class InstallInfoCollector {

    public static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        String pkg = context.getPackageName();
        // If the package lookup throws, the install times, version name and installer stay unset,
        // but the rest of the info is still filled.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
            info.setFirstInstallTime(pi.firstInstallTime);
            info.setLastUpdateTime(pi.lastUpdateTime);
            // This is the same firstInstallTime as above, written as decimal text, for example
            // "1700000000000".
            info.setAppInstallTime(String.valueOf(pi.firstInstallTime));
            info.setAppVersionName(pi.versionName);
            info.setInstaller(context.getPackageManager().getInstallerPackageName(pkg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null until a fetch has finished, so an earlier collect sends "".
        String referrer = InstallReferrerFetcher.referrer;
        info.setReferrer(referrer == null ? "" : referrer);
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        // With no saved config, installChannel and source stay unset.
        if (cfg != null) {
            info.setInstallChannel(cfg.installChannel);
            info.setSource(cfg.source);
        }
        info.setAppPackageName(pkg);
        info.setAppVersionCode(String.valueOf(DeviceUtil.getVersionCode(context)));
        info.setChannel(DeviceUtil.getChannel(context));
        info.setDeviceId(DeviceUtil.getDeviceId(context));
        info.setUuid(DeviceUtil.getGuid(context));
        // On the main thread this gives "" unless the id was already fetched.
        info.setAdId(DeviceUtil.getGaid(context));
        info.setDeviceBrand(Build.BRAND);
        info.setDeviceModel(DeviceUtil.getDeviceModel());
        info.setOsVersion(DeviceUtil.getOsVersion(context));
        info.setLanguage(Locale.getDefault().getLanguage());
        info.setCountry(Locale.getDefault().getCountry());
        return info;
    }
}
