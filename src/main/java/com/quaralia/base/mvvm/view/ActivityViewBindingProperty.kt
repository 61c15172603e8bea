package com.quaralia.base.mvvm.view

import android.app.Activity
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

class ActivityViewBindingProperty<in A : Activity, out T : ViewBinding>(
    viewBinder: (A) -> T
) {

    fun clearBinding() {}

    private inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {

        /**
         * Both must be assigned before ON_DESTROY, or onDestroy throws
         * UninitializedPropertyAccessException.
         */
        lateinit var property: ActivityViewBindingProperty<*, *>
        lateinit var handler: Handler

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // Removes itself first. Clearing is posted so it runs after the destroy dispatch
            // returns.
            owner.lifecycle.removeObserver(this)
            handler.post { property.clearBinding() }
        }
    }
}
