/*
 * Immutable pair of force-scan timings in milliseconds. Both values are stored as given, with no
 * check. RunnersL's force-scan runner sleeps for each one, and a value of zero or less gives no
 * wait at all.
 */
package com.kontakt.sdk.android.configuration;

/**
 * While ranging, the scan runs for the active period and is then stopped for the passive period
 * before it restarts; both in milliseconds.
 */
public final class ForceScanConfiguration {

    private final long forceScanActivePeriod;

    private final long forceScanPassivePeriod;

    public ForceScanConfiguration(long forceScanActivePeriod, long forceScanPassivePeriod) {
        this.forceScanActivePeriod = forceScanActivePeriod;
        this.forceScanPassivePeriod = forceScanPassivePeriod;
    }

    public long getForceScanActivePeriod() {
        return forceScanActivePeriod;
    }

    public long getForceScanPassivePeriod() {
        return forceScanPassivePeriod;
    }
}
