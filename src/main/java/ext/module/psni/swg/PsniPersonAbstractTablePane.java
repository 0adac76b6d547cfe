/*
 * A base Swing panel for a person's attribute page: it lists records in a table filtered by fiscal
 * year and enterprise, and can export that table to CSV. Filter changes, Enter in the year editor
 * and the refresh button all go through conditionChengedHelper, which checks the year and then
 * calls conditionChenged. loadData swaps in a new model and view for each reload and keeps the
 * selected row by its key. The inherited load flag is shared state: dataLoaded sets it,
 * conditionChenged and setPerson clear it, and componentShownFirst reads it.
 */
package ext.module.psni.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThreadUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class PsniPersonAbstractTablePane extends PsniPersonAtributePanel {
	/**
	 * Created with the panel; none of the code here reads or writes it.
	 */
	protected BcMonitor parentMonitor = new BcMonitor();

	protected SwgPanel northPanel;

	protected BcTableModel tableModel;
	protected BcTableColumnModel tableColumnModel;
	protected BcTableContext tableContext;
	protected RmiTableLoader tableLoader;
	protected SwgTableView tableView;
	protected JScrollPane tableScrollPane;
	protected SwgControlPanel controlPanel;

	protected SwgButton refreshButton;
	protected SwgButton addButton;
	protected SwgButton openButton;
	protected SwgButton deleteButton;
	protected SwgButton exportButton;

	protected JComboBox fiscalYearComboBox;
	protected SwgComboBox2 enterpriseComboBox;

	protected int enterpriseId = -1;

	protected String exportFilePrefix;

	public PsniPersonAbstractTablePane()
		throws Exception {

		super();

		northPanel = new SwgPanel();
		northPanel.setBorderTitle(BcWords.getInstance().extractionCondition);

		// One loader lives for the whole panel and is reused by every loadData call; close stops
		// and destroys it.
		tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableScrollPane = new JScrollPane();
		controlPanel = new SwgControlPanel();
		// The inherited centerPanel holds the table in its centre and the control panel below it.
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(controlPanel, BorderLayout.SOUTH);
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		refreshButton = new SwgButton(BcWords.getInstance().refresh, new ImageIcon(AwtImageHelper.getImage_icon("z_refresh16.gif")));
		// All buttons share the inherited actionListener, which routes events to actionPerformed2.
		refreshButton.addActionListener(actionListener);
		addButton = new SwgButton(BcWords.getInstance().add, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));

		addButton.addActionListener(actionListener);
		openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
		openButton.addActionListener(actionListener);
		deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
		deleteButton.addActionListener(actionListener);

		exportButton = new SwgButton(BcWords.getInstance().export, new ImageIcon(AwtImageHelper.getImage_icon("z_export16.gif")));
		exportButton.addActionListener(actionListener);

		fiscalYearComboBox = new JComboBox<String>();
		fiscalYearComboBox.setMaximumRowCount(16);

		enterpriseComboBox = new SwgComboBox2();
	}

	@Override
	public void componentShownFirst(ComponentEvent ev)
		throws Exception {

		super.componentShownFirst(ev);

		// Skips loading when data is already loaded, when no person is set (the stack trace is
		// logged to help trace the caller), or when the person's dataId is zero or less.
		if (getDataLoadFlag()) {
			return;
		}
		if (getPerson() == null) {
			BcLogUtil.debug(BcThreadUtil.toStackTree());
			return;
		}
		if (getPerson().personBasic.getDataId() <= 0) {
			return;
		}

		conditionChenged();
	}

	protected void setConditionControl()
		throws Exception {

		northPanel.setPreferredSize(new Dimension(10, 44));
		super.add(northPanel, BorderLayout.NORTH);

		final int rowHeight = 20;
		int lY = 16;

		fiscalYearComboBox.setEditable(true);
		// The empty first entry means no year filter; conditionChengedHelper leaves the year at -1
		// for it.
		fiscalYearComboBox.addItem("");

		// the current fiscal year and the nine before it
		for (int i = EntpBusinessContext.getInstance().currentFiscalYear; i > EntpBusinessContext.getInstance().currentFiscalYear - 10; i--) {
			fiscalYearComboBox.addItem(Integer.toString(i));
		}
		// Index 1 is the current fiscal year, so a year Y gives the entries "", Y, Y-1 … Y-9 with
		// Y selected.
		fiscalYearComboBox.setSelectedIndex(1);
		fiscalYearComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				// A combo box fires DESELECTED for the old item as well as SELECTED for the new
				// one; reacting only to SELECTED gives one reload per change.
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				conditionChengedHelper();
			}
		});
		fiscalYearComboBox.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent ev) {
			}

			@Override
			public void focusLost(FocusEvent ev) {
			}
		});
		// The combo box is editable, so a typed year that is not in the list is applied only when
		// Enter is pressed in its editor.
		fiscalYearComboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				switch (ev.getKeyCode()) {
					case KeyEvent.VK_ENTER :
						conditionChengedHelper();
				}
			}
		});

		SwgUtil.setLocation(northPanel, new JLabel(BsnAccountsWords.getInstance().年度, SwingConstants.RIGHT), 60D, lY, 60D, rowHeight);
		SwgUtil.setLocation(northPanel, fiscalYearComboBox, 128D, lY, 60D, rowHeight);

		enterpriseComboBox.setTableModel(
			EntpEnterpriseStub.getInstance().getEnterpriseTable(),
			"entp_enterprise.name",
			true,
			new StringBuilder("全ての").append(EntpWords.getInstance().enterprise).toString());
		enterpriseComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				conditionChengedHelper();
			}
		});

		SwgUtil.setLocation(northPanel, new JLabel(EntpWords.getInstance().enterprise, SwingConstants.RIGHT), 220D, lY, 60D, rowHeight);
		SwgUtil.setLocation(northPanel, enterpriseComboBox, 296D, lY, 160D, rowHeight);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev)
		throws Exception {

		// The superclass handles the event first; refresh and export are handled here, and other
		// buttons are left to overrides.
		super.actionPerformed2(ev);

		if (ev.getSource() == refreshButton) {
			conditionChengedHelper();
		}
		else if (ev.getSource() == exportButton) {

			BcTimeUtil.createCalendar();
			// The name is the person's dataId padded to 8 digits, then the attribute name and a
			// timestamp; for example, dataId 123 gives "00000123_<name>_<timestamp>.csv" under the
			// export folder. This needs a person to be set.
			String filePath = new StringBuilder(String.valueOf(AfbApplication.getInstance().toReal("${ROOT}export/")))
				.append(BcStringUtil.fillPrefix(getPerson().personBasic.getDataId(), 8, '0'))
				.append("_")
				.append(getAtributeName())
				.append("_")
				.append(BcFileUtil.createYyyyMMddHHmmss())
				.append(".csv")
				.toString();

			HswgExportWizerd exportWizerd = new HswgExportWizerd();
			// Exports the current tableModel and tableColumnModel, so the last loadData result is
			// what gets written.
			exportWizerd.setData(tableModel, tableColumnModel);
			exportWizerd.setDestFile(new File(filePath));
			exportWizerd.start(this);
		}
	}

	/**
	 * The listeners are kept as fields so loadData can remove these same instances from the old
	 * model and view before replacing them.
	 */
	public TableModelListener tableModelListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent ev) {
			tableModelChanged(ev);
		}
	};

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void tableModelChanged(TableModelEvent ev) {
	}

	public ListSelectionListener listSelectionListener = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent ev) {
			tableSelectionChanged(ev);
		}
	};

	protected void tableSelectionChanged(ListSelectionEvent ev) {
		// Skips events fired while a selection is still being dragged, so buttons update once it
		// is final.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			// Open and delete are enabled only for exactly one selected row, even though multiple
			// selection is allowed; with two rows selected both stay disabled.
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}
		}
	}

	public MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent ev) {
			tableMouseClicked(ev);
		}
	};

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void tableMouseClicked(MouseEvent ev) {
	}

	protected void conditionChenged()
		throws Exception {

		// Marks the table as stale and revalidates the layout.
		setDataLoadFlag(false);

		validate();
	}

	public void conditionChengedHelper() {

		// For an editable combo box the selected item is the typed text, so the String cast holds.
		String fiscalYearStr = (String)fiscalYearComboBox.getSelectedItem();

		int fiscalYear = -1;
		// Empty text skips both checks and means no year filter.
		if (!BcStringUtil.isEmpty(fiscalYearStr)) {
			try {
				fiscalYear = BcNumberUtil.parseInteger(fiscalYearStr);
			}
			catch (Exception ex) {
				String msg = new StringBuilder("'")
					.append(fiscalYearStr)
					.append("' が数値として解析できません。")
					.toString();
				JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Only years from 1601 to 2100 pass; for example, 1600 shows the warning and nothing
			// reloads. The parsed value is used only for these checks, because conditionChenged
			// takes no argument.
			if (fiscalYear > 1600 && fiscalYear <= 2100) {

			}
			else {
				String msg = "年度の指定が正しくありません。";
				JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		try {
			conditionChenged();
		}
		catch (Exception ex) {
			// Load errors are logged and shown in a dialog, so listeners and key handlers never
			// see an exception.
			BcLogUtil.error(ex);

			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Synchronized so that two reloads cannot interleave while the model and view fields are being
	 * replaced.
	 */
	public synchronized void loadData(RmiRequest rmiReq)
		throws Exception {

		Object preKeyObj = null;
		int rowViewIdx = -1;

		// remember the key of the selected row so it can be reselected after reloading
		if (tableView != null) {
			rowViewIdx = tableView.getSelectedRow();
			if (rowViewIdx >= 0) {

				// A negative index from the subclass means no key is saved and the selection is
				// not restored.
				int dataIdColumnViewIndex = getDataIdColumnViewIndex();
				if (dataIdColumnViewIndex >= 0) {
					preKeyObj = tableView.getValueAt(rowViewIdx, dataIdColumnViewIndex);
				}
			}
			// The old model and view are detached so they send no more events to this panel.
			tableModel.removeTableModelListener(tableModelListener);
			tableView.removeListSelectionListener(listSelectionListener);
			tableView.removeMouseListener(mouseListener);
		}

		tableModel = new BcTableModel();
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();

		// The model listener is added only after loadTable returns.
		tableLoader.loadTable(tableModel, tableContext, rmiReq);
		tableModel.addTableModelListener(tableModelListener);

		tableScrollPane.getViewport().removeAll();
		tableView = new SwgTableView(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(listSelectionListener);
		tableView.addMouseListener(mouseListener);

		// Runs before the view is placed in the viewport; it sets the load flag, locks the columns
		// and disables the buttons.
		dataLoaded();

		tableScrollPane.getViewport().add(tableView);

		if (preKeyObj != null) {
			// The saved key is looked up in model column 0 and converted with toRowModelId. If it
			// is not found, the first row is selected when there is one. Nothing is selected when
			// no row had been selected before.
			rowViewIdx = tableModel.toRowModelId(getRowIndex(0, preKeyObj));
			if (rowViewIdx >= 0) {
				tableView.setRowSelectionInterval(rowViewIdx, rowViewIdx);
			}
			else if (tableView.getRowCount() > 0) {
				tableView.setRowSelectionInterval(0, 0);
			}
		}
	}

	protected void dataLoaded() {
		setDataLoadFlag(true);

		// Every column is made read-only; records are changed through the open button, not in the
		// cells.
		SwgTableViewUtil.setEditable(tableColumnModel, false);

		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	/**
	 * Returns the view index of the column that holds each row's key, which loadData uses to
	 * restore the selection.
	 */
	public abstract int getDataIdColumnViewIndex();

	public int getRowIndex(int columnIndex, Object valObj) {
		return BcTableUtil.getRowIndex(tableModel, columnIndex, valObj);
	}

	@Override
	public void close()
		throws Exception {

		super.close();

		// If the panel was never shown, the loader is not stopped and the panel is not removed
		// from its parent.
		if (shownCount <= 0) {
			return;
		}

		if (tableLoader != null) {
			// Errors while stopping the loader are only logged, so the panel is still removed from
			// its parent.
			try {
				tableLoader.stopThread();
				tableLoader.desturuct();
			}
			catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		getParent().remove(this);
	}
}
