package cn.org.bjca.identifycore.params;

import java.io.Serializable;

/**
 * Liveness result parsed from the plugin's JSON reply {errCode, errMsg}; errCode "0" is a pass.
 */
public class LiveCheckParams implements Serializable {
    public String errCode;
    public String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
