/*
 * Table panel listing three person fields, each with an editable column index, stored as text
 * under guestUi/report1001 in the same DOM document the report panel uses. Each row holds a
 * property path as a hidden key, a display name, the index value and a null object slot. The
 * constructor must build the columns, then the model from them, then the rows, because addRow
 * appends to the current model. loadData and storeData find each row by key and move only column
 * 2.
 */
package ext.module.rdmd.bak;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.common.PsniWords;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DtcGuestUIPropertyReport1101PersonInfoPanel extends SwgPanel {

	/**
	 * The constructor replaces this with a model built from tableColumnModel; the instance created
	 * here never receives rows.
	 */
	BcTableModel tableModel = new BcTableModel();
	BcTableColumnModel tableColumnModel = new BcTableColumnModel();
	
	public DtcGuestUIPropertyReport1101PersonInfoPanel() throws Exception {
		
		this.createTableColumn();
		this.tableModel = new BcTableModel(this.tableColumnModel);
		
		this.createRow();
		
		SwgTableView tableView = new SwgTableView(this.tableModel, this.tableColumnModel);
		JScrollPane tableScrollPane = new JScrollPane(tableView);		
		this.setLayout(new BorderLayout());
		this.add(tableScrollPane, BorderLayout.CENTER);
		
		this.setBorderTitle("個人情報", -1);
		
	}

	protected void createTableColumn() {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each column takes its index from the current count before it is added, giving key 0,
		// name 1, index 2 and Object 3; addRow and the load/store code depend on this order.
		tableColumn = new BcTableColumn(this.tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("key");
		tableColumn.isEditable = false;
		// Hidden, but kept in the model so rows can still be found by key.
		tableColumn.setVisible(false);
		this.tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(this.tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("カラム名");
		tableColumn.isEditable = false;
		this.tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(this.tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// Unlike the key and name columns, this one is not marked non-editable.
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("インデックス");
		this.tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(this.tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Object.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("Object");
		tableColumn.setVisible(false);
		this.tableColumnModel.addColumn(tableColumn);

	}

	
	protected void createRow() {
		
		// Every row starts at -1, the same default loadData uses when its element is absent.
		this.addRow("guestUi/report1001/personNameIndex", PsnPersonWords.getInstance().fullName.toString(), "-1");
		this.addRow("guestUi/report1001/personCode01Index", PsniWords.getInstance().個人コード１, "-1");
		this.addRow("guestUi/report1001/sectionNameIndex", GrpmWords.getInstance().getGroupClassName(1) + "名", "-1");
		
	}
	
	protected void addRow(String key, String name, String value) {
		
		// Values are added in column order; the trailing null fills the hidden Object column.
		Vector valVec = new Vector();
		valVec.add(key);
		valVec.add(name);
		valVec.add(value);
		valVec.add(null);
		this.tableModel.addRow(valVec);
	}
	
	/**
	 * Scans column 0 linearly and returns the first matching row or -1; key must be non-null
	 * because equals is called on it.
	 */
	public int getRowIndexByKey(String key) {
		int idx = -1;
		for(int i = 0; i < this.tableModel.getRowCount(); i++) {
			String key2 = (String) this.tableModel.getValueAt(i, 0);
			if(key.equals(key2)) {
				idx = i;
				break;
			}
		}
		return idx;
	}
		
	public void getCheckMessage(List msgList) {
		
	}

	public void storeData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propKey = null;
		String propVal = null;
		
		propKey = "guestUi/report1001/personNameIndex";
		// The keys here match those added in createRow, so each lookup finds the row added for the
		// same path.
		propVal = (String) this.tableModel.getValueAt(this.getRowIndexByKey(propKey), 2);
		BcXmlUtil.setTextValue(rootNode, propKey, propVal);
				
		propKey = "guestUi/report1001/personCode01Index";
		propVal = (String) this.tableModel.getValueAt(this.getRowIndexByKey(propKey), 2);
		BcXmlUtil.setTextValue(rootNode, propKey, propVal);
		
		propKey = "guestUi/report1001/sectionNameIndex";
		propVal = (String) this.tableModel.getValueAt(this.getRowIndexByKey(propKey), 2);
		BcXmlUtil.setTextValue(rootNode, propKey, propVal);

	}

	public void loadData() throws Exception {

		Document domDoc = Dtc.getInstance().getDoseTermProperties();
		Node rootNode = domDoc.getDocumentElement();

		String propKey = null;
		String propVal = null;

		propKey = "guestUi/report1001/personNameIndex";
		// The element text, or -1 when the element is absent, overwrites column 2 of the matching
		// row as a String.
		propVal = BcXmlUtil.getTextValue(rootNode, propKey, "-1");
		this.tableModel.setValueAt(propVal, this.getRowIndexByKey(propKey), 2);
		
		propKey = "guestUi/report1001/personCode01Index";
		propVal = BcXmlUtil.getTextValue(rootNode, propKey, "-1");
		this.tableModel.setValueAt(propVal, this.getRowIndexByKey(propKey), 2);

		propKey = "guestUi/report1001/sectionNameIndex";
		propVal = BcXmlUtil.getTextValue(rootNode, propKey, "-1");
		this.tableModel.setValueAt(propVal, this.getRowIndexByKey(propKey), 2);

	}

}
