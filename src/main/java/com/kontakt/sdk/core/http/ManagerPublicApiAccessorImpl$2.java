package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class ManagerPublicApiAccessorImpl$2
    implements Function<HttpEntity, JSONArray>
{

    final ManagerPublicApiAccessorImpl accessor;

    /**
     * Reads the whole entity as text; a body that is not a JSON array makes the JSONArray
     * constructor throw.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    ManagerPublicApiAccessorImpl$2(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
