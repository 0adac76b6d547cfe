/*
 * Runs the first step of the data import wizard. The user picks a source file, and the chosen path
 * is saved in the general config under dataImport/source. For a spreadsheet source, the user also
 * picks a sheet. The first analysis pass then runs on a background thread while a progress pane is
 * shown. InnerTask stores the parsed table model on the shared wizard and afterwards moves the
 * wizard to step 2 on the FX thread. If parsing fails, handleException reports the error instead.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.libx.fx.FxxRadioButtonPane;
import ext.module.impt.common.ImptImportUtil;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.scf4.fx.XdtsWizardPane;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

import org.apache.poi.ss.usermodel.Workbook;
import org.w3c.dom.Document;

class XdtsImportPanel1 extends XdtsWizardPane {
  class InnerTask extends Task<Void> {
    public InnerTask() throws Exception {
    }

    /**
     * Runs on the worker thread started by nextButtonAction. wizard.tableModel is assigned before
     * step2 is scheduled, so step 2 finds the parsed result in place.
     */
    @Override
    public Void call() {
      try {
        XdtsImportAnalysis importAnalysis = new XdtsImportAnalysis();
        wizard.tableModel = importAnalysis.doParse1(wizard.importContext);
        // UI changes must happen on the FX application thread, so step2 is posted with runLater
        // instead of being called from the worker.
        FxPlatform.runLater(new Runnable() {
          public void run() {
            try {
              wizard.step2();
            } catch (Exception e) {
              BcLogUtil.error(e);
            }
          }
        });
      } catch (Exception e) {
        // When parsing fails, step2 is never scheduled; the failure goes to handleException.
        handleException(e);
      }
      return null;
    }
  }

  /**
   * The wizard is shared with the other steps: it carries importContext, tableModel and the owner
   * stage.
   */
  XdtsDataImportWizard wizard;

  FxFlowPane centerPane = new FxFlowPane(11);
  FxTextField filePathField = new FxTextField();
  FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);
  FileChooser fileChooser = new FileChooser();

  public XdtsImportPanel1(XdtsDataImportWizard wizard) throws Exception {
    this.wizard = wizard;
  }

  @Override
  public void initComponent() throws Exception {
    super.initComponent();
    // Clears the pane first so that calling initComponent again does not add a second file row.
    centerPane.removeAll();
    mainDecoratePane.setCenter(centerPane);
    String description = "<html><font size=\"2\">取り込み対象のファイルを設定して下さい。<br>「次へ」ボタンを押下により分析を行います。</font></html>";
    mainDecoratePane.setDescription(description);
    filePathField.setPrefColumnCount(110);
    // Browse clicks go to the inherited actionEventHandler. actionPerformed below reacts when this
    // button is the event source.
    fileChooseButton.setOnAction(actionEventHandler);
    FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().file), filePathField, fileChooseButton);
    centerPane.addNodeUnit(nodeUnit);
    nextButton.setVisible(true);
    cancelButton.setVisible(true);
    FxUtil.defaultInitialize(this);
    // Pre-fills the path with the value nextButtonAction saved on an earlier successful run.
    Document generalConfig = AfbApplication.getInstance().getGeneralConfig();
    String tmpStr = BcXmlUtil.getTextValue(generalConfig, "dataImport/source");
    filePathField.setText(tmpStr);
  }

  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);
    if (ev.getSource() == fileChooseButton) {
      // The chooser starts from the path currently typed. If the dialog is cancelled it returns
      // null, and the field is left unchanged.
      FxUtil.initFileChooser(fileChooser, filePathField.getText());
      File selectedFile = fileChooser.showOpenDialog(wizard.stage);
      if (selectedFile != null) {
        filePathField.setText(selectedFile.getPath());
      }
    }
  }

  protected BcResult validateInputValue() throws Exception {
    BcResult result = new BcResult();
    BcInputValidator inputValidator = BcInputValidator.getInstance();
    // importContext.file is set even when validation then fails. Any missing-file error is added
    // to the result's error list.
    wizard.importContext.file = new File(filePathField.getText());
    inputValidator.isFileExists(wizard.importContext.file.getPath(), BcWords.getInstance().file, result.getErrorList());
    return result;
  }

  protected void nextButtonAction() throws Exception {
    BcResult result = validateInputValue();
    if (result.hasError()) {
      String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning,
          result.getErrorList()).toString();
      FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, 2);
      return;
    }
    // The path is saved to the general config only after validation has passed.
    Document generalConfig = AfbApplication.getInstance().getGeneralConfig();
    BcXmlUtil.setTextValue(generalConfig.getDocumentElement(), "dataImport/source", filePathField.getText());
    AfbApplication.getInstance().updateGeneralConfig(generalConfig);
    wizard.importContext.importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(
        filePathField.getText());
    // 31: spreadsheet data source
    if (wizard.importContext.importDefine.datasourceType == 31) {
      // 対象シート選択
      List<String> sheetNameList;
      // try-with-resources closes the stream once the sheet names have been read, before any
      // dialog opens.
      try (FileInputStream fileInputStream = new FileInputStream(filePathField.getText())) {
        Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(fileInputStream);
        sheetNameList = PoiWorkbookUtil.createSheetNameList(ssWorkbook);
      }
      // A workbook with exactly one sheet is chosen automatically. Otherwise a radio dialog opens
      // with the first sheet preselected. Cancelling that dialog returns without starting
      // analysis.
      if (sheetNameList.size() == 1) {
        wizard.importContext.sheetName = sheetNameList.get(0);
      } else {
        FxxRadioButtonPane radioButtonPane = new FxxRadioButtonPane();
        radioButtonPane.setData(sheetNameList);
        radioButtonPane.setSelectedValue(sheetNameList.get(0));
        boolean isSelected = radioButtonPane.show(wizard.stage, 440, 200, "シート選択");
        BcLogUtil.debug("isSelected=" + isSelected + " radioButtonPane.getSelectedValue()="
            + radioButtonPane.getSelectedValue());
        if (!isSelected) {
          return;
        }
        wizard.importContext.sheetName = radioButtonPane.getSelectedValue();
      }
    }
    // The progress pane is shown before the worker thread starts.
    FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
    progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");
    InnerTask task = new InnerTask();
    Thread thread = new Thread(task);
    thread.start();
  }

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
