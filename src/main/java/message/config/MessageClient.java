/*
 * Holds the process-wide message configuration and builds the MQTT client from it. The singleton
 * loads its configuration on construction: channel id, REST URL and MQTT URI come from
 * ConfigStore, and the credentials come from string resources. getMqttClient later combines these
 * with a client id made from the user guid and the device id. The client subscribes to one
 * per-user topic at QoS 1. It stays cached in mqttClient until a call finds no login, and that
 * call tries to build a new one.
 */
package message.config;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.message.bean.MessageConfigBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.util.StorageUtil;
import frame.core.common.util.text.UriUtils;
import app.framework.mqtt.MqttClient;
import app.framework.mqtt.TopicSubscription;
import app.service.ServiceLocator;

import java.util.UUID;

public class MessageClient
{
    /**
     * volatile is needed for double-checked locking, so another thread never sees a partly built
     * instance.
     */
    public static volatile MessageClient instance;
    public MessageConfigBean config;
    public MqttClient mqttClient;

    public static MessageClient getInstance() {
        if (instance == null) {
            synchronized (MessageClient.class) {
                if (instance == null) {
                    instance = new MessageClient();
                }
            }
        }
        return instance;
    }

    public MessageClient() {
        loadDefaultConfig();
    }

    /**
     * Returns null when there is no user guid, otherwise "<userguid>_<deviceid>", for example
     * "u1_abc".
     */
    public final String buildClientId() {
        String userGuid = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(userGuid)) {
            return null;
        }
        String deviceId = DeviceUtils.getDeviceId(AppContext.INSTANCE.getApplication());
        if (TextUtils.isEmpty(deviceId)) {
            // With no device id, a random UUID is used, so the id differs on every call.
            deviceId = UUID.randomUUID().toString();
        }
        return userGuid + "_" + deviceId;
    }

    /**
     * Never returns null: when no config is set, one with empty fields is created and kept.
     */
    public MessageConfigBean getConfig() {
        if (config == null) {
            config = new MessageConfigBean();
            config.channelid = "";
            config.messageresturl = "";
            config.mqttserveruri = "";
            config.password = "";
            config.username = "";
        }
        return config;
    }

    // The client is rebuilt whenever none exists or the user is not logged in.
    public MqttClient getMqttClient() {
        if (mqttClient != null && ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
            return mqttClient;
        }
        // Unlike getConfig, this reads the field directly and gives up when no config is set.
        if (config == null) {
            return null;
        }
        String clientId = buildClientId();
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        String uri = config.mqttserveruri;
        if ( !UriUtils.isValidUri(uri)) {
            return null;
        }
        // The guid is read again to build the topic; guid "u1" gives "topic-common-message-u1".
        String userId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String userName = config.username;
        String userPwd = config.password;
        String topic = "topic-common-message-" + userId;
        mqttClient = new MqttClient(uri, clientId, userName, userPwd);
        // Client persistence is kept under the app storage path, in "mqtt/".
        mqttClient.setPersistencePath(StorageUtil.getStoragePath() + "mqtt/");
        mqttClient.setAutoReconnect(true);
        String[] topics = new String[] {topic};
        // There is one QoS entry per topic. QoS 1 is MQTT's at-least-once delivery.
        int[] qos = new int[] {1};
        TopicSubscription subscription = new TopicSubscription(topics, qos);
        mqttClient.setSubscription(subscription);
        return mqttClient;
    }

    /**
     * Reads the three endpoint values from ConfigStore; configure adds the credentials.
     */
    public void loadDefaultConfig() {
        String channelId = ConfigStore.INSTANCE.getString("message-channel-id");
        String restUrl = ConfigStore.INSTANCE.getString("message-rest-url");
        String mqttUri = ConfigStore.INSTANCE.getString("message-mqtt-uri");
        configure(channelId, restUrl, mqttUri);
    }

    public void configure(String channelId, String restUrl, String mqttUri) {
        // When ResManager returns 0 for a name, a fixed fallback string is used instead of reading
        // the resource.
        int userNameId = ResManager.getStringInt("msg_mqtt_username");
        String userName = (userNameId == 0) ? "MQTT_CREDENTIAL_PLACEHOLDER" : AppContext.INSTANCE.getApplication().getString(userNameId);
        int passwordId = ResManager.getStringInt("msg_mqtt_password");
        String password = (passwordId == 0) ? "MQTT_CREDENTIAL_PLACEHOLDER" : AppContext.INSTANCE.getApplication().getString(passwordId);
        buildConfig(userName, password, channelId, restUrl, mqttUri);
    }

    /**
     * Builds a new bean and replaces the current config. An existing cached mqttClient keeps its
     * old settings until it is rebuilt.
     */
    public void buildConfig(String username, String password, String channelid, String messageresturl, String mqttserveruri) {
        MessageConfigBean bean = new MessageConfigBean();
        bean.username = username;
        bean.password = password;
        bean.channelid = channelid;
        bean.messageresturl = messageresturl;
        bean.mqttserveruri = mqttserveruri;
        setConfig(bean);
    }

    public void setConfig(MessageConfigBean config) {
        this.config = config;
    }

    /**
     * Setting null makes the next getMqttClient call try to build a new client.
     */
    public void setMqttClient(MqttClient mqttClient) {
        this.mqttClient = mqttClient;
    }
}
