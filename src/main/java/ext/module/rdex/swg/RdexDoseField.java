/*
 * Provides a right-aligned text field that keeps its content as a parsed dose in one RdexDose
 * object. Every text set through this class's setText is parsed by RdexDoseUtil.parseDose_mSv into
 * that object and shown again in the form given by getText(41). Text that cannot be parsed is
 * shown as empty. A popup item fills in "M", and focus changes switch between a plain number while
 * editing and the parsed form afterwards.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgTextField;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * 線量値編集用のテキストフィールドの基底クラスです。
 */
public class RdexDoseField extends SwgTextField {
	private static final long serialVersionUID = -1865908255182885634L;

	/** 接頭辞（m、μ） */
	protected String unitPrefix;

	/** 小数点位置 */
	protected int decimalPosition;

	/** 検出限界未満に設定するメニュー */
	protected JMenuItem setMinMenu = new JMenuItem(RdexWords.getInstance().検出限界未満 + " (" + 'M' + ") に設定");

	/**
	 * The same RdexDose object is updated in place by setText and setValue and is the object
	 * getDoseValue returns.
	 */
	protected RdexDose dose;

	/**
	 * コンストラクタ
	 *
	 * @param unitPrefix 接頭辞
	 * @param decimal 小数点位置
	 */
	public RdexDoseField(String unitPrefix, int decimal) throws Exception {
		this.unitPrefix = unitPrefix;
		this.decimalPosition = decimal;

		setHorizontalAlignment(SwingConstants.RIGHT);
		// The menu item uses the inherited listener, so its clicks reach actionPerformed2.
		setMinMenu.addActionListener(actionListener);
		popupMenu.add(setMinMenu);

		this.dose = new RdexDose();
	}

	/**
	 * 被ばく線量、積算線量編集コンポーネントポップアップメニュー アクション実行イベント
	 *
	 * @param ev アクションイベント
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == setMinMenu) {
			// "M" is passed through this class's setText, so it is parsed like typed input and not
			// shown as raw text.
			String minStr = Character.toString('M');
			setText(minStr);
		}
	}

	/**
	 * 線量入力項目フォーカスイベント処理
	 * <p>
	 * フォーカス獲得時に数値表示を整形し、フォーカス喪失時に入力内容を線量値として再設定する。
	 * </p>
	 * @param ev イベント情報
	 */
	public void focusEvent(final FocusEvent ev) {
		switch (ev.getID()) {
		case FocusEvent.FOCUS_GAINED: // フォーカス獲得時
			if (isEditable() && !BcStringUtil.isEmpty(getText())) {
				try {
					BigDecimal value = BcNumberUtil.parseBigDecimal(getText());
					// super.setText is used so the plain number is shown without being reparsed as
					// a dose while the user edits.
					super.setText(BcNumberUtil.toString(value));
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			break;

		case FocusEvent.FOCUS_LOST: // フォーカス喪失時
			// On focus loss the trimmed input goes through this class's setText, which parses it
			// and updates dose.
			setText(super.getText().trim());
			break;

		default:
		}

		super.focusEvent(ev);
	}

	/**
	 * 指定の文字列を線量値として解析し、表示します。
	 * <p>
	 * 解析できない場合は空文字列を表示します。
	 * </p>
	 * @param text 編集コンポーネント内容文字列
	 */
	public void setText(String text) {
		// If parsing throws, the field shows an empty string. Callers then see the text cleared,
		// not an error.
		try {
			RdexDoseUtil.parseDose_mSv(dose, text);
			super.setText(dose.getText(41));

		} catch (Exception ex) {
			super.setText("");
		}
	}

	/**
	 * ポップアップメニュー属性の設定
	 */
	public void setPopupMenuAttribute() {
		// The menu item is enabled only while the field is both enabled and editable.
		setMinMenu.setEnabled(super.isEnabled() && super.isEditable());

		super.setPopupMenuAttribute();
	}

	/**
	 * 線量値を取得します。
	 * @return 線量値
	 */
	public RdexDose getDoseValue() {
		// The internal object is returned, so its values change with later edits of this field.
		return (dose);
	}

	/**
	 * 線量値を設定します。
	 * @param uSv マイクロSV
	 * @param minCnt 検出限界未満回数
	 */
	public void setValue(Integer uSv, int minCnt) {
		// The values are written straight into dose and skip parsing; only the display goes
		// through getText(41).
		dose.uSv = uSv;
		dose.minCnt = minCnt;

		try {
			super.setText(dose.getText(41));

		} catch (Exception ex) {
			super.setText("");
		}
	}

	/**
	 * 線量値を設定します。
	 * @param dose 線量値
	 */
	public void setValue(RdexDose dose) {
		// The fields are copied, so later changes to the argument do not reach this field; a null
		// argument throws.
		setValue(dose.uSv, dose.minCnt);
	}
}
