/*
 * Shows a searchable list of MSDS phrases and lets the user add, open, delete or pick one. The
 * constructor only builds the layout and buttons, so loadData must run before anything that
 * touches tableView. Each loadData call rebuilds the model, column model, context and view from a
 * copy of the request, and the refresh button replays that copy. Row selection drives whether open
 * and delete are enabled. Open and add hand off to a modal SbabMsdsPhrasePanel. A double click
 * sends the clicked row's phrase text to every registered SbabMsdsPhraseEventListener.
 */
package ext.module.sbab.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgTableCellEditor;
import ext.lib.swg.SwgTableCellRenderer;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsPhrase;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * MSDSフレーズリスト検索パネル。
 */
public class SbabMsdsPhraseListPanel extends SwgPanel implements ListSelectionListener {

	//------------------------------------------------------------
	// Field
	//------------------------------------------------------------

	// Loader

	RmiTableLoader tableLoader;

	// Data

	BcTableModel tableModel;

	/**
	 * Column model taken from tableModel in loadData; the same object is used to look up column
	 * indexes by name, such as "sbab_msds_phrase.id" and "sbab_msds_phrase.value_".
	 */
	BcTableColumnModel tableColumnModel;

	/**
	 * Filled by the loader with the search conditions; when it has a condition list, loadData
	 * shows those conditions in northPanel.
	 */
	BcTableContext tableContext;

	// View

	JPanel northPanel = new JPanel();

	/**
	 * Replaced with a new instance on every loadData, so selection and mouse listeners are
	 * attached again each time.
	 */
	TmpTableView tableView;

	JScrollPane tableViewScrollPane = new JScrollPane();

	SwgControlPanel controlPanel;

	// Component

	public SwgStatusPanel statusPanel = new SwgStatusPanel();

	JButton refreshButton = new JButton(BcWords.getInstance().refresh, new ImageIcon(AwtImageHelper.getImage_icon("z_refresh16.gif")));

