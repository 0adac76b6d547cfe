/*
 * Makes a deep copy of any object by writing it to an in-memory byte array with Java serialization
 * and reading it back, so the copy shares no references with the original.
 */
package ext.module.zctm.z003.server;

import ext.base.log.BcLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <DL><DD>Description:シリアライズによるオブジェクト複製ユーティリティ</DD>
 * </DL>
 *
 */
final class BcCloneUtil {
  /**
   * BcCloneUtil のコンストラクタ
   */
  private BcCloneUtil() {
    // なにもしない
  }

  /**
   * 複製する。
   *
   * @param obj　オブジェクト
   * @return 複製データ
   * @throws CloneNotSupportedException ex.
   */
  @SuppressWarnings("unchecked")
  public static <E extends Object> E createClone(E obj) throws CloneNotSupportedException {
    ByteArrayOutputStream baos = null;
    ObjectOutputStream objos = null;
    ByteArrayInputStream bais = null;
    ObjectInputStream objis = null;
    try {
      baos = new ByteArrayOutputStream();
      objos = new ObjectOutputStream(baos);
      // Serializes the whole graph reachable from obj, so every object in it must be Serializable;
      // a null obj is written as null and read back as null.
      objos.writeObject(obj);

      bais = new ByteArrayInputStream(baos.toByteArray());
      objis = new ObjectInputStream(bais);

      baos.close();
      objos.close();
      bais.close();
      objis.close();

      return (E) objis.readObject();
    } catch (NotSerializableException ex) {
      // The original exception is kept only as a suppressed exception on a
      // CloneNotSupportedException that has no message.
      CloneNotSupportedException cloneNotSupportedException = new CloneNotSupportedException();
      cloneNotSupportedException.addSuppressed(ex);
      throw cloneNotSupportedException;
    } catch (Exception ex) {
      // Any other failure, such as an IOException or ClassNotFoundException, is wrapped the same
      // way, so callers only ever see CloneNotSupportedException.
      CloneNotSupportedException cloneNotSupportedException = new CloneNotSupportedException();
      cloneNotSupportedException.addSuppressed(ex);
      throw cloneNotSupportedException;
    } finally {
      // Each stream is closed again here whatever happened; a close failure is only logged, so it
      // never replaces the result or the thrown exception.
      if (baos != null) {
        try {
          baos.close();
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
      if (objos != null) {
        try {
          objos.close();
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
      if (bais != null) {
        try {
          bais.close();
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
      if (objis != null) {
        try {
          objis.close();
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
    }

  }
}
