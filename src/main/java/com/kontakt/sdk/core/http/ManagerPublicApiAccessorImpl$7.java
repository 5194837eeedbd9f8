package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$7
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
        HashSet hashset = new HashSet();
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

    ManagerPublicApiAccessorImpl$7(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
