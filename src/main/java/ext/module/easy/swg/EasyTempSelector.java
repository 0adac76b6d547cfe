/*
 * Row of radio buttons used to pick a code, where each button's name holds the code it stands for.
 * There are always two buttons, "1" and "2", labelled through PsniWords.toPt4Name. When enabled, a
 * third "-1" not-specified button is added and selected by default. getSelectedCode returns the
 * selected button's name, and setSelectedCode selects the button with a matching name or falls
 * back to not-specified. The buttons are placed left to right in a null layout and placed again
 * whenever the font changes.
 */
package ext.module.easy.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgRadioButton;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 暫定区分選択用ユーティリティークラスです。
 */
public class EasyTempSelector extends JPanel {


	//==============================================================
	// フィールド定義
	//--------------------------------------------------------------

	private static final long serialVersionUID = 1839822356245119397L;

	protected ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * This is set by the constructor before init runs, so it decides whether the "-1" button
	 * exists.
	 */
	protected boolean notSpecifiedEnabled = true;
	JRadioButton notSpecifiedButton;
	/**
	 * Label for the not-specified button. When it is empty, the common BcWords notSpecified label
	 * is used.
	 */
	String notSpecifiedName;

	
	//==============================================================
	//コンストラクター
	//--------------------------------------------------------------
	/**
	 * コンストラクタです。<br>
	 *（２種類のボタンを有する選択ボタンを生成する）<br>
	 * @throws Exception 例外
	 */
	public EasyTempSelector(boolean notSpecifiedEnabled) throws Exception {
		this.notSpecifiedEnabled = notSpecifiedEnabled;
		init();
	}
	
	protected void init() throws Exception {

		// 実ボタン（２種類）
		SwgRadioButton radioButton1 = new SwgRadioButton();
		// The button name carries the code ("1" here), which getSelectedCode returns and
		// setSelectedCode matches.
		radioButton1.setName(Integer.toString(1));
		radioButton1.setText(PsniWords.getInstance().toPt4Name(1));
		buttonGroup.add(radioButton1);

		SwgRadioButton radioButton2 = new SwgRadioButton();
		radioButton2.setName(Integer.toString(2));
		radioButton2.setText(PsniWords.getInstance().toPt4Name(2));
		buttonGroup.add(radioButton2);

		// 未指定ボタン
		if (notSpecifiedEnabled == true) {
			notSpecifiedButton = new JRadioButton();
			notSpecifiedButton.setName(Integer.toString(-1));
			if (BcStringUtil.isEmpty(notSpecifiedName) == false)
				notSpecifiedButton.setText(notSpecifiedName);
			else 
				notSpecifiedButton.setText(BcWords.getInstance().notSpecified);
			buttonGroup.add(notSpecifiedButton);
			// The not-specified button starts selected. When it is disabled, no button starts
			// selected and getSelectedCode returns null.
			notSpecifiedButton.setSelected(true);
		}
		
		setComponent();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont can be called during superclass construction, before the field initializer has
		// assigned buttonGroup, so the null check is needed.
		if ( buttonGroup != null ) {
			Enumeration<AbstractButton> buttonEnum = buttonGroup.getElements();
			while (buttonEnum.hasMoreElements()) {
				AbstractButton button = buttonEnum.nextElement();
				button.setFont(font);
			}
			setComponent();
		}
	}

	protected void setComponent() {

		int height = SwgUtil.getTextFieldHeight(getFont(), null);
		int hGap = 1;
		int xPos = 0;
		
		// With a null layout, only the bounds set through SwgUtil.setLocation decide where the
		// buttons appear.
		setLayout(null);
		Enumeration<AbstractButton> buttonEnum = buttonGroup.getElements();
		while (buttonEnum.hasMoreElements()) {
			AbstractButton button = buttonEnum.nextElement();
			SwgUtil.setLocation(this, button, xPos, 0, -1, height);
			// Each button starts right after the previous one plus a 1-pixel gap. For example,
			// preferred widths of 50 and 60 put the buttons at x 0, 51 and 112.
			xPos = (int) (xPos + button.getPreferredSize().getWidth() + hGap);
		}
		// The preferred width is fixed at 160, whatever the total width of the buttons.
		setPreferredSize(new Dimension(160, height));
	}
	
	/**
	 * 選択項目に対応するコードを返す。
	 */
	public String getSelectedCode() {
		String resValue = null;

		Enumeration<AbstractButton> buttonEnum = buttonGroup.getElements();
		while (buttonEnum.hasMoreElements()) {
			AbstractButton button = buttonEnum.nextElement();
			// A ButtonGroup allows at most one selected button, so the loop stops at the first one
			// found.
			if (button.isSelected() == true) {
				resValue = button.getName();
				break;
			}
		}
		
		// This is null when no button is selected.
		return resValue;
	}
	
	public void setSelectedCode(String code) {
		String resValue = null;

		Enumeration<AbstractButton> buttonEnum = buttonGroup.getElements();
		while (buttonEnum.hasMoreElements()) {
			AbstractButton button = buttonEnum.nextElement();
			// Codes are compared with button names, such as "1", "2" or "-1".
			if (BcStringUtil.equals(button.getName(), code) == true) {
				button.setSelected(true);
				return;
			}
		}

		// An unknown or null code selects not-specified if that button exists. Otherwise the
		// current selection is left unchanged.
		if (notSpecifiedButton != null)
			notSpecifiedButton.setSelected(true);
	}
}
