/*
 * Property delegate that builds a fragment's ViewBinding and caches it for the life of the
 * fragment's view lifecycle. The first read while that lifecycle isn't DESTROYED caches the
 * binding and adds an observer that clears it after ON_DESTROY, so the next view gets a fresh
 * binding.
 */
package com.quaralia.base.mvvm.view

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import kotlin.reflect.KProperty
import timber.log.Timber

/**
 * 只能在fragment内委托viewBinding，不可在activity内
 */
class FragmentViewBindingProperty<in F : Fragment, out VB : ViewBinding>(
        private val viewBinder: (F) -> VB
) {

    private var cachedBinding: VB? = null

    operator fun getValue(thisRef: F, property: KProperty<*>): VB {
        cachedBinding?.let { return it }
        // viewLifecycleOwner is only available while the fragment has a view; reading it outside
        // that window throws.
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        val viewBinding = viewBinder(thisRef)
        // A DESTROYED view lifecycle won't deliver ON_DESTROY to a new observer, so the binding is
        // returned uncached and built again on every such read.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Timber.tag(LogSettings.defaultTag).w(LogFormatter.format("Access to viewBinding after Lifecycle is destroyed or hasn't created yet. The instance of viewBinding will not be cached."))
        } else {
            lifecycle.addObserver(ClearOnDestroyLifecycleObserver())
            cachedBinding = viewBinding
        }
        return viewBinding
    }

    fun clearCachedBinding() {
        cachedBinding = null
    }

    private inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            handler.post { clearCachedBinding() }
        }
    }
}
