package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Config;
import com.kontakt.sdk.core.util.Preconditions;

import org.json.JSONArray;

class ConfigurationApiAccessorImpl$2
    implements Function<JSONArray, Config>
{

    final ConfigurationApiAccessorImpl accessor;

    public Config apply(JSONArray jsonarray)
        throws Exception
    {
        // Exactly one element is accepted: an empty array or several configs fail the state check
        // before index 0 is read.
        boolean flag = true;
        if (jsonarray.length() != 1)
        {
            flag = false;
        }
        Preconditions.checkState(flag, "Config should be created as single value.");
        return Config.from(jsonarray.getJSONObject(0));
    }

    ConfigurationApiAccessorImpl$2(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
