/*
 * Static helpers that read device, app and network details through Android system services reached
 * from MyApplication, and open a permission or app-details settings screen. Lookups that find
 * nothing or throw return an empty string, null, false or zero instead of passing the exception
 * on. The TelephonyManager is fetched once at class load, and the app version name and unique id
 * are cached in static fields after their first non-empty read. getNetworkTypeName turns the
 * numeric code from getNetworkTypeCode, refined by mapNetworkType for mobile links, into a label.
 * openPermissionSettings tries three vendor-specific screens in turn and falls back to the system
 * app-details screen.
 */
package com.galmeno.baobao.baby.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.device.identity.sdk.core.util.DeviceIdentity;
import com.galmeno.baobao.baby.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 获取本设备的一些信息
 */
public class DeviceUtils {
    /**
     * Fetched once when the class is first loaded, so the MyApplication instance must exist before
     * any DeviceUtils member is first used; only getDeviceId and getSubscriberId use this copy,
     * and the other methods look their services up again.
     */
    private static TelephonyManager telephonyManager
            = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    /**
     * Set by getAppVersionName after a successful lookup; it stays null while lookups fail, so
     * each later call retries.
     */
    private static String appVersionName = null;
    /**
     * Filled from AppPrefs by getUniqueId; an empty value is never kept, so the preference is read
     * again on the next call.
     */
    private static String uniqueId = null;
    private static long cacheTime = -1;

    /**
     * 获取android的SDK版本号
     */
    public static int getSdkVersion() {
        // Parses the string form of the API level, so "23" gives 23; a value that is not a number
        // leaves the result at 0.
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return version;
    }

    /**
     * 获取本机的deviceId
     */
    public static String getDeviceId() {
        // A null or empty id is normalised to an empty string, so this method never returns null.
        return TextUtils.isEmpty(telephonyManager.getDeviceId()) ? "" : telephonyManager.getDeviceId();
    }

    /**
     * 获取本机的IMSI
     */
    public static String getSubscriberId() {
        // Same normalisation as getDeviceId: a missing subscriber id yields an empty string
        // instead of null.
        return TextUtils.isEmpty(telephonyManager.getSubscriberId()) ? "" : telephonyManager.getSubscriberId();
    }


    /**
     * 获取App的version name
     */
    public static String getAppVersionName() {
        // Only a null cache triggers a PackageManager lookup; once a name is stored it is returned
        // unchanged for the life of the process.
        if (appVersionName == null) {
            try {
                PackageInfo pi = MyApplication.getAppContext().getPackageManager().getPackageInfo(MyApplication.getAppContext().getPackageName(), 0);
                // versionName can be null when the manifest sets none, and then the cache stays
                // null and the lookup repeats on every call.
                appVersionName = pi.versionName;
            } catch (Exception e) {
            }
        }
        return appVersionName;


    }

