/*
 * Single access point for push settings. It reads and replaces the MQTT client settings held by
 * the message module's MessageClient and keeps no copy of its own.
 */
package app.frame.push.manager;

import app.framework.mqtt.MqttClient;
import message.config.MessageClient;

/**
 * 推送管理：MQTT 推送使用消息模块配置的连接
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public MqttClient getClient() {
        return MessageClient.getInstance().getMqttClient();
    }

    public void setClient(MqttClient client) {
        MessageClient.getInstance().setMqttClient(client);
    }
}
