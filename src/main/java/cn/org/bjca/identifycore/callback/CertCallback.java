/*
 * Single-method callback; HttpUtil.fetchAppCert passes it the fetched certificate or an empty
 * string.
 */
package cn.org.bjca.identifycore.callback;

public interface CertCallback {
    void onResult(String result);
}
