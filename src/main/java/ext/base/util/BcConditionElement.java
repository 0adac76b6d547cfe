/*
 * One line of the search conditions a list screen shows above its table: the item's name and the
 * condition text (for example 講習会実施日 / 2020/04/01 ～ 2021/03/31). The list RMOs collect them
 * into the query's condition list, which travels to the client with the table context.
 */
package ext.base.util;

import java.io.Serializable;

/**
 * 検索条件の表示要素です.
 */
public class BcConditionElement implements Serializable {

	private static final long serialVersionUID = 3323571305722458163L;

	/** 項目名 */
	public String name;

	/** 条件値 */
	public String value;

	/**
	 * コンストラクタ. 条件値は後から設定します。
	 *
	 * @param name 項目名
	 */
	public BcConditionElement(String name) {
		this.name = name;
	}

	/**
	 * コンストラクタ.
	 *
	 * @param name 項目名
	 * @param value 条件値
	 */
	public BcConditionElement(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
