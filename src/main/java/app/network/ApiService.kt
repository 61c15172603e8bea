/*
 * Declares the Retrofit endpoints reached through ApiClient.service: two form posts that send a
 * JsonObject as one params field and get back parsed ECBaseResponse data, and two GETs to
 * caller-given URLs that return raw bodies.
 */
package app.network

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * The JsonObject is sent as its JSON text in the params field.
     */
    @FormUrlEncoded
    @POST("mp/getmpdetail")
    @Timeout(3000)
    suspend fun getAppletDetail(@Field("params") body: JsonObject): ECBaseResponse<ECAppletDetailEntity>

    @FormUrlEncoded
    @POST("appcenter/getapplicationdetail")
    suspend fun getAppDetail(@Field("params") body: JsonObject): ECBaseResponse<ECAboutAppletEntity>

    @GET
    fun fetchPage(@Url url: String): io.reactivex.Observable<ResponseBody>

    @GET
    @Headers("Accept-Encoding: identity")
    @Streaming
    suspend fun downloadPage(@Url url: String): Response<ResponseBody>
}
