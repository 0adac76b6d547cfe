/*
 * A compact picker that shows an MSDS item's code and name in two read-only fields, next to a
 * button that opens the item selection dialog. The dialog panel is created on first use and then
 * reused. Its result goes through setDataId, which fills or clears both fields.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * MSDS項目ConboBoxコントロール
 */
class SbabMsdsItemComponent extends SwgPanel
{
	/**
	 * Serial ID for serialization
	 */
	private static final long serialVersionUID = 7999464878949516254L;

	SwgTextField codeField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	JButton browsButton = new JButton("▼");

	SbabMsdsItemSelectPanel msdsItemSelectPanel;

	/**
	 * -1 until an item is chosen; setDataId treats any value of 0 or less as empty.
	 */
	int dataId = -1;

	/**
	 *	コンストラクタ
	 */
	public SbabMsdsItemComponent() throws Exception
	{
		codeField.setEditable(false);
		nameField.setEditable(false);
		browsButton.addActionListener(actionListener);

		setWidth(340);
	}

	/**
	 * setEnabled処理（override用）
	 * @param bool
	 */
	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		codeField.setEnabled(bool);
		nameField.setEnabled(bool);
		browsButton.setEnabled(bool);
	}

	/**
	 * イベント処理（override用）
	 * @param ev
	 * @throws Exception
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);

		if( ev.getSource() == browsButton ) {
			if( msdsItemSelectPanel == null ) {
				msdsItemSelectPanel = new SbabMsdsItemSelectPanel();
			}
			// showAsDialog blocks until the modal dialog closes and returns the chosen id, or -1,
			// which clears the fields.
			setDataId(msdsItemSelectPanel.showAsDialog(this));
		}
	}

	/**
	 * 形状を定義する
	 * @param width
	 */
	public void setWidth(int width) {
		// Uses fixed positions for the given total width. With 340, the code field spans x 0 to
		// 80, the name field starts at 82 and is 206 wide (340-48-4-82), and the button sits at
		// 292 and is 48 wide. The fields are 20 high at y 2; the button is 24 high at y 0.
		int rowHeight = 24;
		int buttonWidth = 48;
		SwgUtil.setLocation(this, codeField, 0.0, 2.0, 80.0, rowHeight - 4);
		SwgUtil.setLocation(this, nameField, 82.0, 2.0, width - buttonWidth - 4 - 82, rowHeight - 4);
		SwgUtil.setLocation(this, browsButton, width - buttonWidth, 0.0, buttonWidth, rowHeight);
	}

	/**
	 * データIDを設定する
	 */
	public void setDataId(int dataId) throws Exception {
		this.dataId = dataId;
		if( dataId > 0 ) {
			codeField.setText(dataId+"");
			nameField.setText(SbabConstants.getMsdsItemName(dataId, true));
		} else {
			codeField.setText("");
			nameField.setText("");
		}
	}

	/**
	 * データIDを取得する
	 */
	public int getDataId() {
		return dataId;
	}
}
