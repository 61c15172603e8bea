/*
 * Holds one message-list entry with no setters or logic: all 18 fields are set once by the
 * constructor and are only read through getters.
 */
package com.quaralia.app.v820.basemessage.bean;

/**
 * One entry of the message lists: a type of the message service (emsgType 0) or a chat of the chat plugin (emsgType 1),
 * with its newest message, unread count (tips), pinned and muted (blocked) state.
 */
public class BaseMessageBean {

    private int emsgType;
    private int imType;
    private boolean top;
    private boolean blocked;
    private String msgId;
    private String msgType;
    private String msgTitle;
    private String msgContent;
    private String msgDateTime;
    /**
     * Kept next to the msgDateTime text; the class does no parsing, so whoever builds the entry
     * must keep the two consistent.
     */
    private long msgDateTimeAfterParsed;
    private String iconUrl;
    /**
     * The unread count arrives as text, not as a number.
     */
    private String tips;
    private String status;
    private String fromUsername;
    private String moduleguid;
    private String typeId;
    private String typeName;
    private int updateMode;

    /**
     * Arguments are positional and include runs of five and seven Strings that accept each other's
     * values silently, so call sites must follow exactly this order.
     */
    public BaseMessageBean(int emsgType, int imType, boolean top, boolean blocked, String msgId, String msgType, String msgTitle, String msgContent, String msgDateTime, long msgDateTimeAfterParsed, String iconUrl, String tips, String status, String fromUsername, String moduleguid, String typeId, String typeName, int updateMode) {
        this.emsgType = emsgType;
        this.imType = imType;
        this.top = top;
        this.blocked = blocked;
        this.msgId = msgId;
        this.msgType = msgType;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.msgDateTime = msgDateTime;
        this.msgDateTimeAfterParsed = msgDateTimeAfterParsed;
        this.iconUrl = iconUrl;
        this.tips = tips;
        this.status = status;
        this.fromUsername = fromUsername;
        this.moduleguid = moduleguid;
        this.typeId = typeId;
        this.typeName = typeName;
        this.updateMode = updateMode;
    }

    public int getEmsgType() {
        return emsgType;
    }

    public int getImType() {
        return imType;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgDateTime() {
        return msgDateTime;
    }

    /**
     * Returns the stored value as it was given; msgDateTime is never parsed here.
     */
    public long getMsgDateTimeAfterParsed() {
        return msgDateTimeAfterParsed;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getStatus() {
        return status;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getModuleguid() {
        return moduleguid;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUpdateMode() {
        return updateMode;
    }

}
