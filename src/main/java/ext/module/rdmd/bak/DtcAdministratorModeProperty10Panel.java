/*
 * Administrator settings page for starting dosimeter use. It binds its controls to nodes under
 * administratorUi/dosimeterUseStart in the shared document from Dtc. loadData copies values from
 * that document into the controls, and storeData writes them back. Both change only the in-memory
 * document; writing it to disk is left to Dtc.storeDoseTermProperties. The commit-immediately box
 * sets the mode that Dtc's dosimeterUseStart callback tests.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.core.BcNumberUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.common.PsniWords;
import ext.module.rdwk.common.RdwkWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcAdministratorModeProperty10Panel extends SwgPanel implements EscDataControl{
	private static final long serialVersionUID = 5626169971184560988L;

	/**
	 * The entity controls are created before setComponent because it places them. The combo box
	 * holds a single choice, index 0.
	 */
	public DtcAdministratorModeProperty10Panel() throws Exception{
		super();
		this.enterpriseControl = new EntpEnterpriseControl();
		this.areaControl = new EntpAreaControl();
		discriminationModeComboBox.addItem(PsniWords.getInstance().個人コード１);
		setComponent();
	}

	/**
	 * Lays out two columns at absolute positions. Labels start at x=8 and are 220 wide; fields
	 * start at 228 plus the column gap. Rows holding the enterprise and area controls advance by
	 * the browse-button height, other rows by the text-field height.
	 */
	protected void setComponent(){
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 220;
		int c2x = c1x + c1w + colGap;
		int ly = 16;
		SwgUtil.setLocation(this, new JLabel(EntpWords.getInstance().enterprise + "デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this, enterpriseControl, c2x, ly, 340.0, rowHeight2);
		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this, new JLabel("個人識別方法", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, discriminationModeComboBox, c2x, ly, 160.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel(EntpWords.getInstance().区域 + "デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this, areaControl, c2x, ly, 320.0, rowHeight2);
		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(this, new JLabel(RdwkWords.getInstance().作業内容 + "デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, purposeDefaultField , c2x, ly, 320.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("直ちに使用開始確定", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, commitImmediatelyBox , c2x, ly, 120.0, rowHeight);
	}

	EntpEnterpriseControl enterpriseControl;
	EntpAreaControl areaControl;
	JComboBox discriminationModeComboBox = new JComboBox();
	JCheckBox areaUsePreOperationCheckBox = new JCheckBox();
	SwgTextField purposeDefaultField = new SwgTextField();
	JCheckBox purposUsePreOperationCheckBox = new JCheckBox();
	JCheckBox commitImmediatelyBox = new JCheckBox();

	@Override
	public String getTitle(){
		return  "線量計使用開始";
	}

	@Override
	public void getCheckMessage(List msgList){
	}

	@Override
	public void storeData() throws Exception{
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		// Index 0 is stored as class code "21". Any other index, including -1 when nothing is
		// selected, leaves propVal null.
		switch (discriminationModeComboBox.getSelectedIndex()){
			case 0 :{
				propVal = Integer.toString(21);
				break;
			}
			default :{
				break;
			}
		}
		BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass", propVal);
		BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/enterpriseId/default", enterpriseControl.getEnterpriseId());
		BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/areaId/default", areaControl.getAreaId());
		BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/purpose/default", purposeDefaultField.getText());
		// Unticked writes an empty string rather than removing the node, which Dtc treats as "show
		// the start dialog".
		if ( commitImmediatelyBox.isSelected() ){
			BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/mode", "commitImmediately");
		}
		else{
			BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseStart/mode", "");
		}
	}

	@Override
	public void loadData() throws Exception{
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass", "-1");
		// Maps code 21 back to index 0. Any other value, including the "-1" default, leaves the
		// combo box selection as it was.
		switch (BcNumberUtil.parseInteger(propVal)){
			case 21:{
				discriminationModeComboBox.setSelectedIndex(0);
				break;
			}
			default:{
				break;
			}
		}
		// Missing enterprise or area ids fall back to "-1", which is passed to setDataId as -1.
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseStart/enterpriseId/default", "-1");
		enterpriseControl.setDataId(BcNumberUtil.parseInteger(propVal));
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseStart/areaId/default", "-1");
		areaControl.setDataId(BcNumberUtil.parseInteger(propVal));
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseStart/purpose/default", "");
		purposeDefaultField.setText(propVal);
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseStart/mode", "");
		commitImmediatelyBox.setSelected( propVal.equals("commitImmediately") );
	}

	@Override
	public Component getComponent(){
		return this;
	}
}
