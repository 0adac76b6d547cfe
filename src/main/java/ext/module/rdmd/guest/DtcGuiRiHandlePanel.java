/*
 * Shows an editable grid of radioisotope handling entries (number, seal class selector, nuclide,
 * quantity in KBq and RI management number) inside a scroll pane. The constructor builds the
 * column model first, then the table model and view on top of it, and seeds ten rows.
 * setDosimeterUse later walks every row and turns it into a list of RdmdRiHandle objects. The
 * column order from setColumn, the row layout built in the constructor and the indexes read in
 * setDosimeterUse must stay in step.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.ncim.swg.NcimRiSealClassControl;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.model.RdmdRiHandle;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DtcGuiRiHandlePanel extends JPanel {
  private static final long serialVersionUID = -8194562480727614550L;

  // parent
  protected DtcGuiRootPanel pa;

  // table
  protected BcTableColumnModel tableColumnModel;

  protected BcTableModel tableModel;

  protected SwgTableView tableView;

  protected JScrollPane tableScrollPane = new JScrollPane();

  /*************************** constructor ****************************/
  public DtcGuiRiHandlePanel(DtcGuiRootPanel pa) throws Exception {
    this.pa = pa;

    // table
    tableColumnModel = new BcTableColumnModel();
    // Columns must exist before the table model is created, because both the model and the view
    // are built from this column model.
    setColumn();

    tableModel = new BcTableModel(tableColumnModel);

    tableView = new SwgTableView(tableModel, tableColumnModel);
    tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tableScrollPane.getViewport().add(tableView);

    // layout
    setLayout(new BorderLayout());
    add(tableScrollPane, BorderLayout.CENTER);

    // データ設定
    for (int i = 0; i < 10; i++) {
      // Each of the ten seeded rows is numbered "1" to "10" and gets its own
      // NcimRiSealClassControl, so no two rows share a selector. The three text cells start as
      // null.
      Vector valVec = new Vector();
      valVec.add(Integer.toString(i + 1));
      valVec.add(new NcimRiSealClassControl());
      valVec.add(null);
      valVec.add(null);
      valVec.add(null);
      tableModel.addRow(valVec);

    }
  }

  /*************************** constructor end ****************************/
  protected void setColumn() throws Exception {
    // Columns are added in display order, and each is given the current column count as its index,
    // so they are numbered 0 to 4. setDosimeterUse relies on that order when it reads indexes 1 to
    // 4.
    BcTableColumn tableColumn = null;
    MmdField mmdField = null;

    // 1 NO.
    tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
    mmdField = new MmdField();
    mmdField.javaClassType = Integer.class;
    mmdField.columnCount = 4;
    tableColumn.setMmdField(mmdField);
    tableColumn.setHeaderValue("No.");
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 2 密封・非密封
    tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
    mmdField = new MmdField();
    mmdField.javaClassType = NcimRiSealClassControl.class;
    mmdField.columnCount = 14;
    tableColumn.setMmdField(mmdField);
    tableColumn.setHeaderValue("密封・非密封");
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 3 核種
    tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
    mmdField = new MmdField();
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 14;
    tableColumn.setMmdField(mmdField);
    tableColumn.setHeaderValue("核種");
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 4 使用量
    tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
    mmdField = new MmdField();
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 14;
    tableColumn.setMmdField(mmdField);
    tableColumn.setHeaderValue("使用量(KBq)");
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 5 RI管理番号
    tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
    mmdField = new MmdField();
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 16;
    tableColumn.setMmdField(mmdField);
    tableColumn.setHeaderValue("RI管理番号");
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

  }

  public void clear() {

  }

  protected void storeDosimeterUse(
    RdmdDosimeterUse dosimeterUse
  ) {

  }

  protected ArrayList setDosimeterUse() {
    ArrayList riHandleList = new ArrayList();
    // Builds one RdmdRiHandle per table row, in row order, including rows left blank. Column 1
    // supplies the seal class id taken from its control, column 2 the nuclide, column 3 the
    // quantity and column 4 the management number.
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      RdmdRiHandle riHandle = new RdmdRiHandle();

      NcimRiSealClassControl riSealClassControl = (NcimRiSealClassControl) tableModel
        .getValueAt(i, 1);

      riHandle.sealClassId = riSealClassControl.getSealClassId();

      riHandle.nuclideType = (String) tableModel.getValueAt(i, 2);
      // The quantity cell holds text, so it is parsed through BcNumberUtil and then unboxed; for
      // example, a cell holding "250" gives a quantity of 250.
      riHandle.quantity = BcNumberUtil.parseInteger(
        (String) tableModel.getValueAt(i, 3)).intValue();
      riHandle.riManagementNo = (String) tableModel.getValueAt(i, 4);
      riHandleList.add(riHandle);
    }
    return riHandleList;
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    SwgUtil.setFont(this, font);
    // setFont can run before the constructor has assigned tableView, for example while the JPanel
    // superclass is being set up, so the view is only updated once it exists.
    if (tableView != null) {
      tableView.setFont(font);
    }
  }
}
