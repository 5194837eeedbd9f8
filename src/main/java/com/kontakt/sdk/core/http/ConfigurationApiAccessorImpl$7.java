package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Config;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

class ConfigurationApiAccessorImpl$7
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
        HashSet hashset = new HashSet();
        int i = 0;
        int j = jsonarray.length();
        do
        {
            if (i >= j)
            {
                // An empty array returns an empty set rather than null.
                return hashset;
            }
            hashset.add(Config.from(jsonarray.getJSONObject(i)));
            i++;
        } while (true);
    }

    ConfigurationApiAccessorImpl$7(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
