/*
 * Drives a conversion wizard for one mode through the source data source, the target data source
 * and the options, then a remote run. The constructor fills a shared EstlConversionCondition with
 * default profiles for the mode and shows step 1. Every page reads and writes that same object
 * through its wizard field. setp1 to setp3 build each page lazily and swap it into the decorate
 * pane, and show() puts that pane in a window; g3Update, g3ToAnother and g2ToG3 send the condition
 * to EstlGeneralRMO inside a processing pane.
 */
package ext.module.estl.fx;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.estl.common.EstlConstants;
import ext.module.estl.common.EstlWords;
import ext.module.estl.model.EstlConversionCondition;
import ext.module.estl.rmo.EstlGeneralRMO;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.HfxProcessingPane;

import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class EstlConvertWizerd extends EstlAbstractWizerd {

	/**
	 * Shared by all pages: profile1 is the source, profile2 the target, plus the start and end
	 * versions for updates.
	 */
	EstlConversionCondition conversionCondition = new EstlConversionCondition();

	EstlConvertDatasource1 datasource1;
	EstlConvertDatasource2 datasource2;
	EstlConvertOptionPane optionPane;

	/**
	 * Must be assigned before setp1, because the first page switches on it while it is being
	 * built.
	 */
	int mode;

	String title;

	boolean isDebug = false;

	public EstlConvertWizerd(int mode) throws Exception {
		this.mode = mode;

		// A mode outside the three constants leaves title null and puts no page in the pane.
		switch (mode) {
		case EstlConstants.MODE_g3Update: {
			title = EstlWords.getInstance().EASY_G3データベースの更新;
			// No target profile is created here because this mode never visits the target page.
			conversionCondition.profile1 = new XdtsProfile();
			conversionCondition.profile1.name = "G3-1";
			conversionCondition.profile1.productId = SqlContextFactory.DatabaseProduct.PostgreSQL.productId;
			conversionCondition.profile1.url = "easy_g3";
			conversionCondition.profile1.user = "app_user";
			conversionCondition.profile1.password = "PASSWORD_PLACEHOLDER";

			if (isDebug) {
				conversionCondition.profile1.url = "easy_sample_sv148";
			}

			// Calling setp1 inside the constructor works because superclass fields such as
			// wizerdController and decoratePane are initialised before this constructor body runs.
			setp1();
			break;
		}
		case EstlConstants.MODE_g3ToAnother: {
			title = EstlWords.getInstance().EASY_G3データベースを他のDB製品に変換;
			conversionCondition.profile1 = new XdtsProfile();
			conversionCondition.profile1.name = "G3-1";

			// The G3-to-other source keeps only a name, while the target starts as an H2 profile.
			conversionCondition.profile2 = new XdtsProfile();
			conversionCondition.profile2.name = "G3-2";
			conversionCondition.profile2.productId = SqlContextFactory.DatabaseProduct.H2.productId;

			setp1();
			break;
		}
		case EstlConstants.MODE_g2ToG3: {
			title = EstlWords.getInstance().EASY_G2データベースをG3に変換;
			conversionCondition.profile1 = new XdtsProfile();
			conversionCondition.profile1.name = "G2-1";
			conversionCondition.profile1.productId = SqlContextFactory.DatabaseProduct.ACCESS.productId;

			conversionCondition.profile2 = new XdtsProfile();
			conversionCondition.profile2.name = "G3-1";
			conversionCondition.profile2.productId = SqlContextFactory.DatabaseProduct.H2.productId;

			// Default paths: an Access file as the G2 source and an H2 database as the G3 target.
			conversionCondition.profile1.url = "C:/easy/data/easy.mdb";
			conversionCondition.profile1.user = "sa";
			conversionCondition.profile1.password = "PASSWORD_PLACEHOLDER";

			conversionCondition.profile2.url = "C:/easy_g3/data/easy";
			conversionCondition.profile2.user = "app_user";
			conversionCondition.profile2.password = "PASSWORD_PLACEHOLDER";

			if (isDebug) {
				conversionCondition.profile1.url = "Y:/temp/easy_sv48200.mdb";
				conversionCondition.profile2.url = "Y:/temp/easy";
			}

			setp1();
			break;
		}
		}

	}

	/**
	 * Each page is built once and reused, so moving back and forth keeps its state instead of
	 * rebuilding its controls.
	 */
	public void setp1() throws Exception {
		if (datasource1 == null) {
			datasource1 = new EstlConvertDatasource1(this);
		}
		wizerdController.setContent(datasource1);
	}

	public void setp2() throws Exception {
		if (datasource2 == null) {
			datasource2 = new EstlConvertDatasource2(this);
		}
		wizerdController.setContent(datasource2);
	}

	public void setp3() throws Exception {
		if (optionPane == null) {
			optionPane = new EstlConvertOptionPane(this);
		}
		wizerdController.setContent(optionPane);
	}

	protected void g3Update() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// The remote class and method travel as plain strings, so they are not checked at compile
		// time; the condition goes as the request data.
		rmiReq.setClassName(EstlGeneralRMO.class.getName());
		rmiReq.setMethodName("g3Update");
		rmiReq.addData(conversionCondition);

		InnerProcessingPane processingPane = new InnerProcessingPane();
		processingPane.setRequest(rmiReq);
		// The wizard's stage is passed as the owner of the processing window.
		processingPane.show(EstlWords.getInstance().EASY_G3データベースの更新, stage);
	}

	protected void g3ToAnother() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EstlGeneralRMO.class.getName());
		rmiReq.setMethodName("g3ToAnother");
		rmiReq.addData(conversionCondition);

		InnerProcessingPane processingPane = new InnerProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(EstlWords.getInstance().EASY_G3データベースを他のDB製品に変換, stage);
	}

	protected void g2ToG3() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EstlGeneralRMO.class.getName());
		// The remote method name here is g2Convert, not this Java method's name.
		rmiReq.setMethodName("g2Convert");
		rmiReq.addData(conversionCondition);

		InnerProcessingPane processingPane = new InnerProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(EstlWords.getInstance().EASY_G2データベースをG3に変換, stage);
	}

	/**
	 * Processing pane whose overrides hand the work to HfxProcessingPane's connect, invoke and
	 * success steps.
	 */
	class InnerProcessingPane extends HfxProcessingPane {
		public InnerProcessingPane() throws Exception {
		}

		@Override
		protected void doConnect() {
			super.doConnect();
		}

		@Override
		protected void rmoteMethodInvoke() {
			super.rmoteMethodInvoke();
		}

		@Override
		public void successed() {
			super.successed();

			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}

	public void show(Window ownerWindow) throws Exception {

		// Every call creates a new stage and replaces the one that close() acts on.
		stage = new FxStage();

		// Modality and owner are set only when an owner is given; JavaFX allows both only before
		// the stage is first shown.
		if (ownerWindow != null) {
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}
		});

		// decoratePane already holds step 1 from the constructor, so the window opens on the first
		// page.
		FxScene scene = new FxScene(decoratePane);
		stage.setScene(scene);
		// The window opens at 800 by 380 and can be resized.
		stage.setWidth(800);
		stage.setHeight(380);
		stage.setResizable(true);
		stage.setTitle(title);
		stage.show();
	}

}
