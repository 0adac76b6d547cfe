/*
 * Single-setting page that maps a two-item interface-mode combo to the userInterface/mode element
 * of the shared document from Dtc.getInstance().getDoseTermProperties(). The constructor calls
 * setComponent to place one labeled row, and loadData and storeData translate between combo index
 * and stored text.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DtcLocalGeneralPropertyPanel extends SwgPanel implements EscDataControl {

	private static final long serialVersionUID = 7437908708209890434L;

	JComboBox userInterfaceModeCombo = new JComboBox();

	public DtcLocalGeneralPropertyPanel() {

		// Item order fixes the mapping: index 0 is administrator and index 1 is guest.
		this.userInterfaceModeCombo.addItem("管理者モード");
		this.userInterfaceModeCombo.addItem("使用者モード");

		this.setComponent();
		
	}

	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + colGap;
		int ly = 16;

		SwgUtil.setLocation(this, new JLabel("インタフェイスモード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.userInterfaceModeCombo, c2x, ly, 240.0, rowHeight);
		
	}

	
	@Override
	public String getTitle() {
		return "一般";
	}

	@Override
	public void getCheckMessage(List msgList) {

	}

	@Override
	public void storeData() throws Exception {
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		// With no selection the index is -1, which matches no case, so the existing element is
		// left unchanged.
		switch(this.userInterfaceModeCombo.getSelectedIndex()) {
		case 0:
			BcXmlUtil.setTextValue(rootNode, "userInterface/mode", "administrator");
			break;
		case 1:
			BcXmlUtil.setTextValue(rootNode, "userInterface/mode", "guest");
			break;
		}

	}

	@Override
	public void loadData() throws Exception {
		
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propVal = BcXmlUtil.getTextValue(rootNode, "userInterface/mode", "");

		// Only guest selects index 1; any other value, including a missing element read as the
		// empty string, selects index 0.
		if(propVal.equals("guest")) {
			this.userInterfaceModeCombo.setSelectedIndex(1);
		} else {
			this.userInterfaceModeCombo.setSelectedIndex(0);
		}

	}

	@Override
	public Component getComponent() {
		return this;
	}

}
