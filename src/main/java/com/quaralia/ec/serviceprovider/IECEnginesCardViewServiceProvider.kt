/*
 * Hooks for cards drawn by another engine. getCardView builds a view from card data and a display
 * ratio, or returns null. That view is later passed back to refresh, destroy, or
 * isEnginesCardView, which tells it apart from other views.
 */
package com.quaralia.ec.serviceprovider

import android.content.Context
import android.view.View
import sdk.core.ec.service.provider.IServiceProvider
import androidx.lifecycle.LifecycleOwner

interface IECEnginesCardViewServiceProvider : IServiceProvider {
    //获取卡片控件
    fun getCardView(
        context: Context,
        owner: LifecycleOwner,
        cardData: String,
        displayRatio: Float
    ): View?

    //刷新卡片控件
    fun refreshCardView(view: View)

    //销毁控件
    fun destroyCardView(view: View)

    //判断是不是智能引擎创建的控件
    fun isEnginesCardView(view: View): Boolean
}
