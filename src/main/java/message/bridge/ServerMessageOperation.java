/*
 * Dispatches message-center route calls to the server API. The "method" entry of the data map
 * picks one handler, which checks the parameters it needs, sends the request through
 * Schedulers.applySchedulers, and reports the result to the caller's ResponseCallback. Four
 * handlers copy a successful change into MessageDao so the local database follows the server:
 * delete by type, set top, set no-disturb and get enable-and-top. Errors never touch the database.
 * getLastMsg stores its reply through LastMsgRequest, which keeps its background task in
 * getLastMsgTask. The two MQTT methods start or stop the push service locally and answer at once.
 */
package message.bridge;

import android.content.Context;

import com.quaralia.message.bean.MessageBean;
import com.quaralia.epointpush.service.MessageMqttService;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.framework.base.startup.task.BackgroundTask;
import app.util.ValueUtils;
import sdk.frame.message.api.MessageApi;
import app.framework.message.db.MessageDao;
import app.route.RouteAction;

import java.util.Map;

public class ServerMessageOperation extends RouteAction
{
    /**
     * Created lazily by LastMsgRequest and shared by every getLastMsg call on this instance, so
     * their storing work runs on one task.
     */
    public BackgroundTask getLastMsgTask;

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        // Only the whole map is required here; each handler checks just the keys it uses.
        if ( !checkNotNull(data, callback)) {
            return;
        }
        // Every key is read up front even though each handler uses only some of them; a key that
        // is absent is null.
        String method = data.get("method");
        String typeid = data.get("typeid");
        String messageguid = data.get("messageguid");
        String istop = data.get("istop");
        String currentpageindex = data.get("currentpageindex");
        String pagesize = data.get("pagesize");
        String isnodisturb = data.get("isnodisturb");
        String status = data.get("status");
        String devicenumber = data.get("devicenumber");
        // The first eleven names match case-insensitively, but the last four match only by exact
        // case, so "updatedevicenum" falls through to dataError.
        if ("getLastMsg".equalsIgnoreCase(method)) {
            getLastMsg(callback);
        }
        else if ("deleteMsgByTypeId".equalsIgnoreCase(method)) {
            deleteMsgByTypeId(typeid,  callback);
        }
        else if ("setMsgTop".equalsIgnoreCase(method)) {
            setMsgTop(typeid, istop,  callback);
        }
        else if ("getStatus".equalsIgnoreCase(method)) {
            getStatus(messageguid, callback);
        }
        else if ("getHistoryMsg".equalsIgnoreCase(method)) {
            getHistoryMsg(typeid, currentpageindex, pagesize, callback);
        }
        else if ("getEnableAndTop".equalsIgnoreCase(method)) {
            getEnableAndTop(typeid, callback);
        }
        else if ("setMsgNoDisturb".equalsIgnoreCase(method)) {
            setMsgNoDisturb(typeid, isnodisturb, callback);
        }
        else if ("deleteMsgByMsgGuid".equalsIgnoreCase(method)) {
            deleteMsgByMsgGuid(messageguid, callback);
        }
        else if ("registerMqttPush".equalsIgnoreCase(method)) {
            registerMqttPush(context, callback);
        }
        else if ("unRegisterMqttPush".equalsIgnoreCase(method)) {
            unRegisterMqttPush(context, callback);
        }
        else if ("getAllMsgType".equalsIgnoreCase(method)) {
            getAllMsgType(callback);
        }
        else if ("getHistoryMsgByStatus".equals(method)) {
            getHistoryMsgByStatus(typeid, currentpageindex, pagesize, status, callback);
        }
        else if ("setStatusByMessageguid".equals(method)) {
            setStatusByMessageguid(messageguid, status, callback);
        }
        else if ("setStatusByTypeid".equals(method)) {
            setStatusByTypeid(typeid, status, callback);
        }
        else if ("updateDeviceNum".equals(method)) {
            updateDeviceNum(devicenumber, callback);
        }
        else {
            // A missing or unknown method name is reported through dataError.
            dataError(callback);
        }
    }

    /**
     * Deletes all messages of one type on the server, and only after success removes them from the
     * local store.
     */
    public void deleteMsgByTypeId(final String typeid, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        MessageApi.deleteMsgByTypeId(typeid).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // This runs before onResponse, so by the time the caller is told, the local rows
                // for this type are already gone.
                MessageDao.deleteByTypeId(typeid);
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * The guid is sent as a one-element array. Unlike deleteMsgByTypeId, this leaves the local
     * store as it is.
     */
    public void deleteMsgByMsgGuid(String messageguid, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(messageguid, callback)) {
            return;
        }
        MessageApi.deleteMsgByMsgGuid(new String[] { messageguid }).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Takes no parameters, so nothing is checked. LastMsgRequest stores the reply before passing
     * it on.
     */
    public void getLastMsg(final ResponseCallback<JsonObject> callback) {
        MessageApi.getLastMsg().compose(Schedulers.applySchedulers()).subscribe(new LastMsgRequest(this, callback));
    }

    /**
     * Both typeid and istop must be present, because istop is sent to the server and also written
     * locally.
     */
    public void setMsgTop(final String typeid, final String istop, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        if ( !checkNotNull(istop, callback)) {
            return;
        }
        MessageApi.setMsgTop(typeid, istop).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                // The local top flag changes only once the server has accepted the change, and it
                // gets the same string that was sent.
                MessageDao.setTop(typeid, istop);
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Only typeid is checked; isnodisturb is passed unchecked both to the server and to
     * MessageDao.
     */
    public void setMsgNoDisturb(final String typeid, final String isnodisturb, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        MessageApi.setMsgNoDisturb(typeid, isnodisturb).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                MessageDao.setNoDisturb(typeid, isnodisturb);
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Read-only query: the server reply goes to the caller unchanged and nothing is stored.
     */
    public void getStatus(String messageguid, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(messageguid, callback)) {
            return;
        }
        MessageApi.getStatus(messageguid).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * The page values arrive as strings and must parse to positive ints. Any result of 0 or below
     * fails the check, including the default 0 given to ValueUtils.parseInt. For example, index
     * "0" with size "20" goes to dataError, while index "1" with size "20" is sent.
     */
    public void getHistoryMsg(final String typeid, final String currentpageindex_str, final String pagesize_str, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        if ( !checkNotNull(currentpageindex_str, callback)) {
            return;
        }
        if ( !checkNotNull(pagesize_str, callback)) {
            return;
        }
        int pagesize = ValueUtils.parseInt(pagesize_str, 0);
        int currentpageindex = ValueUtils.parseInt(currentpageindex_str, 0);
        // The check runs before the request so no server call is made for an unusable page.
        if (currentpageindex < 1 || pagesize < 1) {
            dataError(callback);
            return;
        }
        MessageApi.getHistoryMsg(typeid, currentpageindex, pagesize).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Reads the type's top and enable flags as ints from the reply's "info" object and writes both
     * locally in one call.
     */
    public void getEnableAndTop(final String typeid, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        MessageApi.getEnableAndTop(typeid).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                JsonObject info = object.get("info").getAsJsonObject();
                MessageBean bean = new MessageBean();
                if (info != null) {
                    bean.istop = (info.get("istop").getAsInt());
                    bean.isenable = (info.get("isenable").getAsInt());
                    MessageDao.setTopAndEnable(typeid, bean.istop, bean.isenable);
                }
                if (callback != null) {
                    // The caller receives only the inner info object, not the whole reply that the
                    // other handlers pass on.
                    callback.onResponse(info);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Starts the push service and answers with a null body as soon as start returns; no server
     * request is made.
     */
    public void registerMqttPush(Context context, ResponseCallback<JsonObject> callback) {
        MessageMqttService.start(context);
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    /**
     * Stops the push service and answers with a null body as soon as stop returns.
     */
    public void unRegisterMqttPush(Context context, ResponseCallback<JsonObject> callback) {
        MessageMqttService.stop(context);
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    /**
     * Takes no input, so nothing is checked; the reply is passed on unchanged.
     */
    public void getAllMsgType(final ResponseCallback<JsonObject> callback) {
        MessageApi.getAllMsgType().compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Uses the same paging rule as getHistoryMsg. status is not required; its parse uses 1 as the
     * default.
     */
    public void getHistoryMsgByStatus(final String typeid, final String currentpageindex_str, final String pagesize_str, final String status_str, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        if ( !checkNotNull(currentpageindex_str, callback)) {
            return;
        }
        if ( !checkNotNull(pagesize_str, callback)) {
            return;
        }
        final int pagesize = ValueUtils.parseInt(pagesize_str, 0);
        int currentpageindex = ValueUtils.parseInt(currentpageindex_str, 0);
        // For example, status_str "2" sends 2, and a string that gives no number sends the default
        // 1.
        int status = ValueUtils.parseInt(status_str, 1);
        if (currentpageindex < 1 || pagesize < 1) {
            dataError(callback);
            return;
        }
        MessageApi.getHistoryMsgByStatus(typeid, currentpageindex, pagesize, status).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Only the guid is required, and status uses the default 1 when parsing. The local store is
     * not updated.
     */
    public void setStatusByMessageguid(String messageguid, String status, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(messageguid, callback)) {
            return;
        }
        int targetstatus = ValueUtils.parseInt(status, 1);
        MessageApi.setStatusByMessageguid(messageguid, targetstatus).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Works like setStatusByMessageguid but for all messages of one type; nothing is written
     * locally.
     */
    public void setStatusByTypeid(String typeid, String status, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(typeid, callback)) {
            return;
        }
        int targetstatus = ValueUtils.parseInt(status, 1);
        MessageApi.setStatusByTypeid(typeid, targetstatus).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }

    /**
     * Only the device number is checked, and it is sent as is; nothing is stored locally.
     */
    public void updateDeviceNum(String devicenumber, final ResponseCallback<JsonObject> callback) {
        if ( !checkNotNull(devicenumber, callback)) {
            return;
        }
        MessageApi.updateDeviceNumber(devicenumber).compose(Schedulers.applySchedulers()).subscribe(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }

            @Override
            public void onError(int code, String message, JsonObject object) {
                if (callback != null) {
                    callback.onFailure(code, message, object);
                }
            }
        });
    }
}
