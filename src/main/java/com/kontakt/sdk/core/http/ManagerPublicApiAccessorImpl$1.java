package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.PublicBeacon;

import org.json.JSONObject;

class ManagerPublicApiAccessorImpl$1
    implements Function<JSONObject, PublicBeacon>
{

    final ManagerPublicApiAccessorImpl accessor;

    /**
     * Parses one public beacon object; exceptions from PublicBeacon.from reach the caller without
     * being caught here.
     */
    public PublicBeacon apply(JSONObject jsonbeacon)
        throws Exception
    {
        return PublicBeacon.from(jsonbeacon);
    }

    ManagerPublicApiAccessorImpl$1(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
