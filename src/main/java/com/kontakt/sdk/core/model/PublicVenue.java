/*
 * Parses a public venue from JSON with a UUID id and a name, reading both in the constructor.
 */
package com.kontakt.sdk.core.model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A venue shown publicly; two venues are equal when their ids are.
 */
public final class PublicVenue {

    private final UUID id;

    private final String name;

    private PublicVenue(JSONObject json) throws JSONException {
        id = UUID.fromString(json.getString("id"));
        name = json.getString("name");
    }

    public static PublicVenue from(JSONObject json) throws JSONException {
        return new PublicVenue(json);
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // The name is ignored, so venues with the same id and different names are equal and share
        // a hashCode.
        return o instanceof PublicVenue && ((PublicVenue) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
