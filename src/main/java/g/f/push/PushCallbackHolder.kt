/*
 * Single global slot for a push-result listener; assigning replaces the previous one.
 */
package g.f.push

import com.quaralia.push.bean.PushResultBean

/**
 * 推送结果回调的持有者，收到推送结果时通过 [callback] 传出。
 */
object PushCallbackHolder {
    var callback: ((PushResultBean) -> Unit)? = null
}
