/*
 * Master-selection control for a purpose: its choice list comes from the purposeList remote
 * method, and rows are keyed by the rdst_work id, code and name columns. Setting an id fills in
 * the shown code and name.
 */
package ext.module.rdex.swg;

import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdex.rmo.RdexPurposeRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/** 目的選択コントロール */
public class RdexPurposeControl extends KswgAbstractMasterControl {

	public RdexPurposeControl() throws Exception {

		// The name field accepts typing as well as selection.
		nameField.setEditable(true);
		setTitle("目的の選択");
	}

	@Override
	public void setDataId(Object dataId) throws Exception {

		super.setDataId(dataId);

		// The code and name are looked up in the purpose list; when the id is not in it, both
		// fields are cleared.
		BcTableModel tableModel = loadTable();
		int row = tableModel.getRowCount() - 1;
		while (row >= 0 && !String.valueOf(getValue(tableModel, row, getColumneName_id())).equals(String.valueOf(dataId))) {
			row--;
		}
		if (row >= 0) {

			setDataCode(getValue(tableModel, row, getColumneName_code()));
			setDataName((String) getValue(tableModel, row, getColumneName_name()));
		} else {

			setDataCode(null);
			setDataName(null);
		}
	}

	@Override
	public RmiRequest getRequest() {
		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(RdexPurposeRMO.class.getName());
		rmiReq.setMethodName("purposeList");
		return rmiReq;
	}

	@Override
	public String getColumneName_id() {
		return "rdst_work.id";
	}

	@Override
	public String getColumneName_code() {
		return "rdst_work.code";
	}

	@Override
	public String getColumneName_name() {
		return "rdst_work.name";
	}

	/**
	 * Converts the data id through Number to an int, or returns -1 when no id is set.
	 */
	public int getPurposeId() {
		if (getDataId() != null) {

			Number number = (Number) super.getDataId();
			return number.intValue();
		}

		return -1;
	}
}
