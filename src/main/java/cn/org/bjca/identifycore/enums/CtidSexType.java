/*
 * Sex values; each holds its Chinese label in content, which getContent returns.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidSexType {
    /**
     * 性别-男
     */
    TYPE_MALE("男"),
    /**
     * 性别-女
     */
    TYPE_FEMALE("女");

    public String content;

    CtidSexType(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
