/*
 * Lists overall judgements, and when the row selection settles it reads the selected row's
 * mdcu_overall_judgement.id and passes it to the owning merge panel.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTableViewUtil;

import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class MdcuOverallJudgementListPanel extends MdcuMargeAbstractResultPanel {

	private static final long serialVersionUID = -3870400208129092252L;

	public MdcuOverallJudgementListPanel(MdcuMedicalCheckupMargePanel pa) throws Exception {
		super(pa);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent ev) {
		super.valueChanged(ev);
		// Ignores intermediate events while the selection is still changing, so the owner is told
		// only once for each settled selection.
		if ( ev.getValueIsAdjusting()) return;

		List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id"), true);
		if (valList.isEmpty()) return;
		int dataId = (Integer) valList.get(0);

		pa.setMedicalCheckupOverallJudgementId(dataId);
	}

}
