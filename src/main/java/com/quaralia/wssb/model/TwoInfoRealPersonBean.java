/*
 * Plain data holder with two nested parts: a status carrying a numeric code and text, and a custom
 * section holding person identity details and verification outcome fields. Every member is a
 * simple getter or setter with no validation or defaults, so the int codes read 0 and the strings
 * read null until set. The nested classes are static and can be built and filled independently
 * before being attached with the outer setters.
 */
package com.quaralia.wssb.model;

public class TwoInfoRealPersonBean {

    /**
     * Null until setStatus is called.
     */
    private StatusBean status;
    /**
     * Null until setCustom is called.
     */
    private CustomBean custom;

    public CustomBean getCustom() {
        return custom;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setCustom(CustomBean custom) {
        this.custom = custom;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Only a code and a text; the code is 0 when never set.
     */
    public static class StatusBean {

        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Repeats the code and text pair of StatusBean and adds identity, photo, transaction and
     * result fields, all strings that stay null unless set.
     */
    public static class CustomBean {

        private int code;
        private String text;
        private String name;
        private String idNumber;
        private String result;
        /**
         * Held as a String, not bytes; any encoding is left to whoever fills it.
         */
        private String photoData;
        private String transId;
        private String authResultInfo;
        private String resultMessage;

        public String getAuthResultInfo() {
            return authResultInfo;
        }

        public int getCode() {
            return code;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getName() {
            return name;
        }

        public String getPhotoData() {
            return photoData;
        }

        public String getResult() {
            return result;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public String getText() {
            return text;
        }

        public String getTransId() {
            return transId;
        }

        public void setAuthResultInfo(String authResultInfo) {
            this.authResultInfo = authResultInfo;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhotoData(String photoData) {
            this.photoData = photoData;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }
    }
}
