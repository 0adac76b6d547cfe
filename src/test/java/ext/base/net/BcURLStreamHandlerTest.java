/*
 * Checks that an internal: URL reads back the bytes stored in the handler's map under the name
 * after the scheme.
 */
package ext.base.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BcURLStreamHandlerTest {

	@Test
	void internalUrlReadsTheStoredBytes() throws Exception {
		// Loading BcNetUtil is relied on to register the internal: scheme before the URL is built.
		Class.forName(BcNetUtil.class.getName());
		BcURLStreamHandler.getInstance().map.put("base.css", ".root{-fx-base:#333;}".getBytes(StandardCharsets.UTF_8));
		try (InputStream is = new URL("internal:base.css").openStream()) {
			assertEquals(".root{-fx-base:#333;}", new String(is.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
