/*
 * Describes one named API with a level that is invoked by API and method name with JSON
 * parameters, answering through one callback or a map of named callbacks. Per-method check, black
 * and white lists are given as string sets, and a lifecycle owner of type L is injected. callApi
 * passes only non-null results to its callback.
 */
package g.f.j.l.bridge

import com.google.gson.JsonObject
import java.util.HashMap
import java.util.HashSet

interface JsBridge<L> {

    fun provideApiName(): String

    fun provideApiLevel(): Int

    fun provideApi(): JsApi

    fun provideMethodNames(): List<String>

    fun provideCheckListByMethodName(name: String?): HashSet<String>

    fun provideBlackListByMethodName(name: String?): HashSet<String>

    fun provideWhiteListByMethodName(name: String?): HashSet<String>

    fun invoke(
        apiName: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
        callbacks: HashMap<String?, ((JsonObject?) -> Unit)>? = null
    )

    fun injectLifecycleOwner(lifecycleOwner: L)

    /**
     * A call of one of this API's methods from native code (another API), answered through the callback.
     */
    fun callApi(apiName: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) =
        invoke(apiName, methodName, params, callback?.let { answer -> { result: JsonObject? -> result?.let(answer) } })
}
