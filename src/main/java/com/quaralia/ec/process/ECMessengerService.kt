/*
 * Gives each bound client one Messenger binder, and its messages run one at a time on the main
 * looper. Message 1 records the sender's process name and state in AliveManager. Message 3 answers
 * with a reply of the same code carrying an empty Bundle. All other codes are ignored.
 */
package com.quaralia.ec.process

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.keepalive.AliveManager

/**
 * 保活 service
 * 用于被绑定，以保证进程间的通信
 */
abstract class ECMessengerService : Service() {
    private val messenger: Messenger = Messenger(IncomingHandler())

    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    private class IncomingHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 记录发送方进程的状态
                1 -> {
                    // With no Bundle, the name becomes "" and the state defaults to "hang".
                    val bundle = msg.obj as Bundle?
                    val processName = bundle?.getString("ec_process_name") ?: ""
                    val processMessage = bundle?.getString("ec_process_message") ?: "hang"

                    AliveManager.markProcessAlive(processName, processMessage)
                }

                // 向发送方回复一条同类型的消息
                3 -> {
                    // Without a replyTo Messenger, no reply is sent.
                    msg.replyTo?.let { replyMessenger ->
                        val reply = Message()
                        reply.what = 3
                        reply.obj = Bundle()
                        try {
                            replyMessenger.send(reply)
                        } catch (e: RemoteException) {
                            // The sender's process is no longer there to receive the reply.
                        }
                    }
                }
            }
        }
    }
}
