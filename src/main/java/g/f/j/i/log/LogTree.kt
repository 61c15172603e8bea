/*
 * A Timber tree that forwards only entries with the accepted tags into LogLiveDataHolder.
 */
package g.f.j.i.log

import android.os.Looper
import timber.log.Timber

/**
 * 只收集 tag 为 EC 或以 EC_ 开头的日志
 */
internal class LogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag is rejected, because the safe call yields null, which is not true.
        if (tag != "EC" && tag?.startsWith("EC_") != true) {
            return
        }
        val logBean = LogBean(priority, tag, message)
        postLog(logBean)
    }

    private fun postLog(logBean: LogBean) {
        // setValue is allowed only on the main thread; postValue may merge rapid posts, so
        // observers can see only the latest.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            LogLiveDataHolder.logLiveData.value = logBean
        } else {
            LogLiveDataHolder.logLiveData.postValue(logBean)
        }
    }
}
