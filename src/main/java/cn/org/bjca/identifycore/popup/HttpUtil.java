/*
 * Sends JSON requests over HttpURLConnection and fetches the server certificate. sendRequest
 * handles one call, writing a UTF-8 body for POST and returning the response text only on status
 * 200. postToService builds the URL from a stored base plus a path, sends JSON and parses the
 * reply with JsonUtil2. fetchAppCert runs postToService on a new thread and always finishes by
 * handing CertCallback a certificate or an empty string.
 */
package cn.org.bjca.identifycore.popup;

import android.content.Context;

import cn.org.bjca.identifycore.callback.CertCallback;
import cn.org.bjca.identifycore.protocols.GetServiceCertRequest;
import cn.org.bjca.identifycore.protocols.GetServiceCertResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务端通讯，获取证书
 *
 */
public class HttpUtil {

    /**
     * Failures propagate as whatever exception sendRequest throws.
     */
    public static String post(String url, String content) throws Exception {
        return sendRequest(url, content, "POST");
    }

    /**
     * Read and connect timeouts are 30 seconds each; output is enabled, caching is off and
     * redirects are followed.
     */
    public static HttpURLConnection createConnection(URL url)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(30 * 1000);
        conn.setConnectTimeout(30 * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("contentType", "utf-8");
        return conn;
    }

    public static String sendRequest(String httpUrl, String content,
            String method) throws Exception {

        URL url = new URL(httpUrl);
        HttpURLConnection httpConn = createConnection(url);

        // 设置请求方式为GET/POST
        httpConn.setRequestMethod(method);
        // 增加执行头
        httpConn.addRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        httpConn.setRequestProperty("Content-Type", "application/json");
        // 获得连接
        httpConn.connect();
        // The body is written as UTF-8 only for POST; if the stream cannot be opened or written,
        // the connection is disconnected before the exception is rethrown.
        if (method.equals("POST")) {
            // 建立输出流，并写入数据
            DataOutputStream out;
            try {
                OutputStream os = httpConn.getOutputStream();
                out = new DataOutputStream(os);
            } catch (Exception e) {
                httpConn.disconnect();
                throw new Exception(e);
            }
            try {
                out.write(content.getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                httpConn.disconnect();
                throw e;
            }
            out.close();
        }

        StringBuffer sb = new StringBuffer("");
        // Any status other than 200 disconnects and throws with the code in the message, without
        // reading the body.
        if (httpConn.getResponseCode() != 200) {
            httpConn.disconnect();
            throw new Exception("HTTP ERROR :" + httpConn.getResponseCode());
        } else {
            InputStream is = httpConn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            try {
                String line;
                // Lines are appended with no separator, so a multi-line response comes back as one
                // line.
                while ((line = in.readLine()) != null) {
                    sb.append(new String(line.getBytes(), "utf-8"));
                }
            } finally {
                // The nested finally makes disconnect run even when closing a stream throws.
                try {
                    in.close();
                    is.close();
                } finally {
                    httpConn.disconnect();
                }
            }
        }

        return new String(sb.toString());
    }

    public static <T> T postToService(Context context, String post, Object data, Class<T> classResult) throws Exception {
        String url = CtidStorage.getString(context, CtidStorage.SERVICE_URL_KEY);

        // A null, empty or "none" stored URL falls back to the built-in default base.
        if(url == null || "".equals(url) || "none".equals(url)) {
            url = "https://api.isignet.cn";
        }
        // The path is appended as is, so it must supply its own leading slash, as fetchAppCert's
        // path does.
        String finalurl = url + post;
        // A String is sent unchanged; any other object is serialized to JSON first.
        String content = data instanceof String ? (String) data : JsonUtil2.toJson(data);
        String resultContent;
        try {
            resultContent = post(finalurl, content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("服务端返回错误");
        }

        // Returns null when the reply cannot be parsed, since JsonUtil2.fromJson swallows errors.
        return JsonUtil2.fromJson(resultContent, classResult);
    }

    public static void fetchAppCert(final Context context, final CertCallback callback) {

        // The request runs on a new thread, so the callback is invoked on that worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cert = "";

                GetServiceCertRequest request = new GetServiceCertRequest();
                request.setAppVersion("CTID");

                try {
                    GetServiceCertResponse result = postToService(context, "/idsctid/v3/sdk/cert/getAppCert", JsonUtil2.toJson(request),
                            GetServiceCertResponse.class);

                    // The status string is parsed as an int; a non-numeric status throws, is
                    // caught, and leaves cert empty.
                    if (result != null && Integer.parseInt(result.getStatus()) == 200) {
                        cert = result.getData().getCert();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every path, so the callback always fires exactly once.
                callback.onResult(cert);
            }
        }).start();

    }
}
