package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class BeaconsApiAccessorImpl$3
    implements Function<HttpEntity, JSONArray>
{

    final BeaconsApiAccessorImpl accessor;

    /**
     * Reads the whole entity body as text; a body that is not a top-level JSON array throws
     * JSONException.
     */
    public JSONArray apply(HttpEntity httpentity)
        throws Exception
    {
        return new JSONArray(EntityUtils.toString(httpentity));
    }

    BeaconsApiAccessorImpl$3(BeaconsApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
