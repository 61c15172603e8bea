/*
 * A serializable bean that carries values read from an identity card (name, number, sex, address,
 * issue and period fields, several dates and two side images, all as strings) together with an
 * error code and message for the same result. It has no logic. Every field is public, and each
 * getter or setter only reads or writes its own field, so no value is checked, trimmed or derived
 * from another.
 */
package cn.org.bjca.identifycore.params;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

import java.io.Serializable;

/**
 * ocr-params
 */
public class OCRParams implements Serializable {
    /**
     * birthDate and userBirthDay are separate fields, and nothing copies one into the other, so
     * code that fills this bean must set the one its reader uses.
     */
    public String birthDate;

    /**
     * This is the only non-string field, and since Java enums are always serializable it does not
     * stop the bean from being serialized.
     */
    public CtidModelEnum ctidModelEnum;
    /**
     * errCode and errMsg sit beside the card data with no link between them, so one instance can
     * hold both card values and an error, and readers must check the code themselves.
     */
    public String errCode;
    public String errMsg;
    public String expiryDate;
    public String idType;
    public String sex;
    public String startDate;
    public String userAddress;
    public String userBirthDay;
    public String userFolk;
    public String userHeading;
    public String userIDCardNumber;
    /**
     * Both side images are kept as plain strings, so their encoding is decided by whoever sets
     * them.
     */
    public String userIdCardFlagSideImg;
    public String userIdCardInfoSideImg;
    public String userIdCardIssue;
    public String userIdCardPeriod;
    public String userName;
    /**
     * endDate pairs with startDate, but expiryDate and userIdCardPeriod are separate fields that
     * are not kept in step with it.
     */
    public String endDate;

    public String getBirthDate() {
        return birthDate;
    }

    public CtidModelEnum getCtidModelEnum() {
        return ctidModelEnum;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIdType() {
        return idType;
    }

    public String getSex() {
        return sex;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserBirthDay() {
        return userBirthDay;
    }

    public String getUserFolk() {
        return userFolk;
    }

    public String getUserHeading() {
        return userHeading;
    }

    public String getUserIDCardNumber() {
        return userIDCardNumber;
    }

    public String getUserIdCardFlagSideImg() {
        return userIdCardFlagSideImg;
    }

    public String getUserIdCardInfoSideImg() {
        return userIdCardInfoSideImg;
    }

    public String getUserIdCardIssue() {
        return userIdCardIssue;
    }

    public String getUserIdCardPeriod() {
        return userIdCardPeriod;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The fields are public, so writes can bypass these setters, and a check added to a setter
     * would not cover direct field assignment.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCtidModelEnum(CtidModelEnum ctidModelEnum) {
        this.ctidModelEnum = ctidModelEnum;
    }

    /**
     * The parameter is named end but is stored in endDate, and setStartDate below follows the same
     * pattern.
     */
    public void setEndDate(String end) {
        this.endDate = end;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartDate(String start) {
        this.startDate = start;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserBirthDay(String userBirthDay) {
        this.userBirthDay = userBirthDay;
    }

    public void setUserFolk(String userFolk) {
        this.userFolk = userFolk;
    }

    public void setUserHeading(String userHeading) {
        this.userHeading = userHeading;
    }

    public void setUserIDCardNumber(String userIDCardNumber) {
        this.userIDCardNumber = userIDCardNumber;
    }

    public void setUserIdCardFlagSideImg(String userIdCardFlagSideImg) {
        this.userIdCardFlagSideImg = userIdCardFlagSideImg;
    }

    public void setUserIdCardInfoSideImg(String userIdCardInfoSideImg) {
        this.userIdCardInfoSideImg = userIdCardInfoSideImg;
    }

    public void setUserIdCardIssue(String userIdCardIssue) {
        this.userIdCardIssue = userIdCardIssue;
    }

    public void setUserIdCardPeriod(String userIdCardPeriod) {
        this.userIdCardPeriod = userIdCardPeriod;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
