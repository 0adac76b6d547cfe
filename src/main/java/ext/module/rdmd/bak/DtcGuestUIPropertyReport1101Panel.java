/*
 * Property page that edits one report's guest-UI settings in the shared DOM document from
 * Dtc.getInstance().getDoseTermProperties(), all under the guestUi/report1001 path. loadData
 * copies element text into the widgets, and storeData copies it back. At the same point in each
 * sequence, both hand the three person-column indexes to the embedded person info panel.
 * setComponent lays the widgets out once in a fixed two-column grid; the constructor calls it
 * after the output-mode items exist. getComponent returns the panel itself, so the host places
 * this object directly.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcGuestUIPropertyReport1101Panel extends SwgPanel implements EscDataControl {

	private JCheckBox validCheckBox = new JCheckBox();
	private SwgTextField titleField = new SwgTextField();

	private DtcGuestUIPropertyReport1101PersonInfoPanel personInfoPanel = new DtcGuestUIPropertyReport1101PersonInfoPanel();
	
	private SwgTextArea messageTextArea = new SwgTextArea();
	private JScrollPane messageScrollPane = new JScrollPane(messageTextArea);
	
	/**
	 * The three numeric fields are handled as plain text: storeData copies getText() unchanged
	 * into the document, and loadData sets their text directly.
	 */
	private SwgNumberField outputRatioField = new SwgNumberField(-1, 1, false, "0");
	private SwgNumberField outputTopMarginField = new SwgNumberField(-1, 1, false, "0");
	private SwgNumberField outputLeftMarginField = new SwgNumberField(-1, 1, false, "0");
	private JComboBox outputModeComboBox = new JComboBox();
	
	public DtcGuestUIPropertyReport1101Panel() throws Exception {
		
		// Item order is the contract for storeData and loadData: index 0 maps to preview, 1 to
		// printDialog and 2 to defaultPrinter.
		this.outputModeComboBox.addItem("プレビュー");
		this.outputModeComboBox.addItem("印刷設定ダイアログ");
		this.outputModeComboBox.addItem("デフォルトプリンタへ直ちに印刷");
		
		this.setComponent();
	}

	void setComponent() {

		// Rows are stacked downward from ly = 16, each advancing by its own height plus rowGap.
		// With rowHeight 24, rowGap 4 and colGap 8, the enable row sits at 16, title at 44, and
		// the person table at 72, taking 192 pixels, so the message row starts at 268 and every
		// input starts at x 176.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8, c1w = 160;
		int c2x = c1x + c1w + colGap;
		int ly = 16;

		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().enable, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.validCheckBox, c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().title, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.titleField, c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;

		// The empty label keeps the left column aligned for the person table row.
		SwgUtil.setLocation(this, new JLabel("", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.personInfoPanel, c2x, ly, 480.0, rowHeight * 8);
		ly += rowHeight * 8 + rowGap;

		SwgUtil.setLocation(this, new JLabel("メッセージ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.messageScrollPane, c2x, ly, 320.0, rowHeight * 3);
		ly += rowHeight * 3 + rowGap;
				
		SwgUtil.setLocation(this, new JLabel("トップマージン", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.outputTopMarginField, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("レフトマージン", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.outputLeftMarginField, c2x, ly, 80.0, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("出力比率(%)", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.outputRatioField, c2x, ly, 80.0, rowHeight);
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
		return "レポート(type 1001)";
	}

	/**
	 * Only the person info panel is asked for validation messages; this panel's own fields add
	 * none to msgList.
	 */
	@Override
	public void getCheckMessage(List msgList) {
		
		this.personInfoPanel.getCheckMessage(msgList);
		
	}

	@Override
	public void storeData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
	
		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/valid", String.valueOf(this.validCheckBox.isSelected()));
		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/title", this.titleField.getText());
		
		this.personInfoPanel.storeData();

		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/message", this.messageTextArea.getText());		
		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputTopMargin", this.outputTopMarginField.getText());
		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputLeftMargin", this.outputLeftMarginField.getText());
		BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputRatio", this.outputRatioField.getText());
		
		// Any index other than 1 or 2, including -1 when nothing is selected, is stored as
		// preview.
		switch(this.outputModeComboBox.getSelectedIndex()) {
		case 1:
			BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputMode", "printDialog");
			break;
		case 2:
			BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputMode", "defaultPrinter");
			break;
		default:
			BcXmlUtil.setTextValue(rootNode, "guestUi/report1001/outputMode", "preview");
		}
	}
	
	@Override
	public void loadData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = null;

		// A missing element yields null, and Boolean.parseBoolean(null) is false, so the box
		// starts unchecked; only the text true, in any letter case, checks it.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/valid", null);
		this.validCheckBox.setSelected(  Boolean.parseBoolean(propVal));

		this.titleField.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/title", ""));

		this.personInfoPanel.loadData();

		this.messageTextArea.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/message", ""));
		// Absent margins load as 0 and an absent ratio as 100.
		this.outputTopMarginField.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/outputTopMargin", "0"));
		this.outputLeftMarginField.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/outputLeftMargin", "0"));
		this.outputRatioField.setText(BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/outputRatio", "100"));

		// Unknown or missing modes fall back to index 0, so storing right after a load writes
		// preview.
		propVal = BcXmlUtil.getTextValue(rootNode, "guestUi/report1001/outputMode", "");
		if(propVal.equals("preview")) {
			this.outputModeComboBox.setSelectedIndex(0);
		} else if(propVal.equals("printDialog")) {
			this.outputModeComboBox.setSelectedIndex(1);
		} else if(propVal.equals("defaultPrinter")) {
			this.outputModeComboBox.setSelectedIndex(2);
		} else {
			this.outputModeComboBox.setSelectedIndex(0);
		}
	}

}
