package app.core.module.auth

import app.auth.api.AuthUrls
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaralia.core.rxjava.bean.BaseData
import io.reactivex.Observable

/**
 * Auth-code requests of web pages, with the reply's custom part as a map for the page.
 */
object AuthObservables {

    /**
     * Null when no auth service can be made for the platform's oauth url.
     */
    @JvmStatic
    fun fromAppKey(appKey: String): Observable<BaseData<Map<String, Any?>>>? {
        val type = object : TypeToken<BaseData<Map<String, Any?>>>() {}.type
        return AuthUrls.fetchUserAuthCode(appKey)?.map { data ->
            val gson = Gson()
            gson.fromJson<BaseData<Map<String, Any?>>>(gson.toJson(data), type)
        }
    }
}
