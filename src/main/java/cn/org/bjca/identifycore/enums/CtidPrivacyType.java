package cn.org.bjca.identifycore.enums;

/**
 *枚举类：CtidPrivacyType
 *描述：协议类型
 */

public enum CtidPrivacyType {
    /**
     * 1.用户协议
     */
    AGREEMENT,

    /**
     * 2.生物识别信息
     */
    AGREEMENT_BIOMETRIC;
}
