/*
 * Parsed form of the identification data string, produced by CtidStorage.parseFinalInfo.
 * BJCAIdentifyAPI.finalizeCtidIdentify returns it to the caller as the outcome. action reads only
 * transId, randomNumber and token from it to build the session data. Its twelve string fields are
 * each null until their setter runs, and no checks are made on them.
 */
package cn.org.bjca.identifycore.params;

public  class CtidFinalInfo {
    public   String errorCode ;
    public   String errorMessage ;
    public   String type ;
    /**
     * randomNumber, transId and token are the three fields that action copies into
     * BJCAAuthModelImpl.
     */
    public   String randomNumber ;
    public   String transId ;
    public   String duid ;
    public   String result ;
    public   String resultMessage ;
    /**
     * ctidIndex, ctidBody and ctidName are carried through unchanged, and BJCAIdentifyAPI never
     * reads them.
     */
    public   String ctidIndex ;
    public   String ctidBody ;
    public   String ctidName ;
    public   String token ;


    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setCtidIndex(String ctidIndex) {
        this.ctidIndex = ctidIndex;
    }

    public void setCtidBody(String ctidBody) {
        this.ctidBody = ctidBody;
    }

    public void setCtidName(String ctidName) {
        this.ctidName = ctidName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getType() {
        return type;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public String getTransId() {
        return transId;
    }

    public String getDuid() {
        return duid;
    }

    public String getResult() {
        return result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getCtidIndex() {
        return ctidIndex;
    }

    public String getCtidBody() {
        return ctidBody;
    }

    public String getCtidName() {
        return ctidName;
    }

    public String getToken() {
        return token;
    }
    /**
     * Prints all twelve fields in declaration order, with each string value in quotes, so an unset
     * field shows as errorCode='null'.
     */
    @Override
    public  String toString() {
        return "CtidFinalInfo{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", type='" + type + '\'' +
                ", randomNumber='" + randomNumber + '\'' +
                ", transId='" + transId + '\'' +
                ", duid='" + duid + '\'' +
                ", result='" + result + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", ctidIndex='" + ctidIndex + '\'' +
                ", ctidBody='" + ctidBody + '\'' +
                ", ctidName='" + ctidName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

}
