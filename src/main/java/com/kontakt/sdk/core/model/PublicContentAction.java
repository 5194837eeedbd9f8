/*
 * Builds a content action from the contentType key of a JSON object. Its type is always CONTENT,
 * fixed by the class rather than read from the JSON.
 */
package com.kontakt.sdk.core.model;

import com.kontakt.sdk.core.interfaces.model.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that shows content, such as an image or a video, of the given MIME type.
 */
public final class PublicContentAction implements Action<PublicBeacon> {

    private final String contentType;

    private PublicContentAction(String contentType) {
        this.contentType = contentType;
    }

    public static PublicContentAction from(JSONObject json) throws JSONException {
        // Only contentType is read, and a missing key throws JSONException.
        return new PublicContentAction(json.getString("contentType"));
    }

    @Override
    public ActionType getActionType() {
        return ActionType.CONTENT;
    }

    public String getContentType() {
        return contentType;
    }
}
