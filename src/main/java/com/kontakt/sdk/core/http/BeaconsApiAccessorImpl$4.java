package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Beacon;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

class BeaconsApiAccessorImpl$4
    implements Function<JSONArray, Set<Beacon>>
{

    final BeaconsApiAccessorImpl accessor;

    /**
     * Builds one Beacon per array element, so an empty array yields an empty set.
     */
    public Set<Beacon> apply(JSONArray jsonarray)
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
            // Beacons that are equal collapse into one entry, HashSet loses the response order,
            // and a non-object element throws.
            hashset.add(Beacon.from(jsonarray.getJSONObject(i)));
            i++;
        } while (true);
    }

    BeaconsApiAccessorImpl$4(BeaconsApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
