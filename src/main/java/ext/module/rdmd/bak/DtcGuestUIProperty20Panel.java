/*
 * A Swing settings panel that edits guest-screen person identification options stored as text
 * under guestUi in the shared DOM document returned by Dtc.getInstance().getDoseTermProperties().
 * loadData copies values from that document into the widgets, and storeData writes the widgets
 * back into the same document. Both methods convert between combo indexes and stored codes, so the
 * item order added in the constructor must stay in step with both switch blocks. getCheckMessage
 * adds no messages, and getComponent returns the panel itself.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuestUIProperty20Panel extends SwgPanel implements EscDataControl {

	public DtcGuestUIProperty20Panel() throws Exception {

		// Item order is significant: index 0 stands for code class 1 and index 1 for code class
		// 21, which is how storeData writes the value and loadData selects it.
		discrimeCodeClassCombo.addItem(PsniWords.getInstance().getPersonCodeName(1));
		discrimeCodeClassCombo.addItem(PsniWords.getInstance().getPersonCodeName(21));

		// Both keyboard combos use the same three items, so index 0, 1 and 2 map to stored
		// keyboard types 1, 2 and 3 in storeData and loadData.
		accountKeyboardTypeCombo.addItem("テンキー");
		accountKeyboardTypeCombo.addItem("アルファベット");
		accountKeyboardTypeCombo.addItem("テンキー ＋ アルファベット");

		passwordKeyboardTypeCombo.addItem("テンキー");
		passwordKeyboardTypeCombo.addItem("アルファベット");
		passwordKeyboardTypeCombo.addItem("テンキー ＋ アルファベット");

		setComponent();
	}

	@Override
	public String getTitle() {
		return "個人認証";
	}

	void setComponent() {

		// Lays rows out in absolute positions: right-aligned labels sit in a column at x 8 with
		// width 160, and the widgets start at x 8+160+colGap. For example, a colGap of 10 gives
		// 178. Each row moves down by the font-derived height plus the gap.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8;
		int c1w = 160;
		int c2x = c1x+c1w+colGap;
		int ly = 16;
		SwgUtil.setLocation(this, new JLabel("個人認証方法", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, discrimeCodeClassCombo, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("※個人情報自動生成", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, personAutoentryCheckBox, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("個人認証画面説明", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, discrimeExplanationField, c2x, ly, 400, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("パスワード要求", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, usePasswordCheckBox, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("アカウントキーボードタイプ", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, accountKeyboardTypeCombo, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("パスワードキーボードタイプ", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, passwordKeyboardTypeCombo, c2x, ly, 240, rowHeight);

		ly += rowHeight + rowGap;
	
	}


	@Override
	public void getCheckMessage(List msgList) {
		
		
	}

	@Override
	public void storeData() throws Exception {


		
		// The document is fetched again on every call, and the values are set into it in place;
		// this method does nothing else with it afterward.
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		
		// Any index other than 1 stores code 1, including -1 when nothing is selected.
		switch (discrimeCodeClassCombo.getSelectedIndex()) {
		case 1:

			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/discriminationCodeClass",
					Integer.toString(21));
			break;


		default:

			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/discriminationCodeClass",
					Integer.toString(1));

			break;
		}


		// Booleans are stored as the text "true" or "false", which loadData reads back with
		// Boolean.parseBoolean.
		BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/personAutoEntry",String.valueOf(personAutoentryCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/explanation",discrimeExplanationField.getText());
		

		// The password flag lives under guestUi/password/mode, while the password keyboard type
		// further down lives under guestUi/discriminatePerson/password. loadData reads the same
		// paths.
		BcXmlUtil.setTextValue(rootNode, "guestUi/password/mode",String.valueOf(usePasswordCheckBox.isSelected()));
		
		// combo index 0..2 is stored as keyboard type 1..3
		switch (accountKeyboardTypeCombo.getSelectedIndex()) {
		case 1:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/account/keyboardType",2);
			break;
			
		case 2:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/account/keyboardType",3);
			break;

		default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/account/keyboardType",1);
			break;
		}
		
		// As with the account combo, an unexpected index such as -1 falls to the default and
		// stores type 1.
		switch (passwordKeyboardTypeCombo.getSelectedIndex()) {
		case 1:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/password/keyboardType",2);
			break;
			
		case 2:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/password/keyboardType",3);
			break;

		default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/discriminatePerson/password/keyboardType",1);
			break;
		}
		
	}

	@Override
	public void loadData() throws Exception {
		

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = null;
		int discriminationModeId = -1;
		
		
		// If reading or parsing throws, the exception is only logged at debug level and the id
		// stays -1. A missing element also yields -1 through the "-1" default.
		try {

            propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/discriminatePerson/discriminationCodeClass", "-1");
			discriminationModeId = BcNumberUtil.parseInteger(propVal);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		
		// Only 21 selects the second item; 1, -1 or any other code selects the first, so a later
		// storeData rewrites such codes as 1.
		switch (discriminationModeId) {
		case 21:
			discrimeCodeClassCombo.setSelectedIndex(1);
			break;

		default:
			discrimeCodeClassCombo.setSelectedIndex(0);
			break;
		}


		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/discriminatePerson/personAutoEntry", "");
		// parseBoolean is true only for "true" in any letter case, so a missing value (empty
		// default) leaves the box unchecked.
		personAutoentryCheckBox.setSelected(Boolean.parseBoolean(propVal));
	
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/discriminatePerson/explanation", "");
		discrimeExplanationField.setText(propVal);
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/password/mode", "");
		usePasswordCheckBox.setSelected(Boolean.parseBoolean(propVal));

		// This read passes no default, unlike the others. parseInt falls back to 0, so anything
		// other than 2 or 3 selects the first item. For example, "3" selects index 2 and is stored
		// back as 3.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/discriminatePerson/account/keyboardType");
		int keyboarType = BcNumberUtil.parseInt(propVal, 0);
		
		if (keyboarType == 2) {
			accountKeyboardTypeCombo.setSelectedIndex(1);
		} else if (keyboarType == 3) {
			accountKeyboardTypeCombo.setSelectedIndex(2);
		} else {
			accountKeyboardTypeCombo.setSelectedIndex(0);
		}

		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/discriminatePerson/password/keyboardType");
		keyboarType = BcNumberUtil.parseInt(propVal, 0);

		if (keyboarType == 2) {
			passwordKeyboardTypeCombo.setSelectedIndex(1);
		} else if (keyboarType == 3) {
			passwordKeyboardTypeCombo.setSelectedIndex(2);
		} else {
			passwordKeyboardTypeCombo.setSelectedIndex(0);
		}
		
		
	}

	@Override
	public Component getComponent() {

		return this;
	}

	/**
	 * The combos are created empty and receive their items in the constructor, before setComponent
	 * places them.
	 */
	JComboBox discrimeCodeClassCombo = new JComboBox();
	JCheckBox personAutoentryCheckBox = new JCheckBox();
	SwgTextField discrimeExplanationField = new SwgTextField();
	JCheckBox usePasswordCheckBox = new JCheckBox();
	JComboBox accountKeyboardTypeCombo = new JComboBox();
	JComboBox passwordKeyboardTypeCombo = new JComboBox();

}
