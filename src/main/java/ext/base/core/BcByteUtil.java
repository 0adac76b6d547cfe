/*
 * Builds and reads byte arrays for fixed-layout binary and text fields. Writers turn int and long
 * values into four- or eight-byte arrays in a chosen byte order, or through BigInteger into
 * sign-extended arrays of a set or minimal length, and the marge overloads join pieces. Readers
 * slice a range with newByteArray and decode it as an int, a signed BigInteger, one int per byte,
 * or text that is then parsed as int, short or double. The overloads taking a BcInteger use its
 * value field as a shared cursor that each read starts from and moves forward, so successive calls
 * walk a record field by field.
 */
package ext.base.core;

import ext.base.log.BcLogUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * Byte配列に関する便利な機能を提供します。
 */
public final class BcByteUtil {	
	
	/**
	 * コンストラクタ
	 */
	private BcByteUtil() {
		
	}
	
	/**
	 * byte配列を指定の範囲 指定の長さでコピーします。
	 * @param srcBytes 元ネタ.
	 * @param offSet 元ネタ offset.
	 * @param length 新しい配列サイズ.
	 * @return 新しい配列.
	 * @throws Exception .
	 */
	public static byte[] newByteArray(final byte[] srcBytes, final int offSet, final int length) throws Exception {
		// Throws IndexOutOfBoundsException when offSet plus length runs past srcBytes, and
		// NegativeArraySizeException when length is negative. A length of 0 gives an empty array.
		final byte[] resBytes = new byte[length];
		System.arraycopy(srcBytes, offSet, resBytes, 0, length);
		return resBytes;
	}
	
