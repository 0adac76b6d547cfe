/*
 * Table model over the URL list of the download table: registered, completed, URL.
 */
package ext.module.xwdl.fx;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class XwdlUrlTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 3104316520452867431L;

	/**
	 * Row i of the table is element i of this list. The model fires no change event when the list
	 * is edited.
	 */
	public List<XwdlElemnt> profileList = new ArrayList<XwdlElemnt>();

	@Override
	public int getColumnCount() {
		// Matches the three cases in getValueAt: 0 is registered, 1 is completed, 2 is the URL.
		return 3;
	}

	@Override
	public int getRowCount() {
		return profileList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		XwdlElemnt elemnt = profileList.get(rowId);
		switch (columnId) {
		case 0:
			return elemnt.registTimestamp;
		case 1:
			// Null until the download completes.
			return elemnt.completeTimestamp;
		case 2:
			return elemnt.url;
		default:
			return null;
		}
	}
}
