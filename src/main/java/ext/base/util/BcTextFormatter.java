/*
 * Rewrites a text into a normal form before it is used, e.g. a search code filled to its stored
 * length.
 */
package ext.base.util;

/**
 * 文字列の整形処理です.
 */
public interface BcTextFormatter {

	/**
	 * 整形します.
	 *
	 * @param text 文字列
	 * @return 整形後の文字列。null の場合は null
	 * @throws Exception
	 */
	public String format(CharSequence text) throws Exception;
}
