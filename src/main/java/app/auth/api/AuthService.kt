package app.auth.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import i.b.m_2
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import s.b0.n_2

/**
 * 授权相关接口
 */
interface AuthService {

    /**
     * 获取 authCode（SOA 951 版本接口）
     */
    @FormUrlEncoded
    @n_2("frame/getuserauthcode")
    fun getUserAuthCodeFrame(@Field("params") params: String): m_2<BaseData<JsonObject>>

    /**
     * 获取 authCode（其他版本接口）
     */
    @FormUrlEncoded
    @n_2("common/getUserAuthCode")
    fun getUserAuthCodeCommon(@Field("params") params: String): m_2<BaseData<JsonObject>>

    /**
     * 获取签名
     */
    @FormUrlEncoded
    @n_2("system/signature")
    fun getSignature(@Field("params") params: String): m_2<BaseData<JsonObject>>
}
