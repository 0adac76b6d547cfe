/*
 * Property page for a second report's guest-UI settings, stored under guestUi/report2001 in the
 * shared document from Dtc.getInstance().getDoseTermProperties(). It holds only an enable box, a
 * title and a one-item output-mode combo. The constructor calls setComponent once to lay them out,
 * and loadData and storeData move each value between widget and element text.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuestUIPropertyReport2101Panel extends SwgPanel implements EscDataControl{
		
	JCheckBox validCheckBox = new JCheckBox();
	SwgTextField titleField = new SwgTextField();
	
	JComboBox outputModeComboBox = new JComboBox();
	
	public DtcGuestUIPropertyReport2101Panel() throws Exception {
		
		// With one item, the combo offers only index 0, which storeData writes as defaultPrinter.
		this.outputModeComboBox.addItem("直ちに印刷");
		
		this.setComponent();
	}
	
	void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8, c1w = 160;
		int c2x = c1x + c1w + colGap;
		// Same grid as the other report page: rows start at y 16 and advance by rowHeight plus
		// rowGap, with inputs at c1x + c1w + colGap.
		int ly = 16;

		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().enable, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.validCheckBox, c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().title, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.titleField, c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("出力モード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.outputModeComboBox, c2x, ly, 200.0, rowHeight);		
	}
	
	@Override
	public Component getComponent() {
		return this;
	}
	
	@Override
	public String getTitle() {
		return "レポート(type 2001)";
	}

	@Override
	public void getCheckMessage(List msgList) {
	}

	@Override
	public void storeData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
	
		BcXmlUtil.setTextValue(rootNode, "guestUi/report2001/valid", String.valueOf(this.validCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/report2001/title", this.titleField.getText());

		
		// Every selection, including -1, falls to default, so outputMode is always written as
		// defaultPrinter.
		switch(this.outputModeComboBox.getSelectedIndex()) {
		default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/report2001/outputMode", "defaultPrinter");
			break;
		}
		
	}

	
	@Override
	public void loadData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = null;

		// Missing or non-true text leaves the box unchecked, since Boolean.parseBoolean(null) is
		// false.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/report2001/valid", null);
		this.validCheckBox.setSelected(  Boolean.parseBoolean(propVal));

		this.titleField.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report2001/title", ""));
		
		// Any stored mode, including an unknown or missing one, selects index 0.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/report2001/outputMode", "");
		if(propVal.equals("defaultPrinter")) {
			this.outputModeComboBox.setSelectedIndex(0);
		} else {
			this.outputModeComboBox.setSelectedIndex(0);
		}

	}
}
