/*
 * Hooks for custom loading and error views. Two Boolean checks, keyed by applet type, decide
 * whether the custom layouts are used. The provide calls then build them from a Context: a
 * PopupView for loading and a TextInputCallback for errors.
 */
package com.quaralia.ec.serviceprovider

import android.content.Context
import app.ui.callback.PopupView
import app.ui.callback.TextInputCallback
import sdk.core.ec.service.provider.IServiceProvider

interface IECMultiStateServiceProvider : IServiceProvider {
    /**
     * 设置是否使用自定义Loading视图
     */
    fun enableCustomLoadingLayout(appletType: String): Boolean

    /**
     * 设置是否使用自定义ErrorView视图
     */
    fun enableCustomErrorLayout(appletType: String): Boolean

    /**
     * 提供自定义Loading视图
     * @return PopupView
     */
    fun provideCustomLoadingLayout(context: Context): PopupView

    /**
     * 提供自定义error视图
     * @return TextInputCallback
     */
    fun provideCustomErrorLayout(context: Context): TextInputCallback


}
