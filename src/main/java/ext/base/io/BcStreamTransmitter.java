/*
 * Copies a byte stream to another through a buffer until the input ends. Neither stream is
 * closed.
 */
package ext.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BcStreamTransmitter {

	/** バッファの大きさ */
	private static final int BUFFER_SIZE = 8192;

	public BcStreamTransmitter() {
	}

	/**
	 * @return 転送したバイト数
	 */
	public long transmit(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int n;
		while ((n = is.read(buffer)) >= 0) {
			os.write(buffer, 0, n);
			total += n;
		}
		os.flush();
		return total;
	}
}
