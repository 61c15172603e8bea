/*
 * Holds the settings for one MQTT connection. Server, client id and credentials are fixed at
 * construction, while the persistence directory, auto-reconnect switch and subscription can be set
 * afterwards and start as null, false and null.
 */
package app.framework.mqtt;

/**
 * MQTT 连接参数：服务地址、客户端标识、账号、持久化目录、自动重连及订阅
 */
public class MqttClient {

    public final String serverUri;
    public final String clientId;
    public final String userName;
    public final String password;
    private String persistencePath;
    private boolean autoReconnect;
    /**
     * Stays null until setSubscription is called.
     */
    private TopicSubscription subscription;

    public MqttClient(String serverUri, String clientId, String userName, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    public String getPersistencePath() {
        return persistencePath;
    }

    public void setPersistencePath(String persistencePath) {
        this.persistencePath = persistencePath;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public TopicSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(TopicSubscription subscription) {
        this.subscription = subscription;
    }
}
