/*
 * Lets a lifecycle-bound binding property drop its binding once its owner is destroyed.
 * ClearOnDestroyLifecycleObserver handles ON_DESTROY by posting the property's clear() to the main
 * looper instead of calling it during the callback.
 */
package com.quaralia.app.v820.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

internal abstract class LifecycleViewBindingProperty<in R, out T : ViewBinding>() {


    abstract fun clear()

    class ClearOnDestroyLifecycleObserver(
        /**
         * 具体的绑定属性
         */
        private val property: LifecycleViewBindingProperty<*, *>
    ) : LifecycleObserver {
        private companion object {
            /**
             * One handler for every observer instance, so each clear() runs later on the main
             * thread, after the ON_DESTROY dispatch has returned.
             */
            private val handler = Handler(Looper.getMainLooper())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            //投递到主线程稍后执行清理
            handler.post {
                property.clear()
            }
        }
    }
}
