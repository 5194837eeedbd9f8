/*
 * Reads the public side of the cloud API: single beacons, venues and actions, the set of proximity
 * UUIDs, and the venues behind one proximity. Each method passes a path to the inherited get with
 * a reader and a parser. Object endpoints use the shared JSON_OBJECT reader; array endpoints use
 * their own reader, which parses the body text as a JSONArray. The array parsers all collect into
 * HashSets, so entries equal under the model's equality merge and response order is lost. Ids and
 * UUIDs go into paths in their toString form.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.interfaces.model.Action;
import com.kontakt.sdk.core.model.PublicBeacon;
import com.kontakt.sdk.core.model.PublicBrowserAction;
import com.kontakt.sdk.core.model.PublicContentAction;
import com.kontakt.sdk.core.model.PublicVenue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the cloud shows publicly: beacons, venues, the actions beacons trigger, proximity UUIDs.
 */
public final class ManagerPublicApiAccessorImpl extends ApiAccessor {

    public ManagerPublicApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<PublicBeacon> getPublicBeacon(String uniqueId) throws ClientException {
        // The unique id is concatenated into the path as given, so it must already be a valid path
        // segment.
        return get("/public/beacon/" + uniqueId, JSON_OBJECT,
                new PublicBeaconParser(this));
    }

    public Result<Set<PublicVenue>> listPublicVenues() throws ClientException {
        // This overload lists all public venues; the overload taking a proximity UUID narrows the
        // list to the venues of that proximity.
        return get("/public/venues", new PublicVenuesReader(this),
                new PublicVenuesParser(this));
    }

    public Result<PublicVenue> getPublicVenue(UUID id) throws ClientException {
        // The UUID is written in its standard 36-character hyphenated form.
        return get("/public/venue/" + id, JSON_OBJECT, new PublicVenueParser(this));
    }

    /** A content or a browser action, by the actionType the API gives. */
    public Result<Action<PublicBeacon>> getAction(UUID id) throws ClientException {
        // ActionParser picks the model class from the actionType field, so the same path serves
        // both kinds of action.
        return get("/public/action/" + id, JSON_OBJECT, new ActionParser(this));
    }

    public Result<Set<UUID>> listProximityUUIDs() throws ClientException {
        // Each array element must be a UUID string; ProximityUUIDsParser converts the strings and
        // merges repeats.
        return get("/public/proximities", new ProximityUUIDsReader(this),
                new ProximityUUIDsParser(this));
    }

    /** The venues that have beacons with the given proximity UUID. */
    public Result<Set<PublicVenue>> listPublicVenues(UUID proximity) throws ClientException {
        // The proximity sits in the middle of the path, as in /public/proximity/<uuid>/venues, and
        // the reply is an array of venue objects.
        return get("/public/proximity/" + proximity + "/venues",
                new ProximityVenuesReader(this), new ProximityVenuesParser(this));
    }

    /**
     * Object-to-model step for getPublicBeacon; PublicBeacon.from needs uniqueId, proximity, major
     * and minor.
     */
    private static final class PublicBeaconParser
        implements Function<JSONObject, PublicBeacon>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Parses one public beacon object; exceptions from PublicBeacon.from reach the caller without
         * being caught here.
         */
        public PublicBeacon apply(JSONObject jsonbeacon)
            throws Exception
        {
            return PublicBeacon.from(jsonbeacon);
        }

        PublicBeaconParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Reader for the full venue list; it yields the array that PublicVenuesParser walks.
     */
    private static final class PublicVenuesReader
        implements Function<HttpEntity, JSONArray>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Reads the whole entity as text; a body that is not a JSON array makes the JSONArray
         * constructor throw.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        PublicVenuesReader(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Builds the venue set; a single element that fails in PublicVenue.from aborts the whole list.
     */
    private static final class PublicVenuesParser
        implements Function<JSONArray, Set<PublicVenue>>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * One PublicVenue per element; equal venues merge into one entry, and HashSet does not keep
         * response order.
         */
        public Set<PublicVenue> apply(JSONArray jsonarray)
            throws Exception
        {
            HashSet<PublicVenue> hashset = new HashSet<>();
            int i = 0;
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    // An empty array gives an empty set, never null.
                    return hashset;
                }
                // PublicVenue equality looks only at the id, so two elements with the same id and
                // different names leave one entry, the first one added.
                hashset.add(PublicVenue.from(jsonarray.getJSONObject(i)));
                i++;
            } while (true);
        }

        PublicVenuesParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    private static final class PublicVenueParser
        implements Function<JSONObject, PublicVenue>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Parses a single venue object; exceptions from PublicVenue.from are passed on to the caller
         * unchanged.
         */
        public PublicVenue apply(JSONObject jsonobject)
            throws Exception
        {
            return PublicVenue.from(jsonobject);
        }

        PublicVenueParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Picks the action model by type. PublicContentAction.from reads contentType and
     * PublicBrowserAction.from reads url, so each kind needs its own field in the object.
     */
    private static final class ActionParser
        implements Function<JSONObject, Action<PublicBeacon>>
    {

        final ManagerPublicApiAccessorImpl accessor;

        public Action<PublicBeacon> apply(JSONObject jsonobject)
            throws Exception
        {
            // The name must match an ActionType constant exactly, including case, or valueOf throws
            // IllegalArgumentException; a missing key throws JSONException.
            Action.ActionType type = Action.ActionType.valueOf(jsonobject.getString("actionType"));
            // Every type other than CONTENT is parsed as a browser action.
            return type == Action.ActionType.CONTENT ? PublicContentAction.from(jsonobject) : PublicBrowserAction.from(jsonobject);
        }

        ActionParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Reader for the proximity list; the array it yields holds strings, not objects.
     */
    private static final class ProximityUUIDsReader
        implements Function<HttpEntity, JSONArray>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Consumes the entity stream into a string; a response that is not a JSON array fails with
         * JSONException.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        ProximityUUIDsReader(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * UUID equality compares the parsed value, so the same UUID written once in upper case and
     * once in lower case also collapses into one entry.
     */
    private static final class ProximityUUIDsParser
        implements Function<JSONArray, Set<UUID>>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Equal UUIDs in the response collapse into a single entry, and an empty array gives an empty
         * set.
         */
        public Set<UUID> apply(JSONArray jsonarray)
            throws Exception
        {
            HashSet<UUID> hashset = new HashSet<>();
            int i = 0;
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    return hashset;
                }
                // A malformed UUID string throws IllegalArgumentException, and the whole call fails.
                hashset.add(UUID.fromString(jsonarray.getString(i)));
                i++;
            } while (true);
        }

        ProximityUUIDsParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Reader for the venues of one proximity; the array it yields goes to ProximityVenuesParser.
     */
    private static final class ProximityVenuesReader
        implements Function<HttpEntity, JSONArray>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Reads the full response body once and parses it; anything other than a top-level JSON array
         * throws.
         */
        public JSONArray apply(HttpEntity httpentity)
            throws Exception
        {
            return new JSONArray(EntityUtils.toString(httpentity));
        }

        ProximityVenuesReader(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }

    /**
     * Same steps as PublicVenuesParser, applied to the venues of one proximity; a failing element
     * throws, and no partial set comes back.
     */
    private static final class ProximityVenuesParser
        implements Function<JSONArray, Set<PublicVenue>>
    {

        final ManagerPublicApiAccessorImpl accessor;

        /**
         * Builds a PublicVenue from each element; equal venues collapse into one entry, and response
         * order is lost.
         */
        public Set<PublicVenue> apply(JSONArray jsonarray)
            throws Exception
        {
            HashSet<PublicVenue> hashset = new HashSet<>();
            int i = 0;
            // The bound is read once, and i counts up from 0, so for three elements the indexes 0,
            // 1 and 2 are read.
            int j = jsonarray.length();
            do
            {
                if (i >= j)
                {
                    // The loop ends at the array length, so an empty array returns an empty set.
                    return hashset;
                }
                // Each element must be an object with a UUID id and a name, or PublicVenue.from
                // throws.
                hashset.add(PublicVenue.from(jsonarray.getJSONObject(i)));
                i++;
            } while (true);
        }

        ProximityVenuesParser(ManagerPublicApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }
}
