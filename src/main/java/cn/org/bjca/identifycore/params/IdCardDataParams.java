/*
 * Holds the inputs for one NFC identity-card read: card type, system Tag, ctid string,
 * organization id and app id, exposed through plain getters and setters. The fields mirror the
 * keys of the map built in NfcReaderActivity.startNfcAuth.
 */
package cn.org.bjca.identifycore.params;

import android.nfc.Tag;

/**
 * Setters store values as given, with no checks, so unset strings stay null and type stays 0.
 */
public class IdCardDataParams {
    //读取证件的类型
    private int type;

    //系统的Tag对象，nfc返回的数据封装对象
    private Tag tag;

    //CTID字符串
    private String ctid;

    //接入组织
    private String organizeId;

    //应用标识
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getCtid() {
        return ctid;
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public Tag getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The tag is printed through its own toString; null fields appear as "null".
     */
    @Override
    public String toString() {
        return "IdCardDataParams{" +
                "type=" + type +
                ", tag=" + tag +
                ", ctid='" + ctid + '\'' +
                ", organizeId='" + organizeId + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
