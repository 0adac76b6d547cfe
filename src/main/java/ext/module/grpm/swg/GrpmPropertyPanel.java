/*
 * Edits two settings per group class in GrpmConstants.groupClassIdArray, a name and a code length,
 * and reads and writes them in int-keyed properties. Index i of both field arrays always matches
 * index i of groupClassIdArray. That match is what lets setComponent, storeProperty and
 * setProperty walk all three in step.
 */
package ext.module.grpm.swg;

import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GrpmPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {
	SwgTextField[] groupGivenNameFields = new SwgTextField[GrpmConstants.groupClassIdArray.length];
	SwgNumberField[] groupCodeLengthFields = new SwgNumberField[GrpmConstants.groupClassIdArray.length];
	
	public GrpmPropertyPanel() throws Exception {
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			groupGivenNameFields[i] = new SwgTextField();
			groupCodeLengthFields[i]  = new SwgNumberField(-1, 0, false, "-1");
		}
		setComponent();
	}

	/**
	 * コンポーネント設定
	 */
	protected void setComponent() throws Exception {
		// Rows start one row height down and move by rowHeight plus rowGap. With a height of 20
		// and a gap of 4, rows sit at y=20, 44 and 68.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 0;
		int c1w = 140;
		// The fields start just right of the 140-pixel label column; the length label and field
		// follow at fixed offsets of 130 and 174 from there.
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			SwgUtil.setLocation(this, new JLabel(GrpmWords.getInstance().getGroupClassNameSys(groupClassId) + "呼称", SwingConstants.RIGHT),
					c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, groupGivenNameFields[i], c2x, ly, 120, rowHeight);
			SwgUtil.setLocation(this, new JLabel("長さ", SwingConstants.RIGHT), c2x + 130, ly, 40, rowHeight);
			SwgUtil.setLocation(this, groupCodeLengthFields[i], c2x + 174, ly, 40, rowHeight);
			ly += (rowHeight + rowGap);
		}
	}

	@Override
	public String getTitle() {
		return "グループzz";
	}

	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			// Each property key is the setting's base key plus the group class id, so every class
			// gets its own entry for both settings.
			int key = GrpmConstants.SPK_groupGivenName + groupClassId;
			intProps.put(key, groupGivenNameFields[i].getText());
			key = GrpmConstants.SPK_groupCodeLength + groupClassId;
			intProps.put(key, groupCodeLengthFields[i].getText());
		}
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			int key = GrpmConstants.SPK_groupGivenName + groupClassId;
			// Settings that have not been stored yet show an empty name and a length of -1, the
			// same value the length fields start with.
			groupGivenNameFields[i].setText(intProps.get(key, ""));
			key = GrpmConstants.SPK_groupCodeLength + groupClassId;
			groupCodeLengthFields[i].setText(intProps.get(key, "-1"));
		}
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
