package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.model.Beacon;
import com.kontakt.sdk.core.model.BeaconCredentials;

import java.util.Set;
import java.util.UUID;

/**
 * The beacons of the account that the API key belongs to.
 */
public final class BeaconsApiAccessorImpl extends ApiAccessor {

    public BeaconsApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<Set<Beacon>> listBeacons() throws ClientException {
        return get("/beacons", new BeaconsApiAccessorImpl$3(this),
                new BeaconsApiAccessorImpl$4(this));
    }

    public Result<Beacon> getBeacon(UUID id) throws ClientException {
        return get("/beacon/" + id, JSON_OBJECT, new BeaconsApiAccessorImpl$1(this));
    }

    public Result<Beacon> getBeaconByUniqueId(String uniqueId) throws ClientException {
        return get("/beacon/unique/" + uniqueId, JSON_OBJECT, new BeaconsApiAccessorImpl$2(this));
    }

    public Result<BeaconCredentials> getCredentials(String beaconUniqueId) throws ClientException {
        return get("/beacon/credentials/" + beaconUniqueId, JSON_OBJECT,
                new BeaconsApiAccessorImpl$5(this, beaconUniqueId));
    }
}
