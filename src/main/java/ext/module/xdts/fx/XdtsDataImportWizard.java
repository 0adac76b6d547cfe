/*
 * Runs the data import as a stepwise dialog, swapping its three panes into one border pane: step1
 * picks the source file (and sheet), step2 shows the parsed rows and takes the header row, step3
 * names the table and its columns and runs the import into the destination profile. The panes share
 * this wizard's importContext, the parsed tableModel and the destination profile. show blocks
 * until the dialog closes.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;

import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class XdtsDataImportWizard {

	FxBorderPane borderPane = new FxBorderPane();

	/** Carried through every step and sent to the server with the import. */
	XdtsImportContext importContext = new XdtsImportContext();

	/** The rows parsed in step 1, shown in step 2. */
	BcTableModel tableModel;

	/** The destination profile; step 3 starts from the one given to show. */
	XdtsProfile profile;

	Stage stage;

	public XdtsDataImportWizard() throws Exception {
	}

	protected void step1() throws Exception {
		setStep(new XdtsImportPanel1(this));
	}

	protected void step2() throws Exception {
		setStep(new XdtsImportPanel2(this));
	}

	protected void step3() throws Exception {
		setStep(new XdtsImportPanel3(this));
	}

	/** A step's pane builds itself (initComponent) before it is shown. */
	protected void setStep(ext.scf4.fx.XdtsWizardPane wizardPane) throws Exception {
		wizardPane.initComponent();
		borderPane.setCenter(wizardPane);
	}

	/** The import has run; the dialog closes. */
	protected void step_finish() throws Exception {
		close();
	}

	protected void closeConfirm() {
		close();
	}

	protected void close() {
		stage.close();
	}

	public void show(XdtsProfile profile, Window owner) throws Exception {
		this.profile = profile;

		stage = new FxStage();
		if (owner != null) {
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(owner);
		}
		stage.setOnCloseRequest(ev -> {
			ev.consume();
			try {
				closeConfirm();
			} catch (Exception ex) {
				handleException(ex);
			}
		});

		step1();

		FxScene scene = new FxScene(borderPane);
		stage.setScene(scene);
		stage.setWidth(900);
		stage.setHeight(640);
		stage.setResizable(true);
		stage.setTitle("データ取込");
		stage.getIcons().add(FxImageHelper.getImage("import_64x64.png"));
		stage.showAndWait();
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
