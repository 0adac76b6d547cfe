/*
 * Reacts to row selection in the blood test result table by handing the selected record's id to
 * the parent merge panel.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTableViewUtil;

import java.util.List;

import javax.swing.event.ListSelectionEvent;

/**
 * 血液検査結果パネル
 */
class MdcuBloodTestResultPanel extends MdcuMargeAbstractResultPanel{

	public MdcuBloodTestResultPanel(MdcuMedicalCheckupMargePanel pa) throws Exception{
		super(pa);
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {
		super.valueChanged(ev);
		// 選択変更の途中のイベントは無視する
		if (ev.getValueIsAdjusting()) return;
		
		// After the superclass handling, and only once the selection has settled, reads the
		// mdcu_blood_test.id column of the selected rows and passes the first id on.
		List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("mdcu_blood_test.id"), true);
		if (valList.isEmpty()) return;
		int dataId = (Integer)valList.get(0);
		pa.setBloodTestId(dataId);
		
	}
}
