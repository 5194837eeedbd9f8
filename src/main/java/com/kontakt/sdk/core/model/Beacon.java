/*
 * Builds a beacon from a JSON object with id, uniqueId and name. All three are read in the
 * constructor, so a missing key throws JSONException and no partial beacon is made.
 */
package com.kontakt.sdk.core.model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A beacon of the account; two beacons are equal when their ids are.
 */
public final class Beacon {

    private final UUID id;

    private final String uniqueId;

    private final String name;

    private Beacon(JSONObject json) throws JSONException {
        // The id must be a UUID string; a malformed one makes UUID.fromString throw
        // IllegalArgumentException, which is not a JSONException.
        id = UUID.fromString(json.getString("id"));
        uniqueId = json.getString("uniqueId");
        name = json.getString("name");
    }

    public static Beacon from(JSONObject json) throws JSONException {
        return new Beacon(json);
    }

    public UUID getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Beacon && ((Beacon) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
