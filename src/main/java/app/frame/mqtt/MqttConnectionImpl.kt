/*
 * Wraps one paho MqttAsyncClient for the configured server, client id and optional persistence
 * path. start connects without a clean session and, on success, subscribes to the configured
 * topics. The paho callback set in init resubscribes after each automatic reconnect and forwards
 * lost connections, arriving messages and finished deliveries to MqttCallback. The connecting flag
 * makes a pending connect count as connected, and release closes the client for good.
 */
package app.frame.mqtt

import app.framework.mqtt.MqttClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence

/**
 * 基于 paho 的 MQTT 连接：连接成功后订阅配置的主题，事件转给 [MqttCallback]
 */
class MqttConnectionImpl(private val client: MqttClient, private val callback: MqttCallback) : MqttConnection {

    /**
     * Uses file persistence when a path is configured and in-memory persistence otherwise. The
     * client is built once per instance, with the id it is given.
     */
    private val asyncClient = MqttAsyncClient(
        client.serverUri,
        client.clientId,
        client.persistencePath?.let { MqttDefaultFilePersistence(it) } ?: MemoryPersistence()
    )

    /** A connect under way counts as live, so that a second start builds no second client with the same id. */
    @Volatile
    private var connecting = false

    override val isConnected: Boolean
        get() = asyncClient.isConnected || connecting

    /**
     * Takes the text before the first underscore of the client id. An id with no underscore comes
     * back whole.
     */
    override val userGuid: String?
        get() = client.clientId?.substringBefore("_")

    init {
        asyncClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                // The first connect subscribes in its onSuccess listener. Automatic reconnects
                // arrive only here, with reconnect true, so they subscribe again and report
                // onReconnect.
                if (reconnect) {
                    subscribe()
                    callback.onReconnect()
                }
            }

            override fun connectionLost(cause: Throwable) {
                callback.onConnectionLost(cause)
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                callback.onMessage(topic, message)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                callback.onDeliveryComplete(MqttToken(token.messageId))
            }
        })
    }

    override fun start() {
        callback.onStart()
        val options = MqttConnectOptions().apply {
            isAutomaticReconnect = client.isAutoReconnect
            // A non-clean session asks the broker to keep this client id's session state between
            // connections.
            isCleanSession = false
            client.userName?.let { userName = it }
            client.password?.let { password = it.toCharArray() }
        }
        // Set before connect so that isConnected is true while the attempt runs. It is cleared on
        // success, on failure, and when connect throws at once, in which case the exception is
        // passed on to the caller.
        connecting = true
        try {
            asyncClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    connecting = false
                    subscribe()
                    callback.onSuccess()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                    connecting = false
                    callback.onFailure(exception)
                }
            })
        } catch (e: Throwable) {
            connecting = false
            throw e
        }
    }

    private fun subscribe() {
        client.subscription?.let {
            // A missing subscription or an empty topic array subscribes to nothing.
            if (it.topics.isNotEmpty()) {
                asyncClient.subscribe(it.topics, it.qos)
            }
        }
    }

    override fun stop() {
        // disconnect only starts an asynchronous disconnect, so onStop is reported before the
        // connection has actually closed.
        asyncClient.disconnect()
        callback.onStop()
    }

    override fun release() {
        // After close, paho does not let this client be connected again, so a fresh
        // MqttConnectionImpl is needed to reconnect.
        asyncClient.close()
    }
}
