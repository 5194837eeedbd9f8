/*
 * Implements AbstractBeaconService's scan hooks on the Lollipop BluetoothLeScanner API.
 * createCallbackConfiguration wraps the manager's legacy LeScanCallback in an L-style scan
 * callback and bundles it with the scanner, converted ScanFilters, scan mode and, for monitoring
 * only, the monitor period. The ranging and monitoring hooks start or stop scans from that bundle.
 * The live ScanCallback is kept in the superclass cache under the key "callback" so the matching
 * stop hook can find it. Periodic monitoring is driven by a MonitorController whose active and
 * passive runners RunnersL builds from the same configuration.
 */
package com.kontakt.sdk.android.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.kontakt.sdk.android.factory.Callbacks;
import com.kontakt.sdk.android.factory.CallbacksL;
import com.kontakt.sdk.android.factory.RangeCallbackL;
import com.kontakt.sdk.android.factory.Runners;
import com.kontakt.sdk.android.factory.RunnersL;

import java.io.Closeable;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BeaconServiceL extends AbstractBeaconService<RunnersL.Configuration> {

    /**
     * One binder per service instance, returned for every bind so all clients reach the same
     * service.
     */
    private final IBinder binder = new BeaconServiceLBinder();

    /**
     * Lets a client in the same process turn the IBinder from onBind back into this service
     * through the Contract interface.
     */
    public class BeaconServiceLBinder extends Binder implements AbstractBeaconService.Contract<BeaconServiceL> {
        @Override
        public BeaconServiceL getServiceInstance() {
            return BeaconServiceL.this;
        }
    }

    @Override
    protected RunnersL.Configuration createCallbackConfiguration(BeaconManager.Configuration managerConfiguration,
                                                        BluetoothAdapter.LeScanCallback wrappedScanCallback,
                                                        Callbacks.CallbackType callbackType) {

        // The callback type decides both which wrapper is built and whether the monitor period is
        // set below.
        boolean isMonitorCallback = callbackType == Callbacks.CallbackType.MONITOR_CALLBACK;

        // Both factory methods wrap the same legacy callback, so scan results still reach the
        // manager's callback either way.
        RangeCallbackL rangeCallback = isMonitorCallback
                ? CallbacksL.newMonitorCallbackL(wrappedScanCallback)
                : CallbacksL.newRangeCallbackL(wrappedScanCallback);

        // The scanner is read from the adapter at configuration time and stored in the
        // configuration for later use by the runners.
        RunnersL.Configuration.Builder builder = RunnersL.Configuration.builder()
                .setBluetoothLeScanner(getBluetoothAdapter().getBluetoothLeScanner())
                .setForceScanConfiguration(managerConfiguration.forceScanConfiguration)
                .addScanFilters(ScanFilters.toScanFilterList(managerConfiguration.filtersList))
                .setScanCallback(rangeCallback)
                .setScanSettings(new ScanSettings.Builder()
                        .setScanMode(managerConfiguration.scanMode)
                        .build());

        // Ranging configurations leave the monitor period unset; only createMonitorController
        // reads it.
        if (isMonitorCallback)
            builder.setMonitorPeriod(managerConfiguration.monitorPeriod);

        return builder.build();
    }

    @Override
    protected void onRangingStart(RunnersL.Configuration configuration) {
        ScanSettings scanSettings = configuration.scanSettings;
        // startScan takes a List, so the configured filters are copied into a fresh LinkedList.
        List<ScanFilter> scanFilters = new LinkedList<>(configuration.scanFilterList);
        ScanCallback scanCallback = configuration.scanCallback;

        BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        scanner.startScan(scanFilters, scanSettings, scanCallback);
        // Cached only after startScan returns, so onRangingStop finds the exact callback instance
        // it must pass to stopScan.
        cacheObject("callback", scanCallback);
    }

    @Override
    protected void onRangingStop() {
        // Reads the same "callback" key that monitoring also writes, so whichever mode cached last
        // is the one stopped; null when nothing is cached.
        ScanCallback externalCallback = (ScanCallback) getCachedObject("callback");
        ensureScanFinished(externalCallback);
    }

    @Override
    protected void onMonitoringStarted(RunnersL.Configuration configuration) {
        // No scan is started here, only the callback is cached, so onMonitoringStopped can stop
        // and close it later.
        ScanCallback externalScanCallback = configuration.scanCallback;
        cacheObject("callback", externalScanCallback);
    }

    @Override
    protected void onMonitoringStopped() {
        ScanCallback scanCallback = (ScanCallback) getCachedObject("callback");
        // Unlike ranging stop, this path also closes the callback after stopping the scan.
        finishScan(scanCallback);
    }

    @Override
    protected MonitorController createMonitorController(RunnersL.Configuration configuration) {
        // The active and passive runners built here are what the controller's consumer thread
        // alternates between, paced by the configuration's monitor period.
        return new MonitorController.Builder()
                .setMonitorPeriod(configuration.monitorPeriod)
                .setMonitorActiveRunner(RunnersL.newRunner(Runners.RunnerType.MONITOR_ACTIVE_RUNNER, configuration))
                .setMonitorPassiveRunner(RunnersL.newRunner(Runners.RunnerType.MONITOR_PASSIVE_RUNNER, configuration))
                .build();
    }

    @Override
    protected Runnable createForceScanRunner(RunnersL.Configuration configuration) {
        // The superclass runner takes priority; the RunnersL force-scan runner is built only when
        // the superclass returns null.
        Runnable runner = super.createForceScanRunner(configuration);
        if (runner == null) {
            runner = RunnersL.newRunner(Runners.RunnerType.FORCE_SCAN_RUNNER, configuration);
        }
        return runner;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops the scan first, then closes the callback; the cast requires the cached callback to
     * implement Closeable.
     */
    private void finishScan(ScanCallback scanCallback) {
        ensureScanFinished(scanCallback);
        ensureClosed((Closeable) scanCallback);
    }

    private void ensureScanFinished(ScanCallback scanCallback) {
        // A null callback means nothing was cached, so there is nothing to stop.
        if (scanCallback != null) {
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off, so the stop call is
            // skipped then.
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        }
    }
}
