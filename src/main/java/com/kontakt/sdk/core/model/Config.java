/*
 * Parses a config from JSON with uniqueId and txPower, and compares configs by beacon id alone.
 */
package com.kontakt.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings waiting to be written to one beacon; two configs are equal when their beacons are.
 */
public final class Config {

    private final String beaconUniqueId;

    private final int txPower;

    private Config(JSONObject json) throws JSONException {
        beaconUniqueId = json.getString("uniqueId");
        txPower = json.getInt("txPower");
    }

    public static Config from(JSONObject json) throws JSONException {
        return new Config(json);
    }

    public String getBeaconUniqueId() {
        return beaconUniqueId;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public boolean equals(Object o) {
        // txPower is left out of equality, so configs for beacon a with txPower 3 and with txPower
        // 5 are equal, and hashCode uses the same id.
        return o instanceof Config && ((Config) o).beaconUniqueId.equals(beaconUniqueId);
    }

    @Override
    public int hashCode() {
        return beaconUniqueId.hashCode();
    }
}
