/*
 * Provides a date input made of three number fields for year, month and day, laid out side by
 * side. getYyyyMMdd reads the fields into an RdexDate and converts it through RdexDoseUtil, and
 * setYyyyMMdd goes the other way. Through InnerTextField, zero or negative parts are shown as
 * empty. An empty field and a zero part therefore map onto each other in both directions.
 */
package ext.module.rdex.swg;

import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexDate;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

/**
 * 年月日入力フィールド．
 *
 */
public class XswgDateField extends SwgPanel {

	private static final long serialVersionUID = -6192611018016578761L;

	/**  年  */
	protected SwgNumberField yyyyField = new InnerTextField(4, 0, true, null);
	/**  月  */
	protected SwgNumberField mmField = new InnerTextField(2, 0, true, null);
	/**  日  */
	protected SwgNumberField ddField = new InnerTextField(2, 0, true, null);

	/** format. */
	protected String format;

	/** メニュー：現在日時を設定． */
	protected SwgMenuItem menu_setNow;

	/** ツールチップ．*/
	protected String toolTip;

	/** モード．*/
	protected int mode = 1;

	/**
	 * コンストラクタ．
	 * @throws Exception 例外発生時
	 */
	public XswgDateField() throws Exception{
		setComponent();
	}

	/**
	 * 部品配置．
	 */
	protected void setComponent() {
		// field format
		yyyyField.setColumns(4);
		yyyyField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 4));
		// field format
		mmField.setColumns(2);
		mmField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 2));
		// field format
		ddField.setColumns(2);
		ddField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 2));

		// Fields are placed left to right at y 0, each followed by a 1-pixel gap.
		int xPos = 0;
		int hGap = 1;

		SwgUtil.setLocation(this, yyyyField, xPos, 0);
		xPos += yyyyField.getPreferredSize().getWidth() + hGap;
		SwgUtil.setLocation(this, mmField, xPos, 0);
		xPos += mmField.getPreferredSize().getWidth() + hGap;
		SwgUtil.setLocation(this, ddField, xPos, 0);
		xPos += ddField.getPreferredSize().getWidth() + hGap;

		// Preferred width is the three field widths plus three gaps, and the height is that of the
		// year field.
		setPreferredSize(new Dimension(xPos, yyyyField.getPreferredSize().height));

	}

	/**
	 * yyyyMMdd取得．
	 * @return int yyyyMMdd
	 * @throws Exception 例外発生時
	 */
	public int getYyyyMMdd() throws Exception {
		RdexDate rdexDate = new RdexDate();
		// An empty field yields 0 through getShortValue.
		rdexDate.yyyy = getShortValue(yyyyField.getBigDecimal());
		rdexDate.mm = getShortValue(mmField.getBigDecimal());
		rdexDate.dd = getShortValue(ddField.getBigDecimal());
		
		return RdexDoseUtil.toYyyyMMdd(rdexDate);
	}

	/**
	 * shortValue取得．
	 * @param bigDec BigDecimal
	 * @return short shortValue
	 * @throws Exception 例外発生時
	 */
	protected short getShortValue(BigDecimal bigDec) throws Exception {
		short value = 0;
		if (bigDec != null) {
			// shortValue drops any fraction and keeps only the low 16 bits, so a value outside the
			// short range wraps.
			value = bigDec.shortValue();
		}
		return value;
	}

	/**
	 * yyyyMMdd設定．
	 * @param yyyyMMdd yyyyMMdd
	 * @throws Exception 例外発生時
	 */
	public void setYyyyMMdd(int yyyyMMdd) throws Exception {
		RdexDate rdexDate = RdexDoseUtil.toDate(yyyyMMdd);
		// A part that is 0 or negative is shown empty by InnerTextField.setValue.
		yyyyField.setValue(rdexDate.yyyy);
		mmField.setValue(rdexDate.mm);
		ddField.setValue(rdexDate.dd);
	}

	/**
	 * SwgNumberField独自クラス．0以下の値は未入力として扱う。
	 *
	 */
	protected class InnerTextField extends SwgNumberField {
		/**
		 * コンストラクタ．
		 * @param integerPartDigit 整数部桁数
		 * @param decimalDigit 小数部桁数
		 * @param nullable 未入力を許すか
		 * @param defaultValue 初期値
		 * @throws Exception 例外発生時
		 */
		public InnerTextField(int integerPartDigit, int decimalDigit,
				boolean nullable, String defaultValue) throws Exception {
			super(integerPartDigit, decimalDigit, nullable, defaultValue);
		}

		/**
		 * 値設定．
		 * @param number 値
		 */
		public void setValue(Number number) {
			// For example, setValue(0) and setValue(-3) both store null and leave the field empty,
			// while setValue(5) is kept.
			if (number != null && number.intValue() <= 0) {
				number = null;
			}
			super.setValue(number);
		}

		/**
		 * @see ext.lib.swg.SwgNumberField#focusEvent(java.awt.event.FocusEvent)
		 */
		public void focusEvent(FocusEvent ev) {
			// The parent's focus handling runs first; only FOCUS_LOST is handled after it.
			super.focusEvent(ev);
			switch(ev.getID()){
				case FocusEvent.FOCUS_LOST:
					if (getBigDecimal() != null) {
						int value = getBigDecimal().intValue();
						// A value of 0 or below typed by hand is cleared when focus leaves,
						// matching what setValue does.
						if (value <= 0) {
							setValue(null);
						}
					}
					break;
			}
		}

	}

}
