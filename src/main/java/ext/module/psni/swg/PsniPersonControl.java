/*
 * Shows one person as a read-only group short name and name, followed by a browse button that
 * opens a person selection dialog. Choosing a person calls setDataId, which stores the id and
 * loads the name and group-1 short name through the stubs. setSize lays out the three parts side
 * by side across the given width.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PsniPersonControl extends SwgPanel {
	SwgTextField groupNameField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	JButton browsButton = new JButton(JswgComponentUtil.browsButtonText);
	PsniSelectPersonPanel selectPersonPanel;

	int dataId = -1;
	String title;


	//******************************************************************************************************************
	/** コンストラクタ。  */
	public PsniPersonControl(PsniSelectPersonPanel selectPersonPanel) throws Exception {
		// A null panel is allowed; actionPerformed2 creates one on the first browse click.
		this.selectPersonPanel = selectPersonPanel;
		groupNameField.setEditable(false);
		nameField.setEditable(false);

		browsButton.addActionListener(actionListener);
		browsButton.setFont(SwgUtil.getBrowsButtonFont(getFont()));
		// Triggers the overridden setSize below, so the default layout is 340 by 24.
		setSize(340, 24);
	}

	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		groupNameField.setEnabled(bool);
		nameField.setEnabled(bool);
		browsButton.setEnabled(bool);
	}

	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if( ev.getSource() == browsButton ) {
			// Created lazily in single selection mode, then kept and reused for later clicks.
			if( this.selectPersonPanel == null ) {
				this.selectPersonPanel = new PsniSelectPersonPanel();
				this.selectPersonPanel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			}

			Window window = SwingUtilities.windowForComponent(this);
			List<Integer> personIdList = this.selectPersonPanel.showAsDialog(window);
			// An empty result, as from a cancelled dialog, leaves the current person unchanged;
			// otherwise only the first id is used.
			if( personIdList.size() > 0 ) {
				setDataId(personIdList.get(0));
			}

		}
	}


	public void setSize(int width, int height  ) {
		super.setSize(width, height);

		int codeFieldWidth = SwgUtil.getTextFieldSize(getFont(), 8).width;
		int fieldHeight = SwgUtil.getTextFieldSize(getFont(), 1).height;
		int fieldY = (height - fieldHeight) / 2;

		int buttonWidth = SwgUtil.getBrowsButtonSize(browsButton.getFont()).width;
		int buttonHeight = height - 2;
		// The button sits flush right. Being 2 pixels shorter than the panel, buttonY is always 1.
		int buttonX = width - buttonWidth;
		int buttonY = (height - buttonHeight) / 2;

		// The name field takes the remaining width. For example, width 340, code 80 and button 30
		// give 228, with 1 pixel on each side of it.
		int nameFieldWidth = width -  codeFieldWidth - buttonWidth -2;


		SwgUtil.setLocation(this, this.groupNameField, 0.0 , fieldY, codeFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, this.nameField, codeFieldWidth +1 , fieldY, nameFieldWidth, fieldHeight);
		SwgUtil.setLocation(this, this.browsButton,  buttonX, buttonY, buttonWidth, buttonHeight );

	}


	public void setDataId(int dataId) {

		// The id is kept even when no person is found; only an exception resets it to -1.
		this.dataId = dataId;
		groupNameField.setText("");
		nameField.setText("");

		// Any exception during lookup, including one from a missing group relation, resets the id
		// to -1 and clears both fields.
		try {
			PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(dataId);
			if( personWrapper != null ) {
				nameField.setText(personWrapper.personBasic.name);
				GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
				GrpmGroup group01 = GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);
				if( group01 != null ) {
					groupNameField.setText(group01.nameShort);
				}
			}
		} catch( Exception ex ) {
			this.dataId = -1;
			groupNameField.setText("");
			nameField.setText("");
		}
	}



	public int getDataId() {	return this.dataId;	}

}
