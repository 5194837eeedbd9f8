/*
 * Adapts the Lollipop ScanCallback to the older LeScanCallback form, so one per-result handler can
 * serve both scan APIs. close() detaches the handler, and the volatile field makes that visible to
 * the scanner's callback thread at once.
 */
package com.kontakt.sdk.android.factory;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import java.io.Closeable;

/**
 * Hands each scan result to the wrapped LeScanCallback as device, rssi and scan record bytes,
 * until it is closed.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RangeCallbackL extends ScanCallback implements Closeable {

    private volatile BluetoothAdapter.LeScanCallback leScanCallback;

    RangeCallbackL(BluetoothAdapter.LeScanCallback leScanCallback) {
        this.leScanCallback = leScanCallback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // The field is read into a local once, so a close() between the null check and the call
        // cannot cause a NullPointerException. Results that arrive after close() are dropped.
        BluetoothAdapter.LeScanCallback callback = leScanCallback;
        if (callback != null) {
            // A result with no scan record passes null bytes on to the handler.
            ScanRecord scanRecord = result.getScanRecord();
            callback.onLeScan(result.getDevice(), result.getRssi(),
                    scanRecord == null ? null : scanRecord.getBytes());
        }
    }

    @Override
    public void close() {
        leScanCallback = null;
    }
}
