/*
 * Delivers each value set here at most once to each observer, and never to an observer registered
 * after the value was set. Each caller's observer gets a pending flag in mPendingMap and is handed
 * to LiveData inside a wrapper that calls notifyPendingValue. setValue raises every flag before
 * dispatch, and the wrapper clears one flag as it delivers. mOwnerMap and mForeverMap record the
 * owner and the wrapper so the remove methods can drop the flags too.
 */
package com.quaralia.base.mvvm.event

import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 在livedata的基础上新增了单一消息的功能
 */
class SingleLiveData<T> : MutableLiveData<T>() {

    private val mPendingMap = hashMapOf<Observer<in T>, AtomicBoolean>()

    /**
     * Lifecycle owner of each observer passed in through observe.
     */
    private val mOwnerMap = hashMapOf<Observer<in T>, LifecycleOwner>()

    /**
     * Wrapper handed to LiveData for each observer passed in through observeForever.
     */
    private val mForeverMap = hashMapOf<Observer<in T>, Observer<T>>()

    /**
     * 仅在存在待发送消息时通知观察者
     */
    private fun notifyPendingValue(data: SingleLiveData<T>, owner: Observer<in T>, t: T) {
        val pair = data.mPendingMap[owner]
        // compareAndSet consumes the flag, so the current value that LiveData hands to a newly
        // added observer finds the flag still false and is dropped.
        if (null != pair && pair.compareAndSet(true, false)) {
            owner.onChanged(t)
        }
    }

    /**
     * owner所在的activity或fragment发生销毁时同步在监听列表中移除
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        //记录observer
        mPendingMap[observer] = AtomicBoolean(false)
        mOwnerMap[observer] = owner
        //监听宿主生命周期的变化
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mPendingMap.remove(observer)
                    mOwnerMap.remove(observer)
                }
            }
        })
        super.observe(owner) { notifyPendingValue(this, observer, it) }
    }

    override fun observeForever(observer: Observer<in T>) {
        // This observer is handed to LiveData inside a wrapper, so its flag gates every dispatch.
        mPendingMap[observer] = AtomicBoolean(false)
        val wrapper = Observer<T> { notifyPendingValue(this, observer, it) }
        mForeverMap[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        mPendingMap.remove(observer)
        mOwnerMap.remove(observer)
        // For observeForever, LiveData holds the wrapper, so the wrapper is what gets removed; any
        // other observer is passed through unchanged.
        val registered: Observer<in T> = mForeverMap.remove(observer) ?: observer
        super.removeObserver(registered)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        val owned = mOwnerMap.filterValues { it == owner }.keys
        owned.forEach {
            mPendingMap.remove(it)
            mOwnerMap.remove(it)
        }
        super.removeObservers(owner)
    }

    public override fun setValue(value: T?) {
        // Flags are raised before dispatch, so an observer that is inactive now keeps its flag and
        // gets only the latest value once LiveData dispatches to it on becoming active; two sets
        // while it is stopped give one delivery.
        mPendingMap.values.forEach { it.set(true) }
        super.setValue(value)
    }

    fun setSafeValue(value: T) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }
}
