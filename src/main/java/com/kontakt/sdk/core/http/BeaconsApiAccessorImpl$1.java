package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Beacon;

import org.json.JSONObject;

class BeaconsApiAccessorImpl$1
    implements Function<JSONObject, Beacon>
{

    final BeaconsApiAccessorImpl accessor;

    /**
     * Maps one JSON object to a Beacon; any exception from Beacon.from reaches the caller
     * unchanged.
     */
    public Beacon apply(JSONObject jsonbeacon)
        throws Exception
    {
        return Beacon.from(jsonbeacon);
    }

    BeaconsApiAccessorImpl$1(BeaconsApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
