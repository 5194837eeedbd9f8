/*
 * Parses a profile from JSON with name and txPower, reading both in the constructor, so a missing
 * key throws before any object exists.
 */
package com.kontakt.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named settings that configs can be made from; two profiles are equal when their names are.
 */
public final class Profile {

    private final String name;

    private final int txPower;

    private Profile(JSONObject json) throws JSONException {
        name = json.getString("name");
        txPower = json.getInt("txPower");
    }

    public static Profile from(JSONObject json) throws JSONException {
        return new Profile(json);
    }

    public String getName() {
        return name;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name counts, so profiles named a with txPower 3 and with txPower 5 are equal;
        // hashCode uses the name too.
        return o instanceof Profile && ((Profile) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
