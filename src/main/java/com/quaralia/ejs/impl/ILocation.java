package com.quaralia.ejs.impl;

import org.json.JSONObject;

import app.service.api.ProjectService;

/**
 * Location service for web pages (provided through ServiceLoader).
 */
public interface ILocation extends ProjectService {

    /**
     * Sets the location options a page asked for.
     */
    void setOptions(JSONObject options);

    /**
     * Starts locating; fixes are reported to the callback.
     */
    void startLocation(LocationCallback callback);

    void stopLocation();

    /**
     * Receiver of the fixes; the implementation knows where they go.
     */
    interface LocationCallback {
    }
}
