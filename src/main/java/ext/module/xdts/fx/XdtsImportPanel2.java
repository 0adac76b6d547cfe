/*
 * Runs the second step of the data import wizard. It shows the first analysis result
 * (wizard.tableModel) as an editable table, along with its row count. The user sets a header row
 * and a row-number option, which are prefilled from importDefine. Next writes these options back
 * to importDefine and runs the second analysis on a background thread. When that finishes, the
 * wizard moves to step 3 on the FX thread. If the analysis fails, handleException reports the error
 * instead.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.common.XdtsWords;
import ext.scf4.fx.XdtsWizardPane;

import java.math.BigDecimal;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

class XdtsImportPanel2 extends XdtsWizardPane {
  class InnerTask extends Task<Void> {
    public InnerTask() throws Exception {
    }

    @Override
    public Void call() {
      try {
        XdtsImportAnalysis importAnalysis = new XdtsImportAnalysis();
        importAnalysis.doParse2(wizard.importContext);
        // step3 is posted with runLater because it changes the UI, and this code runs on the
        // worker thread.
        FxPlatform.runLater(new Runnable() {
          public void run() {
            try {
              wizard.step3();
            } catch (Exception e) {
              BcLogUtil.error(e);
            }
          }
        });
      } catch (Exception e) {
        // When the analysis fails, step3 is never scheduled; the failure goes to handleException.
        handleException(e);
      }
      return null;
    }
  }

  XdtsDataImportWizard wizard;

  FxBorderPane borderPane = new FxBorderPane();

  FxFlowPane conditionPane1 = new FxFlowPane(21);
  /**
   * A read-only display of the row count from the first analysis.
   */
  FxNumberField rowCountField = new FxNumberField();
  FxNumberField headerRowField = new FxNumberField();
  FxCheckBox headerCheckBox = new FxCheckBox();
  FxTableView tableView;

  public XdtsImportPanel2(XdtsDataImportWizard wizard) throws Exception {
    this.wizard = wizard;
  }

  @Override
  public void initComponent() throws Exception {
    super.initComponent();
    mainDecoratePane.setCenter(borderPane);
    String description = "<html><font size=\"2\">初回解析の結果を表示しています。オプションを設定し「次へ」ボタン押下により次の分析を開始します。</font></html>";
    mainDecoratePane.setDescription(description);
    // Clears earlier node units so that re-entering this step does not add the option rows twice.
    conditionPane1.removeAll();
    borderPane.setTop(conditionPane1);
    rowCountField.setPrefColumnCount(8);
    rowCountField.setEditable(false);
    rowCountField.setValue(Integer.valueOf(wizard.tableModel.getRowCount()));
    FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().行数), rowCountField);
    conditionPane1.addNodeUnit(nodeUnit);
    headerRowField.setPrefColumnCount(8);
    nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().ヘッダ行), headerRowField);
    conditionPane1.addNodeUnit(nodeUnit);
    headerCheckBox.setOnAction(actionEventHandler);
    nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().行番号付加), headerCheckBox);
    conditionPane1.addNodeUnit(nodeUnit);
    conditionPane1.setPrefHeight(50);
    tableView = new FxTableView();
    // Table columns come from the model's column model. FxTableRowList supplies the model's rows
    // as the table items.
    FxTableUtil.createColumn(wizard.tableModel.getTableColumnModel(), tableView, null);
    FxTableRowList tableRowList = new FxTableRowList(wizard.tableModel);
    tableView.setItems(tableRowList);
    tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    tableView.setEditable(true);
    borderPane.setCenter(tableView);
    previousButton.setVisible(true);
    nextButton.setVisible(true);
    cancelButton.setVisible(true);
    FxUtil.defaultInitialize(this);
    // A header row of 0 or less shows as an empty field. For example, 0 shows blank and 3 shows
    // "3".
    if (wizard.importContext.importDefine.headerRow > 0) {
      headerRowField.setValue(Integer.valueOf(wizard.importContext.importDefine.headerRow));
    } else {
      headerRowField.setText(null);
    }
    headerCheckBox.setSelected(wizard.importContext.importDefine.rowNumberEnabled);
  }

  protected BcResult validateInputValue() throws Exception {
    BcResult result = new BcResult();
    BcInputValidator inputValidator = BcInputValidator.getInstance();
    return result;
  }

  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);
  }

  /**
   * Going back rebuilds step 1 through the wizard.
   */
  protected void previousButtonAction() throws Exception {
    wizard.step1();
  }

  protected void nextButtonAction() throws Exception {
    BcResult result = validateInputValue();
    if (result.hasError()) {
      String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning,
          result.getErrorList()).toString();
      FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, 2);
      return;
    }
    // The options are written to importDefine before the task starts, so they are set when
    // doParse2 receives importContext. intValue truncates the field's BigDecimal, so for example
    // 2.7 becomes 2; an empty field, as a header row of 0 is shown, gives 0 again.
    BigDecimal headerRow = headerRowField.getBigDecimal();
    wizard.importContext.importDefine.headerRow = headerRow == null ? 0 : headerRow.intValue();
    wizard.importContext.importDefine.rowNumberEnabled = headerCheckBox.isSelected();
    FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
    progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");
    InnerTask task = new InnerTask();
    Thread thread = new Thread(task);
    thread.start();
  }

  /**
   * Closing is left to the wizard's confirmation.
   */
  protected void cancelButtonAction() throws Exception {
    wizard.closeConfirm();
  }

  /**
   * Logs the error on the calling thread. It then shows the message dialog and calls
   * setMianContent on the FX thread, since it is called from the worker thread.
   */
  protected void handleException(final Throwable throwable) {
    BcLogUtil.error(throwable);
    FxPlatform.runLater(new Runnable() {
      public void run() {
        String msg = throwable.getMessage();
        FxOptionPane.showMessageDialog(wizard.stage, msg, BcWords.getInstance().error, 0);
        try {
          setMianContent();
        } catch (Exception e1) {
          BcLogUtil.error(e1);
        }
      }
    });
  }

}
