/*
 * Adapts the app's OkHttp client to OkDownload's connection interface: the constructor builds a
 * DownloadOkHttp3Connection for the url, and every method forwards unchanged to it.
 */
package lib.frame.core.net;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Download connection for one url made on the app's OkHttp client (its timeouts and SSL
 * settings), for OkDownload.
 */
public class OkHttpCallFactory implements DownloadConnection {
    private final DownloadConnection connection;

    public OkHttpCallFactory(OkHttpClient client, String url) throws IOException {
        // newBuilder copies the client's settings into a fresh builder, so the given client is
        // left as it is; create may throw IOException, which the constructor passes on.
        connection = new DownloadOkHttp3Connection.Factory().setBuilder(client.newBuilder()).create(url);
    }

    @Override
    public void addHeader(String name, String value) {
        connection.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        return connection.setRequestMethod(method);
    }

    @Override
    public Connected execute() throws IOException {
        return connection.execute();
    }

    @Override
    public void release() {
        connection.release();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String key) {
        return connection.getRequestProperty(key);
    }
}
