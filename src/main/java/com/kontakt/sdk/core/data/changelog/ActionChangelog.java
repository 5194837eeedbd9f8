/*
 * Parses one changelog response object, which holds a long "timestamp" and an "actionIds" array of
 * UUID strings collected into a set.
 */
package com.kontakt.sdk.core.data.changelog;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The actions changed since a given time, and the server's time to ask from next.
 */
public final class ActionChangelog {

    private final long timestamp;

    private final Set<UUID> actionIds = new HashSet<>();

    private ActionChangelog(JSONObject json) throws JSONException {
        timestamp = json.getLong("timestamp");
        // A missing key or a wrong type throws JSONException, and a string that is not a UUID
        // throws IllegalArgumentException from UUID.fromString. An empty array gives an empty set,
        // and a repeated id is kept only once.
        JSONArray ids = json.getJSONArray("actionIds");
        for (int i = 0; i < ids.length(); i++) {
            actionIds.add(UUID.fromString(ids.getString(i)));
        }
    }

    public static ActionChangelog from(JSONObject json) throws JSONException {
        return new ActionChangelog(json);
    }

    /** In milliseconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public Set<UUID> getActionIds() {
        return actionIds;
    }
}
