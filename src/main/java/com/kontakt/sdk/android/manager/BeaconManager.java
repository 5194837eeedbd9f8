/*
 * Holds BeaconManager.Configuration, the settings a client passes to
 * AbstractBeaconService.startRanging and startMonitoring; the outer class cannot be instantiated.
 */
package com.kontakt.sdk.android.manager;

import com.kontakt.sdk.android.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.configuration.MonitorPeriod;
import com.kontakt.sdk.android.factory.AdvertisingPackage;
import com.kontakt.sdk.android.factory.Filter;

public final class BeaconManager {

    private BeaconManager() {
    }

    /**
     * What a client asks the scanning service for: the filters, the ScanSettings scan mode, the
     * monitor period and, for ranging, an optional force-scan configuration (null for none).
     */
    public static final class Configuration {

        public final Iterable<Filter<AdvertisingPackage>> filtersList;

        public final int scanMode;

        public final MonitorPeriod monitorPeriod;

        public final ForceScanConfiguration forceScanConfiguration;

        /**
         * Values are kept without copying or checks. filtersList stays the same Iterable, so later
         * changes to it show through, and any of the Filters classes fits in it.
         */
        public Configuration(Iterable<Filter<AdvertisingPackage>> filtersList, int scanMode,
                             MonitorPeriod monitorPeriod, ForceScanConfiguration forceScanConfiguration) {
            this.filtersList = filtersList;
            this.scanMode = scanMode;
            this.monitorPeriod = monitorPeriod;
            this.forceScanConfiguration = forceScanConfiguration;
        }
    }
}
