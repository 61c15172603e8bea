/*
 * Declares two Retrofit form posts and a set of static helpers for the platform's message service.
 * Each helper puts its arguments into a JsonObject under fixed keys and hands the method name and
 * the object to Calls.call. Calls.call gets a MessageApi client for the platform REST URL and
 * posts the object's JSON text as the params field to message/<method>. Results come back as
 * Observables of BaseData, so a request is made only once a caller subscribes. A missing client
 * reaches subscribers as an error rather than as a thrown exception.
 */
package sdk.frame.message.api;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import app.auth.api.AuthUrls;
import app.network.MessageTypeHelper;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Message push service of the platform (base URL: the business REST URL + "qhframe/"), and the message
 * service of the platform (base URL: the platform REST URL; "message/<method>" with the params as JSON text),
 * reached through the static calls below.
 */
public interface MessageApi {

    /**
     * Binds the push device number to the user.
     *
     * @param params JSON text: {"username", "channelid", "devicenumber"}
     */
    @FormUrlEncoded
    @POST("updateDeviceNum")
    Observable<BaseData<JsonObject>> updateDeviceNum(@Field("params") String params);

    /**
     * One method of the platform's message service.
     *
     * @param params JSON text of the method's parameters
     */
    @FormUrlEncoded
    @POST("message/{method}")
    Observable<BaseData<JsonObject>> message(@Path("method") String method, @Field("params") String params);

    /**
     * Helpers without arguments still send a params field, holding the text of an empty object,
     * {}.
     */
    static Observable<BaseData<JsonObject>> getLastMsg() {
        return Calls.call("getLastMsg", new JsonObject());
    }

    static Observable<BaseData<JsonObject>> getAllMsgType() {
        return Calls.call("getAllMsgType", new JsonObject());
    }

    static Observable<BaseData<JsonObject>> deleteMsgByTypeId(String typeid) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        return Calls.call("deleteMsgByTypeId", params);
    }

    /**
     * The guids go out as a JSON array. For example, {"a","b"} becomes {"messageguids":["a","b"]},
     * and an empty array sends [].
     */
    static Observable<BaseData<JsonObject>> deleteMsgByMsgGuid(String[] messageguids) {
        JsonObject params = new JsonObject();
        com.google.gson.JsonArray guids = new com.google.gson.JsonArray();
        for (String guid : messageguids) {
            guids.add(guid);
        }
        params.add("messageguids", guids);
        return Calls.call("deleteMsgByMsgGuid", params);
    }

    /**
     * istop is a String, so it is sent as a JSON string, not as a boolean or a number.
     */
    static Observable<BaseData<JsonObject>> setMsgTop(String typeid, String istop) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        params.addProperty("istop", istop);
        return Calls.call("setMsgTop", params);
    }

    static Observable<BaseData<JsonObject>> setMsgNoDisturb(String typeid, String isnodisturb) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        params.addProperty("isnodisturb", isnodisturb);
        return Calls.call("setMsgNoDisturb", params);
    }

    static Observable<BaseData<JsonObject>> getStatus(String messageguid) {
        JsonObject params = new JsonObject();
        params.addProperty("messageguid", messageguid);
        return Calls.call("getStatus", params);
    }

    /**
     * The ints become JSON numbers: typeid "t", page 1 and size 20 give
     * {"typeid":"t","currentpageindex":1,"pagesize":20}.
     */
    static Observable<BaseData<JsonObject>> getHistoryMsg(String typeid, int currentpageindex, int pagesize) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        params.addProperty("currentpageindex", currentpageindex);
        params.addProperty("pagesize", pagesize);
        return Calls.call("getHistoryMsg", params);
    }

    /**
     * Same as getHistoryMsg, plus status as a JSON number.
     */
    static Observable<BaseData<JsonObject>> getHistoryMsgByStatus(String typeid, int currentpageindex, int pagesize,
                                                                  int status) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        params.addProperty("currentpageindex", currentpageindex);
        params.addProperty("pagesize", pagesize);
        params.addProperty("status", status);
        return Calls.call("getHistoryMsgByStatus", params);
    }

    static Observable<BaseData<JsonObject>> getEnableAndTop(String typeid) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        return Calls.call("getEnableAndTop", params);
    }

    /**
     * status is an int here and is sent as a JSON number, while the guid stays a string.
     */
    static Observable<BaseData<JsonObject>> setStatusByMessageguid(String messageguid, int status) {
        JsonObject params = new JsonObject();
        params.addProperty("messageguid", messageguid);
        params.addProperty("status", status);
        return Calls.call("setStatusByMessageguid", params);
    }

    static Observable<BaseData<JsonObject>> setStatusByTypeid(String typeid, int status) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeid);
        params.addProperty("status", status);
        return Calls.call("setStatusByTypeid", params);
    }

    /**
     * Binds the push device number to the user on the platform's message service.
     */
    static Observable<BaseData<JsonObject>> updateDeviceNumber(String devicenumber) {
        // Unlike the updateDeviceNum form post, this goes to message/updateDeviceNum under the
        // platform REST URL and sends only the devicenumber key.
        JsonObject params = new JsonObject();
        params.addProperty("devicenumber", devicenumber);
        return Calls.call("updateDeviceNum", params);
    }

    /**
     * Holds the request step shared by the static helpers; as a class nested in an interface, it
     * is implicitly public and static.
     */
    final class Calls {

        /**
         * Private, so the class is never instantiated.
         */
        private Calls() {
        }

        /**
         * The request of one message method with the user's Authorization; an error when no client can be built.
         */
        static Observable<BaseData<JsonObject>> call(String method, JsonObject params) {
            // A client is requested on every call, with the platform REST URL read at that moment.
            MessageApi api = MessageTypeHelper.createApi(AuthUrls.INSTANCE.getPlatformRestUrl(), MessageApi.class);
            if (api == null) {
                // Returned as an error Observable, so callers get the failure through onError when
                // they subscribe.
                return Observable.error(new IllegalStateException("No client for the message service"));
            }
            // toString gives the object's compact JSON text, which Retrofit form-encodes as the
            // params field.
            return api.message(method, params.toString());
        }
    }
}
