/*
 * English-labelled sex values; getContent returns the label, for example Male for TYPE_MALE_EN.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidSexTypeEN {
    /**
     * Male
     */
    TYPE_MALE_EN("Male"),
    /**
     * Female
     */
    TYPE_FEMALE_EN("Female");

    public String content;

    CtidSexTypeEN(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
