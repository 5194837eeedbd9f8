package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ConfigurationApiAccessorImpl$6
    implements Function<HttpEntity, JSONArray>
{

    final ConfigurationApiAccessorImpl accessor;

    /**
     * The entity is read fully into a string, so it must not be consumed elsewhere before this
     * runs.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ConfigurationApiAccessorImpl$6(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
