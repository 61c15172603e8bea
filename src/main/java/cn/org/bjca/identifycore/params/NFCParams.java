/*
 * Serializable holder for an NFC request result: an error code, an error message and a request id,
 * each null until set.
 */
package cn.org.bjca.identifycore.params;

import java.io.Serializable;

public class NFCParams implements Serializable {
    public String errCode;
    public String errMsg;
    public String nfcReqId;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getNfcReqId() {
        return nfcReqId;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setNfcReqId(String nfcReqId) {
        this.nfcReqId = nfcReqId;
    }

    /**
     * Prints nfcReqId under the shorter label reqId, so log searches must use that name.
     */
    @Override
    public String toString() {
        return "NFCParams{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId='" + nfcReqId + '\'' +
                '}';
    }
}
