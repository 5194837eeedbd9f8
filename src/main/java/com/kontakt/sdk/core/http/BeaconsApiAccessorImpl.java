/*
 * Fetches the account's beacons and beacon credentials through ApiAccessor.get. Each method picks
 * a path and a pair of steps. The list call reads the body as a JSON array and builds a set. The
 * single-beacon calls read one JSON object and map it with Beacon.from. The credentials call reads
 * an object and builds BeaconCredentials. A 404 gives an empty Result, and any other failure
 * arrives as ClientException.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Beacon;
import com.kontakt.sdk.core.model.BeaconCredentials;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The beacons of the account that the API key belongs to.
 */
public final class BeaconsApiAccessorImpl extends ApiAccessor {

    public BeaconsApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<Set<Beacon>> listBeacons() throws ClientException {
        // The body is a JSON array, so the shared JSON_OBJECT reader cannot be used here and
        // BeaconsReader parses it as an array instead.
        return get("/beacons", new BeaconsReader(this),
                new BeaconsParser(this));
    }

    public Result<Beacon> getBeacon(UUID id) throws ClientException {
        // The UUID's standard string form is appended to the path.
        return get("/beacon/" + id, JSON_OBJECT, new BeaconParser(this));
    }

    public Result<Beacon> getBeaconByUniqueId(String uniqueId) throws ClientException {
        // The mapping is the same as in getBeacon; only the lookup path differs.
        return get("/beacon/unique/" + uniqueId, JSON_OBJECT, new UniqueIdBeaconParser(this));
    }

    public Result<BeaconCredentials> getCredentials(String beaconUniqueId) throws ClientException {
        return get("/beacon/credentials/" + beaconUniqueId, JSON_OBJECT,
                new CredentialsParser(this, beaconUniqueId));
    }

    private static final class BeaconParser
        implements Function<JSONObject, Beacon>
    {

        final BeaconsApiAccessorImpl accessor;

        /**
         * Maps one JSON object to a Beacon; any exception from Beacon.from reaches the caller
         * unchanged.
         */
        public Beacon apply(JSONObject jsonbeacon)
            throws Exception
        {
            return Beacon.from(jsonbeacon);
        }

        BeaconParser(BeaconsApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class UniqueIdBeaconParser
        implements Function<JSONObject, Beacon>
    {

        final BeaconsApiAccessorImpl accessor;

        /**
         * Converts a single JSON object into a Beacon, passing parse failures straight through to the
         * caller.
         */
        public Beacon apply(JSONObject jsonobject)
            throws Exception
        {
            return Beacon.from(jsonobject);
        }

        UniqueIdBeaconParser(BeaconsApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class BeaconsReader
        implements Function<HttpEntity, JSONArray>
    {

        final BeaconsApiAccessorImpl accessor;

        /**
         * Reads the whole entity body as text; a body that is not a top-level JSON array throws
         * JSONException.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        BeaconsReader(BeaconsApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class BeaconsParser
        implements Function<JSONArray, Set<Beacon>>
    {

        final BeaconsApiAccessorImpl accessor;

        /**
         * Builds one Beacon per array element, so an empty array yields an empty set.
         */
        public Set<Beacon> apply(JSONArray jsonarray)
            throws Exception
        {
            HashSet<Beacon> hashset = new HashSet<>();
            // Example: an array of 2 elements gives j = 2. Indexes 0 and 1 are added, then i
            // reaches 2 and the set is returned.
            int i = 0;
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    return hashset;
                }
                // Beacons that are equal collapse into one entry, HashSet loses the response order,
                // and a non-object element throws.
                hashset.add(Beacon.from(jsonarray.getJSONObject(i)));
                i++;
            } while (true);
        }

        BeaconsParser(BeaconsApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class CredentialsParser
        implements Function<JSONObject, BeaconCredentials>
    {

        final BeaconsApiAccessorImpl accessor;
        /**
         * Set once at construction, so each parser serves the single request it was made for.
         */
        final String beaconUniqueId;

        /**
         * The unique id comes from the caller, not the response; both password fields must be present
         * or getString throws JSONException.
         */
        public BeaconCredentials apply(JSONObject jsonobject)
            throws Exception
        {
            // Keys are read case-sensitively, and any other keys in the object are ignored.
            return new BeaconCredentials.Builder().setBeaconUniqueId(beaconUniqueId).setPassword(jsonobject.getString("password")).setMasterPassword(jsonobject.getString("masterPassword")).build();
        }

        CredentialsParser(BeaconsApiAccessorImpl impl, String uniqueId)
        {
            accessor = impl;
            beaconUniqueId = uniqueId;
        }
    }
}
