/*
 * Property delegate that builds an activity's ViewBinding on first read and caches it. It drops
 * the cache after the activity's lifecycle reports ON_DESTROY, so a later read builds a new
 * binding.
 */
package com.quaralia.base.mvvm.view

import android.app.Activity
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ActivityViewBindingProperty<in A : Activity, out T : ViewBinding>(
    viewBinder: (A) -> T
) {

    private val binder = viewBinder
    private var binding: T? = null

    /**
     * The binding, made by the view binder on first read; it is dropped after the activity is destroyed.
     */
    operator fun getValue(thisRef: A, property: KProperty<*>): T {
        binding?.let { return it }
        val created = binder(thisRef)
        // Only an activity that is a LifecycleOwner gets the cleanup observer; otherwise the
        // cached binding is kept for the life of this delegate.
        if (thisRef is LifecycleOwner) {
            thisRef.lifecycle.addObserver(ClearOnDestroyLifecycleObserver().also {
                it.property = this
                it.handler = Handler(android.os.Looper.getMainLooper())
            })
        }
        binding = created
        return created
    }

    fun clearBinding() {
        binding = null
    }

    private inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {

        lateinit var property: ActivityViewBindingProperty<*, *>
        lateinit var handler: Handler

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Clearing is posted to the main thread rather than done at once, so code still
            // running in the same destroy pass can read the binding.
            handler.post { property.clearBinding() }
        }
    }
}
