/*
 * Builds a browser action from the url key of a JSON object. Its type is always BROWSER, whatever
 * actionType the JSON holds.
 */
package com.kontakt.sdk.core.model;

import com.kontakt.sdk.core.interfaces.model.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that opens a web page.
 */
public final class PublicBrowserAction implements Action<PublicBeacon> {

    private final String url;

    private PublicBrowserAction(String url) {
        this.url = url;
    }

    public static PublicBrowserAction from(JSONObject json) throws JSONException {
        // Only url is read; any other keys in the object are ignored.
        return new PublicBrowserAction(json.getString("url"));
    }

    @Override
    public ActionType getActionType() {
        return ActionType.BROWSER;
    }

    public String getUrl() {
        return url;
    }
}
