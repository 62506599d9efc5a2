/*
 * Lists ad formats with the integer code carried in JSON; fromCode maps a code back and throws a
 * RuntimeException for any code not listed, for example 8.
 */
package com.xiaomi.ad.config.model;

public enum AdType {
    AD_NATIVE(0),
    AD_SPLASH(1),
    AD_INTERSTITIAL(2),
    AD_GAME_VIDEO(3),
    AD_VIDEO(4),
    AD_BANNER(5),
    AD_CUSTOM_NEWSFEED(6),
    AD_STANDARD_NEWSFEED(7),
    AD_UNKNOWN(-1);


    /**
     * The initial 0 is always replaced by the constructor's code.
     */
    private int code = 0;

    private AdType(int code) {
        this.code = code;
    }

    public static AdType fromCode(int code) {
        switch (code) {
            case 0:
                return AD_NATIVE;
            case 1:
                return AD_SPLASH;
            case 2:
                return AD_INTERSTITIAL;
            case 3:
                return AD_GAME_VIDEO;
            case 4:
                return AD_VIDEO;
            case 5:
                return AD_BANNER;
            case 6:
                return AD_CUSTOM_NEWSFEED;
            case 7:
                return AD_STANDARD_NEWSFEED;
            case -1:
                return AD_UNKNOWN;
        }

        throw new RuntimeException("adType " + code + " not found");
    }

    public int getCode() {
        return code;
    }
}
