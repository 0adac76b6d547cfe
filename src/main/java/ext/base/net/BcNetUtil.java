/*
 * Network set-up. Loading this class registers BcURLStreamHandler for "internal:" URLs through
 * a URL stream handler factory (other protocols keep the JDK's handlers). If another factory has
 * already been set, the failure is logged.
 */
package ext.base.net;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import ext.base.log.BcLogUtil;

public class BcNetUtil {

	static {
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					if (BcURLStreamHandler.PROTOCOL.equals(protocol)) {
						return BcURLStreamHandler.getInstance();
					}
					return null;
				}
			});
		} catch (Error err) {
			BcLogUtil.error(err);
		}
	}

	private BcNetUtil() {
	}
}
