/*
 * Identity data after BJCAIdentifyAPI.action has normalized it and joined it with session fields
 * from the parsed input; it is then handed to IdentifyCallBack.jump. It mirrors BJCAAuthModel
 * field for field and adds randomNumber, transId and token.
 */
package cn.org.bjca.identifycore.params;

import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidSexType;

/**
 *  个人身份验证实体类
 */
public class BJCAAuthModelImpl {
    /**
     * randomNumber, transId and token come from the CtidFinalInfo that action parses from
     * ctidInput, not from the caller's model.
     */
    public String randomNumber;
    public String transId;
    public String token;
    /**
     * Copied unchanged from the normalized BJCAAuthModel, so it is null when action replaced the
     * model.
     */
    public String certInfo;    // 证件信息 可填写
    public String name;        // 姓名
    public String idNumber;    // 证件号码 可填写
    /**
     * In supportedModelsD modes, action leaves this as TYPE_SF every time, unless it has already
     * ended the call with 0x0025.
     */
    public CtidIdCardType ctidIdCardType;    //证件类型
    public CtidSexType ctidSexType;          //性别 可填写
    public String validFrom;   // 证件生效日期 可填写 例:20180101
    public String validEnd;    // 证件失效日期 可填写 例:20180101
    /**
     * Unlike BJCAAuthModel this defaults to false, but action copies the model's value, which is
     * true on an empty model.
     */
    public boolean showPersonInfo;    // 是否显示姓名出生等信息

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

    public String getRandomNumber() {
        return randomNumber;
    }

    public String getToken() {
        return token;
    }

    public String getTransId() {
        return transId;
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

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Lists all eleven fields, in an order that differs from the declarations, with token last.
     */
    @Override
    public String toString() {
        return "BJCAAuthModelImpl{" +
                "randomNumber='" + randomNumber + '\'' +
                ", transId='" + transId + '\'' +
                ", name='" + name + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", validFrom='" + validFrom + '\'' +
                ", validEnd='" + validEnd + '\'' +
                ", certInfo='" + certInfo + '\'' +
                ", showPersonInfo=" + showPersonInfo +
                ", ctidIdCardType=" + ctidIdCardType +
                ", ctidSexType=" + ctidSexType +
                ", token='" + token + '\'' +
                '}';
    }
}
