/*
 * Response bean for fetching the server certificate, which adds a trace string and a Data holder
 * for the certificate text to the fields of ResponseBase.
 */
package cn.org.bjca.identifycore.protocols;

/**
 * describe：获取服务端证书接口
 */

public class GetServiceCertResponse extends ResponseBase {
    public Data data;
    public String trace;

    public Data getData() {
        return data;
    }

    public String getTrace() {
        return trace;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing response
     * object.
     */
    public class Data {
        public String cert;

        public String getCert() {
            return cert;
        }

        public void setCert(String cert) {
            this.cert = cert;
        }

    }
}
