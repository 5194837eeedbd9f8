package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ConfigurationApiAccessorImpl$3
    implements Function<HttpEntity, JSONArray>
{

    final ConfigurationApiAccessorImpl accessor;

    /**
     * Reads the full response body and parses it; a body holding a JSON object rather than an
     * array throws.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ConfigurationApiAccessorImpl$3(ConfigurationApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
