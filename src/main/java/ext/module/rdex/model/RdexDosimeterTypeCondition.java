/*
 * Holds an ID range plus a validity flag used to filter dosimeter types; -1 leaves either end of
 * the range open.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 放射線バッチ種類の検索条件です。
 *
 */
public class RdexDosimeterTypeCondition implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -1734448921545549169L;

	/** 放射線バッチ種類ID(from.未設定の場合、-1) */
	public int startId;
	/** 放射線バッチ種類ID(to.未設定の場合、-1) */
	public int endId;
	/** 有効フラグ */
	public boolean chiyodaValid;

	// メソッド定義

	/** コンストラクタ */
	public RdexDosimeterTypeCondition() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		// With both ends at -1 and the flag false, no ID range is applied.
		this.startId = -1;
		this.endId = -1;
		this.chiyodaValid = false;
	}

} // end of RdexDosimeterTypeCondition
