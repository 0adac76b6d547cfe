/*
 * Builds a fixed-position search form for MSDS records and copies what the user entered into a
 * caller's SbabMsdsCondition. The constructor calls setComponent once to stack six label and
 * control rows. Labels sit in a right-aligned column 160 pixels wide, and the controls start just
 * to its right. The two combos, two period panels and two person pickers hold all the state, which
 * getCondition reads on demand.
 */
package ext.module.sbab.swg;

import ext.app.easyg2.swg.EscExistenceCombo;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.sbab.common.SbabMsdsCondition;

import javax.swing.JLabel;

public class SbabMsdsConditionPanel extends SwgPanel {
	private static final long serialVersionUID = -5892401568213356792L;

	EscExistenceCombo hasEdttingCombo = new EscExistenceCombo();
	SwgPeriodPanel editDateperiodPanel = new SwgPeriodPanel(1);
	/**
	 * Both person pickers are given the same select-person dialog from the PsniGeneralSutb
	 * singleton, which must be ready when the panel is created.
	 */
	PsniPersonControl personControl1 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());
	EscExistenceCombo hasRegularedCombo = new EscExistenceCombo();
	SwgPeriodPanel regulerdDateperiodPanel = new SwgPeriodPanel(1);
	PsniPersonControl personControl2 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());

	public SbabMsdsConditionPanel() throws Exception {
		setComponent();
	}

	public void setComponent() {
		// Row height and gaps come from the panel's font at the time setComponent runs.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 160;
		// With a column gap of 8, controls start at 4 + 160 + 8 = 172.
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		SwgUtil.setLocation(this,new JLabel("編集中有無",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,hasEdttingCombo,c2x,ly,240,rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this,new JLabel("最終編集日",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,editDateperiodPanel,c2x,ly,-1,rowHeight);
		ly += rowHeight + rowGap;
		// Person rows use a fixed height of 24 instead of rowHeight, and the advance below uses 24
		// too, so the rows after them stay aligned.
		SwgUtil.setLocation(this,new JLabel("最終編集者",JLabel.RIGHT),c1x,ly,c1w,24);
		SwgUtil.setLocation(this,personControl1,c2x,ly,360,24);
		ly += 24 + rowGap;
		SwgUtil.setLocation(this,new JLabel("正規版有無",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,hasRegularedCombo,c2x,ly,240,rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this,new JLabel("正規化日",JLabel.RIGHT),c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this,regulerdDateperiodPanel,c2x,ly,-1,rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this,new JLabel("正規化実施者",JLabel.RIGHT),c1x,ly,c1w,24);
		SwgUtil.setLocation(this,personControl2,c2x,ly,360,24);
	}

	/**
	 * Fills the given object in place, so it must not be null. Each period supplies its start and
	 * end calendars, and each picker supplies its data id.
	 */
	public void getCondition(SbabMsdsCondition msdsCondition) {
		msdsCondition.hasEdittingMode = hasEdttingCombo.getSelectedStatusId();
		msdsCondition.hasRegularedMode = hasRegularedCombo.getSelectedStatusId();
		msdsCondition.editTime1 = editDateperiodPanel.dateTimeField1.getCalendar();
		msdsCondition.editTime2 = editDateperiodPanel.dateTimeField2.getCalendar();
		msdsCondition.editPersonId = personControl1.getDataId();
		msdsCondition.regularTime1 = regulerdDateperiodPanel.dateTimeField1.getCalendar();
		msdsCondition.regularTime2 = regulerdDateperiodPanel.dateTimeField2.getCalendar();
		msdsCondition.regularPersonId = personControl2.getDataId();
	}
}
