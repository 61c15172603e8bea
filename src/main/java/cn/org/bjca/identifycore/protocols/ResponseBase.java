package cn.org.bjca.identifycore.protocols;

/**
 * Common part of the service replies: the status code as a string, "200" on success.
 */
public class ResponseBase {
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
