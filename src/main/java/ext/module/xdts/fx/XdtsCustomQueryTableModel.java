/*
 * Presents the custom query list as a four-column Swing table model. Each row reads name, query,
 * note and add timestamp from one element of customQueryList, which the owner assigns directly.
 */
package ext.module.xdts.fx;

import ext.module.xdts.model.XdtsCustomQuery;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class XdtsCustomQueryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1461911263506042742L;

	public List<XdtsCustomQuery> customQueryList;

	public XdtsCustomQueryTableModel() throws Exception {

	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		return Object.class;
	}

	@Override
	public int getRowCount() {
		// customQueryList must be assigned before the table asks for its size, because this call
		// dereferences it.
		return customQueryList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {

		XdtsCustomQuery customQuery = customQueryList.get(rowId);

		Object value = null;
		// A column index outside 0 to 3 matches no case and returns null.
		switch (columnId) {

		case 0:
			value = customQuery.name;
			break;

		case 1:
			value = customQuery.query;
			break;

		case 2:
			value = customQuery.note;
			break;

		case 3:
			value = customQuery.getAddTimestamp();
			break;
		}

		return value;
	}
}
