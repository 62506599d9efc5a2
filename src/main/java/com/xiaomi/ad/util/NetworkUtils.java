/*
 * Classifies the current connection as WIFI, a mobile generation (MN2G, MN3G or MN4G) or NONE, and
 * finds a non-loopback IPv4 address of the device. getNetworkType asks ConnectivityManager for the
 * active network; a network that counts as Wi-Fi returns WIFI, and any other connected network is
 * classed by the TelephonyManager radio type through toNetworkClass. isWifiConnected only compares
 * that result with WIFI. Errors are logged and reported as NONE, or as null for the address.
 */
package com.xiaomi.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.ad.info.NetworkType;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtils {
    private static String TAG = "NetworkUtils";

    /**
     * Maps TelephonyManager radio codes to a generation; any code not listed here, unknown
     * included, stays NONE.
     */
    private static NetworkType toNetworkClass(int networkType) {
        NetworkType networkClass = NetworkType.NONE;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkClass = NetworkType.MN2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkClass = NetworkType.MN3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkClass = NetworkType.MN4G;
                break;
            default:
                // NETWORK_TYPE_UNKNOWN=0
        }
        return networkClass;
    }

    /**
     * Returns the first non-loopback address in IPv4 text form, in the order interfaces and their
     * addresses are enumerated, and skips IPv6 addresses. It returns null when none is found or
     * when enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> inetAddrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddrs) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        // for getting IPV4 format
                        if (InetAddressUtils.isIPv4Address(sAddr)) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "getLocalIpAddress ex.", ex);
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        return NetworkType.WIFI.equals(networkType);
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // When there is no active network or it is not connecting, networkType keeps its NONE
            // default.
            if (ni == null || !ni.isConnectedOrConnecting()) {
                // not connected now
            } else {
                // From Jelly Bean on, any unmetered network counts as Wi-Fi.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // With this check, a metered Wi-Fi network falls through to the radio mapping
                    // below, and an unmetered mobile network is reported as WIFI.
                    if (!cm.isActiveNetworkMetered()) {
                        return NetworkType.WIFI;
                    }
                } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetworkType.WIFI;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The result follows the cellular radio type even when the active network is of
                // another kind.
                networkType = NetworkUtils.toNetworkClass(tm.getNetworkType());
            }
        } catch (Exception ex) {
            // Any exception leaves the NONE default.
            AdLog.error(TAG, "getNetState", ex);
        }
        return networkType;
    }
}
