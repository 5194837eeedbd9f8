package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.PublicVenue;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$9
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
        HashSet hashset = new HashSet();
        int i = 0;
        int j = jsonarray.length();
        do
        {
            if (i >= j)
            {
                // The loop ends at the array length, so an empty array returns an empty set.
                return hashset;
            }
            hashset.add(PublicVenue.from(jsonarray.getJSONObject(i)));
            i++;
        } while (true);
    }

    ManagerPublicApiAccessorImpl$9(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
