/*
 * Joins a firmware name read from JSON with file data fetched separately. from reads only the name
 * key, and the file data is stored as passed.
 */
package com.kontakt.sdk.core.model;

import com.kontakt.sdk.core.http.FileData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A firmware version, with its file where one was fetched.
 */
public final class Firmware {

    private final String name;

    private final FileData fileData;

    private Firmware(String name, FileData fileData) {
        this.name = name;
        this.fileData = fileData;
    }

    /**
     * A null fileData is accepted and kept as it is.
     */
    public static Firmware from(JSONObject json, FileData fileData) throws JSONException {
        return new Firmware(json.getString("name"), fileData);
    }

    public String getName() {
        return name;
    }

    /** Null where the API had no file for this firmware. */
    public FileData getFileData() {
        return fileData;
    }
}
