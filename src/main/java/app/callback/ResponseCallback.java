package app.callback;

import com.google.gson.JsonObject;

/**
 * Result of an asynchronous request: the data on success, or an error code, message and raw data on failure.
 */
public interface ResponseCallback<T> {

    void onResponse(T data);

    void onFailure(int errorCode, String errorMsg, JsonObject errorData);
}
