/*
 * Millisecond counts for common durations, stored as int fields; the largest, a week, is
 * 604,800,000 and fits in an int, but multiplying these values further can overflow.
 */
package com.xiaomi.ad.util;

public class TimeConstants {
    public static int weekMillis = 7 * 24 * 60 * 60 * 1000;
    public static int dayMillis = 24 * 60 * 60 * 1000;
    public static int halfDayMillis = 12 * 60 * 60 * 1000;
    public static int hourMillis = 60 * 60 * 1000;
    public static int minuteMillis = 60 * 1000;
    public static int secondMillis = 1000;
}
