/*
 * Category heading row of an MSDS form: a label with the item's name plus the inherited
 * confidentiality checkbox, tied to the node's confidenceClassId. The constructor reads the node's
 * class, and only 21 checks the box. setComponent places the label and records the row height, and
 * storeComponentValue writes 21 or 11 back to the node.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabMsdsNodeCategory;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;

public class SbabMsdsCategoryComponent extends SbabMsdsComponent {
	SbabMsdsNodeCategory msdsNode; // MSDSノード
	public int titleFontSize; // タイトルサイズ
	public boolean chiledEnabled; // 子の有効化
	JLabel label;

	public SbabMsdsCategoryComponent(SbabMsdsNodeCategory msdsNode) throws Exception {
		this.msdsNode = msdsNode;
		// Any value other than 21 leaves the box unchecked, so storing without a change turns it
		// into 11.
		this.confidenceCheckBox.setSelected(msdsNode.confidenceClassId == 21);
		this.titleFontSize = 15;
		String title2 = SbabConstants.getMsdsItemName(msdsNode.msdsItemId, true);
		this.label = new JLabel(title2, JLabel.LEFT);
		this.label.setFont(new Font("Dialog", Font.PLAIN, this.titleFontSize));
	}

	@Override
	public void setComponent(Container container, int xPoi, int yPoi) {
		this.setXPoint(xPoi);
		this.setYPoint(yPoi);
		int tmpY = yPoi;
		// ラベル。
		tmpY += 16;
		{
			SwgUtil.setLocation(container, this.label, xPoi, tmpY, 400, 20);
			tmpY += 24;
		}
		// The height is always 16 + 24 = 40; with yPoi 100 the label sits at y 116 and the next
		// row can start at 140.
		this.setHeight(tmpY - yPoi);
	}

	@Override
	public void destructComponent() {
		// 容器からの削除。
		this.label.getParent().remove(this.label);
		this.label = null;
	}

	/** 値を格納する。 */
	@Override
	public void storeComponentValue() {
		// 値の挿入。
		if (this.confidenceCheckBox.isSelected()) {
			this.msdsNode.confidenceClassId = 21;
		} else {
			this.msdsNode.confidenceClassId = 11;
		}
	}

}
