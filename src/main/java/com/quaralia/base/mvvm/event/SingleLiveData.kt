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

    /**
     * One flag per observer passed in by the caller; true means a value was set after that
     * observer last received one.
     */
    private val mPendingMap = hashMapOf<Observer<in T>, AtomicBoolean>()

    /**
     * 仅在存在待发送消息时通知观察者
     */
    private fun notifyPendingValue(data: SingleLiveData<T>, owner: Observer<in T>, t: T) {
        val pair = data.mPendingMap[owner]
        // compareAndSet uses up the flag, so a value that LiveData sends again, such as on restart
        // or to a new observer, is dropped.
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
        //监听宿主生命周期的变化
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mPendingMap.remove(observer)
                }
            }
        })
        super.observe(owner) { notifyPendingValue(this, observer, it) }
    }

    override fun observeForever(observer: Observer<in T>) {
        // This observer is handed to LiveData without the wrapper, so its flag never gates it and
        // it gets every dispatch.
        mPendingMap[observer] = AtomicBoolean(false)
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        mPendingMap.remove(observer)
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        mPendingMap.clear()
        super.removeObservers(owner)
    }

    public override fun setValue(value: T?) {
        // Flags are raised first, so the wrappers that super.setValue calls see them.
        mPendingMap.values.forEach { it.set(true) }
        super.setValue(value)
    }

    fun setSafeValue(value: T) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setValue(value)
        } else {
            // postValue later calls setValue on the main thread, so flags are still raised, and
            // several posts before then collapse to the latest value.
            postValue(value)
        }
    }
}
