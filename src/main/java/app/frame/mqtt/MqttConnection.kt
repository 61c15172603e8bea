package app.frame.mqtt

/**
 * 一条 MQTT 连接
 */
interface MqttConnection {
    val isConnected: Boolean

    /** 连接所属用户（客户端标识 userGuid_deviceId 中的 userGuid） */
    val userGuid: String?

    fun start()
    fun stop()
    fun release()
}
