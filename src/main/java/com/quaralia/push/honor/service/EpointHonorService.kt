/*
 * Extends the Honor SDK's HonorMessageService and overrides its token-refresh and message
 * callbacks, neither of which acts on its argument.
 */
package com.quaralia.push.honor.service

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

class EpointHonorService : HonorMessageService() {

    /**
     * 接收Token 刷新回调
     */
    override fun onNewToken(token: String?) {
    }

    /**
     * 接收透传消息以及通知消息的回调
     */
    override fun onMessageReceived(message: HonorPushDataMsg?) {
    }
}
