package app.frame.mqtt

/**
 * 一次投递的凭据，id 为消息 id
 */
class MqttToken(val id: Int)
