/*
 * Collects device and user descriptors as JSON and can pack both into one Base64 string. Some
 * values are cached in static fields shared by all instances: the hashed IMEI and the screen sides
 * are read once per process. The hashed Wi-Fi MAC is kept in the "_m_rec" preferences file through
 * PrefsStore, so it survives restarts. The collecting methods catch their own failures and fall
 * back to partial JSON, an empty string or "null".
 */
package com.xiaomi.ad.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.core.info.util.DeviceInfo;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.util.ContextHolder;
import com.xiaomi.ad.util.MiuiBuild;
import com.xiaomi.ad.util.NetworkUtils;
import com.xiaomi.ad.util.StringUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

public class ClientInfo {

    private Context context;
    /**
     * Empty means not yet read; a failed read leaves it empty, so the next getImei call tries
     * again.
     */
    private static String imei = "";
    private static String cachedString = "";
    private static String prefsName = "_m_rec";
    /**
     * Zero means not yet measured; once set, the value is reused for the life of the process.
     */
    private static int screenMinSide = 0;
    private static int screenMaxSide = 0;

    public ClientInfo(Context contextArg) {
        context = ContextHolder.getAppContext(contextArg);
    }

    public static String getRegionCode() {
        // Checks alpha, then stable, then development, giving "A", "S" or "D", or an empty string
        // when none matches.
        return MiuiBuild.isAlphaBuild() ? "A" : ((MiuiBuild.isStableBuild()) ? "S" : ((MiuiBuild.isDevelopmentBuild() ? "D" : "")));
    }

    /**
     * Takes the shorter and longer display sides instead of width and height, so the result does
     * not depend on orientation. For example, a 1080x2340 screen gives 1080 and 2340 in portrait
     * and in landscape.
     */
    private int getScreenMinSize() {
        if (screenMinSide == 0) {
            screenMinSide = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return screenMinSide;
    }

    private int getScreenMaxSize() {
        if (screenMaxSide == 0) {
            screenMaxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return screenMaxSide;
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address as upper-case hex pairs
     * joined by colons; for example, bytes 0x0A and 0xFF become "0A:FF". Interfaces without an
     * address are skipped. Returns null if none matches or the lookup throws.
     */
    private static String getWifiMacAddress() {
        try {
            byte[] macAddressBytes;
            String interfaceName = "wlan0";
            StringBuilder macAddressStringBuilder;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null || !TextUtils.equals(interfaceName, networkInterface.getName())) {
                    continue;
                }
                macAddressBytes = networkInterface.getHardwareAddress();
                if (macAddressBytes == null || macAddressBytes.length == 0) {
                    continue;
                }
                macAddressStringBuilder = new StringBuilder();
                for (byte macAddressByte : macAddressBytes) {
                    // %02X on a byte prints its unsigned value, so a negative byte such as -1
                    // prints as FF.
                    macAddressStringBuilder.append(String.format("%02X:", macAddressByte));
                }

                if (macAddressStringBuilder.length() > 0) {
                    macAddressStringBuilder.deleteCharAt(macAddressStringBuilder.length() - 1);
                }
                return macAddressStringBuilder.toString();
            }
        } catch (Exception e) {
            AdLog.error("ClientInfo", "Get the mac address on android M failed.", e);
        }
        return null;
    }

    public JSONObject getDeviceInfo() {

        JSONObject json = new JSONObject();

        // A failure stops the filling, and the returned object keeps the fields put before it.
        try {
            json.put("screenWidth", getScreenMinSize());
            json.put("screenHeight", getScreenMaxSize());
            json.put("screenDensity", "" + context.getResources().getDisplayMetrics().density);
            json.put("model", Build.MODEL);
            json.put("device", Build.DEVICE);
            json.put("androidVersion", DeviceInfo.getOsVersion(context));
            json.put("miuiVersion", DeviceInfo.getBuildIncremental());
            json.put("bc", getRegionCode());
            // Locale.US keeps lower-casing independent of the device locale, such as the Turkish
            // dotted and dotless i rules.
            json.put("make", Build.MANUFACTURER.toLowerCase(Locale.US));
            json.put("isInter", MiuiBuild.isInternationalBuild());
            json.put("os", "android");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject getUserInfo() {

        JSONObject json = new JSONObject();

        try {
            json.put("imei", getImei());
            json.put("mac", getHashedMac());
            json.put("language", DeviceInfo.getSystemLanguage());
            json.put("country", DeviceInfo.getRegion());
            json.put("customization", DeviceInfo.getCarrierName());
            json.put("connectionType", getConnectionType());
            json.put("ip", NetworkUtils.getLocalIpAddress());
            json.put("androidId", DeviceInfo.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Nests both objects under deviceInfo and userInfo. The JSON bytes, in the platform default
     * charset, are then Base64-encoded with the URL-safe alphabet and no line breaks. Returns an
     * empty string on failure.
     */
    public String getEncodedInfo() {

        JSONObject info = new JSONObject();
        String result;
        try {
            info.put("deviceInfo", getDeviceInfo());
            info.put("userInfo", getUserInfo());
            result = Base64.encodeToString(info.toString().getBytes(),
                    Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * NONE, a null type or any unlisted value gives an empty string.
     */
    public String getConnectionType() {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        if (networkType != null) {
            if (networkType == NetworkType.WIFI) {
                return "wifi";
            } else if (networkType == NetworkType.MN2G) {
                return "2g";
            } else if (networkType == NetworkType.MN3G) {
                return "3g";
            } else if (networkType == NetworkType.MN4G) {
                return "4g";
            }
        }
        return "";
    }

    /**
     * Get the hashed device imei in lower case.
     *
     * @return an empty string if the imei can't be read, its hash otherwise
     */
    public String getImei() {
        // Only a non-empty hash is cached. When the device ID is empty and logging is on, a fixed
        // test value is hashed instead. Otherwise, and whenever the service call throws (for
        // example without phone-state permission), the cache stays empty and the next call
        // retries.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imeiStr = tm.getDeviceId();
                if (!TextUtils.isEmpty(imeiStr)) {
                    imei = StringUtils.md5(imeiStr);
                } else {
                    if (AdConfig.logEnabled) {
                        String testImei = "865182020044514";
                        imei = StringUtils.md5(testImei);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lower-cases on every return; the cached value keeps whatever case md5 produced.
        return imei.toLowerCase();
    }

    /**
     * Returns the stored hash from the wlan_mac preference when one exists. Otherwise it reads the
     * address from WifiManager below API 23, or by scanning interfaces from 23 on, then hashes and
     * stores it. The literal string "null", not a null reference, marks an unreadable address;
     * that outcome is not stored, so it is retried next time.
     */
    public String getHashedMac() {
        String hashedMac = "null";

        try {
            String macAddress = null;
            PrefsStore prefsStore = new PrefsStore(prefsName);
            hashedMac = prefsStore.getString("wlan_mac", null);
            if (TextUtils.isEmpty(hashedMac)) {
                if (Build.VERSION.SDK_INT < 23) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    macAddress = wifiInfo.getMacAddress();
                } else {
                    macAddress = getWifiMacAddress();
                }

                if (!TextUtils.isEmpty(macAddress)) {
                    hashedMac = StringUtils.md5(macAddress);
                    prefsStore.putString("wlan_mac", hashedMac);
                } else {
                    hashedMac = "null";
                }
            }
        } catch (Exception e) {
            AdLog.error("ClientInfo", "getHashedMac e : ", e);
            hashedMac = "null";
        }
        return hashedMac;
    }
}
