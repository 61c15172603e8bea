/*
 * Gives a default init-activity provider in which every yes/no query returns false and every
 * lifecycle, event and control hook has an empty body. Because the class is open, a subclass can
 * override just the members it needs and keep these defaults for the rest.
 */
package com.quaralia.app.providers.impl

import android.os.Bundle
import com.quaralia.app.providers.base.IInitActivityProvider
import com.quaralia.app.view.InitActivity
import app.event.EventMessage
import app.core.ui.page.control.PageControl

open class InitActivityProvider : IInitActivityProvider {
    override fun shouldRedirectHome(): Boolean {
        return false
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    override fun onControlDetached(control: PageControl) {
    }

    override fun onControlAttached(control: PageControl) {
    }

    override fun isCustomLaunch(): Boolean {
        return false
    }

    override fun isAgreementRequired(): Boolean {
        return false
    }

    override fun onActivityDestroy(activity: InitActivity) {
    }

    /**
     * savedInstanceState is declared non-null, so a caller must pass a Bundle even on a first
     * creation with no saved state.
     */
    override fun onActivityCreate(activity: InitActivity, savedInstanceState: Bundle) {
    }

    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun isFirstLaunch(): Boolean {
        return false
    }

    override fun onActivityStop(activity: InitActivity) {
    }

    override fun onActivityPause(activity: InitActivity) {
    }

    override fun shouldShowSplash(): Boolean {
        return false
    }

    /**
     * Events that reach this provider are dropped unless a subclass overrides this method.
     */
    override fun onActivityEvent(activity: InitActivity, message: EventMessage) {
    }

    override fun onActivityRestart(activity: InitActivity) {
    }

    override fun isUpdateRequired(): Boolean {
        return false
    }

    override fun onActivityResume(activity: InitActivity) {
    }

    /**
     * Like each query here, this answers false whatever the state of the activity.
     */
    override fun shouldSkipInit(): Boolean {
        return false
    }

}
