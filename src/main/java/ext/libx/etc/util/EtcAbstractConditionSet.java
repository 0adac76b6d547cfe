/*
 * Base of the condition sets: a set holds the input controls of one search condition, each paired
 * with its label, and moves their values to and from a condition object. clear empties the
 * controls.
 */
package ext.libx.etc.util;

/**
 * 検索条件コントロールのセット
 */
public abstract class EtcAbstractConditionSet {

	public EtcAbstractConditionSet() throws Exception {
	}

	/**
	 * コントロールの値を消去します。
	 */
	public abstract void clear() throws Exception;
}
