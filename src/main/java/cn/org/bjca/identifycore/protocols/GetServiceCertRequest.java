/*
 * Request bean holding only the caller's app version string, with plain accessors.
 */
package cn.org.bjca.identifycore.protocols;

public class GetServiceCertRequest {
    public String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
