/*
 * Sends a POST body over HTTPS and returns the response text, or null when the status is not 200
 * or I/O fails. Each httpPost call rebuilds a TLS SSLContext whose trust manager,
 * DefaultTrustManager, hands every certificate check to the platform's default X509 trust manager.
 * The call stores that context, its socket factory and a host-name verifier that defers to the
 * default one in static fields. The connection is then opened from the URL, written, read, and
 * closed in a finally block. FrmDownLoadThread reuses DefaultTrustManager for its own connections.
 */
package com.quaralia.wssb.download;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CQNetUtil {

	/**
	 * This is 100 * 1000 ms, that is 100 seconds, used for both the connect and the read timeout.
	 */
	public final static int CONNECTION_TIME_OUT_TIME = 100 * 1000;

	/**
	 * These fields are static and overwritten by every httpPost call, so all calls share and
	 * replace the same three fields.
	 */
	private static SSLSocketFactory socketFactory;
	private static HostnameVerifier verifier;
	private static SSLContext ctx;

	/**
	 * 已废弃，始终返回 null
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @return null
	 */
	@Deprecated
	public static String apachePost(String url, String param) {
		return null;
	}

	/**
	 * 请求接口
	 * 
	 * @param url
	 *            请求地址
	 * @param content
	 *            请求内容
	 * @return 响应内容，失败时为 null
	 */
	public static String httpPost(String url, String content) {
		// Uses application/octet-stream as the Content-Type.
		return httpPost(url, content, "application/octet-stream");
	}
	public static String httpPost(String url, String content, String contentType) {
		String returnPost = null;
		try {
			ctx = SSLContext.getInstance("TLS");
			ctx.init(new KeyManager[0], new TrustManager[] { new DefaultTrustManager() }, new SecureRandom());
			// In the client session cache, sessions time out after 15 seconds and at most 1000 are
			// kept.
			ctx.getClientSessionContext().setSessionTimeout(15);
			ctx.getClientSessionContext().setSessionCacheSize(1000);

			socketFactory = ctx.getSocketFactory();
		} catch (Exception e) {

		}

		verifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		};
		URL target = null;
		HttpsURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		try {
			target = new URL(url);
			// url must be https; an http URL gives a connection that is not an HttpsURLConnection,
			// so this cast throws ClassCastException, which the IOException catch below does not
			// handle.
			conn = (HttpsURLConnection) target.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setReadTimeout(CONNECTION_TIME_OUT_TIME);
			conn.setConnectTimeout(CONNECTION_TIME_OUT_TIME);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			out = new DataOutputStream(conn.getOutputStream());
			// content must not be null; it is encoded with the platform default charset.
			out.write(content.toString().getBytes());
			out.flush();
			// Any status other than 200 leaves returnPost null and reads no body.
			if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();

				// Copies the body in 256-byte chunks until read returns -1, then decodes the whole
				// body with the platform default charset.
				byte[] buffer = new byte[256];
				int read;
				while ((read = in.read(buffer)) >= 0) {
					output.write(buffer, 0, read);
				}

				byte[] bytes = output.toByteArray();
				returnPost = new String(bytes);
			}
		} catch (IOException e) {
			// I/O failures, timeouts included, are printed and the method returns null.
			e.printStackTrace();
		} finally {
			// 关闭流并断开连接
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return returnPost;
	}

	/**
	 * Closes c when it is not null and drops any IOException from close, so cleanup in finally
	 * never replaces the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Trust manager that looks up the platform default X509 trust manager on each check and
	 * delegates the client and server checks to it.
	 */
	public static class DefaultTrustManager implements X509TrustManager {

		// 证书校验交给系统默认的信任管理器
		private static X509TrustManager platformTrustManager() throws CertificateException {
			try {
				// Initialising with a null KeyStore makes the factory use the system default trust
				// store; the first X509TrustManager it offers is used.
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				// Lookup failures surface as CertificateException, so the check fails instead of
				// passing.
				throw new CertificateException(e);
			}
			throw new CertificateException("No X509TrustManager available");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platformTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platformTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}
}
