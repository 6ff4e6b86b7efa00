package com.api.utils;

/**
 * Hands on to android.util.Log; a null message, as e.getMessage() may give, is logged as "null"
 * instead of throwing.
 */
public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Same null handling as above, and the throwable is logged with its stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
