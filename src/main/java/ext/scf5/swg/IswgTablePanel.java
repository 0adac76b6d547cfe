/*
 * A table screen: the table view (in a scroll pane) under a control bar (tableControlPanel) that
 * offers export, print, select-all and further buttons the screens add with addControl3. The
 * panel keeps the table model, its column model and the table context the view shows; a subclass
 * either sets them itself (setTableModel, setTableView) or lets createTableView build the view
 * with the panel's listeners, which turn selection changes, mouse clicks and model changes into
 * the hooks tableSelectionChanged, tableMouseClicked, tableMouseReleased and tableModelChanged
 * (empty here; exceptions go to handleException). printButtonEnabled decides for every panel
 * created afterwards whether the control bar offers printing (xsys turns it off).
 */
package ext.scf5.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTableView;
import ext.lib.awt.AwtImageHelper;
import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 表系パネル
 */
public class IswgTablePanel extends SwgBorderPanel {

	private static final long serialVersionUID = 4160581276404371126L;

	/** 印刷ボタンを表示するか(以後に生成されるパネルに効く) */
	public static boolean printButtonEnabled = true;

	/** 表のコントロールバー */
	public TableControlPanel tableControlPanel;

	protected BcTableModel tableModel;

	protected BcTableColumnModel tableColumnModel;

	protected BcTableContext tableContext;

	protected SwgTableView tableView;

	protected JScrollPane tableScrollPane = new JScrollPane();

	/**
	 * The interface methods cannot throw checked exceptions, so the hook's exceptions are caught
	 * here and passed to handleException. The same instance is added to every view that
	 * createTableView builds.
	 */
	protected ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			try {
				tableSelectionChanged(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * Only clicks and button releases are forwarded. Every other mouse event keeps the adapter's
	 * empty default.
	 */
	protected MouseAdapter tableMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				tableMouseClicked(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}

		@Override
		public void mouseReleased(MouseEvent ev) {
			try {
				tableMouseReleased(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * Kept in a field so that createTableView can remove this exact instance before adding it.
	 * Building a second view for the same model therefore still leaves one registration.
	 */
	protected TableModelListener tableModelListener2 = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent ev) {
			try {
				tableModelChanged(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * The control bar always gets the export and select-all buttons. The print button depends on
	 * printButtonEnabled as it stands when this constructor runs.
	 */
	public IswgTablePanel() throws Exception {
		tableControlPanel = new TableControlPanel();
		tableControlPanel.setExportButton();
		if (printButtonEnabled) {
			tableControlPanel.setPrintButton();
		}
		tableControlPanel.setSelectAllButton();

		// The scroll pane starts empty and shows a table only after setTableView.
		northPanel.setLayout(new BorderLayout());
		northPanel.add(tableControlPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	public BcTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * テーブルモデル(と、その列モデル)を設定します。
	 */
	public void setTableModel(BcTableModel tableModel) throws Exception {
		this.tableModel = tableModel;
		// Only the fields change. A view already shown keeps its old model until a new view is
		// built with createTableView and passed to setTableView.
		this.tableColumnModel = tableModel == null ? null : tableModel.getTableColumnModel();
	}

	public SwgTableView getTableView() {
		return tableView;
	}

	/**
	 * テーブルビューを表示します(リスナーは呼出し元が付けます)。
	 */
	public void setTableView(SwgTableView tableView) throws Exception {
		this.tableView = tableView;
		// Replaces whatever the viewport held. revalidate and repaint make an already visible
		// panel lay out and draw the new view.
		tableScrollPane.setViewportView(tableView);
		tableScrollPane.revalidate();
		tableScrollPane.repaint();
	}

	public BcTableContext getTableContext() {
		return tableContext;
	}

	/**
	 * 現在のテーブルモデルのビューを生成し、パネルのリスナーを付けます。
	 */
	protected SwgTableView createTableView() throws Exception {
		// Built from the tableModel and tableColumnModel fields as they are at call time, so
		// setTableModel has to come first.
		SwgTableView tableView = new SwgTableView(tableModel, tableColumnModel);
		// Columns keep their own widths instead of being squeezed to the viewport, and the scroll
		// pane scrolls sideways when they are wider.
		tableView.setAutoResizeMode(SwgTableView.AUTO_RESIZE_OFF);
		tableView.addListSelectionListener(tableSelectionListener);
		tableView.addMouseListener(tableMouseListener);
		if (tableModel != null) {
			// Removing before adding keeps repeated calls on the same model from firing
			// tableModelChanged more than once per change.
			tableModel.removeTableModelListener(tableModelListener2);
			tableModel.addTableModelListener(tableModelListener2);
		}
		return tableView;
	}

	/** 行選択の変更 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
	}

	/** 表のクリック */
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
	}

	/** 表のマウスボタンの解放 */
	protected void tableMouseReleased(MouseEvent ev) throws Exception {
	}

	/** テーブルモデルの変更 */
	protected void tableModelChanged(TableModelEvent ev) throws Exception {
	}

	/** 再表示ボタンの処理 */
	protected void refreshButtonAction() throws Exception {
	}

	/**
	 * 表のコントロールバー: 再表示ボタンと、読込状況(件数と進行表示)を加えたもの
	 */
	public class TableControlPanel extends IswgTableControlPanel2 {

		private static final long serialVersionUID = 1580273393860926474L;

		/**
		 * Stays null unless setRefreshButton is called, which is why actionPerformed2 checks it
		 * before comparing the event source.
		 */
		public SwgButton refreshButton;

		public SwgLabel statusLabel = new SwgLabel();

		public JProgressBar progressBar = new JProgressBar();

		/**
		 * The progress bar starts hidden. Both units are appended to formLayout3's list after the
		 * units the superclass constructor put there.
		 */
		public TableControlPanel() throws Exception {
			progressBar.setPreferredSize(new Dimension(80, 16));
			progressBar.setVisible(false);
			statusLabel.setPreferredSize(new Dimension(120, 20));
			formLayout3.componentUnitList.add(new SwgComponentUnit(progressBar));
			formLayout3.componentUnitList.add(new SwgComponentUnit(statusLabel));
		}

		/**
		 * Optional, unlike the buttons the panel constructor adds. The button uses the shared
		 * actionListener, so its presses arrive in actionPerformed2.
		 */
		public void setRefreshButton() throws Exception {
			refreshButton = new SwgButton();
			refreshButton.addActionListener(actionListener);
			refreshButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("refresh_64x64.png")));
			refreshButton.setPreferredSize(buttonSize);
			refreshButton.setToolTipText(BcWords.getInstance().refresh);
			addControl1(refreshButton);
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			// The superclass handles its own buttons first. Only a press of the refresh button
			// then reaches the outer panel's refreshButtonAction.
			super.actionPerformed2(ev);
			if (refreshButton != null && ev.getSource() == refreshButton) {
				refreshButtonAction();
			}
		}

		@Override
		protected void selectAllButtonAction() throws Exception {
			// Uses the outer panel's tableView as it is at the moment of the press. Before any
			// setTableView the button does nothing.
			if (tableView != null) {
				tableView.selectAll();
			}
		}
	}
}
