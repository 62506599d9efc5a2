/*
 * Wraps android.util.Log, prefixing every tag with "AD-" and printing a message only when the
 * static logLevel is at least the message's level. At the default INFO (2), error and warn calls
 * print but debug (3) calls do not. Messages without a throwable go through printChunked so that
 * long text is split. logLevel is shared by all callers and changes only through
 * enableVerboseLogging.
 */
package com.xiaomi.ad.util;

import android.util.Log;

public class AdLog {
    private static final int ERROR = 0;
    private static final int WARN = 1;
    private static final int INFO = 2;
    private static final int DEBUG = 3;
    private static final int VERBOSE = 4;
    private static final int LOG_CHUNK_SIZE = 4000;

    /**
     * Starts at INFO, so debug output stays off until enableVerboseLogging is called.
     */
    private static int logLevel = INFO;

    public static int getLogLevel() {
        return logLevel;
    }

    private static String buildTag(String tag) {
        return "AD-" + tag;
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= DEBUG) {
            printChunked(buildTag(tag), msg, DEBUG);
        }
    }

    // Splits long messages into pieces of LOG_CHUNK_SIZE characters.
    private static void printChunked(String tag, String msg, int level) {
        // Example: a 9000-character message gives chunks 2, so the loop prints 0–4000, 4000–8000
        // and 8000–9000; at exactly 8000 characters the third pass has start equal to end and is
        // skipped, and an empty message prints nothing.
        int chunks = msg.length() / LOG_CHUNK_SIZE;
        for (int i = 0; i <= chunks; i++) {
            int start = i * LOG_CHUNK_SIZE;
            int end = Math.min(msg.length(), (i + 1) * LOG_CHUNK_SIZE);
            if (start < end) {
                String str = msg.substring(start, end);
                switch (level) {
                    case ERROR:
                        Log.e(tag, str);
                        break;
                    case WARN:
                        Log.w(tag, str);
                        break;
                    case INFO:
                        Log.i(tag, str);
                        break;
                    case DEBUG:
                        Log.d(tag, str);
                        break;
                    case VERBOSE:
                        Log.v(tag, str);
                        break;
                }
            }
        }
    }

    /**
     * The throwable variants are not chunked: the message and the stack trace go to Log in one
     * call.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (logLevel >= DEBUG) {
            Log.d(buildTag(tag), msg, tr);
        }
    }

    // A level above every threshold lets all messages through.
    public static void enableVerboseLogging() {
        logLevel = 1000;
    }

    public static void error(String tag, String msg) {
        // Any non-negative level passes this test, so errors print at every level the class can
        // set.
        if (logLevel >= ERROR) {
            printChunked(buildTag(tag), msg, ERROR);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (logLevel >= ERROR) {
            Log.e(buildTag(tag), msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= WARN) {
            printChunked(buildTag(tag), msg, WARN);
        }
    }
}
