/*
 * Holds one dose as a nullable microsievert integer plus a count of measured days, mapped to the
 * dose_usv and dose_min columns by the ORM annotations. Parsing, addition and text formatting are
 * all passed to RdexDoseUtil with this object as the target, so this class itself only stores,
 * resets and copies the two fields.
 */
package ext.module.rdex.model;

import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.rdex.common.RdexDoseUtil;

import java.io.Serializable;

/**
 * 線量モデルです。<p>
 *
 */
@OrmPersistenceEntity(columnNameConvert=true)
public class RdexDose implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -7633777597267471499L;

	/** 線量値(uSv) */
	@OrmPersistenceField(columnName="dose_usv")
	public Integer uSv;
	/** 測定した日数 */
	@OrmPersistenceField(columnName="dose_min")
	public int minCnt;

	// メソッド定義

	/** コンストラクタ */
	public RdexDose() {
		this.clear();
	}

	/** コンストラクタ
	 * @param uSv 線量値
	 * @param minDate 測定した日数
	 */
	public RdexDose(Integer uSv,int minDate) {
		// Unlike the no-argument constructor this skips clear() and stores the arguments as given,
		// so uSv may be null.
		this.uSv = uSv;
		this.minCnt = minDate;
	}

	/** 値をクリアする。 */
	public void clear() {
		// A null uSv marks "no value", which is kept apart from a measured zero.
		this.uSv = null;
		this.minCnt = 0;
	}

	/** 値を複写する。
	 * @param dose 複写元の値
	 * @exception Exception
	 */
	public void setValue(RdexDose dose) throws Exception {
		// Copies both fields from the source; a null source throws NullPointerException before
		// anything is changed.
		this.uSv = dose.uSv;
		this.minCnt = dose.minCnt;
	}

	/** 値を設定する。
	 * @param uSv 線量値(uSv)
	 * @param minCnt 測定した日数
	 */
	public void setValue(Integer uSv,int minCnt) {
		this.uSv = uSv;
		this.minCnt = minCnt;
	}

	/** 測定した日数を 1 にする */
	public void setMinCountToOne() {
		// Only a positive count becomes 1, so 7 becomes 1 while 0 stays 0 and a negative count is
		// left as it is.
		if (this.minCnt > 0) this.minCnt = 1;
	}

	/** 値を設定します。
	 * @param src 線量の文字列
	 * @param unitPrefix 単位の接頭辞
	 * @exception Exception
	 */
	public void setValue(CharSequence src,CharSequence unitPrefix) throws Exception {
		// 線量の文字列から値を解析
		RdexDoseUtil.parseDose(this,src,unitPrefix);
	}

	/** 値を設定します。
	 * @param src 線量の文字列
	 * @exception Exception
	 */
	public void setValue(String src) throws Exception {
		// Passes the string on with "μ" as the unit prefix.
		this.setValue(src,"μ");
	}

	/** 線量を加算します。
	 * @param dose 加算する線量
	 * @exception Exception
	 */
	public void add(RdexDose dose) throws Exception {
		RdexDoseUtil.add(this,dose);
	}

	/** 指定した設定で、線量を文字列化します。
	 * @param style_id 文字列化のスタイル
	 * @exception Exception
	 */
	public String getText(int style_id) throws Exception {
		String text = RdexDoseUtil.toString(this,style_id);
		return text;
	}

	/** 線量を mSv 値の文字列化します。
	 * @exception Exception
	 */
	public String get_mSv_text() throws Exception {
		// Same as getText(0), with style 0 fixed.
		String text = RdexDoseUtil.toString(this,0);
		return text;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RdexDose obj = (RdexDose)super.clone();
		// 線量の複製
		if (this.uSv != null) {
			// Integer is immutable, so this only gives the copy a distinct Integer object; a null
			// uSv is already carried over unchanged by super.clone().
			obj.uSv = new Integer(this.uSv.intValue());
		}
		// 複製したクラスを返却
		return obj;
	}

} // end of RdexDose
