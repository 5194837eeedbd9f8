/*
 * Factories for RangeCallbackL, whose constructor is package-private. Both methods wrap the given
 * LeScanCallback the same way, so the callback type alone does not tell ranging from monitoring.
 */
package com.kontakt.sdk.android.factory;

import android.bluetooth.BluetoothAdapter;

public final class CallbacksL {

    private CallbacksL() {
    }

    public static RangeCallbackL newRangeCallbackL(BluetoothAdapter.LeScanCallback leScanCallback) {
        return new RangeCallbackL(leScanCallback);
    }

    /**
     * Monitoring hands results on as ranging does; MonitorController decides when the scan runs.
     */
    public static RangeCallbackL newMonitorCallbackL(BluetoothAdapter.LeScanCallback leScanCallback) {
        return new RangeCallbackL(leScanCallback);
    }
}
