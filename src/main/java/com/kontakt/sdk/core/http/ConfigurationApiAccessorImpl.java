/*
 * Reads beacon configurations and profiles from the cloud API. Each public method passes a path
 * and two functions to the inherited get: a reader that turns the HTTP entity into a JSON value,
 * and a parser that builds the model from it. getProfile uses the shared JSON_OBJECT reader
 * instead of its own. Every array endpoint has a dedicated reader that parses the body text as a
 * JSONArray. The functions are built fresh on every call and hold nothing but a reference to this
 * accessor.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Config;
import com.kontakt.sdk.core.model.Profile;
import com.kontakt.sdk.core.util.Preconditions;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The configurations waiting to be written to beacons, and the profiles they can be made from.
 */
public final class ConfigurationApiAccessorImpl extends ApiAccessor {

    public ConfigurationApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    /** The API answers with an array, which must hold exactly one config. */
    public Result<Config> getConfig(String beaconUniqueId) throws ClientException {
        // The id is appended to the path as given; ConfigReader parses the body as an array, and
        // ConfigParser takes its only element.
        return get("/config/" + beaconUniqueId, new ConfigReader(this),
                new ConfigParser(this));
    }

    public Result<Set<Profile>> listProfiles() throws ClientException {
        // Profiles come back in response order because ProfilesParser collects into a
        // LinkedHashSet, and two entries with the same name keep only the first.
        return get("/profiles", new ProfilesReader(this),
                new ProfilesParser(this));
    }

    public Result<Profile> getProfile(String name) throws ClientException {
        // A single profile arrives as an object rather than an array, so the shared JSON_OBJECT
        // reader takes the place of a dedicated one.
        return get("/profile/" + name, JSON_OBJECT, new ProfileParser(this));
    }

    public Result<Set<Config>> listConfigs() throws ClientException {
        // Unlike listProfiles, the result is a HashSet, so its iteration order need not match the
        // response. Configs for the same beacon merge, because Config equality looks only at the
        // beacon id.
        return get("/configs", new ConfigsReader(this),
                new ConfigsParser(this));
    }

    private static final class ConfigReader
        implements Function<HttpEntity, JSONArray>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * Consumes the entity stream into a string and parses it; anything other than a JSON array
         * fails with JSONException.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        ConfigReader(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Turns the one-element array into a Config. For example, [{"uniqueId":"a","txPower":3}] gives
     * a config for beacon a with txPower 3, while [] or a two-element array fails the state check.
     */
    private static final class ConfigParser
        implements Function<JSONArray, Config>
    {

        final ConfigurationApiAccessorImpl accessor;

        public Config apply(JSONArray jsonarray)
            throws Exception
        {
            // Exactly one element is accepted: an empty array or several configs fail the state check
            // before index 0 is read.
            Preconditions.checkState(jsonarray.length() == 1, "Config should be created as single value.");
            return Config.from(jsonarray.getJSONObject(0));
        }

        ConfigParser(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class ProfilesReader
        implements Function<HttpEntity, JSONArray>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * Reads the full response body and parses it; a body holding a JSON object rather than an
         * array throws.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        ProfilesReader(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Turns the profile array into a set with one Profile.from call per element. One failing
     * element aborts the whole list, so no partial set is returned.
     */
    private static final class ProfilesParser
        implements Function<JSONArray, Set<Profile>>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * LinkedHashSet keeps profiles in response order; if a later profile equals an earlier one, it
         * is dropped and the first is kept.
         */
        public Set<Profile> apply(JSONArray jsonarray)
            throws Exception
        {
            LinkedHashSet<Profile> linkedhashset = new LinkedHashSet<>();
            int i = 0;
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    // An empty array ends the loop at once and returns an empty set.
                    return linkedhashset;
                }
                // A profile whose name was already added is not inserted: for names a, b, a the
                // set holds a then b, and the first a keeps its txPower.
                linkedhashset.add(Profile.from(jsonarray.getJSONObject(i)));
                i++;
            } while (true);
        }

        ProfilesParser(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class ProfileParser
        implements Function<JSONObject, Profile>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * Parses one profile object; any exception from Profile.from is passed on to the caller.
         */
        public Profile apply(JSONObject jsonobject)
            throws Exception
        {
            return Profile.from(jsonobject);
        }

        ProfileParser(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class ConfigsReader
        implements Function<HttpEntity, JSONArray>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * The entity is read fully into a string, so it must not be consumed elsewhere before this
         * runs.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        ConfigsReader(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Collects configs into a set; a failing element throws, and no partial set is returned.
     */
    private static final class ConfigsParser
        implements Function<JSONArray, Set<Config>>
    {

        final ConfigurationApiAccessorImpl accessor;

        /**
         * One Config per element; equal configs collapse into one entry, and the response order is not
         * kept.
         */
        public Set<Config> apply(JSONArray jsonarray)
            throws Exception
        {
            HashSet<Config> hashset = new HashSet<>();
            int i = 0;
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    // An empty array returns an empty set rather than null.
                    return hashset;
                }
                // Config equality uses only the beacon id, so the elements {uniqueId a, txPower 3}
                // and {uniqueId a, txPower 5} leave one entry, the first one added.
                hashset.add(Config.from(jsonarray.getJSONObject(i)));
                i++;
            } while (true);
        }

        ConfigsParser(ConfigurationApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }
}
