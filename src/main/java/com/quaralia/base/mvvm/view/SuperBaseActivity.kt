/*
 * Base activity that installs the subclass's content view and then runs a fixed setup sequence in
 * onCreate; on destroy it unregisters from the default EventBus.
 */
package com.quaralia.base.mvvm.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import g.f.c.a.base.ViewInitializer
import org.greenrobot.eventbus.EventBus

abstract class SuperBaseActivity : AppCompatActivity(), ViewInitializer {

    abstract fun getContentView(): View?
    abstract fun prepare(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        // When prepare returns false, initView, initData, afterInitData and onDataReady are all
        // skipped.
        if (prepare()) {
            initView()
            initData()
            afterInitData()
            onDataReady()
        }
    }

    /**
     * 在initData之后调用的附加操作
     */
    open fun afterInitData() {

    }

    open override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
