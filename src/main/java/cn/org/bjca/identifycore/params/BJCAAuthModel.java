/*
 * Identity data the caller supplies to BJCAIdentifyAPI.actionCtidIdentify. action may replace the
 * whole object with a fresh instance when validation or the document-type rules fail. It then
 * copies every field into a BJCAAuthModelImpl.
 */
package cn.org.bjca.identifycore.params;

import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidSexType;

/**
 *  个人身份验证实体类
 */
public class BJCAAuthModel {
    /**
     * Copied unchanged into BJCAAuthModelImpl.certInfo.
     */
    public String certInfo;    // 证件信息 可填写
    public String name;        // 姓名
    public String idNumber;    // 证件号码 可填写
    /**
     * In action, null means TYPE_SF in supportedModelsD modes, while in other modes it causes the
     * model to be discarded.
     */
    public CtidIdCardType ctidIdCardType;    // 证件类型
    public CtidSexType ctidSexType;          // 性别 可填写
    public String validFrom;   // 证件生效日期 可填写 例:20180101
    public String validEnd;    // 证件失效日期 可填写 例:20180101
    /**
     * Defaults to true, so a model that action replaces with an empty instance still shows
     * personal information.
     */
    public boolean showPersonInfo = true;// 是否显示姓名出生等信息

    public String getCertInfo() {
        return certInfo;
    }

    public CtidIdCardType getCtidIdCardType() {
        return ctidIdCardType;
    }

    public CtidSexType getCtidSexType() {
        return ctidSexType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public boolean isShowPersonInfo() {
        return showPersonInfo;
    }

    public void setCertInfo(String cert) {
        this.certInfo = cert;
    }

    public void setCtidIdCardType(CtidIdCardType ctidIdCardType) {
        this.ctidIdCardType = ctidIdCardType;
    }

    public void setCtidSexType(CtidSexType ctidSexType) {
        this.ctidSexType = ctidSexType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }
}
