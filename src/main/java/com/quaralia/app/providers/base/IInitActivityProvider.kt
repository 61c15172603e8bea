/*
 * Declares the hooks a project service gives the init activity. These are yes/no queries about
 * launch behaviour (home redirect, first or custom launch, splash, skipping init, update,
 * agreement, login, back interception), callbacks that mirror the activity's lifecycle and events,
 * and notices when a page control is attached or detached.
 */
package com.quaralia.app.providers.base

import android.os.Bundle
import com.quaralia.app.view.InitActivity
import app.event.EventMessage
import app.core.ui.page.control.PageControl
import app.service.api.ProjectService

interface IInitActivityProvider : ProjectService {

    fun shouldRedirectHome(): Boolean
    fun isFirstLaunch(): Boolean
    fun isCustomLaunch(): Boolean
    fun shouldShowSplash(): Boolean
    fun shouldSkipInit(): Boolean
    fun isUpdateRequired(): Boolean
    fun isAgreementRequired(): Boolean
    fun isLoginRequired(): Boolean
    fun shouldInterceptBack(): Boolean

    fun onActivityCreate(activity: InitActivity, savedInstanceState: Bundle)
    fun onActivityEvent(activity: InitActivity, message: EventMessage)
    fun onActivityRestart(activity: InitActivity)
    fun onActivityDestroy(activity: InitActivity)
    fun onActivityResume(activity: InitActivity)
    fun onActivityPause(activity: InitActivity)
    fun onActivityStop(activity: InitActivity)

    fun onControlAttached(control: PageControl)
    fun onControlDetached(control: PageControl)
}
