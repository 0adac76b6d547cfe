/*
 * The main desktop of the shop/orders program, one shared instance. Its tabs list the merchandise,
 * the merchandise categories and the sales, each through its list RMO with a keyword searched in
 * the texts of the rows; every tab loads its whole list when the desktop opens. Closing the window
 * asks for confirmation and then ends the application.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.module.xsod.rmo.XsodMerchandiseListRMO;
import ext.module.xsod.rmo.XsodSalesListRMO;
import ext.scf4.fx.HfxClientUtil;
import ext.scf4.fx.HfxLoadableTablePane;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

/**
 * Builds three tabs in init, each holding a ListPane bound to one RMO class and method, and only
 * then creates the stage. show does this setup once; a later call brings the existing window to
 * the front. The window's close request and exitAction both ask HfxClientUtil.confirmExit, and
 * once the stage is hidden, for any reason, the application exits.
 */
public class XsodDesktop extends FxxAbstractDesktopPane {

	/**
	 * Created when the class loads; the empty constructor leaves all setup to init on the first
	 * show.
	 */
	private static XsodDesktop instance = new XsodDesktop();

	TabPane tabPane = new TabPane();

	private XsodDesktop() {
	}

	public static XsodDesktop getInstance() throws Exception {
		return instance;
	}

	@Override
	protected void init() throws Exception {
		tabPane.getTabs().add(createTab(XsodWords.getInstance().商品リスト.toString(), XsodMerchandiseListRMO.class.getName(), XsodMerchandiseListRMO.METHOD_merchandiseList));
		tabPane.getTabs().add(createTab(XsodWords.getInstance().カテゴリリスト.toString(), XsodCategoryRMO.class.getName(), XsodCategoryRMO.METHOD_merchandiseCategoryList));
		tabPane.getTabs().add(createTab("売上リスト", XsodSalesListRMO.class.getName(), XsodSalesListRMO.METHOD_salesList));
		setContentNode(tabPane);
		super.init();
	}

	protected Tab createTab(String title, String className, String methodName) throws Exception {
		ListPane listPane = new ListPane(className, methodName);
		Tab tab = new Tab(title, listPane);
		tab.setClosable(false);
		// The search runs while the tab is built, with the empty text of a new TextField as
		// keyword, so each list is loading before the window appears.
		listPane.search();
		return tab;
	}

	@Override
	public void exitAction() throws Exception {
		// Closing the stage triggers the onHidden handler set in show, which exits the
		// application; exitAction needs show to have created the stage first.
		if (HfxClientUtil.confirmExit(this.stage)) {
			this.stage.close();
		}
	}

	public void show() throws Exception {
		// stage is null until the first show. Later calls return here, so init, which adds tabs
		// each time it runs, is never repeated.
		if (stage != null) {
			stage.show();
			stage.toFront();
			return;
		}
		init();
		createStage();

		// Consuming the event keeps the window open when the user declines to exit.
		stage.setOnCloseRequest(ev -> {
			if (!HfxClientUtil.confirmExit(XsodDesktop.this.stage)) {
				ev.consume();
			}
		});
		// Exit is tied to hiding rather than to the close request, so both the window's close
		// button and exitAction end the application.
		stage.setOnHidden(ev -> AfbApplication.getInstance().exit());

		stage.setResizable(true);
		stage.setTitle(AfbApplication.getInstance().getApplicationContext().appName);
		FxImageHelper.setStageIcon(stage);
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.show();
	}

	public static void show2() throws Exception {
		getInstance().show();
	}

	/**
	 * A keyword field with a search button above the list a list RMO returns.
	 */
	static class ListPane extends FxBorderPane {

		String className;
		String methodName;

		TextField keywordField = new TextField();
		Button searchButton = new Button("検索");
		HfxLoadableTablePane tablePane = new HfxLoadableTablePane();

		ListPane(String className, String methodName) throws Exception {
			this.className = className;
			this.methodName = methodName;

			keywordField.setPrefColumnCount(30);
			// Both controls share actionEventHandler, so pressing Enter in the keyword field
			// searches just as the button does.
			keywordField.setOnAction(actionEventHandler);
			searchButton.setOnAction(actionEventHandler);
			HBox hBox = new HBox(8, new Label("キーワード"), keywordField, searchButton);
			hBox.setAlignment(Pos.CENTER_LEFT);
			hBox.setPadding(new Insets(6));
			setTop(hBox);
			setCenter(tablePane);
		}

		void search() throws Exception {
			// All three list RMOs receive the keyword in a Wbs1ArticleCondition.
			Wbs1ArticleCondition articleCondition = new Wbs1ArticleCondition();
			articleCondition.keyword = keywordField.getText();

			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(className);
			rmiReq.setMethodName(methodName);
			rmiReq.addData(articleCondition);
			tablePane.doLoad(rmiReq);
		}

		@Override
		protected void actionPerformed(javafx.event.ActionEvent ev) throws Exception {
			// Base handling runs first; then a search follows for either the button or the keyword
			// field.
			super.actionPerformed(ev);
			if (ev.getSource() == searchButton || ev.getSource() == keywordField) {
				search();
			}
		}
	}
}
