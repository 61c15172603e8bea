/*
 * Hands the server reply saved at construction to the request's caller once the local storing task
 * ends, whether that task succeeds or fails.
 */
package message.bridge;

import com.google.gson.JsonObject;

import app.framework.core.task.callback.TaskCallback;

public class LastMsgForwarder implements TaskCallback<JsonObject>
{
    public final LastMsgRequest request;
    public final JsonObject reply;

    public LastMsgForwarder(LastMsgRequest request, JsonObject reply) {
        this.request = request;
        this.reply = reply;
    }

    @Override
    public void onSuccess(JsonObject object) {
        // The argument is not used: the caller always gets the reply captured at construction,
        // never the JSON that the storing task rebuilds.
        if (request.operation.checkNotNull(this.reply, request.callback)) {
            if (request.callback != null) {
                request.callback.onResponse(this.reply);
            }
        }
    }

    /**
     * A failed storing task still passes the server reply on to the caller.
     */
    @Override
    public void onFailed(Throwable ex) {
        onSuccess(null);
    }
}
