package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$6
    implements Function<HttpEntity, JSONArray>
{

    final ManagerPublicApiAccessorImpl accessor;

    /**
     * Consumes the entity stream into a string; a response that is not a JSON array fails with
     * JSONException.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ManagerPublicApiAccessorImpl$6(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
