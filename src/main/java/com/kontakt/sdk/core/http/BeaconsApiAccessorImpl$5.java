package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.BeaconCredentials;

import org.json.JSONObject;

class BeaconsApiAccessorImpl$5
    implements Function<JSONObject, BeaconCredentials>
{

    final BeaconsApiAccessorImpl accessor;
    final String beaconUniqueId;

    /**
     * The unique id comes from the caller, not the response; both password fields must be present
     * or getString throws JSONException.
     */
    public BeaconCredentials apply(JSONObject jsonobject)
        throws Exception
    {
        return (new BeaconCredentials.Builder()).setBeaconUniqueId(beaconUniqueId).setPassword(jsonobject.getString("password")).setMasterPassword(jsonobject.getString("masterPassword")).build();
    }

    BeaconsApiAccessorImpl$5(BeaconsApiAccessorImpl impl, String s)
    {
        accessor = impl;
        beaconUniqueId = s;
    }
}