    public static String getLibraryDeviceId() {
        String imid = null;
        try {
            // Any exception from the identity library is swallowed and the method returns null, so
            // callers must handle a null id.
            imid = DeviceIdentity.getId(MyApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
        }
        return imid;
    }

    /**
     * 获取设备识别id
     */
    public static String getDeviceIdentifier() {
        // Pure alias of getLibraryDeviceId, including its null result on failure.
        return getLibraryDeviceId();
    }
    /**
     * 获取缓存的设备唯一码，为空时返回空字符串
     */
    public static String getUniqueId() {

        // CommonUtils.isEmpty governs both the cache check and the preference check; only a
        // non-empty preference value is stored in uniqueId, and the empty case returns an empty
        // string without caching it.
        if (CommonUtils.isEmpty(uniqueId)) {
            uniqueId = AppPrefs.getDeviceId();
            if(CommonUtils.isEmpty(uniqueId)) {
                return "";
            }
        }
        return uniqueId;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and is reported as not on Wi-Fi; otherwise only the network
        // type is compared, without the available and connected checks that getNetworkTypeCode
        // makes.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取当前连接网络类型名称：WIFI/2G/3G/4G
     *
     * @see #getNetworkTypeCode()
     */
    public static String getNetworkTypeName() {
        String typeName = "";
        // Example: a mobile link on NETWORK_TYPE_HSPA gives code 2 and the label "3G"; codes 0 and
        // -1, and any code not listed below, leave the label empty.
        int code = getNetworkTypeCode();
        switch (code) {
            case 0:
                typeName = "";
                break;
            case -1:
                typeName = "";
                break;
            case -101:
                typeName = "WIFI";
                break;
            case 1:
                typeName = "2G";
                break;
            case 2:
                typeName = "3G";
                break;
            case 3:
                typeName = "4G";
                break;
        }

        return typeName;
    }

    /**
     * 获取当前连接网络类型：
     * -1 表示无
     * 0 表示未知
     * -101 表示WIFI
     * 1 表示2G
     * 2 表示3G
     * 3 表示4G
     */
    private static int getNetworkTypeCode() {
        int result;
        try {
            Context context = MyApplication.getAppContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A missing network, an unavailable one and one not yet connected all count as no
            // network (-1).
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                result = -1;
            } else {
                int t = info.getType();
                if (t == ConnectivityManager.TYPE_WIFI) {
                    result = -101;
                } else if (t == ConnectivityManager.TYPE_MOBILE) {
                    // Only mobile links consult the radio subtype; other transports, such as
                    // Ethernet, fall through to code 0.
                    TelephonyManager manager = (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                    int subType = manager.getNetworkType();
                    result = mapNetworkType(subType);
                } else {
                    result = 0;
                }
            }
        } catch (Exception e) {
            // Any failure while querying the services is reported as unknown (0), not as no
            // network.
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps a TelephonyManager radio subtype to the 1/2/3 generation codes that getNetworkTypeCode
     * returns; for example NETWORK_TYPE_LTE gives 3, while NETWORK_TYPE_UNKNOWN or any subtype not
     * listed gives 0.
     */
    private static int mapNetworkType(int subType) {
        int result = 0;
        switch (subType) {
            case -101:
                result = -101;
                break;
            case -1:
                result = -1;
                break;
            // 2G
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                result = 1;
                break;
            // 3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = 2;
                break;
            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = 3;
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * 获取当前连接网络的运营商名称
     */
    public static String getCarrierName() {
        Context context = MyApplication.getAppContext();
        // Without an application context there is nothing to query, so an empty name is returned.
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC+MNC code, which is compared against the fixed codes
        // below.
        String imsi = manager.getSimOperator();
        String carrierName = "";
        // A null code and every listed code produce an empty name; only unlisted codes fall
        // through to the SIM's display name.
        if (imsi == null || imsi.equals("46000") || imsi.equals("46002")) {
            //无运营商信息或中国移动
            carrierName = "";
        } else if (imsi.equals("46007")) {
            //中国移动
            carrierName = "";
        } else if (imsi.equals("46001")) {
            //中国联通
            carrierName = "";
        } else if (imsi.equals("46003")) {
            //中国电信
            carrierName = "";
        } else {
            carrierName = manager.getSimOperatorName();
        }
        // Names containing Chinese characters are percent-encoded as UTF-8, each such character
        // becoming three %XX escapes; if encoding fails the name becomes an empty string.
        if (CommonUtils.containsChinese(carrierName)) {
            try {
                carrierName = URLEncoder.encode(carrierName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                carrierName = "";
            }
        }
        return carrierName;
    }

    /**
     * 获取本机的MAC地址
     */
    public static String getMacAddress() {
        String macAddress = "";
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // A missing or empty address from WifiInfo is returned as an empty string rather than
        // null.
        macAddress = TextUtils.isEmpty(wifiinfo.getMacAddress()) ? "" : wifiinfo.getMacAddress();
        return macAddress;
    }

    /**
     * 获取包的渠道Id
     */
    public static String getChannelId() {
        try {
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here and is caught, giving an empty string; a
            // bundle without the key returns null instead.
            String msg = appInfo.metaData.getString("TD_CHANNEL_ID");
            return msg;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前包是否位于前台
     */
    public static boolean isAppInForeground() {

        try {
            ActivityManager am = (ActivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the top activity of the most recent task; an empty task list or a null
            // component throws, and the catch turns that into false.
            List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
            ComponentName cn = runningTask.get(0).topActivity;
            String targetPackage = cn.getPackageName();
            if (!TextUtils.isEmpty(targetPackage) && targetPackage.equals(MyApplication.getInstance().getPackageName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 针对小米，华为和魅族打开相应的权限界面，如果是其他机型，打开程序详情
     */

    public static void openPermissionSettings() {
        // The chain stops at the first screen whose startActivity call does not throw;
        // openAppDetailSettings is reached only after all three vendor attempts fail.
        if (!openMiuiPermissionSettings()) {
            if (!openHuaweiPermissionSettings()) {
                if (!openMeizuPermissionSettings()) {
                    openAppDetailSettings();
                }
            }
        }
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    private static boolean openHuaweiPermissionSettings() {
        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            MyApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Targets a vendor permission editor by explicit component and passes this app's package name
     * under extra_pkgname; it returns false if startActivity throws, for example when that
     * component is absent.
     */
    private static boolean openMiuiPermissionSettings() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", MyApplication.getInstance().getPackageName());
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static boolean openMeizuPermissionSettings() {
        // Resolved by action and default category instead of by explicit component, so any
        // activity that handles this action may open; a failed start returns false.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", MyApplication.getInstance().getPackageName());
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard app-details action with a package URI naming this app;
        // older levels address the legacy settings activity directly with the package name as an
        // extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", MyApplication.getInstance().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", MyApplication.getInstance().getPackageName());
        }
        // A failure here is ignored, so openPermissionSettings can end without opening any screen.
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (Exception e) {

        }
    }
}
