/*
 * Shows a modal picker for nuclides and returns the chosen ones as code strings. showAsDialog
 * stores the caller's list, loads rows through an RMI request and then opens the dialog. A choice
 * made with the select button or a double-click appends one string per row to that list and
 * disposes the dialog. Because the dialog is modal, the caller can read the list once showAsDialog
 * returns. close relies on the window field, which only showAsDialog assigns.
 */
package ext.module.ncim.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.ncim.common.NcimWords;
import ext.module.ncim.model.NcimNuclideCondition;
import ext.module.ncim.rmo.NcimNuclideRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 核種選択パネル
 */
public class NcimNuclearSelectPanel extends SwgBorderPanel implements ListSelectionListener {

  private static final long serialVersionUID = 584582812556120795L;
  
  BcTableModel tableModel;
  BcTableColumnModel tableColumnModel;
  BcTableContext tableContext;

  SwgTableView tableView;
  JScrollPane tableViewScrollPane = new JScrollPane();
  /**
   * Read by loadData each time it builds a table view, so a mode set before init takes effect; the
   * constructor sets single selection.
   */
  int tableSelectionMode;
  
  SwgControlPanel controlPanel = new SwgControlPanel();
  SwgButton reloadButton = new SwgButton(BcWords.getInstance().refresh);
  SwgButton selectButton = new SwgButton(BcWords.getInstance().select);
  SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
  
  /**
   * Kept exactly as passed, not copied; dataSelected appends to this same list, which is how
   * results reach the caller.
   */
  List riCodeList;
  
  /**
   * Assigned only in showAsDialog; until then close would fail on a null window.
   */
  Window window;
  
