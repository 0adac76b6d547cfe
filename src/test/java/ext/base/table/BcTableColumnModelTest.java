/*
 * Builds a three-column table model with two rows and checks three things: columns are found by
 * their table column name, removing a column drops the cell of its model index rather than its
 * shown position, and the model and a table context survive Java serialization together.
 * createModel is the shared fixture. column must be called just before each addColumn, because it
 * reads the current column count.
 */
package ext.base.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.base.mmd.MmdField;
import ext.base.util.BcConditionElement;

class BcTableColumnModelTest {

	/**
	 * Passes the count of columns already added, which is 0, 1 and 2 in createModel, and the tests
	 * treat it as the column's model index. The same text goes into both name fields of the
	 * MmdField.
	 */
	private static BcTableColumn column(BcTableColumnModel columnModel, String tableColumnName) {
		BcTableColumn tableColumn = new BcTableColumn(columnModel.getColumnCount());
		MmdField mmdField = new MmdField();
		mmdField.tableColumnName = tableColumnName;
		mmdField.fieldName = tableColumnName;
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		return tableColumn;
	}

	private static BcTableModel createModel() {
		BcTableModel tableModel = new BcTableModel();
		BcTableColumnModel columnModel = tableModel.getTableColumnModel();
		tableModel.addColumn(column(columnModel, "psn.id"));
		tableModel.addColumn(column(columnModel, "psn.code"));
		tableModel.addColumn(column(columnModel, "psn.name"));
		// Each row lists its cells in model order id, code, name, so below, index 1 reads the code
		// and index 2 the name.
		tableModel.addRow(new ArrayList<Object>(Arrays.asList(1, "A01", "Sato")));
		tableModel.addRow(new ArrayList<Object>(Arrays.asList(2, "A02", "Ito")));
		return tableModel;
	}

	@Test
	void columnsAreFoundByTableColumnNameAndValuesReadThroughIt() {
		BcTableModel tableModel = createModel();
		BcTableColumnModel columnModel = tableModel.getTableColumnModel();
		assertEquals(3, tableModel.getColumnCount());
		// The lookup ignores letter case: the upper-case name still finds the code column at index
		// 1, and row 1 there holds A02.
		int index = columnModel.getIndexByTableColumnName("PSN.CODE");
		assertEquals(1, index);
		assertEquals("A02", tableModel.getValueAt(1, index));
		assertEquals("psn.name", columnModel.getColumn("psn.name").getMmdField().tableColumnName);
		// An unknown name gives -1 from the index lookup and null from getColumn, not an
		// exception.
		assertEquals(-1, columnModel.getIndexByTableColumnName("psn.none"));
		assertNull(columnModel.getColumn("psn.none"));
	}

	@Test
	void removingAColumnDropsTheCellOfItsModelIndexFromEveryRow() {
		BcTableModel tableModel = createModel();
		BcTableColumnModel columnModel = tableModel.getTableColumnModel();
		// 表示位置を入れ替えても、 行から消えるのは列のモデル上の識別子の値
		columnModel.moveColumn(0, 2);
		// After the move the shown order is code, name, id, so view index 2 maps back to model
		// index 0. Removing it leaves row 0 with only its code and name cells.
		assertEquals(0, columnModel.toModelIndex(2));
		tableModel.removeColumn(2);
		assertEquals(2, tableModel.getColumnCount());
		assertEquals(Arrays.asList("A01", "Sato"), tableModel.getRow(0));
	}

	@Test
	void tableAndContextTravelSerialized() throws Exception {
		BcTableModel tableModel = createModel();
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = "個人リスト";
		List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();
		conditionList.add(new BcConditionElement("受講日", "2020/04/01 ～ 2021/03/31"));
		tableContext.setConditionList(conditionList);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Both objects go into one stream and must be read back in the same order, model first.
		try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
			oos.writeObject(tableModel);
			oos.writeObject(tableContext);
		}
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()))) {
			BcTableModel model2 = (BcTableModel) ois.readObject();
			BcTableContext context2 = (BcTableContext) ois.readObject();
			assertEquals(1, model2.getTableColumnModel().getIndexByTableColumnName("psn.code"));
			assertEquals("Ito", model2.getValueAt(1, 2));
			assertEquals("個人リスト", context2.title);
			assertEquals("受講日", ((BcConditionElement) context2.getConditionList().get(0)).name);
		}
	}
}
