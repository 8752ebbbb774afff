/*
 * Writes error-level log entries only while the static DEBUG flag is set. It is true by default.
 */
package com.info.leaveapplication.Commanfunction;

import android.util.Log;

public class LoggerUtil {
    /**
     * Non-final, so setting it to false at runtime silences every later e call.
     */
    public static boolean DEBUG = true;

    public static void e(String tag, String message) {
        if (DEBUG)
            Log.e(tag, message);
    }
}