	/**
	 * 2つのバイト配列を連結した１つのバイト配列を返します。
	 * @param bytes1 .
	 * @param bytes2 .
	 * @return .
	 * @throws Exception .
	 */
	public static byte[] marge(final byte[] bytes1, final byte[] bytes2) throws Exception {
		// bytes1 comes first: {1,2} and {3} give {1,2,3}. Either array may be empty.
		final byte[] newBytes = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, newBytes, 0, bytes1.length);
		System.arraycopy(bytes2, 0, newBytes, bytes1.length, bytes2.length);
		return newBytes;
	}
	
	/**
	 * バイト単位で複雑な書式を作るのに使用。
	 * @param bytesList byteもしくはbyte[]が混ざったリスト<BR>
	 * @return 要素を連結したbyte配列
	 * @throws Exception .
	 */
	public static byte[] marge(final List bytesList) throws Exception {
		// There are two passes over the list. The first sums the output size, counting one per
		// Byte and the array length otherwise, and the second copies into the allocated array. Any
		// element that is not a Byte is cast to byte[], so other types throw ClassCastException.
		// Example: [(byte)7, {1,2}] gives size 3 and {7,1,2}.
		int offSet = 0;
		for (int i = 0; i < bytesList.size(); i++) {
			final Object obj = bytesList.get(i);
			if (obj instanceof Byte) {
				offSet ++;
			} else {
				final byte[] srcBytes = (byte[]) obj;
				offSet += srcBytes.length;
			}
		}
		final byte[] resByteArray = new byte[offSet];
		
		// offSet is reused as the write position, so it must be reset after the sizing pass. At
		// the end it equals the array length.
		offSet = 0;
		for (int i = 0; i < bytesList.size(); i++) {
			final Object obj = bytesList.get(i);
			if (obj instanceof Byte) {
				final byte srcByte = (Byte) obj;
				resByteArray[offSet] = srcByte;
				offSet ++;
			} else {
				final byte[] srcBytes = (byte[]) obj;
				System.arraycopy(srcBytes, 0, resByteArray, offSet, srcBytes.length);
				offSet += srcBytes.length;
			}
		}
		return resByteArray;
	}
	
	/**
	 * バイト順序逆
	 * @param srcBytes .
	 * @return .
	 * @throws Exception .
	 */
	public static byte[] reverse(final byte[] srcBytes) throws Exception {
		// Returns a new array and leaves srcBytes unchanged: {1,2,3} becomes {3,2,1}.
		final byte[] newBytes = new byte[srcBytes.length];
		for (int i = 0; i < srcBytes.length; i++) {
			newBytes[i] = srcBytes[srcBytes.length - i - 1];
		}
		return newBytes;
	}
	
	// ---------------------- int ----------------------------------------------------------------------------------------------
	/**
	 * バイト順序指定のint -> バイト配列変換
	 * @param value .
	 * @param byteOrder .
	 * @return バイト配列.
	 * @throws Exception .
	 */
	public static byte[] toByteArray(final int value, final ByteOrder byteOrder) throws Exception {
		// The buffer wraps bytes, so putInt writes straight into the array that is returned, and
		// order() returns the same buffer. Example: 1 gives {0,0,0,1} for BIG_ENDIAN and {1,0,0,0}
		// for LITTLE_ENDIAN.
		final byte[] bytes = new byte[4];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		byteBuffer = byteBuffer.order(byteOrder);
		byteBuffer.putInt(value);
		return bytes;
	}

	// ---------------------- long ---------------------------------------------------------------
	/**
	 * バイト順序指定のlong -> バイト配列変換
	 * @param value .
	 * @param byteOrder .
	 * @return .
	 * @throws Exception .
	 */
	public static byte[] toByteArray(final long value, final ByteOrder byteOrder) throws Exception {
		// Works like the int version but with eight bytes: 1 gives {0,0,0,0,0,0,0,1} big-endian.
		final byte[] bytes = new byte[8];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		byteBuffer = byteBuffer.order(byteOrder);
		byteBuffer.putLong(value);
		return bytes;
	}
	
	/**
	 * longから byte配列、byte長指定 or 自動で byte配列返す<BR>
	 * ex(long:258 length:0 isLittle:false return{1,2})<BR>
	 * ex(long:1234 length:0 isLittle:true return{0xd2,0x4})<BR>
	 * ex(long:1234 length:2 isLittle:false return{0x4,0xd2})<BR>
	 * ex(long:1234 length:2 isLittle:true return{0xd2,0x4})<BR>
	 * @param srcValue 変換元データ<BR>
	 * @param isLittle trueならLittle.<BR>
	 * @param length バイト配列長指定 0以下なら自動<BR>
	 * @return byte配列
	 * @throws Exception .
	 */
	public static byte[] toByteArray(final long srcValue, final boolean isLittle, final int length) throws Exception {
		// BigInteger.toByteArray yields the shortest big-endian two's-complement form. It adds a
		// leading 0 when the top bit would otherwise read as a sign: 258 gives {1,2}, 128 gives
		// {0,0x80} and -1 gives {0xFF}.
		final BigInteger bigInteger = new BigInteger(Long.toString(srcValue));
		byte[] bytes = null;
		if (length > 0) {
			bytes = new byte[length];
			final byte[] srcBytes2 = bigInteger.toByteArray();
			// 指定長が足りない場合は符号で埋めて右寄せ
			if (bigInteger.signum() < 0) {
				// Pre-filling with 0xFF sign-extends negatives when the array is wider than the
				// value: -1 with length 4 gives {0xFF,0xFF,0xFF,0xFF}. Positives keep zero
				// padding, so 258 with length 4 gives {0,0,1,2}.
				Arrays.fill(bytes, (byte) 0xFF);
			}
			// The value is right-aligned. When length is shorter than the minimal form, only the
			// low-order bytes are kept: 258 with length 1 gives {2}.
			final int copyLength = Math.min(length, srcBytes2.length);
			System.arraycopy(srcBytes2, srcBytes2.length - copyLength, bytes, length - copyLength, copyLength);
		} else {
			bytes = bigInteger.toByteArray();
		}
		// Reversal happens after sizing, so the padding ends up at the high end in either order.
		// Example: 1234 is {0x04,0xD2}, which reverses to {0xD2,0x04}.
		if (isLittle) {
			bytes = reverse(bytes);
		}
		return bytes;
	}
	
	// ----------------------byte[] ----------------------------------------------------------------------------------------------
	
	/**
	 * @param srcValue 変換元データ<BR>
	 * @param isLittle trueならLittle.<BR>
	 * @param length バイト配列長指定 0以下なら自動<BR>
	 * @return byte配列
	 * @throws Exception .
	 */
	public static byte[] toByteArray(final byte[] srcValue, final boolean isLittle, final int length) throws Exception {
		// srcValue is read as a big-endian two's-complement number, so leading 0x00 bytes are
		// dropped and a first byte of 0x80 or more makes it negative. Examples: {0,0,5} with
		// length 0 gives {5}, and {0x80} with length 2 gives {0xFF,0x80}. An empty srcValue throws
		// NumberFormatException.
		final BigInteger bigInteger = new BigInteger(srcValue);
		byte[] newBytes = null;
		if (length > 0) {
			newBytes = new byte[length];
			final byte[] srcBytes2 = bigInteger.toByteArray();
			BcLogUtil.debug("srcBytes2=" + BcNumberUtil.toHex(srcBytes2));
			// 指定長が足りない場合は符号で埋めて右寄せ
			if (bigInteger.signum() < 0) {
				Arrays.fill(newBytes, (byte) 0xFF);
			}
			final int copyLength = Math.min(length, srcBytes2.length);
			System.arraycopy(srcBytes2, srcBytes2.length - copyLength, newBytes, length - copyLength, copyLength);
		} else {
			newBytes = bigInteger.toByteArray();
		}
		if (isLittle) {
			newBytes = reverse(newBytes);
		}
		return newBytes;
	}
	
	/**
	 * byte配列をintに変換します。<br>
	 * 4バイトに満たない場合は後ろを0で埋めてから変換します。
	 * @param srcBytes1 ソースネタ<br>
	 * @param byteOrder バイトオーダー<br>
	 * @return .
	 * @throws Exception .
	 */
	public static int toInt(final byte[] srcBytes1, final ByteOrder byteOrder) throws Exception {
		// Arrays shorter than four bytes get zeros added at the end before reading, so the result
		// depends on the order: {1,2} reads as 0x01020000 big-endian but 0x0201 little-endian. An
		// array longer than four bytes makes the put below throw BufferOverflowException.
		byte[] srcBytes2 = srcBytes1;
		if (srcBytes1.length < 4) {
			srcBytes2 = new byte[4];
			
			// 念の為 4バイト配列であること保証
			System.arraycopy(srcBytes1, 0, srcBytes2, 0, srcBytes1.length);
			final int gap = 4 - srcBytes1.length;
			for (int i = 0; i < gap; i ++) {
				srcBytes2[srcBytes1.length + i] = 0;
			}
		}
		final ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		
		// The order must be set before getInt reads. flip moves the position back to zero so the
		// read starts at the first byte.
		byteBuffer.order(byteOrder);
		byteBuffer.put(srcBytes2);
		byteBuffer.flip();
		return byteBuffer.getInt();
	}

	/**
	 * 範囲を指定してbyte配列をintに変換します。<BR>
	 * @param srcBytes 変換元<BR>
	 * @param offSet 変換開始位置<BR>
	 * @param length 変換長さ<BR>
	 * @param byteOrder バイトオーダー<BR>
	 * @return
	 * @throws Exception
	 */
	public static int toInt(
			final byte[] srcBytes, 
			final int offSet, 
			final int length, 
			final ByteOrder byteOrder) throws Exception {
		// The slice is copied first, so a length above four fails in the int reader and a shorter
		// slice gets its zero padding.
		final byte[] newBytes = newByteArray(srcBytes, offSet, length);
		return toInt(newBytes, byteOrder);
	}
	
	/**
	 * 変換後にoffSetを変換した長さ分進めます。
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @param byteOrder
	 * @return
	 * @throws Exception
	 */
	public static int toInt(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final ByteOrder byteOrder) throws Exception {
		// The cursor moves only after a successful read. With value 10 and length 2, the bytes at
		// 10 and 11 are read and value becomes 12. An exception leaves value at 10.
		final int resValue = toInt(srcBytes, offSet.value, length, byteOrder);
		offSet.value += length;
		return resValue;
	}

	/**
	 * 指定範囲の各byteをintに変換した配列を返します。
	 * @param srcBytes<BR>
	 * @param offSet<BR>
	 * @param length<BR>
	 * @return <BR>
	 * @throws Exception<BR>
	 */
	public static int[] toIntArray(
			final byte[] srcBytes, 
			final int offSet, 
			final int length) throws Exception {
		final int[] intArray = new int[length];
		for (int i = 0; i < length; i++) {
			// Each byte is sign-extended, so 0xFF becomes -1, not 255.
			intArray[i] = srcBytes[i + offSet];
		}
		return intArray;
	}
	
	/**
	 * offSetを自動で進める版
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @return
	 * @throws Exception
	 */
	public static int[] toIntArray(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length) throws Exception {
		// In this cursor form, the value field advances by length after the copy.
		final int[] intArray = toIntArray(srcBytes, offSet.value, length);
		offSet.value += length;
		return intArray;
	}
	
	/**
	 * 配列全体をint配列に変換します。
	 * @param srcBytes
	 * @return
	 * @throws Exception
	 */
	public static int[] toIntArray(
			final byte[] srcBytes) throws Exception {
		return toIntArray(srcBytes, 0, srcBytes.length);
	}
	
	// ----------------------bigInteger----------------------
	
	/**
	 * 数字羅列用
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @param byteOrder
	 * @return
	 * @throws Exception
	 */
	public static BigInteger getAsBigInteger(
			final byte[] srcBytes, 
			final int offSet, 
			final int length, 
			final ByteOrder byteOrder) throws Exception {
		// The slice is read as a signed big-endian number, so little-endian input is reversed
		// first. Example: {0x01,0x00} little-endian gives 1, and {0xFF} gives -1 in either order.
		// A length of zero throws NumberFormatException.
		byte[] newBytes = newByteArray(srcBytes, offSet, length);
		if (byteOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
			// 一旦逆に
			newBytes = reverse(newBytes);
		}
		final BigInteger bigInteger = new BigInteger(newBytes);
		return bigInteger;
	}
	
	/**
	 * 指定範囲のbyteを文字列として取得します。encodeが空ならデフォルトの文字セットを使います。
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @param encode
	 * @return
	 * @throws Exception
	 */
	public static String getAsString(
			final byte[] srcBytes, 
			final int offSet, 
			final int length, 
			final String encode) throws Exception {
		String str = null;
		// A null or empty encode decodes with the platform default charset. Otherwise encode names
		// the charset, and an unknown name throws UnsupportedEncodingException. length counts
		// bytes, not characters.
		if (BcStringUtil.isEmpty(encode)) {
			str = new String(srcBytes, offSet, length);	
		} else {
			str = new String(srcBytes, offSet, length, encode);
		}		
		return str;
	}
	
	/**
	 * offSetを自動で進めるversion
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @param encode
	 * @return
	 * @throws Exception
	 */
	public static String getAsString(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final String encode) throws Exception {
		final String str = getAsString(srcBytes, offSet.value, length, encode);
		// The cursor advances by the byte length whatever the decoded string's length is, which
		// keeps it in step with multi-byte charsets.
		offSet.value += length;		
		return str;
	}
	
	/**
	 * charset省略可能なversion
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @return
	 * @throws Exception
	 */
	public static String getAsString(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length) throws Exception {
		return getAsString(srcBytes, offSet, length, null);
	}

	/**
	 * charset省略可能なversion
	 * @param srcBytes<BR>
	 * @param offSet<BR>
	 * @param length<BR>
	 * @return<BR>
	 * @throws Exception<BR>
	 */
	public static String getAsString(
			final byte[] srcBytes, 
			final int offSet, 
			final int length) throws Exception {
		return getAsString(srcBytes, offSet, length, null);
	}
	
	/**
	 * byteをstringとして取得し、文字列を数値に変換します。
	 * @param srcBytes<BR>
	 * @param offSet 自動で進む<BR>
	 * @param length .<BR>
	 * @param encode charset省略可能<BR>
	 * @return<BR>
	 * @throws Exception<BR>
	 */
	public static int getAsStringInt(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final String encode) throws Exception {
		// The cursor has already moved when parsing runs, so a NumberFormatException still leaves
		// it advanced. Integer.parseInt does not trim, so " 42" fails while "0042" gives 42.
		return Integer.parseInt(getAsString(srcBytes, offSet, length, encode));
	}
	
	/**
	 * byteをstringとして取得し、文字列を数値に変換します。
	 * @param srcBytes<BR>
	 * @param offSet<BR>
	 * @param length<BR>
	 * @param encode<BR>
	 * @param defaultValue<BR>
	 * @return<BR>
	 * @throws Exception<BR>
	 */
	public static int getAsStringInt(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final String encode, 
			final int defaultValue) throws Exception {
		// Any exception is caught, including a bad range or charset, and defaultValue is returned.
		// The cursor has moved if the text was read but failed to parse. It has not moved if the
		// read itself failed.
		try {
			return Integer.parseInt(getAsString(srcBytes, offSet, length, encode));
		} catch (Exception ex) {
			// 変換失敗時は  defaultValueを返します。
		}
		return defaultValue;
	}

	/**
	 * encode省略版
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @return
	 * @throws Exception
	 */
	public static int getAsStringInt(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length) throws Exception {
		return Integer.parseInt(getAsString(srcBytes, offSet, length, null));
	}


	/**
	 * byteをstringとして取得し、文字列を数値に変換します。
	 * @param srcBytes
	 * @param offSet
	 * @param length
	 * @param defaultValue
	 * @return
	 * @throws Exception<BR>
	 */
	public static int getAsStringInt(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final int defaultValue) throws Exception {
		// The fallback rule matches the version with encode: text that is read but not parsed
		// leaves the cursor advanced.
		try {
			return Integer.parseInt(getAsString(srcBytes, offSet, length, null));
		} catch (Exception ex) {
			// 変換失敗時は  defaultValueを返します。
		}
		return defaultValue;
	}
	
	/**
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @return .
	 * @throws Exception .
	 */
	public static short getAsStringShort(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length) throws Exception {
		// Short.parseShort accepts only -32768 to 32767, so the text "40000" throws
		// NumberFormatException.
		return Short.parseShort(getAsString(srcBytes, offSet, length, null));
	}
	
	/**
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @param defaultValue .
	 * @return .
	 * @throws Exception .
	 */
	public static short getAsStringShort(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final short defaultValue) throws Exception {
		// Delegates to the throwing version, so the cursor rule is the same: it has moved after a
		// read and stays put if the read failed.
		try {
			return getAsStringShort(srcBytes, offSet, length);
		} catch (Exception ex) {
			// 変換失敗時は  defaultValueを返します。
		}
		return defaultValue;
	}
	
	/**
	 * byteをstringとして取得し、doubleに変換します。charset省略可。
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @param encode .
	 * @return .
	 * @throws Exception .
	 */
	public static double getAsStringDouble(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final String encode) throws Exception {
		// Double.parseDouble trims surrounding whitespace, so " 1.5 " gives 1.5, unlike the int
		// readers.
		return Double.parseDouble(getAsString(srcBytes, offSet, length, encode));
	}
	
	/**
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @param encode .
	 * @param defaultValue .
	 * @return .
	 * @throws Exception .
	 */
	public static double getAsStringDouble(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final String encode, 
			final double defaultValue) throws Exception {
		// Falls back to defaultValue on any exception, with the cursor already advanced when only
		// the parsing failed.
		try {
			return Double.parseDouble(getAsString(srcBytes, offSet, length, encode));
		} catch (Exception ex) {
			// 変換失敗時は  defaultValueを返します。
		}
		return defaultValue;
	}

	/**
	 * charset省略版
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @return .
	 * @throws Exception .
	 */
	public static double getAsStringDouble(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length) throws Exception {
		return Double.parseDouble(getAsString(srcBytes, offSet, length, null));
	}
	
	/**
	 * @param srcBytes .
	 * @param offSet .
	 * @param length .
	 * @param defaultValue .
	 * @return .
	 * @throws Exception .
	 */
	public static double getAsStringDouble(
			final byte[] srcBytes, 
			final BcInteger offSet, 
			final int length, 
			final double defaultValue) throws Exception {
		try {
			return Double.parseDouble(getAsString(srcBytes, offSet, length, null));
		} catch (Exception ex) {
			// 変換失敗時は  defaultValueを返します。
		}
		return defaultValue;
	}
}
