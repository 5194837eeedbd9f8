package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Beacon;

import org.json.JSONObject;

class BeaconsApiAccessorImpl$2
    implements Function<JSONObject, Beacon>
{

    final BeaconsApiAccessorImpl accessor;

    /**
     * Converts a single JSON object into a Beacon, passing parse failures straight through to the
     * caller.
     */
    public Beacon apply(JSONObject jsonobject)
        throws Exception
    {
        return Beacon.from(jsonobject);
    }

    BeaconsApiAccessorImpl$2(BeaconsApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
