/*
 * A control bar shown under a data table, with a read-only row count field and refresh, export and
 * print buttons, plus an optional display-settings button. setData stores the Swing column model,
 * table model and context when a load finishes, and export, print and settings all use that stored
 * data. Refresh and settings send TmpEvents through the controller given to setTmpControler: type
 * 1 asks for a reload, and type 2 asks for a redraw with the chosen ScfDisplayContext. The
 * controller's rowCountProperty drives the count text.
 */
package ext.scf6.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiUtil;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf.util.ScfFileUtil;
import ext.scf4.fx.HfxExportWizard;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;
import ext.scf4.table.ScfDisplayContext;
import ext.scf5.swg.IswgDocumentViewer;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

import javax.swing.table.TableModel;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public class JfxTableControlPane extends FxDecoratePane {
	protected FxTextField textField = new FxTextField();
	protected Button refreshButton;
	protected Button exportButton;
	protected Button printButton;
	protected Button displaySettingButton;

	protected String title;
	protected int preFromIndex = -1;
	protected int preToIndex = -1;
	protected ScfDisplayContext displayContextOrigin;
	protected BcTableColumnModel swgTableColumnModel;
	protected TableModel swgTableModel;

	protected BcTableContext tableContext;
	/**
	 * Every control goes into group 0, in the order it is created, so the settings button, when
	 * enabled, comes after print.
	 */
	int groupNumber = 0;
	/**
	 * Must be set through setTmpControler before refresh or settings is pressed, because both
	 * actions call it without a null check.
	 */
	TmpControler tmpControler;

	/**
	 * setupControl runs inside this constructor, so a subclass override runs before the subclass's
	 * own field initializers and constructor body.
	 */
	public JfxTableControlPane() throws Exception {
		this.setupControl();
	}

	protected void setupControl() throws Exception {
		this.getControlPane().setAlignmentPos(Pos.CENTER_LEFT);
		textField.setEditable(false);
		this.getControlPane().addControl(groupNumber, textField);

		refreshButton = new FxButton();
		refreshButton.setOnAction(this.actionEventHandler);
		refreshButton.setGraphic(FxImageHelper.createImageView_icon("refresh_64x64.png"));
		refreshButton.setTooltip(new Tooltip(BcWords.getInstance().refresh));
		this.getControlPane().addControl(groupNumber, refreshButton);

		exportButton = new FxButton();
		exportButton.setOnAction(this.actionEventHandler);
		exportButton.setGraphic(FxImageHelper.createImageView_icon("export_64x64.png"));
		exportButton.setTooltip(new Tooltip(BcWords.getInstance().export));
		this.getControlPane().addControl(groupNumber, exportButton);

		printButton = new FxButton();
		printButton.setOnAction(this.actionEventHandler);
		printButton.setGraphic(FxImageHelper.createImageView_icon("printer_64x64.png"));
		printButton.setTooltip(new Tooltip(BcWords.getInstance().print));
		this.getControlPane().addControl(groupNumber, printButton);
	}
	/**
	 * Export, print and settings use whatever was stored by the latest call. With a null context
	 * the title keeps its previous value.
	 */
	public void setData(BcTableColumnModel swgTableColumnModel, TableModel swgTableModel, BcTableContext tableContext) throws Exception {
		BcLogUtil.debug(new StringBuilder()
			.append("######### setData:swgTableModel=").append(swgTableModel)
			.append("this.hashCode()=").append(this.hashCode()).toString());
		this.swgTableColumnModel = swgTableColumnModel;
		this.swgTableModel = swgTableModel;
		this.tableContext = tableContext;
		if (tableContext != null) {
			this.setTitle(tableContext.tableName);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Dispatch compares the event source with each button by identity; while
		// displaySettingButton is null, its branch cannot match a real button.
		if (ev.getSource() == refreshButton) {
			// event type 1: reload
			TmpEvent tmpEvent = new TmpEvent(this, 1);
			tmpControler.reload(tmpEvent);
		} else if (ev.getSource() == exportButton) {
			// The default export file path is derived from the title that setData set from
			// tableContext.tableName.
			String filePath = ScfFileUtil.createFilePath(this.getTitle());
			HfxExportWizard exportWizard = new HfxExportWizard();
			BcLogUtil.debug(new StringBuilder()
				.append("######### exportButton:swgTableModel=").append(swgTableModel)
				.append("this.hashCode()=").append(this.hashCode()).toString());
			// Exports the table model stored by the latest setData call, which is the snapshot of
			// rows taken at load finish.
			exportWizard.setCondition(PoiUtil.createExportCondition(), swgTableColumnModel, swgTableModel, new File(filePath));
			exportWizard.show(this.getScene().getWindow());
		} else if (ev.getSource() == printButton) {
			this.printButtonAction();
		} else if (ev.getSource() == displaySettingButton) {
			this.displaySettingButtonAction();
		}
	}

	/**
	 * A true value creates the button when it is absent; a false value removes it from the control
	 * pane when it exists.
	 */
	public void setDisplaySettingButton(boolean disp) throws Exception {
		if (disp) {
			if (displaySettingButton == null) {
				displaySettingButton = new FxButton();
				displaySettingButton.setOnAction(this.actionEventHandler);
				displaySettingButton.setGraphic(FxImageHelper.createImageView_icon("settings_64x64.png"));
				displaySettingButton.setTooltip(new Tooltip(BcWords.getInstance().configuration));
				this.getControlPane().addControl(groupNumber, displaySettingButton);
			}
		} else {
			if (displaySettingButton != null) {
				this.getControlPane().removeControl(displaySettingButton);
				displaySettingButton = null;
			}
		}
	}
	protected void displaySettingButtonAction() throws Exception {
		JfxDisplayContextPane displayContextPane = new JfxDisplayContextPane();
		// Reads tableContext.title, so setData must already have supplied a non-null context.
		displayContextPane.tableDisplayContextPanel.setTargetData(swgTableColumnModel, tableContext.title, displayContextOrigin);
		ScfDisplayContext displayContext = displayContextPane.show(FxUtil.getWindow(this));
		// A null result sends no event, so closing the dialog without a choice changes nothing.
		if (displayContext != null) {
			// event type 2: redraw
			TmpEvent tmpEvent = new TmpEvent(this, 2);
			tmpEvent.userObject = displayContext;
			tmpControler.reload(tmpEvent);
		}

	}

	/**
	 * Fills the general_table.dfm template page from the stored table model, column model and
	 * context, along with the module's replace properties, then opens a print preview titled with
	 * tableContext.title.
	 */
	protected void printButtonAction() throws Exception {
		//テーブル要素生成
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");
		DcmcSimpleDocumentGenerator documentGenerator = new DcmcSimpleDocumentGenerator();

		documentGenerator.setTemplatePage(templatePage);

		DcfBook dcfBook = documentGenerator.doGenerate(this.swgTableModel, this.swgTableColumnModel, this.tableContext, DcmnClientModule.getInstance().getReplaceProperties());

		//印刷プレビュー
		IswgDocumentViewer.printPreview_v1(dcfBook, this.tableContext.title);
	}

	public void setTmpControler(TmpControler tmpControler) {
		this.tmpControler = tmpControler;
		// JavaFX fires this only when the value actually changes, so a reload that ends with the
		// same count leaves the text as it was. A count n is shown as BcNumberUtil's text for n
		// followed by " 件"; if formatting fails, the error is logged and the field text is set to
		// null.
		tmpControler.rowCountProperty.addListener((observable, oldValue, newValue) -> {
			String countText = null;
			try {
				countText = new StringBuilder().append(BcNumberUtil.toString(newValue)).append(" 件").toString();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			textField.setText(countText);
		});
	}
}
