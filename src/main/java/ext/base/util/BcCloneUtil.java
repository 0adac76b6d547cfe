/*
 * Makes a deep copy of an object by writing it with Java serialization to a byte array and reading
 * it back, so the copy shares no references with the original. Every object reachable from it must
 * be Serializable; any failure comes out as CloneNotSupportedException with the cause attached.
 */
package ext.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * シリアライズによるオブジェクト複製ユーティリティです.
 */
public final class BcCloneUtil {

	private BcCloneUtil() {
	}

	/**
	 * 複製します.
	 *
	 * @param obj オブジェクト
	 * @return 複製データ（null の場合は null）
	 * @throws CloneNotSupportedException 複製できない場合
	 */
	@SuppressWarnings("unchecked")
	public static <E extends Object> E createClone(E obj) throws CloneNotSupportedException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (ObjectOutputStream objos = new ObjectOutputStream(baos)) {
				objos.writeObject(obj);
			}
			try (ObjectInputStream objis = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()))) {
				return (E) objis.readObject();
			}
		} catch (Exception ex) {
			CloneNotSupportedException cloneNotSupportedException = new CloneNotSupportedException(ex.toString());
			cloneNotSupportedException.initCause(ex);
			throw cloneNotSupportedException;
		}
	}
}
