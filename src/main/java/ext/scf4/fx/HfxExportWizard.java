/*
 * Exports a table to a file from the JavaFX screens. setCondition takes the export condition, the
 * table (column model and model) and the proposed destination; show opens the wizard window on its
 * first step (HfxExportConditionPane), where the user sets the condition and the destination.
 * step2 writes the file the way HswgExportWizerd does (CSV or other delimited text, or an Excel
 * workbook for .xls/.xlsx), tells the user where it went and closes the wizard.
 */
package ext.scf4.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.scf4.swg.HswgExportWizerd;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.table.TableModel;

import javafx.stage.Modality;
import javafx.stage.Window;

public class HfxExportWizard {

	protected PoiExportCondition exportCondition;

	protected BcTableColumnModel tableColumnModel;

	protected TableModel tableModel;

	/** 出力先 */
	public File destFile;

	protected FxStage stage;

	protected HfxExportConditionPane exportConditionPane;

	public HfxExportWizard() throws Exception {
	}

	/**
	 * 出力条件と出力する表を設定します。
	 */
	public void setCondition(PoiExportCondition exportCondition, BcTableColumnModel tableColumnModel, TableModel tableModel, File destFile) {
		this.exportCondition = exportCondition;
		this.tableColumnModel = tableColumnModel;
		this.tableModel = tableModel;
		this.destFile = destFile;
	}

	/**
	 * ウィザードを表示します(出力条件の設定から)。
	 */
	public void show(Window ownerWindow) throws Exception {
		exportConditionPane = new HfxExportConditionPane(this);
		exportConditionPane.setDataModel(exportCondition);
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initOwner(ownerWindow);
			stage.initModality(Modality.WINDOW_MODAL);
		}
		stage.setScene(new FxScene(exportConditionPane, 760, 480));
		stage.setTitle(BcWords.getInstance().dataExport);
		stage.getIcons().add(FxImageHelper.getImage("export_64x64.png"));
		stage.show();
	}

	/**
	 * 出力し、完了を知らせてウィザードを閉じます。
	 */
	public void step2() throws Exception {
		HswgExportWizerd exportWizerd = new HswgExportWizerd();
		exportWizerd.setData(tableModel, tableColumnModel);
		exportWizerd.setExportCondition(exportCondition);
		exportWizerd.setDestFile(destFile);
		File file = exportWizerd.writeFile();
		FxOptionPane.showMessageDialog(stage, MessageFormat.format(PoiUtil.MSG_出力を完了しました_出力先_0, file.getPath()),
				BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
		close();
	}

	/**
	 * ウィザードを閉じます。
	 */
	public void close() {
		if (stage != null) {
			stage.close();
		}
	}
}
