/*
 * Lists load and display failure codes with their integer values. Unlike AdType.fromCode, fromCode
 * never throws.
 */
package com.xiaomi.ad.config.model;

public enum ErrorCode {
    STATUS_OK(0),
    ERROR_NO_AD(1),
    ERROR_NETWORK(2),
    ERROR_TIMEOUT(3),
    ERROR_INVALID_RESPONSE(4),
    ERROR_SERVER(5),
    ERROR_SDK_NOT_READY(6),
    ERROR_SPLASH_CONFIG_NOT_READY(7),
    ERROR_CREATE_VIEW(8),
    ERROR_UNKNOWN(1000);

    private int code;

    private ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Codes 0 through 8 map one to one; any other code gives ERROR_UNKNOWN, so fromCode(9) and
     * fromCode(-1) do, and so does 1000, its own code, through the same fallback.
     */
    public static ErrorCode fromCode(int code) {
        switch (code) {
            case 0:
                return STATUS_OK;
            case 1:
                return ERROR_NO_AD;
            case 2:
                return ERROR_NETWORK;
            case 3:
                return ERROR_TIMEOUT;
            case 4:
                return ERROR_INVALID_RESPONSE;
            case 5:
                return ERROR_SERVER;
            case 6:
                return ERROR_SDK_NOT_READY;
            case 7:
                return ERROR_SPLASH_CONFIG_NOT_READY;
            case 8:
                return ERROR_CREATE_VIEW;
        }

        return ERROR_UNKNOWN;
    }

    public int getCode() {
        return code;
    }

}
