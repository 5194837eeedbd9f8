package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$8
    implements Function<HttpEntity, JSONArray>
{

    final ManagerPublicApiAccessorImpl accessor;

    /**
     * Reads the full response body once and parses it; anything other than a top-level JSON array
     * throws.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ManagerPublicApiAccessorImpl$8(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
