/*
 * A settings panel with five checkboxes that control visibility of person details, each stored as
 * "true" or "false" text at guestUi/personInformation/<item>/visible in the shared document from
 * Dtc.getInstance().getDoseTermProperties(). loadData reads each path into its checkbox, and
 * storeData writes every checkbox back to the same path. No combos are involved, so there is no
 * index-to-code mapping. getCheckMessage adds no messages.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuestUIProperty40Panel extends SwgPanel implements EscDataControl {

	public DtcGuestUIProperty40Panel() {

		setComponent();
	}

	@Override
	public String getTitle() {
		return "個人情報の表示";
	}

	void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8;
		int c1w = 160;
		int c2x = c1x+c1w+colGap;
		int ly = 16;
		// Each label is built from a word provided by PsnPersonWords or GrpmWords with a fixed
		// suffix appended. Group class names 1 and 2 label the section and nlSection rows.
		SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().fullName+" 表示", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, personNameVisibleCheckBox, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().birthday+" 表示", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, birthdayVisibleCheckBox, c2x, ly, 120, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(PsnPersonWords.getInstance().sex+" 表示", JLabel.TRAILING), c1x, ly, c1w, rowHeight); 
		SwgUtil.setLocation(this, sexVisibleCheckBox, c2x, ly, 120, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassName(1)+" 表示", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, sectionVisibleCheckBox, c2x, ly, 120, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassName(2)+" 表示", JLabel.TRAILING), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, nlSectionVisibleCheckBox, c2x, ly, 120, rowHeight);
	
	}

	@Override
	public void getCheckMessage(List msgList) {
		
	}

	@Override
	public void storeData() throws Exception {

		// Values are set directly into the fetched document; this method does not do anything
		// further with it.
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		// All five paths are written on every call, so elements that were missing are set to
		// "false" when their box is unchecked.
		BcXmlUtil.setTextValue(rootNode, "guestUi/personInformation/personName/visible",String.valueOf(personNameVisibleCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/personInformation/birthday/visible",String.valueOf(birthdayVisibleCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/personInformation/sex/visible",String.valueOf(sexVisibleCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/personInformation/section/visible",String.valueOf(sectionVisibleCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/personInformation/nlSection/visible",String.valueOf(nlSectionVisibleCheckBox.isSelected()));

				
	}

	@Override
	public void loadData() throws Exception {
		

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = null;
		
		// A missing element yields the empty default, which parseBoolean turns into false, so
		// absent settings load unchecked. Only "true" in any letter case checks a box.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/personInformation/personName/visible", "");
		personNameVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/personInformation/birthday/visible", "");
		birthdayVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/personInformation/sex/visible", "");
		sexVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
		
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/personInformation/section/visible", "");
		sectionVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));

		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/personInformation/nlSection/visible", "");
		nlSectionVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));

	
	}

	/**
	 * The panel itself serves as the component to display.
	 */
	@Override
	public Component getComponent() {

		return this;
	}

	/**
	 * The checkboxes have no text of their own; the separate labels placed in setComponent
	 * describe them.
	 */
	JCheckBox personNameVisibleCheckBox = new JCheckBox();
	JCheckBox birthdayVisibleCheckBox = new JCheckBox();
	JCheckBox sexVisibleCheckBox = new JCheckBox();
	JCheckBox sectionVisibleCheckBox = new JCheckBox();
	JCheckBox nlSectionVisibleCheckBox = new JCheckBox();


}
