/*
 * A picker for one record of a master table: a code field, a name field and a browse button in a
 * row. The subclass names the request that lists the master (getRequest) and the id, code and name
 * columns of that list. The browse button loads the list into a selection dialog (titled with
 * setTitle); choosing a row (double-click or OK) shows its code and name and sets its id through
 * setDataId, which subclasses override to look the record up. Typing a code and pressing Enter
 * chooses the row with that code. Whenever the id changes, the registered
 * KswgMasterControlEventHandlers (updated) and ItemListeners are told. getName and setName read
 * and write the shown name (the callers keep a picked name as text).
 */
package ext.scf8.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Implements ItemSelectable so that item listeners can follow the chosen record; the selected
 * object is the id itself, not the code or the name.
 */
public abstract class KswgAbstractMasterControl extends SwgPanel implements ItemSelectable {

	private static final long serialVersionUID = -6716451096120530047L;

	/**
	 * Pressing Enter here goes through the listener set up in the constructor, and
	 * actionPerformed2 sends it to codeEntered with the field's current text.
	 */
	protected SwgTextField codeField = new SwgTextField();

	/**
	 * Holds the shown name; getName and setName read and write this text, so the component's name
	 * is the chosen record's name.
	 */
	protected SwgTextField nameField = new SwgTextField();

	/**
	 * Its font is always derived from the panel font through SwgUtil.getBrowsButtonFont, both here
	 * and in setFont.
	 */
	protected JButton browsButton = new JButton(JswgComponentUtil.browsButtonText);

	/** 選択ダイアログのタイトル */
	protected String title;

	/**
	 * Id of the chosen record, read from the list's id column, or null when nothing is chosen;
	 * setDataId compares it with Objects.equals, so equal ids of different objects count as no
	 * change.
	 */
	protected Object dataId;

	/**
	 * Copy-on-write lists let a handler add or remove handlers while fireUpdated iterates, without
	 * a ConcurrentModificationException.
	 */
	protected List<KswgMasterControlEventHandler> eventHandlerList = new CopyOnWriteArrayList<KswgMasterControlEventHandler>();

	protected List<ItemListener> itemListenerList = new CopyOnWriteArrayList<ItemListener>();

	/**
	 * The code field's Enter and the button's click share one listener; actionPerformed2 tells
	 * them apart by source. setSize(340, 24) goes through setBounds, which lays the parts out once
	 * here.
	 */
	public KswgAbstractMasterControl() throws Exception {
		super(null);
		codeField.addActionListener(actionListener);
		browsButton.addActionListener(actionListener);
		browsButton.setFont(SwgUtil.getBrowsButtonFont(getFont()));
		setSize(340, 24);
	}

	// ------------------------------------------------------------------
	// サブクラスが与えるもの
	// ------------------------------------------------------------------

	/** マスタの一覧を取得するリクエスト */
	public abstract RmiRequest getRequest() throws Exception;

	/** 一覧のIDの列名 */
	public abstract String getColumneName_id();

	/** 一覧のコードの列名 */
	public abstract String getColumneName_code();

	/** 一覧の名前の列名 */
	public abstract String getColumneName_name();

	// ------------------------------------------------------------------

	public void setTitle(String title) {
		// Only stored; SelectionPanel.showAsDialog reads it each time the dialog opens, so a
		// change takes effect at the next browse.
		this.title = title;
	}

	public Object getDataId() {
		return dataId;
	}

	/**
	 * データIDを設定します(変わった場合は通知します)。
	 */
	public void setDataId(Object dataId) throws Exception {
		// The comparison is made before assigning, so setting an equal id, or null over null,
		// notifies nobody; choosing the same row twice fires once.
		boolean changed = !Objects.equals(this.dataId, dataId);
		this.dataId = dataId;
		if (changed) {
			fireUpdated();
		}
	}

	public void setDataCode(Object code) {
		// A null code empties the field instead of showing the text null; any other object is
		// shown by its toString, e.g. an Integer 12 shows as 12.
		codeField.setText(code == null ? "" : code.toString());
	}

	public void setDataName(String name) {
		nameField.setText(name == null ? "" : name);
	}

	public String getDataName() {
		return nameField.getText();
	}

	/** 名称 (呼出し元は選ばれた名称を getName/setName で読み書きします) */
	@Override
	public String getName() {
		// Overrides Component.getName, so any code reading this component's name gets the shown
		// record name.
		return getDataName();
	}

	@Override
	public void setName(String name) {
		setDataName(name);
	}

	/**
	 * 選択を解除します(通知しません)。
	 */
	public void clear() {
		// The id is reset directly, not through setDataId, so no listener hears of it; codeEntered
		// adds its own fireUpdated call when it clears.
		dataId = null;
		codeField.setText("");
		nameField.setText("");
	}

