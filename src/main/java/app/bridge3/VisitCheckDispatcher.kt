/*
 * Decides whether a JavaScript bridge call may go on for the current visit type, which it reads
 * from the visit provider. dispatch looks up the API in the registry and tests the method's lists
 * in a fixed order. A black list refuses the call, no white or check list lets it through, a white
 * list lets it through, a check list starts an active check, and anything else is refused as
 * unsupported. Going on means calling nextCallback. Refusing means passing errorCallback a
 * callback script for the request's port: the Weex form for third-engine views, otherwise the
 * plain form, which also carries the params.
 */
package app.bridge3

import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import app.applet.EnginesFacade
import api.registry.ApiRegistry
import app.jsbridge.message.JsBridgeHandler
import app.jsbridge.message.JsResponseFactory
import g.f.j.service.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider

class VisitCheckDispatcher(val lifecycleOwner: LifecycleOwner) {

    /**
     * May be null when no provider is registered; then the visit type is empty and active checks
     * are granted at once.
     */
    val visitProvider = ServiceLocator.loadService(IECVisitServiceProvider::class.java)

    // Grants the call unless the visit provider takes over the check itself
    val createActiveCheck: (visitCheck: ECVisitCheckActiveBean) -> Unit
        get() = check@{ visitCheck ->
            if (visitProvider?.interceptCustomVisitTypeActive(lifecycleOwner, visitCheck) == true) {
                // The bean has gone to the provider, so neither of its callbacks is run here.
                return@check
            } else {
                visitCheck.onGrantedCallback()
            }
        }

    /**
     * Each path ends after at most one direct call to nextCallback or errorCallback; on the
     * check-list path the outcome depends on when the bean's callbacks are run.
     */
    fun dispatch(
        apiRegistry: ApiRegistry?,
        jsRequestData: ECJsRequest?,
        nextCallback: () -> Unit,
        errorCallback: ((String?) -> Unit)?
    ) {
        // Read before the null checks, so the provider is asked even for requests that end up
        // ignored.
        val visitType: String = visitProvider?.provideCurrentVisitType(lifecycleOwner) ?: ""
        // A null request or an empty port returns without calling either callback.
        if (jsRequestData == null) {
            return
        }
        if (jsRequestData.port.isNullOrEmpty()) {
            return
        }
        // A missing API or method name is reported through errorCallback; with no errorCallback
        // the call is dropped without a reply.
        if (jsRequestData.apiName
                .isNullOrEmpty() || jsRequestData.methodName.isNullOrEmpty()
        ) {
            if (errorCallback != null) {
                errorCallback(
                    if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
                        JsBridgeHandler.buildWeexCallback(
                            jsRequestData.port,
                            JsResponseFactory.createError("empty api name or method name"),
                            jsRequestData.iframePort
                        )
                    } else {
                        JsBridgeHandler.buildCallbackScript(
                            jsRequestData.port,
                            JsResponseFactory.createError("empty api name or method name"),
                            jsRequestData.iframePort,
                            jsRequestData.params
                        )
                    }
                )
            }
            return
        }
        val jsBridge = apiRegistry?.findApi(jsRequestData.apiName)
        // A null API lookup, or a method without a black list, reads as false. The black list is
        // tested first, so a visit type on both the black and white lists is refused.
        val blackList =
            jsBridge?.provideBlackListByMethodName(jsRequestData.methodName)?.contains(visitType)
                ?: false
        if (blackList) {
            if (errorCallback != null) {
                errorCallback(
                    if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
                        JsBridgeHandler.buildWeexCallback(
                            jsRequestData.port,
                            JsResponseFactory.createError(
                                jsRequestData.apiName
                                    .toString() + "." + jsRequestData.methodName + " visit not available, which is in black list"
                            ),
                            jsRequestData.iframePort
                        )
                    } else {
                        JsBridgeHandler.buildCallbackScript(
                            jsRequestData.port,
                            JsResponseFactory.createError(
                                jsRequestData.apiName
                                    .toString() + "." + jsRequestData.methodName + " visit not available, which is in black list"
                            ),
                            jsRequestData.iframePort,
                            jsRequestData.params
                        )
                    }
                )
            }
            return
        }
        // Without white and check lists every visit type may call the method
        if (jsBridge?.provideWhiteListByMethodName(jsRequestData.methodName).isNullOrEmpty()
            && jsBridge?.provideCheckListByMethodName(jsRequestData.methodName).isNullOrEmpty()
        ) {
            nextCallback()
            return
        }
        val whiteList =
            jsBridge?.provideWhiteListByMethodName(jsRequestData.methodName)?.contains(visitType)
                ?: false
        if (whiteList) {
            nextCallback()
            return
        }
        val checkList =
            jsBridge?.provideCheckListByMethodName(jsRequestData.methodName)?.contains(visitType)
                ?: false
        // nextCallback runs only if the check grants. A refusal without a message of its own uses
        // one that names the visit type, e.g. "a.b visit not available, current visit type is:
        // guest".
        if (checkList) {
            createActiveCheck(
                ECVisitCheckActiveBean(
                    apiName = jsRequestData.apiName.toString(),
                    methodName = jsRequestData.methodName.toString(),
                    param = jsRequestData.params,
                    onGrantedCallback = {
                        nextCallback()
                    },
                    onRefusedCallback = { errorMsg ->
                        if (errorCallback != null) {
                            errorCallback(
                                if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
                                    JsBridgeHandler.buildWeexCallback(
                                        jsRequestData.port,
                                        JsResponseFactory.createError(
                                            errorMsg ?: (
                                                jsRequestData.apiName
                                                    .toString() + "." + jsRequestData.methodName + " visit not available, current visit type is: " + visitType
                                            )
                                        ),
                                        jsRequestData.iframePort
                                    )
                                } else {
                                    JsBridgeHandler.buildCallbackScript(
                                        jsRequestData.port,
                                        JsResponseFactory.createError(
                                            errorMsg ?: (
                                                jsRequestData.apiName
                                                    .toString() + "." + jsRequestData.methodName + " visit not available, current visit type is: " + visitType
                                            )
                                        ),
                                        jsRequestData.iframePort,
                                        jsRequestData.params
                                    )
                                }
                            )
                        }
                    }
                )
            )
            return
        }
        // Reached when the method has a white or check list that does not contain the visit type;
        // the localized message is formatted with that type.
        if (errorCallback != null) {
            errorCallback(
                if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
                    JsBridgeHandler.buildWeexCallback(
                        jsRequestData.port,
                        JsResponseFactory.createError(
                            String.format(
                                AppContext.application.getString(R.string.ec_api_not_support),
                                visitType
                            )
                        ),
                        jsRequestData.iframePort
                    )
                } else {
                    JsBridgeHandler.buildCallbackScript(
                        jsRequestData.port,
                        JsResponseFactory.createError(
                            String.format(
                                AppContext.application.getString(R.string.ec_api_not_support),
                                visitType
                            )
                        ),
                        jsRequestData.iframePort,
                        jsRequestData.params
                    )
                }
            )
        }
    }
}
