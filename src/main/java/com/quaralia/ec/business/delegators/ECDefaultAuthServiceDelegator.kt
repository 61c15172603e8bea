/*
 * Extends the default authority provider so one custom API call is granted at once and four more
 * permission strategies are added, each with localized dialog text. interceptCustomAuthorityActive
 * runs for each request and either grants it here or passes it to the parent.
 * provideAuthorityBeans merges this class's beans into whatever set the parent supplies.
 */
package com.quaralia.ec.business.delegators

import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import com.quaralia.ec.business.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.impl.ECDefaultAuthorityServiceProvider

/**
 * 默认的权限管理实现类。
 */
open class ECDefaultAuthServiceDelegator : ECDefaultAuthorityServiceProvider() {

    /**
     * Returning true means the request was handled here; the granted callback has already fired,
     * so the parent's logic is skipped.
     */
    override fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECAuthorityActiveBean,
    ): Boolean {
        if (activeBean.apiName == "customApi" && activeBean.methodName == "customMethod") {
            activeBean.onGrantedCallback()
            return true
        }
        if (activeBean.apiName == "customApi" && activeBean.methodName == "customMethod") {
            activeBean.onGrantedCallback()
            return true
        }
        // Any other api and method pair gets the parent's decision unchanged.
        return super.interceptCustomAuthorityActive(lifecycleOwner, activeBean)
    }

    override fun provideAuthorityBeans(): MutableSet<ECAuthorityStrategyBean> {
        // toHashSet builds a new set, so the entries added below leave the parent's returned set
        // untouched.
        val hashSet = super.provideAuthorityBeans().toHashSet()
        // Texts are read from the application's resources on every call, so they follow the
        // configuration active at that moment.
        val getGeolocationTitle = AppContext.application.getString(R.string.ec_permission_title_getgeolocation)
        val getGeolocationContent = AppContext.application.getString(R.string.ec_permission_content_getgeolocation)

        val startRecordTitle = AppContext.application.getString(R.string.ec_permission_title_startrecord)
        val startRecordContent = AppContext.application.getString(R.string.ec_permission_content_startrecord)

        val getUserInfoTitle = AppContext.application.getString(R.string.ec_permission_title_getuserinfo)
        val getUserInfoContent = AppContext.application.getString(R.string.ec_permission_content_getuserinfo)

        val startLocationTitle = AppContext.application.getString(R.string.ec_permission_title_startlocationupdate)
        val startLocationContent = AppContext.application.getString(R.string.ec_permission_content_startlocationupdate)
        // Each bean pairs two identifiers, for example "audio" with "startRecord", with the title
        // and content read above; both location entries use "runtime".
        hashSet.addAll(
            setOf(
                ECAuthorityStrategyBean("runtime", "getGeolocation", getGeolocationTitle, getGeolocationContent),
                ECAuthorityStrategyBean("audio", "startRecord", startRecordTitle, startRecordContent),
                ECAuthorityStrategyBean("auth", "getUserInfo", getUserInfoTitle, getUserInfoContent),
                ECAuthorityStrategyBean("runtime", "startLocationUpdate", startLocationTitle, startLocationContent)
            )
        )
        return hashSet
    }

}
