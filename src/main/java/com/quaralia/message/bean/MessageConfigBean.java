/*
 * Public fields with no defaults, so each string stays null until assigned.
 */
package com.quaralia.message.bean;

/**
 * 消息模块配置：MQTT 账号、消息渠道及服务地址
 */
public class MessageConfigBean {
    public String username;
    public String password;
    public String channelid;
    public String messageresturl;
    public String mqttserveruri;
}
