/*
 * Supplies fixed column labels for the dose, coefficient, voltage, temperature and identifier
 * fields, each held as an array of one or two text pieces, such as a name followed by its unit. A
 * single shared instance is handed out by getInstance.
 */
package ext.module.rdmd.ud5120.common;

import ext.base.util.BcAbstractWords;

import java.io.Serializable;

/**
 * 日本語単語集<br>
 * 固定値の文字列が置かれたクラスです。<br>
 * 
 */
public class Ud5120Words extends BcAbstractWords implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2923668761310947637L;

	/**
	 * Created lazily by getInstance and reused after that; it stays null until the first call.
	 */
	private static Ud5120Words instance;

	/**
	 * シングルトンでインスタンスを返します。
	 * 
	 * @return
	 */
	public static Ud5120Words getInstance() {
		// Because of the null check, the first call constructs the instance and later calls return
		// that same object; there is no locking around the check.
		if (null == instance) {
			instance = new Ud5120Words();
		}
		return instance;
	}
	
	/**
	 * A static constant, so unlike the label arrays it is read through the class rather than
	 * through the instance.
	 */
	public static final String Panasonic_UD_5120 = "Panasonic UD-5120";

	// ここからはカラムの名前たちです。

	/** 線量 */
	public String[] 線量 = new String[] { "線量" };
	/** 単位 */
	public String[] 線量単位 = new String[] { "線量", "単位" };
	/** BG線量 */
	public String[] BG線量 = new String[] { "BG線量" };
	/** 単位 */
	public String[] BG線量単位 = new String[] { "BG線量", "単位" };
	/** 素子別換算係数 */
	public String[] 素子別換算係数 = new String[] { "素子別", "換算係数" };
	/** 出力補正係数 */
	public String[] 出力補正係数 = new String[] { "出力補正", "係数" };
	/** ﾎﾄﾏﾙ高圧V */
	public String[] ホトマル高圧V = new String[] { "ホトマル", "高圧(V)" };
	/** ヒータ温度 */
	public String[] ヒータ温度C = new String[] { "ヒータ", "温度（℃）" };
	/** 感度補正係数 */
	public String[] 感度補正係数 = new String[] { "感度補正", "係数" };
	/** ﾓｰﾄﾞ区分 */
	public String[] A_B = new String[] { "A/B" };

	/** ID */
	public String[] 読取ID = new String[] { "読取", "ID" };
	/** 読取日時 */
	public String[] 読取日時 = new String[] { "読取", "日時" };
	/** リーダ番号 */
	public String[] リーダ番号 = new String[] { "リーダ", "番号" };
	/** 電文番号 */
	public String[] 電文番号 = new String[] { "電文", "番号" };
	/** スロット番号 */
	public String[] スロット番号 = new String[] { "スロット", "番号" };

}
