package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.interfaces.model.Action;
import com.kontakt.sdk.core.model.PublicBeacon;
import com.kontakt.sdk.core.model.PublicBrowserAction;
import com.kontakt.sdk.core.model.PublicContentAction;

import org.json.JSONObject;

class ManagerPublicApiAccessorImpl$5
    implements Function<JSONObject, Action<PublicBeacon>>
{

    final ManagerPublicApiAccessorImpl accessor;

    public Action<PublicBeacon> apply(JSONObject jsonobject)
        throws Exception
    {
        // The name must match an ActionType constant exactly, including case, or valueOf throws
        // IllegalArgumentException; a missing key throws JSONException.
        Action.ActionType type = Action.ActionType.valueOf(jsonobject.getString("actionType"));
        // Every type other than CONTENT is parsed as a browser action.
        Action action = type == Action.ActionType.CONTENT ? (Action) PublicContentAction.from(jsonobject) : (Action) PublicBrowserAction.from(jsonobject);
        return action;
    }

    ManagerPublicApiAccessorImpl$5(ManagerPublicApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
