/*
 * Keeps a titled, single-column list of dosimeter codes that are waiting to start use, in a
 * scrolling table. addDosimeter appends codes and removeDosimeter deletes them. Both methods
 * synchronize on the table model, so an add cannot run in the middle of a removal scan.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.module.rdex.common.RdexWords;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;

class MdZp5130cUseCandidatePanel extends SwgPanel {
	//--------------------------------------------------------------------------
	// 定数
	private static final long serialVersionUID = -6818425055149819159L;

	//--------------------------------------------------------------------------
	// メンバー変数
	BcTableColumnModel        tableColumnModel;
	BcTableModel              tableModel;
	BcTableContext            tableContext;

	SwgTableView              tableView;
	JScrollPane               tableViewScrollPane = new JScrollPane();

	//--------------------------------------------------------------------------
	// コンストラクタ
	public MdZp5130cUseCandidatePanel() throws Exception {
		// ラベルを設定
		setBorderTitle("使用開始保留リスト");

		// テーブルモデルを作成する
		tableColumnModel = new BcTableColumnModel();
		// 列の定義
		createTableColumn();

		// Built only after createTableColumn, because the model takes its columns from the column
		// model.
		tableModel = new BcTableModel(tableColumnModel);
		tableContext = new BcTableContext();

		tableView = new SwgTableView(tableModel, tableColumnModel);

		tableViewScrollPane.getViewport().add(tableView);

		setLayout(new BorderLayout());
		add(tableViewScrollPane, BorderLayout.CENTER);
	}

	//--------------------------------------------------------------------------
	// 列の定義
	protected void createTableColumn() {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// 線量計コード
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(RdexWords.getInstance().線量計コード);
		tableColumn.setPreferredWidth(160);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

	}

	//--------------------------------------------------------------------------
	// 線量計を追加する
	public void addDosimeter(String dosimeterCode) {
		// There is no duplicate check, so adding the same code twice gives two rows.
		synchronized (tableModel) {
			Vector vec = new Vector();
			vec.add(dosimeterCode);
			tableModel.addRow(vec);
		}
	}

	//--------------------------------------------------------------------------
	// 最初に一致した線量計を削除する
	public void removeDosimeter(String dosimeterCode) throws Exception {
		synchronized (tableModel) {
			// Scans from the top and removes only the first matching row. Any later duplicates
			// remain, and a code that is not present leaves the table unchanged.
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				String val = (String) tableModel.getValueAt(i, 0);
				if (val.equals(dosimeterCode)) {
					tableModel.removeRow(i);
					// Stopping right after the removal matters, because removing a row shifts the
					// indexes of all rows after it.
					break;
				}
			}
		}
	}

}