	JButton addPhraseButton = new JButton(SbabWords.getInstance().MSDSフレーズ +"を追加", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	JButton openPhraseButton = new JButton(SbabWords.getInstance().MSDSフレーズ +"を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	JButton deletePhraseButton = new JButton(SbabWords.getInstance().MSDSフレーズ +"を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	JButton closeButton = new JButton(BcWords.getInstance().close);

	// Variable

	Vector msdsPhraseEventListenerList = new Vector();

	/**
	 * Copy of the last request passed to loadData, kept so the refresh button can run the same
	 * search again.
	 */
	RmiRequest orgReq;

	//------------------------------------------------------------
	// Construct
	//------------------------------------------------------------

	public SbabMsdsPhraseListPanel() throws Exception {
		//
		// コンポーネント接続
		//

		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);

		controlPanel = new SwgControlPanel();
		controlPanel.setPreferredSize(new Dimension(10, 44));
		add(controlPanel, BorderLayout.SOUTH);

		add(tableViewScrollPane, BorderLayout.CENTER);

		// The loader is built once from the client container's agent and reused for every loadData
		// and refresh.
		tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		//
		// コントロールパネル【MSDS】
		//

		refreshButton.addActionListener(actionListener);
		controlPanel.add(refreshButton, -1);

		addPhraseButton.addActionListener(actionListener);
		controlPanel.add(addPhraseButton, -1);
		openPhraseButton.addActionListener(actionListener);
		controlPanel.add(openPhraseButton, -1);
		// Open and delete need exactly one selected row, so they start disabled until valueChanged
		// enables them.
		openPhraseButton.setEnabled(false);
		deletePhraseButton.addActionListener(actionListener);
		controlPanel.add(deletePhraseButton, -1);
		deletePhraseButton.setEnabled(false);

		closeButton.addActionListener(actionListener);
		controlPanel.add(closeButton, -1);
	}

	//------------------------------------------------------------
	// Public
	//------------------------------------------------------------

	/**
	 * MSDSフレーズリスト検索Evenetリスナを追加します。
	 */
	public final void addEventListener(SbabMsdsPhraseEventListener listener) {
		// Vector.add keeps duplicates, so a listener added twice is notified twice per double
		// click; removal drops only the first match.
		msdsPhraseEventListenerList.add(listener);
	}

	/**
	 * MSDSフレーズリスト検索Evenetリスナを削除します。
	 */
	public final void MacPhraseEventListener(SbabMsdsPhraseEventListener listener) {
		msdsPhraseEventListenerList.remove(listener);
	}

	/**
	 * データをロードします。
	 */
	public void loadData(RmiRequest rmiReq) throws Exception {
		// The clone keeps later changes to the caller's request out of the stored copy. Refresh
		// passes orgReq back in, which clones it again.
		orgReq = (RmiRequest) rmiReq.clone();

		// Data

		tableModel = new BcTableModel();
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();

		// The loader fills both the model and the context from the request, so the columns exist
		// before dataLoaded marks them read-only.
		tableLoader.loadTable(tableModel, tableContext, orgReq);

		// View

		tableView = new TmpTableView(tableModel, tableColumnModel);
		// Multiple selection is allowed for getSelectedValueList, but open and delete still act
		// only when exactly one row is selected.
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);
		tableView.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				mouseClickedEvent(ev);
			}
		});

		// The tall rows give the wrapped text area renderer room for several lines of phrase text.
		tableView.setRowHeight(80);

		// Adding to the viewport replaces its previous view, so a refresh swaps in the new table
		// instead of stacking tables.
		tableViewScrollPane.getViewport().add(tableView);

		dataLoaded();

		// northPanel is cleared first so a refresh does not keep the condition table and status
		// panel from the last load.
		northPanel.removeAll();

		if (tableContext.getConditionList() != null) {
			SwgTableView conditionTableView = SwgTableViewUtil.createConditionTableView(tableContext);
			conditionTableView.setSelectionBackground(new Color(230, 230, 230));
			conditionTableView.setSelectionForeground(Color.darkGray);

			// The condition table is sized to show all its rows; for example, 3 rows at 20 px give
			// 60, and the panel's preferred height becomes 76 with 8 px margins above and below.
			int height = conditionTableView.getRowHeight() * conditionTableView.getRowCount();

			SwgUtil.setLocation(northPanel, conditionTableView, 8, 8, 380, height);

			// 検索条件行数分、サイズを変更します。
			northPanel.setPreferredSize(new Dimension(8, height + 16));

			SwgUtil.setLocation(northPanel, statusPanel, 420, 8, 160, 20);
		} else {
			// With no conditions, the panel height only leaves room for the 20 px status panel
			// plus margins.
			northPanel.setPreferredSize(new Dimension(8, 36));
			SwgUtil.setLocation(northPanel, statusPanel, 420, 8, 160, 20);
		}
		validate();
	}

	/**
	 * データロード後の処理を行います。
	 */
	public void dataLoaded() {
		// Runs after loadTable, so it covers every loaded column and marks each one as not
		// editable.
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);

			tableColumn.isEditable = false;
		}
	}

	/**
	 * アクションを行います。
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles its own actions first; the branches below react only to this
		// panel's buttons.
		super.actionPerformed2(ev);

		if (ev.getSource() == refreshButton) {
			// [最新状態に更新]

			loadData(orgReq);
		} else if (ev.getSource() == addPhraseButton) {
			// [MSDSフレーズを追加]

			new SbabMsdsPhrasePanel().showAsDialog(new SbabMsdsPhrase(), this);
		} else if (ev.getSource() == openPhraseButton) {
			// 【選択されたMSDSフレーズを開く】

			int[] rowViewIdxs = tableView.getSelectedRows();
			// The button is enabled only for a single selection, but the count is checked again
			// here because the action can still arrive with another selection count.
			if (rowViewIdxs.length == 1) {
				// Data

				int columnViewIndex = tableColumnModel.getIndexByTableColumnName("sbab_msds_phrase.id");
				// The id column is looked up by name and its value parsed to an int, then
				// the full phrase is fetched through the stub before the dialog opens.
				int msdsPhraseId = BcNumberUtil.parseInteger(String.valueOf(tableView.getValueAt(rowViewIdxs[0], columnViewIndex)));

				SbabMsdsPhrase msdsPhrase = SbabGeneralStub.getInstance().getMsdsPhrase(msdsPhraseId);

				// Panel
				new SbabMsdsPhrasePanel().showAsDialog(msdsPhrase, this);
			}
		} else if (ev.getSource() == deletePhraseButton) {
			// 【選択されたMSDSフレーズを削除】

			int[] rowViewIdxs = tableView.getSelectedRows();
			if (rowViewIdxs.length == 1) {

				int columnViewIndex = tableColumnModel.getIndexByTableColumnName("sbab_msds_phrase.id");
				int msdsPhraseId = BcNumberUtil.parseInteger(String.valueOf(tableView.getValueAt(rowViewIdxs[0], columnViewIndex)));

				// Only a YES answer deletes; NO or closing the confirm box leaves the phrase
				// untouched.
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					SbabGeneralStub.getInstance().deleteMsdsPhrase(msdsPhraseId);
					loadData(orgReq);
				}
			}
		} else {
			ev.getSource();
		}
	}

	/**
	 * Only a double click carries on; single clicks and clicks counted as three or more return at
	 * once.
	 */
	public void mouseClickedEvent(MouseEvent ev) {
		if (ev.getClickCount() == 1) {
			return;
		} else if (ev.getClickCount() == 2) {
		} else {
			return;
		}

		// The row comes from the click position, not the selection, so the phrase sent out is the
		// one under the pointer.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());

		// ダブルクリックされた行の本文を各リスナへ通知します。
		for (int i = 0; i < msdsPhraseEventListenerList.size(); i++) {
			SbabMsdsPhraseEventListener listener = (SbabMsdsPhraseEventListener) msdsPhraseEventListenerList.get(i);
			// The phrase text is read from the "sbab_msds_phrase.value_" column of that row and passed
			// to each listener in the order they were added.
			int columnViewIndex = tableColumnModel.getIndexByTableColumnName("sbab_msds_phrase.value_");
			String value = (String) tableView.getValueAt(rowViewIdx, columnViewIndex);
			listener.msdsPhraseSelected(value);
		}
	}

	/**
	 * ListSelectionListener
	 */
	public void valueChanged(ListSelectionEvent ev) {
		// Events fired while the selection is still changing are skipped, so the buttons are
		// updated once the selection settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		int[] rowViewIdxs = tableView.getSelectedRows();

		// Both buttons are turned off first, then turned back on only for exactly one row; zero or
		// several selected rows leave them disabled.
		openPhraseButton.setEnabled(false);
		deletePhraseButton.setEnabled(false);

		if (rowViewIdxs.length == 1) {
			openPhraseButton.setEnabled(true);
			deletePhraseButton.setEnabled(true);
		}
	}

	/**
	 * Collects one column's values from every selected row in selection order, for callers that
	 * support multiple selection.
	 */
	public Vector getSelectedValueList(int columnIndex) {
		// An index outside 0 to column count minus 1 returns null; for example, -1 or a value
		// equal to getColumnCount() gives null. No selection gives an empty Vector.
		if ((columnIndex < 0) || (tableModel.getColumnCount() <= columnIndex)) {
			return null;
		}

		Vector valueList = new Vector();

		int[] rowViewIdxs = tableView.getSelectedRows();
		for (int i = 0; i < rowViewIdxs.length; i++) {
			valueList.add(tableView.getValueAt(rowViewIdxs[i], columnIndex));
		}
		return valueList;
	}

	//------------------------------------------------------------
	// TableView
	//------------------------------------------------------------

	public class TmpTableView extends SwgTableView {

		private TmpTableCellRenderer tableCellRenderer;

		private InnerTableCellEditor tableCellEditor;

		public TmpTableView(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);

			tableCellRenderer = new TmpTableCellRenderer();
			tableCellEditor = new InnerTableCellEditor();
		}

		/**
		 * 編集可否
		 */
		public boolean isCellEditable(int row, int col) {
			// Always false, so JTable never starts an edit and the table is read-only whatever the
			// column model holds.
			return false;
		}

		/**
		 * 表示処理
		 */
		public TableCellRenderer getCellRenderer(int row, int col) {
			return tableCellRenderer;
		}

		/**
		 * 変更処理
		 */
		public TableCellEditor getCellEditor(int row, int col) {
			return tableCellEditor;
		}
	}

	//------------------------------------------------------------
	// InnerTableCellRenderer
	//------------------------------------------------------------

	public class TmpTableCellRenderer extends SwgTableCellRenderer {

		/**
		 * One text area is shared by every cell in columns 1 and 2; its text and colours are reset
		 * on each render call.
		 */
		SwgTextArea textArea = new SwgTextArea();

		JScrollPane scrollPane = new JScrollPane(textArea);

		public TmpTableCellRenderer() throws Exception {
			//
			// コンポーネント
			//

			textArea.setLineWrap(true);
			textArea.setEditable(false);
			// Horizontal scrolling is turned off and line wrap is on, so long phrase text wraps
			// within the column width.
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}

		public Component getTableCellRendererComponent(JTable tableView, Object valObj, boolean isSelected, boolean hasFocus, int rowViewIdx, int columnViewIdx) {
			Component resCompo = null;
			// View columns 1 and 2 are drawn as wrapped multi-line text; every other column uses
			// the superclass renderer.
			switch (columnViewIdx) {
			case 1:
			case 2:
				// テキストエリアで表示します。
				resCompo = textArea;

				textArea.setText((String) valObj);

				if (isSelected) {
					resCompo.setBackground(tableView.getSelectionBackground());
					resCompo.setForeground(tableView.getSelectionForeground());
				} else {
					if (tableView.isCellEditable(rowViewIdx, columnViewIdx)) {
						resCompo.setBackground(Color.white);
						resCompo.setForeground(Color.darkGray);
					} else {
						resCompo.setBackground(tableView.getBackground());
						resCompo.setForeground(tableView.getForeground());
					}
				}
				break;
			default:
				resCompo = super.getTableCellRendererComponent(tableView, valObj, isSelected, hasFocus, rowViewIdx, columnViewIdx);
			}
			return resCompo;
		}
	}

	//------------------------------------------------------------
	// InnerTableCellEditor
	//------------------------------------------------------------

	public class InnerTableCellEditor extends SwgTableCellEditor {

		SwgTextArea textArea = new SwgTextArea();

		JScrollPane scrollPane = new JScrollPane(textArea);

		public InnerTableCellEditor() throws Exception {
			//
			// コンポーネント
			//

			textArea.setEditable(false);
		}

		/**
		 * 変更コンポーネント
		 */
		public Component getTableCellEditorComponent(JTable tableView, Object valObj, boolean isSelected, int rowViewIdx, int columnViewIdx) {
			// The superclass runs first for every column; for columns 1 and 2 its current
			// component is then replaced with the scroll pane.
			super.getTableCellEditorComponent(tableView, valObj, isSelected, rowViewIdx, columnViewIdx);

			switch (columnViewIdx) {
			case 1:
			case 2:
				textArea.setText((String) valObj);

				setCurrentComponent(scrollPane);
				return getCurrentComponent();
			default:
				return super.getTableCellEditorComponent(tableView, valObj, isSelected, rowViewIdx, columnViewIdx);
			}
		}

		/**
		 * 変更値
		 */
		public Object getCellEditorValue() {
			// The current component shows which branch prepared the editor: the scroll pane means
			// text-area columns, so the text is read from there.
			if (getCurrentComponent() instanceof JScrollPane) {
				return textArea.getText();
			} else {
				return super.getCellEditorValue();
			}
		}
	}

	/**
	 * 閉じる時の処理を行います。
	 */
	public void close() throws Exception {
		super.close();
	}
}
