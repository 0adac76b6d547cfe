/*
 * A settings panel for new-person registration that maps one checkbox, a second checkbox, a
 * password-mode combo and a name-mode combo to text values under guestUi/addPerson in the shared
 * document from Dtc.getInstance().getDoseTermProperties(). loadData fills the widgets from the
 * document and storeData writes them back. The combo item order set in the constructor must match
 * the code mapping in both methods.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.core.BcNumberUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuestUIProperty30Panel extends SwgPanel implements EscDataControl {

	public DtcGuestUIProperty30Panel() {
		// Index 0 corresponds to the stored value "invalid" and index 1 to "manualInput".
		passwordsModeCombo.addItem("無効");
		passwordsModeCombo.addItem("手入力");
		
		// Three items give indexes 0 to 2, which map to nameMode 1 to 3.
		firstNameFiledCombo.addItem("必須");
		firstNameFiledCombo.addItem("任意");
		firstNameFiledCombo.addItem("非表示");
		


		setComponent();
	}

	@Override
	public String getTitle() {
		return "個人新規登録";
	}

	void setComponent() {

		// Uses the same two-column absolute grid as the sibling panels: labels at x 8 with width
		// 160, widgets after the column gap, and four rows spaced by font-derived height plus gap.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8;
		int c1w = 160;
		int c2x = c1x+c1w+colGap;
		int ly = 16;
		SwgUtil.setLocation(this, new JLabel("有効", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, addPersonMenuCheckBox, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(PsniWords.getInstance().個人コード１, JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, personCode01CheckBox, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().password, JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, passwordsModeCombo, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("氏名モード", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, firstNameFiledCombo, c2x, ly, 120, rowHeight);
		
	}

	@Override
	public void getCheckMessage(List msgList) {
		
		
	}

	@Override
	public void storeData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/valid",String.valueOf(addPersonMenuCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/personCode01/valid",String.valueOf(personCode01CheckBox.isSelected()));
		
		// Only index 1 writes "manualInput"; index 0 or no selection (-1) writes "invalid".
		switch (passwordsModeCombo.getSelectedIndex()) {
		case 1:
			BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/password", "manualInput");
			break;

		default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/password", "invalid");
			break;
		}
		
		// combo index 0..2 is stored as name mode 1..3
		switch (firstNameFiledCombo.getSelectedIndex()) {
		case 1:
			BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/nameMode", Integer.toString(2));

			break;
		
		case 2:
			BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/nameMode", Integer.toString(3));

			break;
		
			default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/addPerson/nameMode", Integer.toString(1));
			break;
		}
		
		
	}

	@Override
	public void loadData() throws Exception {
		
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = null;
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/valid", "");
		addPersonMenuCheckBox.setSelected(Boolean.parseBoolean(propVal));
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/personCode01/valid", "");
		personCode01CheckBox.setSelected(Boolean.parseBoolean(propVal));
		
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/password", "");
		// The match is exact and case-sensitive. An empty, missing or different value selects
		// index 0, so the next storeData writes it back as "invalid".
		if(propVal.equals("manualInput")) {
			passwordsModeCombo.setSelectedIndex(1);
			
		}else {
			passwordsModeCombo.setSelectedIndex(0);
		
		}
		
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/addPerson/nameMode", "");
		// Empty or non-numeric text parses to the fallback -1, which selects the first item;
		// storeData then writes nameMode 1.
		switch (BcNumberUtil.parseInt(propVal, -1)) {
		case 2:
			firstNameFiledCombo.setSelectedIndex(1);
			break;
			
		case 3:
			firstNameFiledCombo.setSelectedIndex(2);
			break;

			default:
				firstNameFiledCombo.setSelectedIndex(0);
			break;
		}
		
				
	}

	@Override
	public Component getComponent() {

		return this;
	}

	
	private static final long serialVersionUID = 3687496715591033048L;
	JCheckBox addPersonMenuCheckBox = new JCheckBox();
	JCheckBox personCode01CheckBox = new JCheckBox();
	JComboBox passwordsModeCombo = new JComboBox();
	JComboBox firstNameFiledCombo = new JComboBox();

}
