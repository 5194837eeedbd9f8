package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Profile;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

class ConfigurationApiAccessorImpl$4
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
        LinkedHashSet linkedhashset = new LinkedHashSet();
        int i = 0;
        int j = jsonarray.length();
        do
        {
            if (i >= j)
            {
                // An empty array ends the loop at once and returns an empty set.
                return linkedhashset;
            }
            linkedhashset.add(Profile.from(jsonarray.getJSONObject(i)));
            i++;
        } while (true);
    }

    ConfigurationApiAccessorImpl$4(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
