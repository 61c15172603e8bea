package app.api;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import app.auth.api.AuthUrls;
import app.network.MessageTypeHelper;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * User service of the platform (base URL: the platform REST URL), reached through the static call below.
 */
public interface UserApi {

    /**
     * The account of a login id: whether a phone and a face are bound to it, its phone number, and the admin who
     * can reset its password.
     *
     * @param params JSON text: {"loginid"}
     */
    @FormUrlEncoded
    @POST("user/getuserinfobyloginid")
    Observable<BaseData<JsonObject>> userInfo(@Field("params") String params);

    static Observable<BaseData<JsonObject>> getUserInfo(String loginId) {
        UserApi api = MessageTypeHelper.createApi(AuthUrls.INSTANCE.getPlatformRestUrl(), UserApi.class);
        if (api == null) {
            return Observable.error(new IllegalStateException("No client for the user service"));
        }
        JsonObject params = new JsonObject();
        params.addProperty("loginid", loginId);
        return api.userInfo(params.toString());
    }
}
