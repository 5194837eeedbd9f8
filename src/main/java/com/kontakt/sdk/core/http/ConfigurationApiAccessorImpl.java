package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.model.Config;
import com.kontakt.sdk.core.model.Profile;

import java.util.Set;

/**
 * The configurations waiting to be written to beacons, and the profiles they can be made from.
 */
public final class ConfigurationApiAccessorImpl extends ApiAccessor {

    public ConfigurationApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    /** The API answers with an array, which must hold exactly one config. */
    public Result<Config> getConfig(String beaconUniqueId) throws ClientException {
        return get("/config/" + beaconUniqueId, new ConfigurationApiAccessorImpl$1(this),
                new ConfigurationApiAccessorImpl$2(this));
    }

    public Result<Set<Profile>> listProfiles() throws ClientException {
        return get("/profiles", new ConfigurationApiAccessorImpl$3(this),
                new ConfigurationApiAccessorImpl$4(this));
    }

    public Result<Profile> getProfile(String name) throws ClientException {
        return get("/profile/" + name, JSON_OBJECT, new ConfigurationApiAccessorImpl$5(this));
    }

    public Result<Set<Config>> listConfigs() throws ClientException {
        return get("/configs", new ConfigurationApiAccessorImpl$6(this),
                new ConfigurationApiAccessorImpl$7(this));
    }
}
