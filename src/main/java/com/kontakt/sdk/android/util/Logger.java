/*
 * Sends debug messages to the Android log under the given tag.
 */
package com.kontakt.sdk.android.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
