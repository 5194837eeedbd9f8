/*
 * Builds the Runnables that drive a Lollipop BluetoothLeScanner: one starts the scan, one stops
 * it, and one repeatedly stops and restarts it on a timer. All three read a Configuration built
 * once through its Builder, and they call the scanner with its filter list, settings and callback.
 * Stopping must pass the same callback object as starting did, because the scanner identifies a
 * scan by that object. The monitor runners make one call each and return, so something else
 * decides when they run. The force-scan runner blocks its thread until it is interrupted.
 */
package com.kontakt.sdk.android.factory;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.kontakt.sdk.android.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.configuration.MonitorPeriod;
import com.kontakt.sdk.android.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runners that start and stop the scan a configuration describes.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class RunnersL {

    private static final String TAG = RunnersL.class.getSimpleName();

    private RunnersL() {
    }

    /**
     * The monitor active runner starts the scan and the passive one stops it; the force-scan runner
     * loops until its thread is interrupted, and is null when no force-scan configuration is set.
     */
    public static Runnable newRunner(Runners.RunnerType runnerType, final Configuration configuration) {
        // FORCE_SCAN_RUNNER shares the default branch, so any type not named above also gets the
        // force-scan runner or null. A null runnerType throws NullPointerException at the switch.
        switch (runnerType) {
            case MONITOR_ACTIVE_RUNNER:
                return new Runnable() {
                    @Override
                    public void run() {
                        startScan(configuration);
                    }
                };
            case MONITOR_PASSIVE_RUNNER:
                return new Runnable() {
                    @Override
                    public void run() {
                        stopScan(configuration);
                    }
                };
            case FORCE_SCAN_RUNNER:
            default:
                // This is the only place newRunner can return null, so callers must check the
                // result before putting it on a thread.
                return configuration.forceScanConfiguration == null ? null : new ForceScanRunner(configuration);
        }
    }

    /**
     * Uses the overload that takes filters, settings and callback. Each call reads the same final
     * fields, so every start and stop made through one Configuration targets the same scanner and
     * callback.
     */
    private static void startScan(Configuration configuration) {
        configuration.bluetoothLeScanner.startScan(configuration.scanFilterList, configuration.scanSettings,
                configuration.scanCallback);
    }

    /**
     * The scanner finds which scan to stop by the callback object, so this must be the same
     * instance that startScan was given.
     */
    private static void stopScan(Configuration configuration) {
        configuration.bluetoothLeScanner.stopScan(configuration.scanCallback);
    }

    /**
     * Lets the running scan go on for the active period, then stops it for the passive period and
     * starts it again.
     */
    private static final class ForceScanRunner implements Runnable {

        private final Configuration configuration;

        private ForceScanRunner(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void run() {
            // Read once; the field is final, so the timings cannot change while the loop runs.
            ForceScanConfiguration forceScanConfiguration = configuration.forceScanConfiguration;
            try {
                // Example with periods of 5000 and 1000: the scan runs for 5 s, is stopped, stays
                // off for 1 s and restarts, so each cycle takes about 6 s. The runner never starts
                // the scan first; it expects the scan to be running already. An interrupt that
                // lands during a scanner call sets the flag, and the loop then ends at this check
                // or at the next sleep, which throws at once.
                while (!Thread.currentThread().isInterrupted()) {
                    TimeUnit.MILLISECONDS.sleep(forceScanConfiguration.getForceScanActivePeriod());
                    Logger.d(TAG, ": Force scan stops the scan");
                    stopScan(configuration);
                    TimeUnit.MILLISECONDS.sleep(forceScanConfiguration.getForceScanPassivePeriod());
                    Logger.d(TAG, ": Force scan restarts the scan");
                    startScan(configuration);
                }
            } catch (InterruptedException e) {
                Logger.d(TAG, ": Force scan thread interrupted");
            }
        }
    }

    /**
     * Fields not set on the builder are null, and build() checks none of them.
     */
    public static final class Configuration {

        public final BluetoothLeScanner bluetoothLeScanner;

        public final ForceScanConfiguration forceScanConfiguration;

        public final List<ScanFilter> scanFilterList;

        public final ScanCallback scanCallback;

        public final ScanSettings scanSettings;

        public final MonitorPeriod monitorPeriod;

        private Configuration(Builder builder) {
            bluetoothLeScanner = builder.bluetoothLeScanner;
            forceScanConfiguration = builder.forceScanConfiguration;
            // The list object is shared with the builder, not copied, so filters added to the
            // builder after build() also appear here.
            scanFilterList = builder.scanFilterList;
            scanCallback = builder.scanCallback;
            scanSettings = builder.scanSettings;
            monitorPeriod = builder.monitorPeriod;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private BluetoothLeScanner bluetoothLeScanner;

            private ForceScanConfiguration forceScanConfiguration;

            /**
             * Starts empty, and addScanFilters appends to it, so calling it twice keeps both
             * batches, duplicates included.
             */
            private final List<ScanFilter> scanFilterList = new ArrayList<>();

            private ScanCallback scanCallback;

            private ScanSettings scanSettings;

            private MonitorPeriod monitorPeriod;

            private Builder() {
            }

            public Builder setBluetoothLeScanner(BluetoothLeScanner bluetoothLeScanner) {
                this.bluetoothLeScanner = bluetoothLeScanner;
                return this;
            }

            public Builder setForceScanConfiguration(ForceScanConfiguration forceScanConfiguration) {
                this.forceScanConfiguration = forceScanConfiguration;
                return this;
            }

            public Builder addScanFilters(Collection<ScanFilter> scanFilters) {
                scanFilterList.addAll(scanFilters);
                return this;
            }

            public Builder setScanCallback(ScanCallback scanCallback) {
                this.scanCallback = scanCallback;
                return this;
            }

            public Builder setScanSettings(ScanSettings scanSettings) {
                this.scanSettings = scanSettings;
                return this;
            }

            public Builder setMonitorPeriod(MonitorPeriod monitorPeriod) {
                this.monitorPeriod = monitorPeriod;
                return this;
            }

            /**
             * Can be called more than once. Each Configuration gets the builder's current values,
             * but all of them share the same filter list.
             */
            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
