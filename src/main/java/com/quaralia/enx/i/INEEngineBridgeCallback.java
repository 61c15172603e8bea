/*
 * Result callback for a bridge call: a JSON result or an error message.
 */
package com.quaralia.enx.i;

import com.google.gson.JsonObject;

public interface INEEngineBridgeCallback {
    void onSuccess(JsonObject jsonObject);

    void onError(String msg);
}
