/*
 * Receives the server's latest-message reply and saves its items to the local message store on a
 * background task. Before saving, each item is merged with what is stored locally. When the task
 * ends, LastMsgForwarder passes the original reply to the caller. The task lives on the owning
 * ServerMessageOperation, so later requests reuse it. Server errors skip storing and go straight
 * to the caller.
 */
package message.bridge;

import com.quaralia.message.bean.MessageBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import app.framework.base.startup.task.BackgroundTask;
import app.framework.message.db.MessageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LastMsgRequest extends RequestCallback<JsonObject>
{
    public final ServerMessageOperation operation;
    public final ResponseCallback<JsonObject> callback;

    public LastMsgRequest(ServerMessageOperation operation, ResponseCallback<JsonObject> callback) {
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject object) {
        // The task is created lazily and kept on the operation, so every getLastMsg call made
        // through one ServerMessageOperation shares it.
        if (operation.getLastMsgTask == null) {
            operation.getLastMsgTask = new BackgroundTask();
        }
        // The JSON this Callable returns is only the saved list; the caller never sees it, because
        // LastMsgForwarder forwards the raw object.
        operation.getLastMsgTask.execute(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                if (object != null) {
                    List<MessageBean> messages = new ArrayList<>();
                    // A reply without an "infolist" array still calls saveAll, with an empty list.
                    if (object.has("infolist") && object.get("infolist").isJsonArray()) {
                        JsonArray list = object.getAsJsonArray("infolist");
                        for (JsonElement element : list) {
                            MessageBean msg = new Gson().fromJson(element, MessageBean.class);
                            // Items without "isenable" keep the value stored locally
                            if ( !element.getAsJsonObject().has("isenable")) {
                                MessageBean stored = MessageDao.getByTypeId(msg.typeid);
                                if (stored != null) {
                                    // Items the server sends without the flag keep the stored
                                    // enable state. Items not yet stored keep whatever Gson
                                    // produced.
                                    msg.isenable = (stored.isenable);
                                }
                            }
                            messages.add(msg);
                        }
                    }
                    MessageDao.saveAll(messages);
                    JsonObject data = new JsonObject();
                    data.add("infolist", new Gson().toJsonTree(messages));
                    return data;
                }
                // This is reached only for a null reply, and nothing is stored.
                return object;
            }
        }, new LastMsgForwarder(this, object));
    }

    /**
     * The local store is left untouched on error.
     */
    @Override
    public void onError(int code, String message, JsonObject object) {
        if (callback != null) {
            callback.onFailure(code, message, object);
        }
    }
}
