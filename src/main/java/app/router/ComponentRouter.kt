/*
 * Routes calls between components by a domain.provider.action address. Providers register an
 * ActionModule under "domain.provider", and each route method builds a RouterRequest and hands it
 * to dispatch, which resolves the action and invokes it. One shared instance holds the registry,
 * so a module must be registered before routing can reach it. An address that does not resolve
 * runs a RouteError instead.
 */
package app.router

import android.content.Context
import app.callback.ResponseCallback
import app.route.ActionModule
import app.route.RouteAction
import app.route.RouteError
import com.google.gson.JsonObject
import java.util.HashMap

/**
 * Desc:组件路由，集中管理跨组件交互
 */
class ComponentRouter {

    val actions = HashMap<String, ActionModule>()

    /**
     * The holder defers creating the instance until getInstance first touches it.
     */
    private object SingletonHolder {
        val instance = ComponentRouter()
    }

    companion object {
        @JvmStatic
        fun getInstance(): ComponentRouter {
            return SingletonHolder.instance
        }
    }

    fun registerProvider(pluginName: String, providerName: String, provider: ActionModule) {
        // A second registration under the same names replaces the first.
        actions["$pluginName.$providerName"] = provider
    }

    fun dispatch(
        context: Context?,
        routerRequest: RouterRequest,
        callback: ResponseCallback<JsonObject>?
    ) {
        val obj = routerRequest.obj
        // The action works on a copy, so it cannot change the request's own map.
        val params = java.util.HashMap(routerRequest.data)
        val action = findAction(routerRequest)
        try {
            // Whether an extra object was given picks which invoke overload runs.
            if (obj == null) {
                action.invoke(context, params, callback)
            } else {
                action.invoke(context, params, obj, callback)
            }
        } catch (e: Exception) {
            // Any exception from the action becomes onFailure(-1) with an empty message.
            callback?.onFailure(-1, "", null)
        }
    }

    /**
     * For example, domain "message" and provider "provider" look up the key "message.provider"; a
     * missing module or action yields RouteError(-1) naming request.path.
     */
    fun findAction(request: RouterRequest): RouteAction {
        return actions["${request.domain}.${request.provider}"]
            ?.findAction(request.action)
            ?: RouteError(-1, "组件API[${request.path}]未找到")
    }

    fun routePath(
        context: Context?,
        path: String,
        obj: Any?,
        callback: ResponseCallback<JsonObject>?
    ) {
        // "a.b.c" gives domain a, provider b and action c; segments past the third are ignored,
        // and with fewer than three segments nothing, not even obj, is set before dispatch.
        val subs = path.split(".")
        val request = RouterRequest.obtain()
        if (subs.size > 2) {
            request.domain(subs[0])
            request.provider(subs[1])
            request.action(subs[2])
            request.obj(obj)
        }
        dispatch(context, request, callback)
    }

    fun route(
        context: Context?,
        plugin: String?,
        provider: String?,
        action: String?,
        callback: ResponseCallback<JsonObject>?
    ) {
        val request = RouterRequest.obtain()
        request.domain(plugin)
        request.provider(provider)
        request.action(action)
        dispatch(context, request, callback)
    }

    fun routeWithData(
        context: Context?,
        plugin: String?,
        providerName: String?,
        action: String?,
        data: Map<String, String?>?,
        callback: ResponseCallback<JsonObject>?
    ) {
        val request = RouterRequest.obtain()
        request.domain(plugin)
        request.provider(providerName)
        request.action(action)
        request.data(data)
        dispatch(context, request, callback)
    }

    fun routePathWithData(
        context: Context?,
        path: String,
        data: Map<String, String?>?,
        callback: ResponseCallback<JsonObject>?
    ) {
        val subs = path.split(".")
        val request = RouterRequest.obtain()
        // Same three-segment rule as routePath; data is attached only when the path has at least
        // three segments.
        if (subs.size > 2) {
            request.domain(subs[0])
            request.provider(subs[1])
            request.action(subs[2])
            request.data(data)
        }
        dispatch(context, request, callback)
    }

}
