/*
 * Holds the text fields read from one ID card through setters only; CardChecker.check reads them
 * by reflection and treats the card as unread when every declared String field is null or blank.
 */
package com.ocr.idcard.component.internal.shared.model;

/**
 * The fields read from an ID card, both sides, as the capture screen checks them.
 */
public class IdCardInfo {
    /**
     * Each field is a String, so CardChecker.check's scan includes it; a field of any other type
     * would be skipped by that scan.
     */
    private String name;
    private String sex;
    private String folk;
    private String birthday;
    private String address;
    private String idNumber;
    private String issue;
    private String period;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
