/*
 * Handles row selection in the skin-test result table: once the selection stops changing, it reads
 * the mdcu_skin_test.id value of the selected row and hands it to the parent panel through
 * setSkinTestId.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTableViewUtil;

import java.util.List;

import javax.swing.event.ListSelectionEvent;

class MdcuSkinTestResultPanel extends MdcuMargeAbstractResultPanel {

	/**
	 * コンストラクタ
	 */
	public MdcuSkinTestResultPanel(MdcuMedicalCheckupMargePanel pa) throws Exception {
		super(pa);
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {
		super.valueChanged(ev);

		if (ev.getValueIsAdjusting()) {
			return;
		}
		
		List valList = SwgTableViewUtil.getSelectedValueList(tableView,
				tableColumnModel.getIndexByTableColumnName("mdcu_skin_test.id"), true);
		
		if (valList.isEmpty()) {
			return;
		}
		// Only the first selected id is used; with several rows selected, the rest are ignored.
		int dataId = (Integer) valList.get(0);
		pa.setSkinTestId(dataId);
		
		
	}
}
