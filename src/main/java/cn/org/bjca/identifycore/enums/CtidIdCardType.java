/*
 * Document types a person can present, each carrying a Chinese display label in content.
 * BJCAIdentifyAPI treats TYPE_SF as the default in some modes and accepts TYPE_FPS only in
 * MODEL_0XN0.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidIdCardType {
    /**
     * 身份证明-居民身份证
     */
    TYPE_SF("身份证"),
    /**
     * 身份证明-华侨护照
     */
    TYPE_PS("华侨护照"),
    /**
     * 身份证明-港澳居民来往内地通行证（回乡证）
     */
    TYPE_MLF("港澳居民来往内地通行证"),
    /**
     * 身份证明-台湾居民来往大陆通行证
     */
    TYPE_LTN("台湾居民来往大陆通行证"),

    /**
     * 身份证明-外国人在中国的永久居留证件（绿卡）
     */
    TYPE_PR("外国人永久居留身份证"),

    /**
     * 身份证明-外国护照
     */
    TYPE_FPS("外国护照");

    public String content;

    CtidIdCardType(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
