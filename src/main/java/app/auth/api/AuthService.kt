package app.auth.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 授权相关接口
 */
interface AuthService {

    /**
     * 获取 authCode（SOA 951 版本接口）
     */
    @FormUrlEncoded
    @POST("frame/getuserauthcode")
    fun getUserAuthCodeFrame(@Field("params") params: String): Observable<BaseData<JsonObject>>

    /**
     * 获取 authCode（其他版本接口）
     */
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getUserAuthCodeCommon(@Field("params") params: String): Observable<BaseData<JsonObject>>

    /**
     * 获取签名
     */
    @FormUrlEncoded
    @POST("system/signature")
    fun getSignature(@Field("params") params: String): Observable<BaseData<JsonObject>>
}
