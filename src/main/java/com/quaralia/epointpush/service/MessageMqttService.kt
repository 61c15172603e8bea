/*
 * Runs an Android service that keeps one MQTT connection, built from PushManager's client, and
 * serves as that connection's callback. onStartCommand builds and starts a connection when there
 * is none or the current one is disconnected. onDestroy and the companion's disconnect stop or
 * release it and clear the field. Messages on common-message topics for the logged-in user are
 * posted to EventBus and, when local notifications are on, shown as a notification whose tap
 * intent comes from the JSON payload. Connect success or failure is reported to the callback in
 * PushCallbackHolder, which is then cleared.
 */
package com.quaralia.epointpush.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import app.frame.core.config.session.AppSession
import app.event.EventMessage
import app.frame.core.notice.MessageType
import app.frame.core.notice.NotificationFlags
import app.frame.mqtt.MqttCallback
import app.frame.mqtt.MqttConnection
import app.frame.mqtt.MqttConnectionImpl
import app.frame.mqtt.MqttToken
import g.f.push.PushCallbackHolder
import app.frame.push.manager.PushManager
import app.frame.push.notification.NotificationBuilder
import com.quaralia.push.bean.PushResultBean
import com.google.gson.JsonParser

import java.net.URISyntaxException

import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus

/**
 *  Mqtt消息
 */
class MessageMqttService : Service(), MqttCallback {
    /**
     * Current connection. It is null until onStartCommand builds one, and disconnect sets it back
     * to null.
     */
    var mqttClient: MqttConnection? = null

    /**
     * The service is only ever started, never bound, so no binder is returned.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onMessage(topic: String, message: MqttMessage) {
        // Messages on other topics, or for a different user, are dropped without any action.
        if (topic.startsWith("topic-common-message-") && currentUserTopic) {
            try {
                val hashMap = HashMap<String, Any>()
                hashMap["topic"] = topic
                hashMap["message"] = message.toString()
                // The raw topic and payload are posted before any JSON parsing, so subscribers
                // still get the event when the parsing below throws.
                val eventMessage =
                    EventMessage(4099, hashMap)
                EventBus.getDefault().post(eventMessage)
                // 打开通知时通知栏提醒
                if (AppSession.getInstance().isLocalNotifyEnable) {
                    val builder = NotificationBuilder(this)
                    // The payload must be a JSON object with string fields title, typename and
                    // intent. A missing field makes the lookup null, and asString then throws into
                    // the outer catch, so no notification is shown.
                    val jsonObject = JsonParser().parse(message.toString()).asJsonObject
                    val title = jsonObject["title"].asString
                    val typename = jsonObject["typename"].asString
                    val intent = jsonObject["intent"].asString
                    // A malformed intent URI only skips setIntent; the notification is still shown
                    // with its title and type.
                    try {
                        builder.setIntent(restrictToOwnPackage(Intent.parseUri(intent, Intent.URI_INTENT_SCHEME)))
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }
                    builder.setType(typename)
                    builder.setTitle(title)
                    builder.show(
                        message.id,
                        NotificationFlags.flagsOf(MessageType.SET_Notification())
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Mutates and returns the same Intent. It clears any selector, strips the four URI-grant
     * flags, drops an explicit component from another package, and pins the package to this app,
     * so the intent resolves only to this app's components.
     */
    private fun restrictToOwnPackage(target: Intent): Intent {
        target.selector = null
        target.removeFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        val component = target.component
        if (component != null && component.packageName != packageName) {
            target.component = null
        }
        target.`package` = packageName
        return target
    }

    /**
     * Substring check against the connection's userGuid. It is false when there is no connection
     * or userGuid is null.
     */
    val currentUserTopic : Boolean
    get() =  mqttClient?.userGuid?.contains(AppSession.getInstance().userInfo.optString("userguid")) == true

    /**
     * This callback and the lifecycle callbacks below, apart from onFailure and onSuccess, take no
     * action.
     */
    override fun onDeliveryComplete(message: MqttToken) {

    }

    override fun onPublished(message: MqttToken) {

    }

    override fun onConnectionLost(throwable: Throwable) {

    }

    /**
     * Reports status 0 with the error text. Clearing the holder afterwards stops a later success
     * or failure from reaching the same callback.
     */
    override fun onFailure(throwable: Throwable) {
        PushCallbackHolder.callback?.invoke(PushResultBean(0, null, null, throwable.message))
        PushCallbackHolder.callback = null
    }

    /**
     * Reports status 1 with the token "<userGuid>;mqtt". For example, "abc" gives "abc;mqtt", and
     * a null userGuid gives "null;mqtt".
     */
    override fun onSuccess() {
        val userGuid = mqttClient?.userGuid
        PushCallbackHolder.callback?.invoke(
            PushResultBean(
                1,
                "$userGuid;mqtt",
                userGuid,
                null
            )
        )
        PushCallbackHolder.callback = null
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onReconnect() {

    }

    override fun onIdle() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnecting on a new thread keeps onDestroy from blocking. That thread also nulls the
        // field.
        mqttClient?.let { Thread { disconnect(it, this) }.start() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start while connected keeps the existing connection.
        if (mqttClient == null || !mqttClient!!.isConnected) {
            try {
                // When PushManager has no client, nothing is built and the service stays idle.
                PushManager.getInstance().client?.let {
                    // A stale connection is stopped or released first. disconnect also nulls the
                    // field, which is reassigned just below.
                    mqttClient?.let { old -> disconnect(old, this) }
                    mqttClient = MqttConnectionImpl(
                        it,
                        this as MqttCallback
                    )
                    if (mqttClient?.isConnected == false) {
                        mqttClient?.start()
                    }
                }
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, and onStartCommand
        // then rebuilds the connection.
        return Service.START_STICKY
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, MessageMqttService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            // With the client cleared, onStartCommand builds nothing until PushManager's client is
            // set again.
            PushManager.getInstance().client = null
            context.stopService(Intent(context, MessageMqttService::class.java))
        }

        /**
         * Stops a connected client and releases a disconnected one. If either call throws, the
         * exception is printed and the service field is left unchanged.
         */
        private fun disconnect(mqttClient: MqttConnection, mqttService: MessageMqttService) {
            try {
                if (mqttClient.isConnected) {
                    mqttClient.stop()
                } else {
                    mqttClient.release()
                }
                mqttService.mqttClient = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
