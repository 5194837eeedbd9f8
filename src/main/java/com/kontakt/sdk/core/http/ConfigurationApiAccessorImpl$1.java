package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ConfigurationApiAccessorImpl$1
    implements Function<HttpEntity, JSONArray>
{

    final ConfigurationApiAccessorImpl accessor;

    /**
     * Consumes the entity stream into a string and parses it; anything other than a JSON array
     * fails with JSONException.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ConfigurationApiAccessorImpl$1(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
