package sdk.frame.message.api;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Message push service of the platform (base URL: the business REST URL + "qhframe/").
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
}
