package ext.module.rdmd.ud716.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcAbstractWords;

import java.io.Serializable;

/**
 * Panasonic UD-716ワード
 */
public class Ud716Words extends BcAbstractWords implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances readable after compatible changes to
	 * the label fields.
	 */
	private static final long serialVersionUID = -115194644208226965L;

	/** シングルトンインスタンス */
	static private Ud716Words instance;

	/**
	 * インスタンスを取得します。<br/>
	 *
	 * @return Ud716Words
	 */
	static public Ud716Words getInstance() {
		// Created only on the first call; the public constructor still lets callers make other
		// instances that do not share this one.
		if (instance == null) {
			instance = new Ud716Words();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	public Ud716Words() {
		super();
	}

	@SuppressWarnings("javadoc")
	static public final String Panasonic_UD_716 = "Panasonic UD-716";

	//------------------------------
	// 内部変数名
	//------------------------------
	@SuppressWarnings("javadoc")
	public String[] 素子別換算係数 = { "素子別", "換算係数" };

	/**
	 * Two-part labels split a caption into pieces, such as 出力補正 and 係数, while single-part ones
	 * such as A_B hold the whole caption.
	 */
	@SuppressWarnings("javadoc")
	public String[] 出力補正係数 = { "出力補正", "係数" };

	@SuppressWarnings("javadoc")
	public String[] ホトマル高圧V = { "ホトマル", "高圧(V)" };

	@SuppressWarnings("javadoc")
	public String[] ヒータ温度C = { "ヒータ", "温度（℃）" };

	@SuppressWarnings("javadoc")
	public String[] 感度補正係数 = { "感度補正", "係数" };

	@SuppressWarnings("javadoc")
	public String[] A_B = { "A/B" };

	@SuppressWarnings("javadoc")
	public String[] 操作モード = { "操作", "モード" };

	@SuppressWarnings("javadoc")
	public String[] 線量計種別 = { "線量計", "種別" };

	@SuppressWarnings("javadoc")
	public String[] 線量計番号 = { "線量計", "番号" };

	@SuppressWarnings("javadoc")
	public String[] Eランク = { "Eランク" };

	@SuppressWarnings("javadoc")
	public String[] Cランク = { "Cランク" };

	@SuppressWarnings("javadoc")
	public String[] ダークカウント = { "ダーク", "カウント" };

	@SuppressWarnings("javadoc")
	public String[] リファレンスエレメント = { "リファレンス",  "エレメント" };

	@SuppressWarnings("javadoc")
	public String[] P_Fフラグ = { "P-F", "フラグ" };

	@SuppressWarnings("javadoc")
	public String[] マーク = { "マーク" };

	@SuppressWarnings("javadoc")
	public String[] 読取連番 = { "読取", "連番" };

	@SuppressWarnings("javadoc")
	public String[] エラーコード１ = { "エラー", "コード１" };

	@SuppressWarnings("javadoc")
	public String[] エラーコード２ = { "エラー", "コード２" };

	@SuppressWarnings("javadoc")
	public String[] エラーコード３ = { "エラー", "コード３" };

	@SuppressWarnings("javadoc")
	public String[] エラーコード４ = { "エラー", "コード４" };

	@SuppressWarnings("javadoc")
	public String[] CAL_ID = { "CAL", "ID" };

	@SuppressWarnings("javadoc")
	public String[] グローフラグ = { "グロー", "フラグ" };

	//------------------------------
	// 定数
	//------------------------------

	@SuppressWarnings("javadoc")
	public static final String[] ELEMENT_NAMES =
	{
		"0", "1", "UD-802", "3", "4", "5", "6",
		"7", "8", "9", "A", "B", "C", "D", "E", "F"
	};

	/**
	 * 線量計名を取得します。
	 *
	 */
	public static String toDosimeterName(String code) throws Exception {
		String resValue = null;
		// Linear search that stops at the first entry equal to code.
		for (int i = 0; i < Ud716Constants.ELEMENT_TYPE_CODE_ARRAY.length; i++) {
			if (BcStringUtil.equals(code, Ud716Constants.ELEMENT_TYPE_CODE_ARRAY[i])) {
				// Reads the same index in ELEMENT_NAMES, so a match at index 2 gives UD-802; a
				// match past index 15 would throw, since ELEMENT_NAMES has 16 entries.
				resValue = ELEMENT_NAMES[i];
				break;
			}
		}
		// Stays null when no code matches, so callers must handle a missing name.
		return resValue;
	}
}
