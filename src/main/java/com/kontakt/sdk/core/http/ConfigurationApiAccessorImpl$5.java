package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Profile;

import org.json.JSONObject;

class ConfigurationApiAccessorImpl$5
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

    ConfigurationApiAccessorImpl$5(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
