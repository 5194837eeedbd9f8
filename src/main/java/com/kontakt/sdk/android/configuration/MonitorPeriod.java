/*
 * Immutable pair of monitoring timings in milliseconds, stored as given with no check that either
 * one is positive. It is carried in BeaconManager.Configuration and in RunnersL.Configuration.
 */
package com.kontakt.sdk.android.configuration;

/**
 * How long monitoring scans (active period) and then rests (passive period), in milliseconds.
 */
public final class MonitorPeriod {

    private final long activePeriod;

    private final long passivePeriod;

    public MonitorPeriod(long activePeriod, long passivePeriod) {
        this.activePeriod = activePeriod;
        this.passivePeriod = passivePeriod;
    }

    public long getActivePeriod() {
        return activePeriod;
    }

    public long getPassivePeriod() {
        return passivePeriod;
    }
}
