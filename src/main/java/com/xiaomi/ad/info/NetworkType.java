/*
 * Connection kinds; ClientInfo.getConnectionType maps all but NONE to wifi, 2g, 3g or 4g.
 */
package com.xiaomi.ad.info;

public enum NetworkType {
    WIFI, MN2G, MN3G, MN4G, NONE;

    private NetworkType() {
    }
}
