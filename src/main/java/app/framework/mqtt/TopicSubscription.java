/*
 * Stores the topic and QoS arrays exactly as passed, checking nothing.
 */
package app.framework.mqtt;

/**
 * 需要订阅的主题及各自的 QoS
 */
public class TopicSubscription {

    public final String[] topics;

    public final int[] qos;

    public TopicSubscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }
}
