/*
 * Result table for eye tests; after a row selection settles, it reads the selected row's
 * "mdcu_eye_test.id" value and passes that ID to the parent panel through setEyeTestId.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTableViewUtil;

import java.util.List;

import javax.swing.event.ListSelectionEvent;

class MdcuEyeTestResultPanel extends MdcuMargeAbstractResultPanel {

	public MdcuEyeTestResultPanel(MdcuMedicalCheckupMargePanel pa) throws
			Exception {
		super(pa);
	}

	// =====
	// レコードが選択イベント
	// =====
	@Override
	public void valueChanged(ListSelectionEvent ev) {

		super.valueChanged(ev);

		if (ev.getValueIsAdjusting()) {
			return;
		}

		// レコードのキーから選択されたIDを取得する
		List valList = SwgTableViewUtil.getSelectedValueList(tableView,tableColumnModel.getIndexByTableColumnName("mdcu_eye_test.id"),true);
		if (valList.isEmpty()) {
			return;
		}
		int dataId = (Integer)valList.get(0);

		// セット
		pa.setEyeTestId(dataId);

	}

}
