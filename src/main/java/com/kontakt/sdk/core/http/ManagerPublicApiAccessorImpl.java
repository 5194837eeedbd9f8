package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.model.Action;
import com.kontakt.sdk.core.model.PublicBeacon;
import com.kontakt.sdk.core.model.PublicVenue;

import java.util.Set;
import java.util.UUID;

/**
 * What the cloud shows publicly: beacons, venues, the actions beacons trigger, proximity UUIDs.
 */
public final class ManagerPublicApiAccessorImpl extends ApiAccessor {

    public ManagerPublicApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<PublicBeacon> getPublicBeacon(String uniqueId) throws ClientException {
        return get("/public/beacon/" + uniqueId, JSON_OBJECT,
                new ManagerPublicApiAccessorImpl$1(this));
    }

    public Result<Set<PublicVenue>> listPublicVenues() throws ClientException {
        return get("/public/venues", new ManagerPublicApiAccessorImpl$2(this),
                new ManagerPublicApiAccessorImpl$3(this));
    }

    public Result<PublicVenue> getPublicVenue(UUID id) throws ClientException {
        return get("/public/venue/" + id, JSON_OBJECT, new ManagerPublicApiAccessorImpl$4(this));
    }

    /** A content or a browser action, by the actionType the API gives. */
    public Result<Action<PublicBeacon>> getAction(UUID id) throws ClientException {
        return get("/public/action/" + id, JSON_OBJECT, new ManagerPublicApiAccessorImpl$5(this));
    }

    public Result<Set<UUID>> listProximityUUIDs() throws ClientException {
        return get("/public/proximities", new ManagerPublicApiAccessorImpl$6(this),
                new ManagerPublicApiAccessorImpl$7(this));
    }

    /** The venues that have beacons with the given proximity UUID. */
    public Result<Set<PublicVenue>> listPublicVenues(UUID proximity) throws ClientException {
        return get("/public/proximity/" + proximity + "/venues",
                new ManagerPublicApiAccessorImpl$8(this), new ManagerPublicApiAccessorImpl$9(this));
    }
}
