/*
 * Shows a table fetched from the RMI server inside a scroll pane and forwards table, selection and
 * mouse events to overridable hooks. A subclass supplies the request through getLoadRequest.
 * loadTable builds a fresh model and context and hands them, with that request, to an
 * RmiTableLoader that calls back into this panel as its event handler. It then wraps the model in
 * a new SwgTableView. The table loads automatically once, the first time the panel is shown,
 * guarded by the data-load flag, and load errors are logged and shown in a dialog.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoadEventHandler;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 個人情報属性マネージャの抽象クラスです。<br>
 * ＲＭＩサーバ側のテーブル内容をテーブルコンポーネントに表示する機能を提供します。<br>
 *
 */
public abstract class PsniAbstractAtributeListPanel extends PsniPersonAtributePanel implements RmiTableLoadEventHandler {
	private static final long serialVersionUID = 4929606805160257360L;

	protected BcTableColumnModel tableColumnModel;

	protected BcTableModel tableModel;

	protected BcTableContext tableContext;

	protected SwgTableView tableView;

	protected JScrollPane tableScrollPane;

	/**
	 * The three listeners are kept in fields so that loadTable can detach the very same instances
	 * from the old model and view before replacing them.
	 */
	protected TableModelListener tableModelListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent ev) {
			tableModelChanged(ev);
		}
	};

	protected ListSelectionListener listSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			tableSelectionChanged(ev);
		}
	};

	protected MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent ev) {
			tableMousePressed(ev);
		}

		@Override
		public void mouseReleased(MouseEvent ev) {
			tableMouseReleased(ev);
		}

		@Override
		public void mouseClicked(MouseEvent ev) {
			tableMouseClicked(ev);
		}
	};

	/**
	 * Form 作成
	 */
	public PsniAbstractAtributeListPanel() throws Exception {

		// ボーダーサイズ
		setBorderSize(40, 80, 20, 20);

		// コンテントペイン
		centerPanel.setLayout(new BorderLayout());

		// The scroll pane is created once and reused; loadTable only swaps the table inside its
		// viewport.
		tableScrollPane = new JScrollPane();
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		centerPanel.validate();
	}

	/**
	 * Called once per loadTable to get the request describing which server table to read. An
	 * exception here ends the load after the new model, column model and context fields have
	 * already been assigned.
	 */
	public abstract RmiRequest getLoadRequest() throws Exception;

	/**
	 * RMIクライアント側からテーブルをロードするメソッドです。 <p>
	 * @throws Exception
	 */
	protected void loadTable() throws Exception {

		Object preKeyObj = null;
		int rowViewIdx = -1;
		if (tableView != null) {
			rowViewIdx = tableView.getSelectedRow();
			if (rowViewIdx >= 0) {
				preKeyObj = tableView.getValueAt(rowViewIdx, 0);
			}

			// Listeners come off the old model and view so that, once the fields are replaced,
			// events from the discarded table no longer reach this panel's hooks.
			tableModel.removeTableModelListener(tableModelListener);
			tableView.removeListSelectionListener(listSelectionListener);
			tableView.removeMouseListener(mouseListener);

			tableModel = null;
			tableColumnModel = null;
			tableContext = null;
			tableView = null;
		}

		tableModel = new BcTableModel();
		// The column model must be assigned before the loader runs, because
		// tableColumnModelCreated reads this field when the loader reports its columns.
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();

		RmiRequest rmiReq = getLoadRequest();

		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		// Registering this panel routes the loader's progress, column and error callbacks to the
		// handler methods below.
		tableLoader.addTableLoadEventHandler(this);
		tableLoader.loadTable(tableModel, tableContext, rmiReq);

		tableView = new SwgTableView(tableModel, tableColumnModel);
		// Multiple-interval selection lets the user select any set of rows, including separate
		// ranges.
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(listSelectionListener);
		tableView.addMouseListener(mouseListener);
		tableModel.addTableModelListener(tableModelListener);

		tableScrollPane.getViewport().add(tableView);

		validate();

		// The center panel is rebuilt so that it holds only the scroll pane, whatever was added to
		// it before.
		centerPanel.removeAll();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		cancelButton.setEnabled(false);

		// Setting the flag makes componentShownFirst return early, so after this the table reloads
		// only when loadTable is called directly.
		setDataLoadFlag(true);

	}

	///////////////////////////////////////////////////////////////////////
	//////////////// イベント処理 ////////////////////
	///////////////////////////////////////////////////////////////////////

	/**
	 * パネルがはじめて表示された時に呼び出されるメソッドです。 <p>
	 * @param ev
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		// The superclass runs first and only then is the flag checked, so if the flag is already
		// set by that point, the automatic load is skipped.
		super.componentShownFirst(ev);

		if (getDataLoadFlag()) {
			return;
		}

		loadTable();
	}

	/**
	 * This and the hooks below are empty; subclasses override them to react to model changes,
	 * selection and mouse actions on the current table.
	 */
	protected void tableModelChanged(TableModelEvent ev) {

	}

	protected void tableSelectionChanged(ListSelectionEvent ev) {

	}

	protected void tableMousePressed(MouseEvent ev) {

	}

	protected void tableMouseReleased(MouseEvent ev) {

	}

	protected void tableMouseClicked(MouseEvent ev) {

	}

	///////////////////////////////////////////////////////////////////////
	//////////////// イベント処理 ////////////////////
	///////////////////////////////////////////////////////////////////////

	/**
	 * テーブルロードを開始した時、呼び出されるメソッドです。
	 */
	@Override
	public void tableLoadStarted() throws Exception {
	}

	/**
	 *  テーブル列の名称情報を受け取った時、呼び出されるメソッドです。
	 */
	public void tableColumnListReceived(List<BcTableColumn> tableColumnList) throws Exception {
	}

	/**
	 * テーブル列を作成した時、呼び出されるメソッドです。
	 */
	@Override
	public void tableColumnModelCreated() throws Exception {
		// Runs once the loader has filled tableColumnModel and sets isEditable to false on every
		// column, whatever the server described.
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			tableColumn.isEditable = false;
		}
	}

	/**
	 * テーブルコンテキストを受け取った時、呼び出されるメソッドです。
	 */
	@Override
	public void tableContextReceived(BcTableContext tableContext) throws Exception {
	}

	/**
	 * すべて表示行数を受け取った時、呼び出されるメソッドです。
	 */
	@Override
	public void rowCountReceived(long rowCount) throws Exception {
	}

	/**
	 * 新しい行を受け取って、ロード済み表示行数が変更された時、呼び出されるメソッドです。
	 */
	@Override
	public void loadedRowSizeChanged(long rowCount, long loadedRowCount) throws Exception {
	}

	/**
	 * テーブルロードを終了した時、呼び出されるメソッドです。
	 */
	@Override
	public void tableLoadFinished(boolean eod) throws Exception {
	}

	/**
	 * テーブル処理中に例外が発生した時、呼び出されるメソッドです。
	 */
	@Override
	public void exceptionHandl(Throwable ex) throws Exception {

		// Logs first, then shows the exception message in a modal error dialog over this panel,
		// titled with the BcWords exception text.
		BcLogUtil.error(ex);
		JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
	}

}
