package com.quaralia.push.honor.service

import com.hihonor.push.sdk.HonorMessageService
import g.h.a.a.c_2

/**
 * Neither override forwards anything, so tokens and messages delivered here go nowhere.
 */
class EpointHonorService : HonorMessageService() {

    /**
     * 接收Token 刷新回调
     */
    override fun c(token: String?) {
    }

    /**
     * 接收透传消息以及通知消息的回调
     */
    override fun b(message: c_2?) {
    }
}
