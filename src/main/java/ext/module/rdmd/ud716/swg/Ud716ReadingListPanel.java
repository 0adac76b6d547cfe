/*
 * Lists UD716 readings in a loadable table and adds three buttons: show glow data, export glow
 * data, and delete readings. doLoad keeps the request so that a delete can reload the same query.
 * Each finished load disables the buttons, and later selection events turn them back on. Every
 * action reads the "rdmd_ud716_reading.id" column of the selected rows and fetches data through
 * the stubs. It then renders one glow page into a document viewer, flattens the glow values into a
 * CSV export table, or deletes the readings and reloads.
 */
package ext.module.rdmd.ud716.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcInteger;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.rdmd.common.RdmdUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.model.Ud716Reading;
import ext.module.rdmd.ud716.stub.Ud716CalStub;
import ext.module.rdmd.ud716.stub.Ud716ReadingStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public class Ud716ReadingListPanel extends IswgLoadableTablePanel {
  private static final long serialVersionUID = 1054561640717588593L;

  /**
   * The constructor adds these buttons to the control panel; tableLoadFinished and
   * tableSelectionChanged alone decide whether they are enabled.
   */
  SwgButton growDisplayButton = new SwgButton(RdmdWords.getInstance().グローデータ+"表示");
  SwgButton growExcportButton = new SwgButton(RdmdWords.getInstance().グローデータ+"出力");
  SwgButton deleteButton = new SwgButton(RdmdWords.getInstance().読取データ+"を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

  /**
   * Holds the last request passed to doLoad, and is null until the first load. A delete reuses it
   * to re-run the same query.
   */
  RmiRequest rmiReq;

  public Ud716ReadingListPanel() throws Exception 
  {
    growDisplayButton.addActionListener(actionListener);
    tableControlPanel.addControl3(growDisplayButton);
    growExcportButton.addActionListener(actionListener);
    tableControlPanel.addControl3(growExcportButton);
    deleteButton.addActionListener(this.actionListener);
    tableControlPanel.addControl3(deleteButton);
  }

  @Override
  public void doLoad(RmiRequest rmiReq) throws Exception {
    super.doLoad(rmiReq);
    this.rmiReq  = rmiReq;
  }

  @Override
  public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod)	throws Exception 
  {
    // A new load discards the previous selection, so all buttons stay off until the next selection
    // event.
    super.tableLoadFinished(tableLoadTask, eod);
    growDisplayButton.setEnabled(false);
    growExcportButton.setEnabled(false);
    deleteButton.setEnabled(false);
  }

  @Override
  protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception 
  {
    super.tableSelectionChanged(ev);

    // Intermediate events fire while a drag selection is in progress; only the final event updates
    // the buttons.
    if (ev.getValueIsAdjusting()) {
      return;
    }

    SwgTableView tableView = getTableView();
    int []rowViewIdxs = tableView.getSelectedRows();
    // Everything is reset first and then turned back on. With 3 rows selected only delete is
    // enabled. With 1 row selected and the id column present, all three are enabled.
    growDisplayButton.setEnabled(false);
    growExcportButton.setEnabled(false);
    deleteButton.setEnabled(false);
    if (rowViewIdxs.length > 0) {
      deleteButton.setEnabled(true);
      if (rowViewIdxs.length == 1) {
        BcTableColumnModel  tableColumnModel = getTableModel().getTableColumnModel();
        // The glow actions read the id column, so they stay disabled when the column model lacks
        // it and the index is negative.
        if (tableColumnModel.getIndexByTableColumnName("rdmd_ud716_reading.id") >= 0) {
          growDisplayButton.setEnabled(true);
          growExcportButton.setEnabled(true);
        }
      }
    }
  }

  @Override
  protected void tableMouseClicked(MouseEvent ev) throws Exception 
  {
    super.tableMouseClicked(ev);
    if (ev.getClickCount() != 2) {
      return;
    }

  }

  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception 
  {
    super.actionPerformed2(ev);

    SwgTableView  tableView = this.getTableView();
    BcTableColumnModel  tableColumnModel = this.getTableModel().getTableColumnModel();
    if (ev.getSource() == this.growDisplayButton) {
      // Only the first selected id is used, which matches the single-row rule for enabling this
      // button.
      List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud716_reading.id"), true);
      if (dataIdList.size() > 0) {
        // The cast requires the id column to hold Integer values.
        int dataId = ((Integer)dataIdList.get(0)).intValue();
        this.growDisplay(dataId);
      }
    }
    else if (ev.getSource() == this.growExcportButton) {
      List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud716_reading.id"), true);
      if (dataIdList.size() > 0) {
        Integer dataId = (Integer)dataIdList.get(0);
        this.growExport(dataId);
      }
    }
    else if (ev.getSource() == deleteButton) {
      // Delete passes every selected id in one call, asks for confirmation first, and then reloads
      // with the stored request so the table drops the removed rows.
      List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud716_reading.id"), true);
      if (dataIdList.size() > 0) {
        int ret = JOptionPane.showConfirmDialog(
            this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
        if (ret == JOptionPane.YES_OPTION) {
          Ud716ReadingStub.getInstance().deleteReading(dataIdList);
          this.doLoad(rmiReq);
        }
      }
    }
  }



  /**
   * A reading whose growFlag is not 1 has no glow data, so the method shows a warning and stops.
   * Otherwise it fetches the glow list, the calibration and the dosimeter, and renders them into
   * one page. It then sets up a viewer with a temp directory, a title, a timestamped PDF output
   * file and a book that holds that page.
   */
  public void growDisplay(int dataId) throws Exception {
    Ud716Reading  reading = Ud716ReadingStub.getInstance().getReading(dataId);
    if (reading.growFlag != 1) {
      String  msg = "読取ID '"+dataId+"' の"+RdmdWords.getInstance().グローデータ+"は存在しません。";
      JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }
    List<Ud5120Grow>  growList = Ud716ReadingStub.getInstance().getGrowList(dataId);
    Ud716Cal  cal = Ud716CalStub.getInstance().getCal(reading.calId);
    RdmdDosimeter  dosimeter = RdmdDosimeterStub.getInstance().getDosimeter(reading.dosimeterId);

    Ud716GlowRenderer  glowRenderer = new Ud716GlowRenderer();
    DcfPage  page = glowRenderer.createPage(reading, growList, cal, dosimeter);

    DcfDocumentViewer  docMon  = new DcfDocumentViewer();
    docMon.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
    String title = RdmdWords.getInstance().グローデータ;
    docMon.setTitle(title);

    // Resolves to the real export directory as "<title>_<yyyyMMddHHmmss>.pdf", so repeated runs
    // produce distinct files.
    String filePath = AfbApplication.getInstance().toReal("${ROOT}export/") + title
        +"_"+BcFileUtil.createYyyyMMddHHmmss()+".pdf";
    File destFile = new File(filePath);
    docMon.setOutputPdfFile(destFile);

    DcfBook  ksclBook = new DcfBook();
    ksclBook.addPage(page);
    docMon.setBookReader(ksclBook);

  }

  /**
   * Applies the same growFlag check as growDisplay, then builds a separate five-column table of
   * glow values and hands it to the export wizard as a CSV file.
   */
  public void growExport(int dataId) throws Exception {
    BcTableColumnModel  tableColumnModel = this.getTableModel().getTableColumnModel();

    Ud716Reading reading = Ud716ReadingStub.getInstance().getReading(dataId);
    if (reading.growFlag != 1) {
      String  msg = "読取ID "+dataId+" の"+RdmdWords.getInstance().グローデータ+"は存在しません。";
      JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }

    // This model is independent of the listing table, so the export does not change what the panel
    // shows.
    BcTableColumnModel  tableColumnModel2 = new BcTableColumnModel();
    BcTableContext  tableContext2 = new BcTableContext();
    BcTableColumn tabelColumn;

    tabelColumn = null;
    tabelColumn = new BcTableColumn(tableColumnModel2.getColumnCount());
    tabelColumn.setHeaderValue("エレメント番号");
    tableColumnModel2.addColumn(tabelColumn);

    tabelColumn = new BcTableColumn(tableColumnModel2.getColumnCount());
    tabelColumn.setHeaderValue("カーブソース");
    tableColumnModel2.addColumn(tabelColumn);

    tabelColumn = new BcTableColumn(tableColumnModel2.getColumnCount());
    tabelColumn.setHeaderValue("サンプリング時間");
    tableColumnModel2.addColumn(tabelColumn);

    tabelColumn = new BcTableColumn(tableColumnModel2.getColumnCount());
    tabelColumn.setHeaderValue("グロー値No.");
    tableColumnModel2.addColumn(tabelColumn);

    tabelColumn = new BcTableColumn(tableColumnModel2.getColumnCount());
    tabelColumn.setHeaderValue("グロー値");
    tableColumnModel2.addColumn(tabelColumn);

    BcTableModel  tableModel2 = new BcTableModel(tableColumnModel2);

    List<Ud5120Grow>  growList = Ud716ReadingStub.getInstance().getGrowList(dataId);
    // Each non-null Ud5120Grow becomes one row per parsed value. For example, values parsed as
    // [10, 20, 30] give three rows numbered 1 to 3, each repeating elementNo, curveSource and
    // samplingTime. Null entries add no rows.
    for (int i = 0; i < growList.size(); i++) {
      Ud5120Grow  grow = growList.get(i);
      if (grow != null) {
        BcInteger  maxValue = new BcInteger();
        List<Integer>  valueList = RdmdUtil.toIntegerList(grow.values, maxValue);
        for (int ii = 0; ii < valueList.size(); ii++) {
          int value = valueList.get(ii).intValue();
          ArrayList row = new ArrayList();
          row.add(grow.elementNo);
          row.add(grow.curveSource);
          row.add(grow.samplingTime);
          row.add(ii+1);
          row.add(value);
          tableModel2.addRow(row);
        }
      }
    }

    // For dataId 42 the name becomes "reading_42_grow_<yyyyMMddHHmmss>.csv" under the resolved
    // export directory.
    String filePath = AfbApplication.getInstance().toReal("${ROOT}export/")
        +"reading_"+dataId
        +"_grow"
        +"_"+BcFileUtil.createYyyyMMddHHmmss()+".csv";

    HswgExportWizerd  exportWizerd = new HswgExportWizerd();
    exportWizerd.setData(tableModel2, tableColumnModel2);
    exportWizerd.setDestFile(new File(filePath));
    // The wizard receives the table model, the column model and the destination before start is
    // called, with this panel passed as its owner.
    exportWizerd.start(this);
  }

}
