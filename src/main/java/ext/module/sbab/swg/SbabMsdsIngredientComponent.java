/*
 * Shows an MSDS ingredient node as a heading plus an embedded SbabMsdsIngredientPanel, created for
 * the given material id and database-support flag. The constructor fills the panel with every
 * SbabSubsAttrIngredient the node already holds. setComponent places the heading and the panel and
 * records the height. storeComponentValue saves the confidence choice and refills the node's
 * ingredient list from the panel's rows.
 */
package ext.module.sbab.swg;

import ext.base.core.BcNumberUtil;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabSubsAttrIngredient;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

public class SbabMsdsIngredientComponent extends SbabMsdsComponent {

	SbabMsdsNodeIngredient msdsNode;
	JLabel label = new JLabel("",JLabel.LEFT);
	SbabMsdsIngredientPanel subsAttrIngredientPanel;

	public SbabMsdsIngredientComponent(SbabMsdsNodeIngredient msdsNode,int materialId,boolean isDatabaseSupported) throws Exception {
		this.msdsNode = msdsNode;
		confidenceCheckBox.setSelected(msdsNode.confidenceClassId == 21 ? true : false);
		subsAttrIngredientPanel = new SbabMsdsIngredientPanel(materialId,isDatabaseSupported);
		for(int i=0;i<msdsNode.subsAttrIngredientList.size();i++) {
			// Each entry is cast, so the list must hold only SbabSubsAttrIngredient objects or the
			// constructor throws ClassCastException.
			SbabSubsAttrIngredient subsAttrIngredient = (SbabSubsAttrIngredient)msdsNode.subsAttrIngredientList.get(i);
			subsAttrIngredientPanel.addFoundationSubstance(subsAttrIngredient);
		}
	}

	@Override
	public void setComponent(Container container,int xPoi,int yPoi) throws Exception {
		setXPoint(xPoi);
		setYPoint(yPoi);
		int tmpY = yPoi + 4;
		this.label.setText(SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true));
		label.setFont(new Font("Dialog",Font.PLAIN,14));
		SwgUtil.setLocation(container,label,xPoi,tmpY,140,20);
		tmpY += 22;
		// The panel is 24*10 = 240 pixels tall, and the cursor then moves 250, leaving a 10-pixel
		// gap. The recorded height is 4 + 22 + 250 = 276.
		SwgUtil.setLocation(container,subsAttrIngredientPanel,xPoi + 20,tmpY,800,24*10);
		tmpY += 250;
		setHeight(tmpY-yPoi);
	}

	@Override
	public void destructComponent() {
		subsAttrIngredientPanel = null;
	}

	@Override
	public void storeComponentValue() {
		if(confidenceCheckBox.isSelected()) {
			msdsNode.confidenceClassId = 21;
		}else {
			msdsNode.confidenceClassId = 11;
		}
		msdsNode.subsAttrIngredientList.clear();
		for(int i=0;i<subsAttrIngredientPanel.tableModel.getRowCount();i++) {
			SbabSubsAttrIngredient subsAttrIngredient = new SbabSubsAttrIngredient();
			subsAttrIngredient.subsAttrId = BcNumberUtil.parseInteger((String)subsAttrIngredientPanel.tableModel.getValueAt(i,SbabMsdsIngredientPanel.TMIDX_subsAttrId));
			subsAttrIngredient.containProportion = (String)subsAttrIngredientPanel.tableModel.getValueAt(i,SbabMsdsIngredientPanel.TMIDX_containProportion);
			subsAttrIngredient.note = (String)subsAttrIngredientPanel.tableModel.getValueAt(i,SbabMsdsIngredientPanel.TMIDX_remark);
			msdsNode.subsAttrIngredientList.add(subsAttrIngredient);
		}
	}
}