	public void addEventHandler(KswgMasterControlEventHandler eventHandler) {
		eventHandlerList.add(eventHandler);
	}

	/**
	 * Handlers run first, then item listeners, all on the calling thread; an exception from one is
	 * not caught here, so those after it are not called.
	 */
	protected void fireUpdated() {
		for (KswgMasterControlEventHandler eventHandler : eventHandlerList) {
			eventHandler.updated(this);
		}
		// The item is the new id: a null id is reported as DESELECTED and any other as SELECTED,
		// so a move from one record to another arrives as SELECTED.
		ItemEvent ev = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, dataId,
				dataId == null ? ItemEvent.DESELECTED : ItemEvent.SELECTED);
		for (ItemListener itemListener : itemListenerList) {
			itemListener.itemStateChanged(ev);
		}
	}

	// ------------------------------------------------------------------
	// ItemSelectable
	// ------------------------------------------------------------------

	@Override
	public Object[] getSelectedObjects() {
		// Always one element, which is null when nothing is chosen.
		return new Object[] { dataId };
	}

	@Override
	public void addItemListener(ItemListener l) {
		itemListenerList.add(l);
	}

	@Override
	public void removeItemListener(ItemListener l) {
		itemListenerList.remove(l);
	}

	// ------------------------------------------------------------------

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles the event first; here only the browse button and the code field
		// are acted on.
		super.actionPerformed2(ev);
		if (ev.getSource() == browsButton) {
			browsButtonAction();
		} else if (ev.getSource() == codeField) {
			codeEntered(codeField.getText());
		}
	}

	/**
	 * 一覧を読み込みます。
	 */
	protected BcTableModel loadTable() throws Exception {
		// Each call builds a new model and fetches the master list again through getRequest, so
		// codeEntered and the browse button both see the list as it is now.
		BcTableModel tableModel = new BcTableModel(new BcTableColumnModel());
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		try {
			BcMonitor mon = new BcMonitor();
			// The monitor handed to loadTable is synced on before the model is returned; the
			// loader is released in finally even when the load throws.
			tableLoader.loadTable(tableModel, null, getRequest(), mon);
			mon.sync();
		} finally {
			tableLoader.desturuct();
		}
		return tableModel;
	}

	protected static Object getValue(BcTableModel tableModel, int row, String tableColumnName) {
		// The index found by name goes through toModelIndex before getValueAtModel reads the cell;
		// a name missing from the list gives null instead of an exception.
		int columnIndex = tableModel.getTableColumnModel().getIndexByTableColumnName(tableColumnName);
		if (columnIndex < 0) {
			return null;
		}
		return tableModel.getValueAtModel(row, tableModel.getTableColumnModel().toModelIndex(columnIndex));
	}

	/**
	 * 一覧の行を選択します。
	 */
	protected void select(BcTableModel tableModel, int row) throws Exception {
		// Code and name are shown before setDataId, so updated handlers and item listeners already
		// see the new text; setting the id last is what fires the notice.
		setDataCode(getValue(tableModel, row, getColumneName_code()));
		Object name = getValue(tableModel, row, getColumneName_name());
		setDataName(name == null ? null : name.toString());
		setDataId(getValue(tableModel, row, getColumneName_id()));
	}

	/**
	 * 入力されたコードの行を選択します(無い場合は解除します)。
	 */
	protected void codeEntered(String code) throws Exception {
		// Blank input, including only spaces, clears the choice and notifies even when nothing was
		// chosen before.
		if (code == null || code.trim().length() == 0) {
			clear();
			fireUpdated();
			return;
		}
		// The whole list is fetched on each Enter and scanned from the top; the first row whose
		// code's toString equals the trimmed input wins, e.g. input " A01 " matches code A01.
		BcTableModel tableModel = loadTable();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			Object value = getValue(tableModel, row, getColumneName_code());
			if (value != null && value.toString().equals(code.trim())) {
				select(tableModel, row);
				return;
			}
		}
		// With no match the typed code is wiped along with the id and name, and listeners are
		// told.
		clear();
		fireUpdated();
	}

	/**
	 * 選択ダイアログを表示し、選ばれた行を選択します。
	 */
	protected void browsButtonAction() throws Exception {
		// The row returned by the modal dialog indexes this same model; a negative row (cancel or
		// close box) leaves the current choice as it was.
		BcTableModel tableModel = loadTable();
		SelectionPanel selectionPanel = new SelectionPanel(tableModel);
		int row = selectionPanel.showAsDialog(this);
		if (row >= 0) {
			select(tableModel, row);
		}
	}

	// ------------------------------------------------------------------
	// 表示
	// ------------------------------------------------------------------

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		codeField.setEnabled(enabled);
		nameField.setEnabled(enabled);
		browsButton.setEnabled(enabled);
	}

	/**
	 * 選択できるかを設定します(参照ボタン)。
	 */
	public void setEditable(boolean editable) {
		// Only the browse button follows editable; the code and name fields keep their enabled
		// state.
		browsButton.setEnabled(editable);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// スーパークラスのコンストラクタから呼ばれる時は部品がまだ無い
		if (codeField != null) {
			codeField.setFont(font);
			nameField.setFont(font);
			browsButton.setFont(SwgUtil.getBrowsButtonFont(font));
			// Setting the same size goes through setBounds and lays the parts out again with the
			// new font's field and button sizes.
			setSize(getWidth(), getHeight());
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (codeField != null) {
			// The null check skips layout for the setBounds calls made before the fields are
			// initialized.
			layoutParts(width, height);
		}
	}

	protected void layoutParts(int width, int height) {
		try {
			// About 8 characters wide when visible; a hidden code field takes no room, and the
			// name field gets the space.
			int codeFieldWidth = codeField.isVisible() ? SwgUtil.getTextFieldSize(getFont(), 8).width : 0;
			int fieldHeight = SwgUtil.getTextFieldSize(getFont(), 1).height;
			// Fields are centred vertically, e.g. a field 20 high in a panel 24 high gives fieldY
			// = (24 - 20) / 2 = 2.
			int fieldY = Math.max(0, (height - fieldHeight) / 2);
			int buttonWidth = SwgUtil.getBrowsButtonSize(browsButton.getFont()).width;
			int buttonHeight = Math.max(0, height - 2);
			// The name field takes what is left after a 1-pixel gap on each side: width 340, code
			// 80 and button 30 give 340 - 80 - 30 - 2 = 228, so it runs from 81 to 309 and the
			// button starts at 310; Math.max keeps it from going negative.
			int nameFieldWidth = Math.max(0, width - codeFieldWidth - buttonWidth - 2);
			SwgUtil.setLocation(this, codeField, 0D, fieldY, codeFieldWidth, fieldHeight);
			SwgUtil.setLocation(this, nameField, codeFieldWidth + 1, fieldY, nameFieldWidth, fieldHeight);
			SwgUtil.setLocation(this, browsButton, width - buttonWidth, 1, buttonWidth, buttonHeight);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * マスタの一覧から1行を選ぶダイアログ
	 */
	protected class SelectionPanel extends SwgDecoratePanel {

		private static final long serialVersionUID = 2467731890517623084L;

		protected SwgTableView tableView;

		/**
		 * Model row chosen by OK or a double-click, or -1; showAsDialog returns it once the modal
		 * dialog has closed.
		 */
		protected int selectedRow = -1;

		/**
		 * Set only by showAsDialog; OK and cancel dispose it, so they rely on the dialog having
		 * been shown.
		 */
		protected Window window;

		public SelectionPanel(BcTableModel tableModel) throws Exception {
			tableView = new SwgTableView(tableModel, tableModel.getTableColumnModel());
			tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableView.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent ev) {
					// A double-click acts like OK on the selected row; mouseClicked cannot throw,
					// so failures go to handleException.
					if (ev.getClickCount() == 2) {
						try {
							okButtonAction();
						} catch (Exception ex) {
							handleException(ex);
						}
					}
				}
			});
			setBorderSize(8, 40, 8, 8);
			centerPanel.setLayout(new BorderLayout());
			centerPanel.add(new JScrollPane(tableView), BorderLayout.CENTER);
			setLine();
			setOkButton(BcWords.getInstance().select);
			setCancelButton(BcWords.getInstance().cancel);
		}

		@Override
		protected void okButtonAction() throws Exception {
			int viewRow = tableView.getSelectedRow();
			// OK with no row selected does nothing and the dialog stays open.
			if (viewRow < 0) {
				return;
			}
			// The view row is converted to a model row, so a reordered view still yields the right
			// row of tableModel.
			selectedRow = tableView.convertRowIndexToModel(viewRow);
			window.dispose();
		}

		@Override
		protected void cancelButtonAction() throws Exception {
			selectedRow = -1;
			window.dispose();
		}

		/**
		 * @return 選ばれた行(モデルの行)、選ばれなかった場合は -1
		 */
		public int showAsDialog(Component ownerCompo) throws Exception {
			JDialog dialog = SwgUtil.createDialog(ownerCompo);
			dialog.getContentPane().add(this, BorderLayout.CENTER);
			dialog.setModal(true);
			// The close box does nothing by itself; the listener routes it through
			// cancelButtonAction, which resets selectedRow to -1 and disposes the window.
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent ev) {
					try {
						cancelButtonAction();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
			dialog.setTitle(title);
			window = dialog;
			SwgUtil.setCenter(window, 560.0, 480.0);
			// The dialog is modal, so setVisible blocks until OK or cancel disposes it; only then
			// is selectedRow read.
			window.setVisible(true);
			return selectedRow;
		}
	}
}