  public NcimNuclearSelectPanel() throws Exception {
    super();
    
    setBorderSize(80, 60, 0, 0);

    southPanel.setLayout(new BorderLayout());

    controlPanel.setPreferredSize(new Dimension(10, 64));

    controlPanel.add(selectButton, -1);
    selectButton.addActionListener(actionListener);
    selectButton.setFont(getFont());

    controlPanel.add(closeButton, -1);
    closeButton.addActionListener(actionListener);
    closeButton.setFont(getFont());

    southPanel.add(controlPanel, BorderLayout.CENTER);

    setTabelSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * The list is stored before loading, so it is in place before any selection can happen.
   */
  protected void init(List riCodeList) throws Exception {
    this.riCodeList = riCodeList;
    loadData(getRequest());
  }
  
  public void setTabelSelectionMode(int tableSelectionMode) throws Exception {
    this.tableSelectionMode = tableSelectionMode;
  }

  /**
   * Names NcimNuclideRMO and its "nuclideList" method, passing a single condition with mode 2,
   * which RmiTableLoader sends through the client agent.
   */
  public RmiRequest getRequest() throws Exception {
    RmiRequest rmiReq = new RmiRequest();

    rmiReq.setClassName(NcimNuclideRMO.class.getName());
    rmiReq.setMethodName("nuclideList");

    NcimNuclideCondition nuclearCondition = new NcimNuclideCondition();
    nuclearCondition.mode = 2;
    rmiReq.addData(nuclearCondition);

    return rmiReq;
  }

  /**
   * Every call rebuilds the model, column model, context and view. The selected row is tracked by
   * its column 0 value, not its index, so after a reload that moves key K from row 3 to row 5, row
   * 5 is selected again.
   */
  public void loadData(RmiRequest rmiReq) throws Exception {
    Object preKeyObj = null;
    int viewRowIdx = -1;
    if (tableView != null) {
      viewRowIdx = tableView.getSelectedRow();
      if (viewRowIdx >= 0) {
        preKeyObj = tableView.getValueAt(viewRowIdx, 0);
      }
    }
    
    tableModel = new BcTableModel();
    tableColumnModel = tableModel.getTableColumnModel();
    tableContext = new BcTableContext();
    RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
    tableLoader.loadTable(tableModel, tableContext, rmiReq);

    // A new view is made on every load, so the listeners added below are attached again to each
    // new view.
    tableView = new SwgTableView(tableModel, tableColumnModel);

    tableView.setSelectionMode(tableSelectionMode);
    tableView.addListSelectionListener(this);
    tableView.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent ev) {
        mouseClickedEvent(ev);
      }
    });

    tableView.setFont(getFont());
    
    // The same scroll pane is reused; it is removed before being added again so repeated reloads
    // do not add it twice.
    if (tableViewScrollPane != null) {
      centerPanel.remove(tableViewScrollPane);
    }
    
    tableViewScrollPane.getViewport().add(tableView);
    tableViewScrollPane.setFont(getFont());
    
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(tableViewScrollPane, BorderLayout.CENTER);
    
    // Cleared so old condition rows do not remain after a reload; the height starts at 32.
    northPanel.removeAll();
    northPanel.setPreferredSize(new Dimension(8, 32));
    centerPanel.add(northPanel, BorderLayout.NORTH);

    if (tableContext.getConditionList() != null) {
      SwgTableView conditionTableView = SwgTableViewUtil.createConditionTableView(tableContext);
      conditionTableView.setSelectionBackground(new Color(230, 230, 230));
      conditionTableView.setSelectionForeground(Color.darkGray);
      // Sized to fit every row, e.g. row height 18 × 3 rows = 54, then 62 with the 8 px top
      // offset; since 62 > 32, the panel grows to 62.
      double height = (conditionTableView.getRowHeight() * conditionTableView.getRowCount());
      SwgUtil.setLocation(northPanel, conditionTableView, 8d, 8d, 380d, height);

      height += 8d;
      if (height > northPanel.getPreferredSize().getHeight()) {
        northPanel.setPreferredSize(new Dimension(8, (int)height));
      }
    }
    
    // Runs before the saved selection is restored, so its default selection of row 0 is replaced
    // when the old key is found.
    dataLoaded();
    
    super.validate();
    
    if (preKeyObj != null) {
      viewRowIdx = BcTableUtil.getRowIndex(tableModel, 0, preKeyObj);
      if (viewRowIdx >= 0) {
        tableView.setRowSelectionInterval(viewRowIdx, viewRowIdx);
      }
    }
  }

  /**
   * Makes every column read-only and hides the id, GROUP_COEFFICIENT and PRIORITY_NO columns when
   * they exist. The select button is enabled only when rows exist, and the first row is selected
   * in that case.
   */
  protected void dataLoaded() {
    // データロードが完了したところで呼び出されるメソッド

    for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
      BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
      tableColumn.isEditable = false;
    }
  
    BcTableColumn tableColumn = tableColumnModel.getColumn("ncim_nuclide.id");
    if (tableColumn != null) {
      tableColumn.setVisible(false);
    }
    tableColumn = tableColumnModel.getColumn("ncim_nuclide.GROUP_COEFFICIENT");
    if (tableColumn != null) {
      tableColumn.setVisible(false);
    }
    tableColumn = tableColumnModel.getColumn("ncim_nuclide.PRIORITY_NO");
    if (tableColumn != null) {
      tableColumn.setVisible(false);
    }

    if (tableModel.getRowCount() > 0) {
      selectButton.setEnabled(true);
      tableView.setRowSelectionInterval(0, 0);
    } else {
      selectButton.setEnabled(false);
    }
  }

  protected void setTableColor(SwgTableView tableView) {
    tableView.setBackground(new Color(128, 192, 192));
    tableView.setForeground(Color.darkGray);
  }

  /**
   * Skips events fired while the selection is still changing, then enables select only if at least
   * one row remains selected.
   */
  public void valueChanged(ListSelectionEvent ev) {
    if(ev.getValueIsAdjusting()) return;
    
    selectButton.setEnabled(false);
    
    int[] rowViewIdxs = tableView.getSelectedRows();
    if (rowViewIdxs.length > 0) {
      selectButton.setEnabled(true);
    }
  }

  protected void actionPerformed2(ActionEvent ev) throws Exception {
    super.actionPerformed2(ev);
    
    if (ev.getSource() == reloadButton) {
      loadData(getRequest());
    } else if (ev.getSource() == selectButton) {
      // Each selected view row is handled in order, then the dialog closes; with nothing selected
      // the click does nothing.
      int[] rowViewIdxs = tableView.getSelectedRows();
      if (rowViewIdxs.length > 0) {
        for (int i = 0; i < rowViewIdxs.length; i++) {
          dataSelected(rowViewIdxs[i]);
        }
        close();
        return;
      }
    } else if (ev.getSource() == closeButton) {
      cancelButtonAction();
    }
  }

  /**
   * Only double-clicks count; the row under the pointer is chosen. Exceptions are logged because a
   * mouse handler cannot throw them.
   */
  public void mouseClickedEvent(MouseEvent ev) {
    if (ev.getClickCount() != 2) return;
  
    int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
    try {
      dataSelected(rowViewIdx);
      close();
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
 }

  /**
   * Builds the code as element, then "-" only if element is non-empty, then mass, then REIKI with
   * no separator. For example, element "A", mass "12" and empty REIKI give "A-12". Cells are cast
   * to String, and a row with all three empty adds "".
   */
  public void dataSelected(int rowViewIdx) throws Exception {
    // 選択された行の情報を取得する
    String tmpStr = null;

    StringBuilder sb = new StringBuilder();
    
    tmpStr = (String)tableView.getValueAt(rowViewIdx, tableColumnModel.getIndexByTableColumnName("ncim_nuclide.ELEMENT"));
    if (!BcStringUtil.isEmpty(tmpStr)) {
      sb.append(tmpStr);
      sb.append("-");
    }
    
    tmpStr = java.util.Objects.toString(tableView.getValueAt(rowViewIdx, tableColumnModel.getIndexByTableColumnName("ncim_nuclide.MASS")), null);
    if (!BcStringUtil.isEmpty(tmpStr)) {
      sb.append(tmpStr);
    }
    
    tmpStr = (String)tableView.getValueAt(rowViewIdx, tableColumnModel.getIndexByTableColumnName("ncim_nuclide.REIKI"));
    if (!BcStringUtil.isEmpty(tmpStr)) {
      sb.append(tmpStr);
    }
    
    riCodeList.add(sb.toString());
  }

  /**
   * Fields are assigned only after the superclass constructor returns, so the null checks keep
   * earlier calls from failing.
   */
  public void setFont(Font font) {
    super.setFont(font);

    if (tableView != null) {
      tableView.setFont(font);
    }

    if (tableViewScrollPane != null) {
      tableViewScrollPane.setFont(font);
    }

    if (reloadButton != null) {
      reloadButton.setFont(font);
      selectButton.setFont(font);
      closeButton.setFont(font);

      controlPanel.repaint();
    }
  }

  /**
   * Closes without touching the list, so cancelling returns nothing new to the caller.
   */
  protected void cancelButtonAction() {
    close();
  }
  
  public void close() {
    window.dispose();
  }

  /**
   * Data loads before the dialog is built, so a load failure throws before anything is shown.
   */
  public void showAsDialog(List riCodeList, Component ownerCompo) throws Exception {
    init(riCodeList);

    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setModal(true);
    dialog.setResizable(false);
    
    // WindowListenerを設定して、xボタンをキャンセルボタンとする
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev) {
        cancelButtonAction();
      }
    });

    dialog.setTitle(NcimWords.getInstance().核種+"選択");
    
    // Set before setVisible because a modal setVisible blocks, and close needs the window while
    // the dialog is open.
    window = dialog;
    SwgUtil.setSelectWindow(dialog);
    dialog.setVisible(true);
  }
}
