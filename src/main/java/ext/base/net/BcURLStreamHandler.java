/*
 * Handler of "internal:" URLs: the URL "internal:name" reads the bytes stored under "name" in map.
 * This lets generated content (e.g. the style sheets the skins fill in) be handed to APIs that
 * only take URLs. BcNetUtil registers it for the protocol.
 */
package ext.base.net;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BcURLStreamHandler extends URLStreamHandler {

	public static final String PROTOCOL = "internal";

	private static final BcURLStreamHandler instance = new BcURLStreamHandler();

	/** 名前 → 内容 */
	public final Map<String, byte[]> map = new ConcurrentHashMap<String, byte[]>();

	public static BcURLStreamHandler getInstance() {
		return instance;
	}

	protected BcURLStreamHandler() {
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		final String name = url.getPath();
		return new URLConnection(url) {
			@Override
			public void connect() throws IOException {
				connected = true;
			}

			@Override
			public InputStream getInputStream() throws IOException {
				byte[] bytes = map.get(name);
				if (bytes == null) {
					throw new FileNotFoundException(url.toString());
				}
				return new ByteArrayInputStream(bytes);
			}

			@Override
			public int getContentLength() {
				byte[] bytes = map.get(name);
				return bytes == null ? -1 : bytes.length;
			}
		};
	}
}
