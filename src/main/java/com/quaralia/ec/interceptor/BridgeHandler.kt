/*
 * Decides whether a page's api call runs at once or goes through the authority provider first. A
 * call whose api and method match a strategy bean is wrapped in an ECAuthorityActiveBean whose
 * grant callback runs proceed; the provider may take it over, otherwise the handler grants it
 * itself.
 */
package com.quaralia.ec.interceptor

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import g.f.j.service.ServiceLocator

/**
 * jsApi 调用前的权限检查：调用的 api.method 在权限策略里时，先交给权限服务提供者处理
 */
class BridgeHandler(val lifecycleOwner: LifecycleOwner) {

    val authorityProvider = ServiceLocator.loadService(IECAuthorityServiceProvider::class.java)

    /**
     * @param request 解析后的 jsApi 请求
     * @param proceed 继续调用 api
     * @param resultCallback 回传给页面的脚本
     */
    fun handle(request: ECJsRequest?, proceed: () -> Unit, resultCallback: ((String) -> Unit)?) {
        // A request that failed to parse is dropped: proceed never runs and the page gets no
        // answer.
        if (request == null) {
            return
        }
        // No provider loaded counts as no bean matched, so the call proceeds.
        val needAuthority = authorityProvider?.provideAuthorityBeans()?.any {
            it.apiName == request.apiName && it.methodName == request.methodName
        } ?: false
        if (!needAuthority) {
            proceed()
            return
        }
        // Granted unless the authority provider takes over the check itself
        val activeBean = ECAuthorityActiveBean(request.apiName.toString(), request.methodName.toString()) {
            proceed()
        }
        if (authorityProvider?.interceptCustomAuthorityActive(lifecycleOwner, activeBean) == true) {
            return
        }
        activeBean.onGrantedCallback()
    }
}
