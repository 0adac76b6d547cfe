/*
 * Stream helpers: reading what a stream delivers (read waits for the first byte and then takes
 * what is available, which suits socket messages; readWithClose reads to the end), copying
 * streams and readers, skipping a UTF-8 byte order mark, and closing anything that has a close
 * method.
 */
package ext.base.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;

public class BcStreamUtil {

	private BcStreamUtil() {
	}

	/**
	 * 最初の1バイトを待ち、 その後に読める分だけ読む。 入力が終わっていれば null。
	 */
	public static byte[] read(InputStream is) throws IOException {
		int first = is.read();
		if (first < 0) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(first);
		byte[] buffer = new byte[8192];
		int available;
		while ((available = is.available()) > 0) {
			int n = is.read(buffer, 0, Math.min(available, buffer.length));
			if (n < 0) {
				break;
			}
			baos.write(buffer, 0, n);
		}
		return baos.toByteArray();
	}

	/**
	 * 終わりまで読んで閉じる。
	 */
	public static byte[] readWithClose(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			transmit(is, baos, 8192);
			return baos.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * 終わりまで写す。 どちらも閉じない。
	 */
	public static long transmit(InputStream is, OutputStream os, int bufferSize) throws IOException {
		return transmit(is, os, false, bufferSize);
	}

	/**
	 * 終わりまで写す。 doClose なら最後に両方を閉じる。
	 */
	public static long transmit(InputStream is, OutputStream os, boolean doClose, int bufferSize) throws IOException {
		try {
			byte[] buffer = new byte[bufferSize];
			long total = 0;
			int n;
			while ((n = is.read(buffer)) >= 0) {
				os.write(buffer, 0, n);
				total += n;
			}
			os.flush();
			return total;
		} finally {
			if (doClose) {
				try {
					is.close();
				} finally {
					os.close();
				}
			}
		}
	}

	public static long transmit(Reader reader, Writer writer, int bufferSize) throws IOException {
		char[] buffer = new char[bufferSize];
		long total = 0;
		int n;
		while ((n = reader.read(buffer)) >= 0) {
			writer.write(buffer, 0, n);
			total += n;
		}
		writer.flush();
		return total;
	}

	/**
	 * 先頭に UTF-8 の BOM（EF BB BF）があれば読み飛ばしたストリームを返す。
	 */
	public static InputStream skipUtf8Bom(InputStream is) throws IOException {
		InputStream bis = is.markSupported() ? is : new BufferedInputStream(is);
		bis.mark(3);
		byte[] head = new byte[3];
		int n = bis.readNBytes(head, 0, 3);
		if (n == 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
			return bis;
		}
		bis.reset();
		return bis;
	}

	/**
	 * AutoCloseable なら close、 そうでなくても引数なしの public な close があれば呼ぶ。 null や close の無いものは何もしない。
	 */
	public static void close(Object object) throws Exception {
		if (object == null) {
			return;
		}
		if (object instanceof AutoCloseable) {
			((AutoCloseable) object).close();
			return;
		}
		Method method;
		try {
			method = object.getClass().getMethod("close");
		} catch (NoSuchMethodException ex) {
			return;
		}
		if (!method.canAccess(object)) {
			method.setAccessible(true);
		}
		try {
			method.invoke(object);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw ex;
		}
	}
}
