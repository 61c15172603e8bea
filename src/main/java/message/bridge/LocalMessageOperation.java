/*
 * Answers route calls from the local message database alone, with no server request. The "method"
 * entry of the data map picks one of three actions: read every message, read one message by type
 * id, or close the database. The work runs on a background task, and its result reaches the
 * caller's ResponseCallback through the task callback. Gson and the task are created on the first
 * invoke and then reused.
 */
package message.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.message.bean.MessageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import app.framework.core.task.callback.TaskCallback;
import app.framework.base.startup.task.BackgroundTask;
import app.framework.message.db.MessageDao;
import app.framework.message.db.MessageDatabase;
import app.route.RouteAction;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalMessageOperation extends RouteAction
{
    /**
     * Created on the first invoke and reused for every later call on this instance.
     */
    public BackgroundTask backgroundTask;
    public Gson gson;

    public LocalMessageOperation() {
    }

    @Override
    public void invoke(Context context, final Map<String, String> data, final ResponseCallback<JsonObject> callback) {
        // Set before any lookup because getLastMsg and getMsgByTypeId use this field and never
        // create it themselves.
        if (gson == null) {
            gson = new Gson();
        }
        if ( !checkNotNull(data, callback)) {
            return;
        }
        if (backgroundTask == null) {
            backgroundTask = new BackgroundTask();
        }
        backgroundTask.execute(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                String method = data.get("method");
                String typeid = data.get("typeid");
                // Method names match case-insensitively. An unknown name returns null, so
                // onSuccess gets null and checkNotNull decides what the caller sees.
                if ("getLastMsg".equalsIgnoreCase(method)) {
                    return getLastMsg();
                }
                else if ("getMsgWithTypeid".equalsIgnoreCase(method)) {
                    return getMsgByTypeId(typeid);
                }
                else if ("disconnectDb".equalsIgnoreCase(method)) {
                    return disconnectDb();
                }
                return null;
            }
        }, new TaskCallback<JsonObject>() {
            public void onSuccess(JsonObject object) {
                // A lookup miss also arrives here as null, not through onFailed.
                if (checkNotNull(object, callback) && callback != null) {
                    callback.onResponse(object);
                }
            }

            public void onFailed(Throwable ex) {
                if (callback != null) {
                    // Any exception thrown by a lookup reaches the caller as code -1 with a fixed
                    // message and no data.
                    callback.onFailure(-1, "调用失败", null);
                }
            }
        });
    }

    /**
     * Wraps all stored messages under "infolist", the same key that LastMsgRequest builds from the
     * server reply.
     */
    public JsonObject getLastMsg() {
        JsonObject data = new JsonObject();
        List<MessageBean> list = MessageDao.getAll();
        data.add("infolist", gson.toJsonTree(list));
        return data;
    }

    /**
     * Returns null both for an empty typeid and for a typeid with no stored message, so the caller
     * cannot tell the two apart.
     */
    public JsonObject getMsgByTypeId(String typeid) {
        if ( !TextUtils.isEmpty(typeid)) {
            MessageBean bean = MessageDao.getByTypeId(typeid);
            if (bean == null) {
                return null;
            }
            return gson.toJsonTree(bean).getAsJsonObject();
        }
        return null;
    }

    /**
     * Returns an empty object, not null, so this action takes the same onSuccess path as a found
     * lookup.
     */
    public JsonObject disconnectDb() {
        MessageDatabase.disconnect();
        return new JsonObject();
    }
}
