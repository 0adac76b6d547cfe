/*
 * Displays a fixed table of 256 pocket rows, each with a pocket number, a dosimeter code and an
 * insertion time, inside a scroll pane. init builds the column model first, then the table model
 * and view from it, then adds every row. setDosimeterInformation finds a row from its pocket
 * number and updates it. clear blanks all the dosimeter codes.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.core.BcNumberUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.module.rdex.common.RdexWords;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class MdZp5130cPocketPanel extends JPanel {

	//--------------------------------------------------------------------------
	// 定数
	private static final long serialVersionUID = 2226840920792856726L;

	////--------------------------------------------------------------------------
	// メンバー変数
	BcTableColumnModel        tableColumnModel;
	BcTableModel              tableModel;
	BcTableContext            tableContext;

	SwgTableView              tableView;
	JScrollPane               tableViewScrollPane = new JScrollPane();

	
	//------------------------------------------------------------------------------
	// コンストラクタ
	public MdZp5130cPocketPanel() throws Exception {
		init();
	}

	//------------------------------------------------------------------------------
	// 初期化
	protected void init() throws Exception {
		
		// テーブルモデルを作成する
		tableColumnModel = new BcTableColumnModel();
		tableContext = new BcTableContext();

		// The columns must exist before BcTableModel is built from the column model.
		createTableColumn();

		tableModel = new BcTableModel(tableColumnModel);

		tableView = new SwgTableView(tableModel, tableColumnModel);

		tableViewScrollPane.getViewport().add(tableView);

		setLayout(new BorderLayout());
		add(tableViewScrollPane, BorderLayout.CENTER);
		

		// 256個のテーブルの行を行を追加
		for (int i = 0; i < 256 ; i++) {

			// Row i holds pocket number i + 1, so pocket 1 is row 0 and pocket 256 is row 255; the
			// code and time cells start empty.
			final Vector vec = new Vector();
			vec.add(Integer.toString(i + 1));
			vec.add("");
			vec.add("");

			tableModel.addRow(vec);
		}
	}

	//------------------------------------------------------------------------------
	// 列の定義
	protected void createTableColumn() {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		
		// ポケット番号
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("ポケット番号");
		tableColumn.setPreferredWidth(86);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		// 線量計コード
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(RdexWords.getInstance().線量計コード);
		tableColumn.setPreferredWidth(100);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		// 挿入日時
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Timestamp.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("挿入日時");
		tableColumn.setPreferredWidth(128);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
	}

	
	//--------------------------------------------------------------------------
	// ポケット番号の行に線量計情報を設定する
	public void setDosimeterInformation(String pocketNo, String dosimeterCode, String insertDateTime) {
		// The pocket number text is parsed and reduced by one to get the row, so "001" goes to row
		// 0 and "256" to row 255. Nothing here checks that the number falls within 1 to 256.
		tableModel.setValueAt(dosimeterCode, BcNumberUtil.parseInteger(pocketNo).intValue() - 1, 1);
		// The insertion time is stored as the string passed in, in column 2.
		tableModel.setValueAt(insertDateTime, BcNumberUtil.parseInteger(pocketNo).intValue() - 1, 2);
	}

	//--------------------------------------------------------------------------
	// 線量計コードをクリアする
	public void clear() {
		// Only column 1 is blanked, so insertion times remain. Locking the model keeps this loop
		// from interleaving with other code that synchronizes on the same model.
		synchronized (tableModel) {
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				tableModel.setValueAt("", i, 1);
			}
		}
	}
}
