/*
 * UTF-8 constants: the byte order mark written at the head of UTF-8 files for programs that
 * need it (e.g. Excel reading a CSV).
 */
package ext.base.charset;

public class BcUtf8Util {

	/** UTF-8 の BOM（EF BB BF） */
	public static final byte[] bomBytes = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	private BcUtf8Util() {
	}
}
