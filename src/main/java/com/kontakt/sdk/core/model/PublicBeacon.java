/*
 * Parses a public beacon from JSON with uniqueId, proximity, major and minor. It defines no
 * equals, so sets compare its instances by identity.
 */
package com.kontakt.sdk.core.model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A beacon as the public API shows it: what it advertises, without its account's details.
 */
public final class PublicBeacon {

    private final String uniqueId;

    private final UUID proximity;

    private final int major;

    private final int minor;

    private PublicBeacon(JSONObject json) throws JSONException {
        uniqueId = json.getString("uniqueId");
        // The proximity must be a UUID string, or UUID.fromString throws IllegalArgumentException
        // rather than JSONException.
        proximity = UUID.fromString(json.getString("proximity"));
        // major and minor are read as ints with no range check, so any int value the JSON holds is
        // kept.
        major = json.getInt("major");
        minor = json.getInt("minor");
    }

    public static PublicBeacon from(JSONObject json) throws JSONException {
        return new PublicBeacon(json);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public UUID getProximity() {
        return proximity;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
