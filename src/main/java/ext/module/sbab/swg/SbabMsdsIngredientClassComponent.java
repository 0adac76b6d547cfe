/*
 * Edits whether an MSDS ingredient node is a single or a mixed substance, using two grouped radio
 * buttons plus the confidence check box. The constructor builds the widgets and preselects them
 * from the node. setComponent places them at the given origin and records the height.
 * storeComponentValue writes the choice back as a construction class id.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsNodeIngredientClass;

import java.awt.Container;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class SbabMsdsIngredientClassComponent extends SbabMsdsComponent {

	SbabMsdsNodeIngredientClass msdsNode;
	JLabel label = new JLabel("",JLabel.LEFT);
	JRadioButton monoRadioButton;
	JRadioButton puluralRadioButton;
	ButtonGroup buttonGroup;

	public SbabMsdsIngredientClassComponent(SbabMsdsNodeIngredientClass msdsNode) throws Exception {
		this.msdsNode = msdsNode;
		confidenceCheckBox.setSelected(msdsNode.confidenceClassId == 21 ? true : false);
		label.setText(SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true));
		label.setFont(new Font("Dialog",Font.PLAIN,14));
		monoRadioButton = new JRadioButton(SbabWords.getInstance().単一物質);
		puluralRadioButton = new JRadioButton(SbabWords.getInstance().混合物質);
		// The group makes the buttons mutually exclusive, so exactly one is selected after the
		// switch below.
		buttonGroup = new ButtonGroup();
		buttonGroup.add(monoRadioButton);
		buttonGroup.add(puluralRadioButton);
		// Only id 2 selects the mixed button. Id 1 and any other value select the single button,
		// so storing without a change rewrites an unknown id as 1.
		switch(msdsNode.constructionClassId) {
			case 2:
				puluralRadioButton.setSelected(true);
				break;
			default:
				monoRadioButton.setSelected(true);
		}
	}

	@Override
	public void setComponent(Container container,int xPoi,int yPoi) {
		setXPoint(xPoi);
		setYPoint(yPoi);
		// Offsets here are relative to yPoi, so the final lY is the height itself: 4 + 30 + 22 +
		// 22 + 8 = 86.
		int lY = 4;
		SwgUtil.setLocation(container,label,xPoi,yPoi + lY,400,20);
		lY += 30;
		SwgUtil.setLocation(container,monoRadioButton,xPoi + 40,yPoi + lY,400,20);
		lY += 22;
		SwgUtil.setLocation(container,puluralRadioButton,xPoi + 40,yPoi + lY,400,20);
		lY += 22;
		lY += 8;
		setHeight(lY);
	}

	@Override
	public void destructComponent() {
		label = null;
		monoRadioButton = null;
		puluralRadioButton = null;
		buttonGroup = null;
	}

	@Override
	public void storeComponentValue() {
		// This reads the buttons that destructComponent sets to null, so it must run first.
		if(puluralRadioButton.isSelected()) {
			msdsNode.constructionClassId = 2;
		}else {
			msdsNode.constructionClassId = 1;
		}
		if(confidenceCheckBox.isSelected()) {
			msdsNode.confidenceClassId = 21;
		}else {
			msdsNode.confidenceClassId = 11;
		}
	}
}
