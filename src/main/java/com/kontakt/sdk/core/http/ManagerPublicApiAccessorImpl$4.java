package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.PublicVenue;

import org.json.JSONObject;

class ManagerPublicApiAccessorImpl$4
    implements Function<JSONObject, PublicVenue>
{

    final ManagerPublicApiAccessorImpl accessor;

    /**
     * Parses a single venue object; exceptions from PublicVenue.from are passed on to the caller
     * unchanged.
     */
    public PublicVenue apply(JSONObject jsonobject)
        throws Exception
    {
        return PublicVenue.from(jsonobject);
    }

    ManagerPublicApiAccessorImpl$4(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
