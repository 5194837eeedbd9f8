package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.PublicVenue;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$3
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
        HashSet hashset = new HashSet();
        int i = 0;
        int j = jsonarray.length();
        do
        {
            if (i >= j)
            {
                // An empty array gives an empty set, never null.
                return hashset;
            }
            hashset.add(PublicVenue.from(jsonarray.getJSONObject(i)));
            i++;
        } while (true);
    }

    ManagerPublicApiAccessorImpl$3(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
