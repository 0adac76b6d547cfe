/*
 * A compound field for choosing a process. It has read-only code and name fields and a browse
 * button, and setSize lays all three out in one row. The browse button opens a shared
 * SbhdProcessSelector, and the first id it returns goes to setDataId. setDataId clears the text
 * when the id changes and fills code and name from SbhdRequestHelper.getProcess when the id is
 * positive. A dataId of -1 means nothing has been chosen yet.
 */
package ext.module.sbhd.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.model.SbhdProcess;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;

public class SbhdProcessControl extends SwgPanel {

	private static final long serialVersionUID = -3495981967901241563L;

	/** コード */
	SwgTextField codeField = new SwgTextField();

	/** 名称 */
	SwgTextField nameField = new SwgTextField();

	/** 参照ボタン */
	JButton browsButton = new JButton(JswgComponentUtil.browsButtonText);

	/** 処理工程選択 */
	SbhdProcessSelector processSelector;

	/** データＩＤ */
	int dataId = -1;

	/** タイトル */
	String title;

	public SbhdProcessControl() throws Exception {

		super();

		/////////////////////////////////
		// コード
		/////////////////////////////////

		// 子コンポーネント
		this.codeField.setEditable(false);

		/////////////////////////////////
		// 名称
		/////////////////////////////////

		// 子コンポーネント
		this.nameField.setEditable(false);

		/////////////////////////////////
		// 参照ボタン
		/////////////////////////////////

		// アクション
		this.browsButton.addActionListener(this.actionListener);
		// The button font must be set before the setSize call in this constructor, because setSize
		// measures the button from its font.
		this.browsButton.setFont(SwgUtil.getBrowsButtonFont(this.getFont()));

		/////////////////////////////////
		// このパネル
		/////////////////////////////////

		this.setSize(340, 24);
	}

	@Override
	public void setEnabled(boolean enabled) {

		super.setEnabled(enabled);

		this.codeField.setEnabled(enabled);
		this.nameField.setEnabled(enabled);
		this.browsButton.setEnabled(enabled);
	}

	/**
	 * Only the browse button is toggled; the code and name fields are never editable, so a value
	 * can change only through browsing or setDataId.
	 */
	public void setEditable(boolean editable) {

		this.browsButton.setEnabled(editable);
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		if (ev.getSource() == this.browsButton) {

			// The selector is created on the first browse and reused for every later one.
			if (this.processSelector == null) {
				this.processSelector = new SbhdProcessSelector();
			}

			List<Integer> dataIdList = this.processSelector.showAsDialog(this);

			// An empty result leaves the current id and text unchanged.
			if (dataIdList.size() > 0) {
				this.setDataId(dataIdList.get(0));
			}
			return;
		}

	}

	@Override
	public void setSize(int width, int height) {

		super.setSize(width, height);

		// The code field is 8 characters wide on the left. The button sits at the right edge, 2
		// pixels shorter than the panel. The name field fills the gap with a 2-pixel margin on
		// each side. For example, a width of 340 with code 80 and button 24 gives a name width of
		// 340 - 80 - 24 - 4 = 232, starting at x 82.
		int codeFieldWidth = SwgUtil.getTextFieldSize(this.getFont(), 8).width;
		int fieldHeight = SwgUtil.getTextFieldSize(this.getFont(), 1).height;
		int fieldY = (height - fieldHeight) / 2;

		int buttonWidth = SwgUtil.getBrowsButtonSize(this.browsButton.getFont()).width;
		int buttonHeight = height - 2;
		int buttonX = width - buttonWidth;
		int buttonY = (height - buttonHeight) / 2;

		int nameFieldWidth = width - codeFieldWidth - buttonWidth - 4;

		SwgUtil.setLocation(this, this.codeField, 0, fieldY, codeFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, this.nameField, codeFieldWidth + 2, fieldY, nameFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, this.browsButton, buttonX, buttonY, buttonWidth, buttonHeight);

	}

	public void setDataId(int dataId) throws Exception {

		// The text is cleared only when the id changes. Setting the same id reloads the text
		// without clearing it first, and a non-positive new id leaves both fields empty.
		if (this.dataId != dataId) {
			this.codeField.setText("");
			this.nameField.setText("");
		}

		this.dataId = dataId;

		if (dataId > 0) {
			// データを読み込む
			this.loadData(dataId);
		}
	}

	protected void loadData(int dataId) throws Exception {

		SbhdProcess process = SbhdRequestHelper.getInstance().getProcess(dataId);

		// When no process matches, the fields stay as they are (already cleared if the id
		// changed), but dataId still holds the requested id.
		if (process == null) {
			// 該当する処理工程がない場合
			return;
		}

		this.codeField.setText(process.code);
		this.nameField.setText(process.name);
	}

	public int getDataId() {

		return this.dataId;
	}

	/**
	 * Changes only the shown name; dataId and the code field are not touched.
	 */
	public void setText(String text) {

		this.nameField.setText(text);
	}

	public String getText() {

		return this.nameField.getText();
	}

}
