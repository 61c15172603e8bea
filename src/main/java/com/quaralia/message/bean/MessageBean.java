/*
 * Holds one message type's latest message as read from the server list.
 */
package com.quaralia.message.bean;

import com.google.gson.JsonObject;

/**
 * 消息类型的最近一条消息（服务端 infolist 的一项）
 */
public class MessageBean {
    public String typeid;
    public String typename;
    public String messageguid;
    public String fromusername;
    public String moduleguid;
    public String sendtime;
    public JsonObject pushinfo;
    public int tips;
    public int status;
    public int istop;
    /**
     * Starts at 1, while the other int flags start at 0.
     */
    public int isenable = 1;
    public int isnodisturb;
}
