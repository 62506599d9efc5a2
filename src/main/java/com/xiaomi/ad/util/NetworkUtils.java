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
     * Maps TelephonyManager network type codes to a coarse class; unknown or newer codes give
     * NONE.
     */
    private static NetworkType toNetworkClass(int networkType) {
        NetworkType networkClass = NetworkType.NONE;
        switch (networkType) {
            case 1: // NETWORK_TYPE_GPRS = 1
            case 2: // NETWORK_TYPE_EDGE = 2
            case 4: // NETWORK_TYPE_CDMA = 4
            case 7: // NETWORK_TYPE_1xRTT = 7
            case 11: // NETWORK_TYPE_IDEN = 11
                networkClass = NetworkType.MN2G;
                break;
            case 3: // NETWORK_TYPE_UMTS = 3
            case 5: // NETWORK_TYPE_EVDO_0 = 5
            case 6: // NETWORK_TYPE_EVDO_A = 6
            case 8: // NETWORK_TYPE_HSDPA = 8
            case 9: // NETWORK_TYPE_HSUPA = 9
            case 10: // NETWORK_TYPE_HSPA = 10
            case 12: // NETWORK_TYPE_EVDO_B = 12
            case 14: // NETWORK_TYPE_EHRPD = 14
            case 15: // NETWORK_TYPE_HSPAP = 15
                networkClass = NetworkType.MN3G;
                break;
            case 13: // NETWORK_TYPE_LTE = 13
                networkClass = NetworkType.MN4G;
                break;
            default:
                // NETWORK_TYPE_UNKNOWN=0
        }
        return networkClass;
    }

    /**
     * Returns the first IPv4 address that is not loopback, in interface enumeration order, or null
     * if none is found or enumeration fails.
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
        NetworkType networkType = NetworkUtils.getNetworkType2(context);
        return NetworkType.WIFI.equals(networkType);
    }

    /**
     * Returns NONE when there is no active connection or on any exception; otherwise WIFI or a
     * mobile class.
     */
    public static NetworkType getNetworkType2(Context context) {
        NetworkType networkType = NetworkType.NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnectedOrConnecting()) {
                // not connected now
            } else {
                // From Jelly Bean on, any unmetered network counts as Wi-Fi.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Any unmetered active network, such as unmetered Ethernet, is reported as
                    // WIFI here.
                    if (!cm.isActiveNetworkMetered()) {
                        return NetworkType.WIFI;
                    }
                } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetworkType.WIFI;
                }
                // A metered non-Wi-Fi network is classed by the telephony type, which can still be
                // NONE.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                networkType = NetworkUtils.toNetworkClass(tm.getNetworkType());
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "getNetState", ex);
        }
        return networkType;
    }
}
