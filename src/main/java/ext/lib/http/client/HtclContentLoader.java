/*
 * Reads the whole content behind a URL (http, https, file or jar) into memory. Connection
 * failures surface as the usual java.net exceptions (ConnectException, UnknownHostException,
 * SocketTimeoutException), so a caller can try the next address; an HTTP error status is an
 * IOException with the status in its message.
 */
package ext.lib.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL の内容を読み込みます。
 */
public class HtclContentLoader {

	/** 接続のタイムアウト(ミリ秒) */
	protected int connectTimeout = 10000;

	/** 読み込みのタイムアウト(ミリ秒) */
	protected int readTimeout = 30000;

	public HtclContentLoader() {
	}

	/**
	 * URL の内容を返します。
	 */
	public ByteArrayOutputStream getContent(URL url) throws Exception {
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int status = httpConnection.getResponseCode();
			if (status >= 400) {
				httpConnection.disconnect();
				throw new IOException("HTTP " + status + " " + httpConnection.getResponseMessage() + ": " + url);
			}
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (InputStream is = connection.getInputStream()) {
			is.transferTo(baos);
		}
		return baos;
	}
}
