/*
 * Shows a chosen substance attribute as a read-only code and name, with a browse button beside
 * them. Pressing the button opens SbabSubsAttrSelector as a dialog. The first returned id goes to
 * setDataId, which loads the record through SbabGeneralStub and fills both fields. getDataId hands
 * that id back to callers.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.model.SbabSubsAttr;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;

//物質属性選択用コントロール
public class SbabSubsAttrControl extends SwgPanel {
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	protected JButton browsButton = new JButton(JswgComponentUtil.browsButtonText);
	/**
	 * -1 means nothing is selected, and setDataId also falls back to -1 when loading fails.
	 */
	protected int dataId = -1;
	
	protected SbabSubsAttrSelector subsAttrSelector = new SbabSubsAttrSelector();
	
	public SbabSubsAttrControl() throws Exception {
		codeField.setEditable(false);
		nameField.setEditable(false);
		browsButton.addActionListener(this.actionListener);
		browsButton.setFont(SwgUtil.getBrowsButtonFont(this.getFont()));
		this.setSize(340, 24);
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		codeField.setEnabled(enabled);
		nameField.setEnabled(enabled);
		browsButton.setEnabled(enabled);
	}
	
	/**
	 * Toggles only the button, because both text fields are always read-only.
	 */
	public void setEditable(boolean editable) {
		browsButton.setEnabled(editable);
	}
	
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		
		if (ev.getSource() == browsButton) {
			List<Integer> dataIdList = subsAttrSelector.showAsDialog(this);
			// An empty result leaves the current selection unchanged.
			if (dataIdList.size() > 0) {
				this.setDataId(dataIdList.get(0));
			}
		}
	}
	
	/**
	 * Worked example: at 340 by 24, with a 30-wide button and a 70-wide code field, the name field
	 * is 340 - 70 - 30 - 2 = 238 wide at x 71. The button sits at x 310, 22 high, at y 1.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		
		int codeFieldWidth = SwgUtil.getTextFieldSize(this.getFont(), 8).width;
		int fieldHeight = SwgUtil.getTextFieldSize(this.getFont(), 1).height;
		int fieldY = (height - fieldHeight)/2;
		int buttonWidth = SwgUtil.getBrowsButtonSize(browsButton.getFont()).width;
		int buttonHeight = height - 2;
		int buttonX = width - buttonWidth;
		int buttonY = (height - buttonHeight)/2;
		int nameFieldWidth = width - codeFieldWidth - buttonWidth - 2;
		
		SwgUtil.setLocation(this, codeField, 0d, fieldY, codeFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, nameField, codeFieldWidth+1, fieldY, nameFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, browsButton, buttonX, buttonY, buttonWidth, buttonHeight);
	}
	
	public void setDataId(int dataId) {
		try {
			this.dataId = dataId;
			// The id is stored before loading, so the catch block must reset it to keep the id and
			// the shown text consistent.
			SbabSubsAttr subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(dataId);
			codeField.setText(subsAttr.getCode(1030));
			nameField.setText(subsAttr.chemiNameJp);
		}
		catch (Exception ex) {
			BcLogUtil.debug(ex);
			this.dataId = -1;
			codeField.setText("");
			nameField.setText("");
		}
	}
	
	public int getDataId() {
		return this.dataId;
	}
	
	/**
	 * Changes only the displayed name, and dataId keeps its old value.
	 */
	public void setText(String text) {
		nameField.setText(text);
	}
	
	public String getText() {
		return nameField.getText();
	}
}
