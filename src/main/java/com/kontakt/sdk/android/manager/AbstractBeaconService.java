/*
 * Base Android Service that owns the start and stop order of two scan modes and leaves the actual
 * scanning to a subclass. startRanging asks the subclass for a configuration, passes it to
 * onRangingStart, then may start a force-scan thread; stopRanging interrupts and joins that thread
 * before it calls onRangingStop. Monitoring works the same way through a MonitorController from
 * the subclass: it is started after onMonitoringStarted, and stopped and awaited before
 * onMonitoringStopped. onDestroy stops both modes, and subclasses can keep objects across calls in
 * a string-keyed cache.
 */
package com.kontakt.sdk.android.manager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import com.kontakt.sdk.android.factory.Callbacks;
import com.kontakt.sdk.android.util.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The scanning service: a client bound to it starts and stops ranging and monitoring, and the
 * subclass does the scanning through the hooks, on a callback configuration of type C.
 */
public abstract class AbstractBeaconService<C> extends Service {

    private static final String TAG = AbstractBeaconService.class.getSimpleName();

    /**
     * Implemented by the binder, so a client in the same process gets the service itself.
     */
    public interface Contract<T> {
        T getServiceInstance();
    }

    private final Map<String, Object> objectCache = new HashMap<>();

    /**
     * Set only after onRangingStart returns, so if that hook throws, stopRanging does nothing.
     */
    private boolean ranging;

    /**
     * Null while ranging is off or when the subclass gave no force-scan runner.
     */
    private Thread forceScanThread;

    /**
     * Set after onMonitoringStarted and cleared by stopMonitoring, which does nothing while it is
     * null.
     */
    private MonitorController monitorController;

    public void startRanging(BeaconManager.Configuration managerConfiguration,
                             BluetoothAdapter.LeScanCallback scanCallback) {
        C configuration = createCallbackConfiguration(managerConfiguration, scanCallback,
                Callbacks.CallbackType.RANGE_CALLBACK);
        onRangingStart(configuration);
        ranging = true;

        // Asked for only after onRangingStart has run, so the runner's first stop acts on a scan
        // that has already been started.
        Runnable forceScanRunner = createForceScanRunner(configuration);
        if (forceScanRunner != null) {
            forceScanThread = new Thread(forceScanRunner, "force-scan-thread");
            forceScanThread.start();
        }
    }

    /**
     * The force-scan thread has ended before the scan is stopped, so it cannot restart it.
     */
    public void stopRanging() {
        if (!ranging) {
            return;
        }
        if (forceScanThread != null) {
            forceScanThread.interrupt();
            // If the calling thread is interrupted while waiting, its interrupt status is set
            // again for the caller, and the stop goes on without waiting further.
            try {
                forceScanThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            forceScanThread = null;
        }
        ranging = false;
        onRangingStop();
    }

    public void startMonitoring(BeaconManager.Configuration managerConfiguration,
                                BluetoothAdapter.LeScanCallback scanCallback) {
        C configuration = createCallbackConfiguration(managerConfiguration, scanCallback,
                Callbacks.CallbackType.MONITOR_CALLBACK);
        onMonitoringStarted(configuration);
        monitorController = createMonitorController(configuration);
        monitorController.start();
    }

    /**
     * Both controller threads have ended before the hook runs, so no runner starts the scan again.
     */
    public void stopMonitoring() {
        if (monitorController == null) {
            return;
        }
        monitorController.stop();
        try {
            monitorController.awaitTermination();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        monitorController = null;
        onMonitoringStopped();
    }

    @Override
    public void onDestroy() {
        // Both stops do nothing when their mode is off, so destroying an idle service only runs
        // super.onDestroy().
        stopRanging();
        stopMonitoring();
        super.onDestroy();
    }

    protected abstract C createCallbackConfiguration(BeaconManager.Configuration managerConfiguration,
                                                     BluetoothAdapter.LeScanCallback wrappedScanCallback,
                                                     Callbacks.CallbackType callbackType);

    protected abstract void onRangingStart(C configuration);

    protected abstract void onRangingStop();

    protected abstract void onMonitoringStarted(C configuration);

    protected abstract void onMonitoringStopped();

    protected abstract MonitorController createMonitorController(C configuration);

    /**
     * No force scan unless a subclass gives a runner.
     */
    protected Runnable createForceScanRunner(C configuration) {
        return null;
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * The cache is a plain HashMap: a repeated key overwrites the old object, and getCachedObject
     * returns null both for a missing key and for a stored null.
     */
    protected void cacheObject(String key, Object object) {
        objectCache.put(key, object);
    }

    protected Object getCachedObject(String key) {
        return objectCache.get(key);
    }

    /**
     * Null is skipped, and an IOException is logged and not rethrown, so several objects can be
     * closed in a row without one failure stopping the rest. RangeCallbackL is one Closeable this
     * accepts.
     */
    protected void ensureClosed(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.d(TAG, ": Closing failed: " + e.getMessage());
            }
        }
    }
}
