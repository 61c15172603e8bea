/*
 * Lists five cryptographic provider back ends, Java or C software and three crypto cards, each
 * tagged with a short name string that getName returns.
 */
package cn.org.bjca.gaia.assemb.enums;

/**
 * 加密provider枚举
 */
public enum ProviderEnum {

    /**
     * BJCA JAVA软实现
     */
    BJCA_JE_PROVIDER("BJCAJE", "JAVA软实现"),

    /**
     * BJCA C软实现
     */
    BJCA_SO_PROVIDER("BJCASO", "C软实现"),

    /**
     * 三未信安密码卡
     */
    SANSEC_CARD_PROVIDER("SANSEC_CARD", "三未信安-密码卡"),

    /**
     * 渔翁密码卡
     */
    FISHMAN_CARD_PROVIDER("FISHMAN_CARD", "渔翁密码卡"),

    /**
     * 北京CA密码卡
     */
    BJCA_CARD_PROVIDER("BJCA_CARD", "北京CA密码卡");

    public String name;

    ProviderEnum(String name, String desc){
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
