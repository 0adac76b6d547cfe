/*
 * Edits the general-name item of an MSDS node through Japanese and English text fields plus the
 * confidence check box. The constructor loads the node's values into the widgets. setComponent
 * places a heading and two label/field rows at the given origin in the container and records the
 * height used. storeComponentValue writes the widgets back into the same node.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

public class SbabMsdsGeneralNameComponent extends SbabMsdsComponent {

	SbabMsdsNodeGeneralName msdsNode;
	SwgTextField nameJpField = new SwgTextField();
	SwgTextField nameEnField = new SwgTextField();
	JLabel label1 = new JLabel("",JLabel.LEFT);
	JLabel jpNameLabel = new JLabel("日本語",JLabel.RIGHT);
	JLabel enNameLabel = new JLabel("英語",JLabel.RIGHT);

	public SbabMsdsGeneralNameComponent(SbabMsdsNodeGeneralName msdsNode) throws Exception {
		this.msdsNode = msdsNode;
		// Only a confidence class of 21 starts checked, so any other stored value is saved back as
		// 11.
		confidenceCheckBox.setSelected(msdsNode.confidenceClassId == 21 ? true : false);
		nameJpField.setText(msdsNode.nameJp);
		nameEnField.setText(msdsNode.nameEn);
	}

	@Override
	public void setComponent(Container container,int xPoi,int yPoi) throws Exception {
		setXPoint(xPoi);
		setYPoint(yPoi);
		int tmpY = yPoi + 4;
		this.label1.setText(SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true));
		label1.setFont(new Font("Dialog",Font.PLAIN,14));
		SwgUtil.setLocation(container,label1,xPoi,tmpY,400,20);
		tmpY += 24;
		SwgUtil.setLocation(container,jpNameLabel,xPoi + 20,tmpY,80,20);
		SwgUtil.setLocation(container,nameJpField,xPoi + 108,tmpY,400,20);
		tmpY += 24;
		SwgUtil.setLocation(container,enNameLabel,xPoi + 20,tmpY,80,20);
		SwgUtil.setLocation(container,nameEnField,xPoi + 108,tmpY,400,20);
		tmpY += 24;
		tmpY += 8;
		// The height covers the heading, two rows and a bottom margin: 4 + 24 + 24 + 24 + 8 = 84
		// pixels.
		setHeight(tmpY-yPoi);
	}

	@Override
	public void destructComponent() {
		// storeComponentValue reads these fields, so it has to run before this method.
		this.nameJpField = null;
		this.nameEnField = null;
	}

	@Override
	public void storeComponentValue() {
		if(confidenceCheckBox.isSelected()) {
			msdsNode.confidenceClassId = 21;
		}else {
			msdsNode.confidenceClassId = 11;
		}
		msdsNode.nameJp = nameJpField.getText();
		msdsNode.nameEn = nameEnField.getText();
	}
}
