/*
 * Holds only the enum naming the three kinds of scan runner.
 */
package com.kontakt.sdk.android.factory;

public final class Runners {

    private Runners() {
    }

    public enum RunnerType {
        MONITOR_ACTIVE_RUNNER,
        MONITOR_PASSIVE_RUNNER,
        FORCE_SCAN_RUNNER
    }
}
