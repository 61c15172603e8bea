/*
 * Checks that ComponentRouter resolves a dotted path whose first two parts name a registered
 * provider and whose third names its action. The router passes the request data on and relays the
 * action's answer. It reports failure code -1 for an unknown action, for a path without an action
 * part, and for an action that throws.
 */
package app.router

import android.content.Context
import app.callback.ResponseCallback
import app.route.ActionModule
import app.route.RouteAction
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class ComponentRouterTest {

    /**
     * Keeps only what the router last answered: the failure code, or the JSON response.
     */
    private class Result : ResponseCallback<JsonObject> {
        var failure: Int? = null
        var response: JsonObject? = null
        override fun onResponse(response: JsonObject?) { this.response = response }
        override fun onFailure(code: Int, msg: String?, response: JsonObject?) { failure = code }
    }

    @Test
    fun routesAPathToTheRegisteredActionAndAnswersFailuresForTheRest() {
        val router = ComponentRouter.getInstance()
        val given = HashMap<String, String?>(mapOf("method" to "updateUserInfo"))
        var seen: Map<String, String>? = null
        router.registerProvider("workplatform", "provider", ActionModule().apply {
            registerAction("callbackOperation", object : RouteAction() {
                override fun invoke(context: Context?, data: Map<String, String>, callback: ResponseCallback<JsonObject>?) {
                    seen = data
                    // The "boom" method makes the action throw. The last case then checks that the
                    // throw comes back as a failure answer rather than escaping routePathWithData.
                    if (data["method"] == "boom") throw IllegalStateException()
                    callback?.onResponse(JsonObject().apply { addProperty("method", data["method"]) })
                }
            })
        })

        val ok = Result()
        router.routePathWithData(null, "workplatform.provider.callbackOperation", given, ok)
        assertEquals("updateUserInfo", ok.response?.get("method")?.asString)
        assertEquals(given, seen)
        // This passes only when the action received a map equal to given but not the same object.
        assertNotSame("the action gets a copy of the request's data", given, seen)

        val unknown = Result()
        router.routePathWithData(null, "workplatform.provider.nothing", given, unknown)
        assertEquals(-1, unknown.failure)

        val short = Result()
        router.routePathWithData(null, "workplatform.provider", given, short)
        assertEquals(-1, short.failure)

        val thrown = Result()
        router.routePathWithData(null, "workplatform.provider.callbackOperation", mapOf("method" to "boom"), thrown)
        assertEquals(-1, thrown.failure)
    }
}
