/*
 * Receives the events of one MQTT connection. MqttConnectionImpl reports paho's connection,
 * message and delivery events through it, along with its own start and stop calls.
 */
package app.frame.mqtt

import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * MQTT 连接事件回调
 */
interface MqttCallback {
    fun onMessage(topic: String, message: MqttMessage)
    fun onDeliveryComplete(message: MqttToken)
    fun onPublished(message: MqttToken)
    fun onConnectionLost(throwable: Throwable)
    fun onFailure(throwable: Throwable)
    fun onSuccess()
    fun onStart()
    fun onStop()
    fun onReconnect()
    fun onIdle()
}
