/*
 * Holds the result of an OCR pass over the information side of an identity card: a status code and
 * message plus the extracted name, sex, ethnicity, birth date, address, card number, issuing
 * authority, validity period and a side image. Every field is a String, and the getters and
 * setters store and return values unchanged, with no parsing or validation.
 */
package cn.org.bjca.identifycore.params;

public class OCRJsonParams {

  //执行状态
  private String errCode;

  //执行结果描述信息
  private String errMsg;

  //住址
  private String userAddress;

  //出生日期
  private String userBirthDay;

  //民族
  private String userFolk;

  //身份证号码
  private String userIDCardNumber;

  //身份证信息面图片
  private String userIdCardInfoSideImg;

  //签发机关
  private String userIdCardIssue;

  //有效期
  private String userIdCardPeriod;

  //姓名
  private String userName;

  //性别
  private String userSex;

  /**
   * Returned as a String, unlike the Integer code that CTIDNfcParams receives in the NFC path.
   */
  public String getErrCode() {
    return errCode;
  }

  public String getErrMsg() {
    return errMsg;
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

  public String getUserIDCardNumber() {
    return userIDCardNumber;
  }

  /**
   * The image is kept as text; this class neither encodes nor decodes it.
   */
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

  public String getUserSex() {
    return userSex;
  }

  /**
   * No check links errCode to the other fields, so extracted fields may be set even when the code
   * reports failure.
   */
  public void setErrCode(String errCode) {
    this.errCode = errCode;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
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

  public void setUserIDCardNumber(String userIDCardNumber) {
    this.userIDCardNumber = userIDCardNumber;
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

  public void setUserSex(String userSex) {
    this.userSex = userSex;
  }
}
