/*
 * Moves objects over a stream as packets: a 4-byte length, then Java-serialized bytes, read back
 * through a class filter.
 */
package ext.lib.rmi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * RMI回線の電文: Javaシリアライズしたオブジェクトを長さ(int)付きで送受信します。
 * 送る前にバイト列にするので、シリアライズできないオブジェクトは送信前に例外になり、回線は壊れません。
 * 受信した電文は、クラスを限って(CLASS_FILTER)読みます。
 */
public class RmiStreamUtil {

	/**
	 * 電文の読込みで作ってよいクラス: Java のクラス(java.*、javax.*、カレンダーの時間帯)、このプログラムの
	 * クラス(ext.*、nlc.*)、PostgreSQL ドライバの値と例外の情報(org.postgresql.util.*)、それらの配列、
	 * およびサーバから返る例外。ほかのクラスを含む電文は読まずに InvalidClassException になります。
	 */
	private static final ObjectInputFilter CLASS_PATTERN = ObjectInputFilter.Config.createFilter(
			"java.**;javax.**;sun.util.calendar.ZoneInfo;ext.**;nlc.**;org.postgresql.util.*;!*");

	/**
	 * Any Throwable subclass is allowed whatever its package; every other class, and checks that
	 * carry no class, go to CLASS_PATTERN, whose trailing !* rejects what no earlier pattern
	 * matched.
	 */
	private static final ObjectInputFilter CLASS_FILTER = info -> info.serialClass() != null
			&& Throwable.class.isAssignableFrom(info.serialClass()) ? ObjectInputFilter.Status.ALLOWED : CLASS_PATTERN.checkInput(info);

	private RmiStreamUtil() {
	}

	/**
	 * Serializes the whole object in memory first, so failure leaves the target stream untouched.
	 */
	public static byte[] toByteArray(Object object) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(object);
		oos.close();
		return bos.toByteArray();
	}

	public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		// The filter must be set before readObject; each class in the byte stream is checked as it
		// is met.
		ois.setObjectInputFilter(CLASS_FILTER);
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/** 電文の送信(呼出し側で同期すること) */
	public static void write(DataOutputStream dos, byte[] bytes) throws IOException {
		// writeInt puts the length as 4 big-endian bytes; flush sends the packet at once instead
		// of leaving it in the buffered stream.
		dos.writeInt(bytes.length);
		dos.write(bytes);
		dos.flush();
	}

	/** 電文の受信 */
	public static Object read(DataInputStream dis) throws IOException, ClassNotFoundException {
		// A zero or negative length reads no body, and the empty array then fails in toObject.
		int length = dis.readInt();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			// Reads in chunks of at most 8192 bytes, never past the declared length, so the buffer
			// grows only as data really arrives; e.g. a length of 20000 takes reads of 8192, 8192
			// and 3616 at most.
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				// The stream ended before the declared number of bytes arrived.
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return toObject(bos.toByteArray());
	}
}
