package cn.org.bjca.identifycore.enums;

/**
 * English labels for the card types. There is no counterpart to TYPE_FPS, so not every
 * CtidIdCardType has an English label here.
 */
public enum CtidIdCardTypeEN {
    /**
     * ID card
     */
    TYPE_SF_EN("ID Card"),
    /**
     * Overseas Chinese Passport
     */
    TYPE_PS_EN("Overseas Chinese Passport"),
    /**
     * Hong Kong/Macao Chinese General Visa
     */
    TYPE_MLF_EN("HK/Macau Travel Permit"),
    /**
     *  Taiwanese General Visa
     */
    TYPE_LTN_EN("Taiwan Travel Permit"),

    /**
     * Foreigner PR Card
     */
    TYPE_PR_EN("PRC PR Card");

    public String content;

    CtidIdCardTypeEN(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
