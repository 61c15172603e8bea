package cn.org.bjca.identifycore.params;

import java.io.Serializable;

/**
 * Result reported to IdentifyCallBack.onIdentifyCallBack: status code such as "0x0000", its
 * message, and the value (the Base64 envelope on success).
 */
public class CtidReturnParams implements Serializable {
    public String status;
    public String message;
    public String value;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CtidReturnParams{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
