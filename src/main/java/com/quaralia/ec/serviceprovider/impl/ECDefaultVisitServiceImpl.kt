/*
 * Decides whether a web fragment may use a guarded capability (play, record or location),
 * remembering each user answer in a per-applet database. interceptCustomVisitTypeActive looks up a
 * stored answer keyed by API and method name. Depending on that answer, it fires the bean's
 * granted or refused callback, or falls back to showVisitCheckDialog, which stores "1" or "0" once
 * the user chooses. provideCurrentVisitType separately classifies the owner as "mp", "weex" or
 * "h5". All database work runs as coroutines in the fragment's lifecycleScope.
 */
package com.quaralia.ec.serviceprovider.impl

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.applet.AppHelper
import app.applet.EnginesFacade
import app.db.repository.ECDbRepository
import app.ui.dialog.PermissionDialog
import app.startup.AppContext
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.view.ECWebFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

open class ECDefaultVisitServiceImpl : IECVisitServiceProvider {

    /**
     * Returns true as soon as the lookup is launched, before any answer is known, so the outcome
     * reaches the caller only through the bean's callbacks. Returns false when the owner is not an
     * ECWebFragment, when shouldInterceptUrl declines, or when appletName is null or empty.
     */
    override fun interceptCustomVisitTypeActive(lifecycleOwner: LifecycleOwner, activeBean: ECVisitCheckActiveBean): Boolean {
        if (lifecycleOwner is ECWebFragment && AppHelper.shouldInterceptUrl(lifecycleOwner)) {
            val appletName = lifecycleOwner.appletName
            // Example: apiName "media" and methodName "startPlay" give "ec_visit_media_startPlay",
            // so each API and method pair keeps its own stored decision.
            val dbAuthKey = "ec_visit_${activeBean.apiName}_${activeBean.methodName}"
            if (!appletName.isNullOrEmpty()) {
                lifecycleOwner.lifecycleScope.launch {
                    flow {
                        emit(ECDbRepository.FACTORY.create(appletName).query(dbAuthKey))
                    }.catch {
                        it.printStackTrace()
                        showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                    }.collect {
                        // Any value other than "1" or "0", including null for a key never written,
                        // leads to the dialog.
                        when (it) {
                            "1" -> {
                                //已授权
                                activeBean.onGrantedCallback.invoke()
                            }
                            "0" -> {
                                //已拒绝
                                activeBean.onRefusedCallback.invoke(null)
                            }
                            else -> {
                                //跳授权弹窗
                                showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                            }
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * The order of checks matters: an ECWebFragment is never tested with isThirdEnginesView. It
     * yields "mp" only when intercepted and otherwise falls through to "h5".
     */
    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String? {
        if (lifecycleOwner is ECWebFragment) {
            if (AppHelper.shouldInterceptUrl(lifecycleOwner)) {
                return "mp"
            }
        } else if (EnginesFacade.isThirdEnginesView(lifecycleOwner)) {
            return "weex"
        }
        return "h5"
    }

    open fun showVisitCheckDialog(fragment: ECWebFragment, activeBean: ECVisitCheckActiveBean, dbAuthKey: String) {
        // A method name outside the three cases leaves title and content empty, yet the dialog is
        // still shown.
        var title = ""
        var content = ""
        when (activeBean.methodName) {
            "startPlay" -> {
                // The title is the capability string plus the suffix string; the content places
                // the same capability string between the prefix and suffix strings.
                title = AppContext.application.getString(R.string.ec_play) + AppContext.application.getString(R.string.ec_permission_suffix)
                content = AppContext.application.getString(R.string.ec_permission_request_content_prefix) + AppContext.application.getString(R.string.ec_play) + AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }
            "startRecord" -> {
                title = AppContext.application.getString(R.string.ec_record) + AppContext.application.getString(R.string.ec_permission_suffix)
                content = AppContext.application.getString(R.string.ec_permission_request_content_prefix) + AppContext.application.getString(R.string.ec_record) + AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }
            "getGeolocation", "startLocationUpdate" -> {
                title = AppContext.application.getString(R.string.ec_locate) + AppContext.application.getString(R.string.ec_permission_suffix)
                content = AppContext.application.getString(R.string.ec_permission_request_content_prefix) + AppContext.application.getString(R.string.ec_locate) + AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }
        }
        val builder = PermissionDialog.Builder(fragment.context)
        builder.setTitle(title)
        builder.setContent(content)
        // Allow stores "1" so later checks for this key skip the dialog. The granted callback runs
        // only if the insert succeeds, because on failure catch ends the flow without emitting.
        builder.setAllowListener { _, _ ->
            fragment.lifecycleScope.launch {
                flow {
                    ECDbRepository.FACTORY.create(fragment.appletName!!).insert(dbAuthKey, "1")
                    emit(Unit)
                }.catch {
                    it.printStackTrace()
                }.collect {
                    activeBean.onGrantedCallback.invoke()
                }
            }
        }
        // Refuse stores "0", so later checks refuse without asking. The refused callback likewise
        // depends on the insert succeeding.
        builder.setCancelListener { _, _ ->
            fragment.lifecycleScope.launch {
                flow {
                    ECDbRepository.FACTORY.create(fragment.appletName!!).insert(dbAuthKey, "0")
                    emit(Unit)
                }.catch {
                    it.printStackTrace()
                }.collect {
                    activeBean.onRefusedCallback.invoke(null)
                }
            }
        }
        val dialog = builder.create()
        // Cancelling the dialog itself refuses without storing anything, so the next check for
        // this key shows the dialog again.
        dialog.setOnCancelListener {
            activeBean.onRefusedCallback.invoke(null)
        }
        dialog.show()
    }
}
