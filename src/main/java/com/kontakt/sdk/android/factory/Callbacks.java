/*
 * Holds only the enum that tells which kind of scan callback to build.
 */
package com.kontakt.sdk.android.factory;

public final class Callbacks {

    private Callbacks() {
    }

    /**
     * Whether a scan callback serves ranging or monitoring.
     */
    public enum CallbackType {
        RANGE_CALLBACK,
        MONITOR_CALLBACK
    }
}
