/*
 * Administrator settings page for ending dosimeter use. It mirrors one checkbox to
 * administratorUi/dosimeterUseEnd/mode in the shared Dtc document, the mode Dtc's dosimeterUseEnd
 * callback tests to choose between an immediate commit and the end dialog.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DtcAdministratorModeProperty20Panel extends SwgPanel implements EscDataControl{

	public DtcAdministratorModeProperty20Panel(){
		super();
		setComponent();
	}

	JCheckBox commitImmediatelyBox = new JCheckBox();

	/**
	 * Uses a single row with the same column geometry as the use-start page.
	 */
	void setComponent(){

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 220;
		int c2x = c1x + c1w + colGap;
		int ly = 16;
		SwgUtil.setLocation(this, new JLabel("直ちに使用終了確定", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, commitImmediatelyBox , c2x, ly, 120.0, rowHeight);
	}

	@Override
	public String getTitle(){
		return  "線量計使用終了";
	}

	@Override
	public void getCheckMessage(List msgList){
	}

	@Override
	public void storeData() throws Exception{
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		// Unticked stores an empty string, which Dtc treats as "show the end dialog".
		if ( commitImmediatelyBox.isSelected() ){
			BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseEnd/mode", "commitImmediately");
		}
		else{
			BcXmlUtil.setTextValue(rootNode, "administratorUi/dosimeterUseEnd/mode", "");
		}
	}

	@Override
	public void loadData() throws Exception{
		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();
		String propVal = null;
		propVal = BcXmlUtil.getTextValue(rootNode, "administratorUi/dosimeterUseEnd/mode", "");
		// Only the exact text "commitImmediately" ticks the box; a missing node reads as "" and
		// leaves it unticked.
		commitImmediatelyBox.setSelected( propVal.equals("commitImmediately") );
	}

	@Override
	public Component getComponent(){
		return this;
	}
}
