/*
 * Registers the client pieces of this customization at startup and dispatches its menu and button
 * events. The constructor creates one ScfMenuContext per menu entry. If the run mode or the
 * z002_property setting allows it, start adds a property-panel entry and hangs those contexts
 * under an option node of the desktop menu tree. It also registers this object as the menu
 * handler, registers a PersonGUIEventHandler with the person module, and swaps in a
 * dose-certificate panel class. menuSelected then matches the chosen context by reference, and the
 * inner handler adds two buttons to the person list and turns their clicks into report requests.
 */
package ext.module.zctm.z002.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCommonUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.easy.common.EasyWords;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.module.rdex.swg.RdexClientModule;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.fx.X_TestListPane_fxCondition;
import ext.module.zctm.z002.fx.X_TestListPane_fxTable;
import ext.module.zctm.z002.fx.X_TestQueryTablePane;
import ext.module.zctm.z002.model.Z002Condition;
import ext.module.zctm.z002.rmo.Z002GeneralRMO;
import ext.module.zctm.z002.rmo.Z002Report01RMO;
import ext.module.zctm.z002.rmo.Z002Report02RMO;
import ext.module.zctm.z002.stub.Z002GeneralStub;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Z002クライアントモジュール
 *
 */
public class Z002ClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {

	/**
	 * Each menu field is created once in the constructor and later compared by reference in
	 * menuSelected, so this same instance must be the one put into the tree.
	 */
	ScfMenuContext menu_option; // オプションメニュー

	ScfMenuContext menu_講習会コード集約; // 講習会の集約
	ScfMenuContext menu_被ばく情報サマリリスト; // 被ばく情報サマリリスト
	ScfMenuContext menu_抽出対象フラグ初期化; // 抽出対象フラグ初期化メニュー
	ScfMenuContext menu_職員番号シフト; //職員番号シフト_就業場所初期化_メニュー
	ScfMenuContext menu_削除対象個人リスト;

	/**
	 * Added to the tree only when BcCommonUtil.development() is true, like the three test entries
	 * below.
	 */
	ScfMenuContext menu_名寄せ; // 開発時のみ

	ScfMenuContext menu_個人リストテストSwingTable;
	ScfMenuContext menu_個人リストテストFxTable;
	ScfMenuContext menu_queryPane;

	/**
	 * Shared with the inner PersonGUIEventHandler: built lazily in getMenu01Component and dropped
	 * in releaseComponent. button1 and button2 identify which report a click requests.
	 */
	SwgControlPanel menuPanel;
	SwgButton button1;
	SwgButton button2;

	/**
	 * コンストラクタです。
	 */
	public Z002ClientModule() {
		// The returned instance is discarded; only the call itself has an effect here.
		EasyWords.getInstance();
		menu_option = new ScfMenuContext("オプションメニュー");
		menu_講習会コード集約 = new ScfMenuContext(Z002Words.getInstance().講習会の集約);
		menu_被ばく情報サマリリスト = new ScfMenuContext(Z002Words.getInstance().被ばく情報サマリリスト);
		menu_抽出対象フラグ初期化 = new ScfMenuContext(Z002Words.getInstance().管理対象フラグ初期化);
		menu_職員番号シフト = new ScfMenuContext(Z002Words.getInstance().職員番号シフト_就業場所初期化);
		menu_削除対象個人リスト = new ScfMenuContext(Z002Words.getInstance().削除対象個人リスト);

		// Literal names are used here rather than Z002Words entries, for the development-only
		// items.
		menu_名寄せ = new ScfMenuContext("名寄せ");

		menu_個人リストテストSwingTable = new ScfMenuContext("個人リストテストSwing-Table");
		menu_個人リストテストFxTable = new ScfMenuContext("個人リストテストFX-Table");
		menu_queryPane = new ScfMenuContext("queryPane");

	}

	/**
	 * 開始します。
	 */
	public void start() throws Exception {

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();

		// "z002_property" セレクタ(BOOL)
		String propValue = ScfPropertyStub.getInstance().getProperty("z002_property", 1);

		BcLogUtil.debug("propValue=" + propValue);
		BcLogUtil.debug("applicationContext.runMode=" + applicationContext.runMode);
		// Continues only if runMode is 1 or the property parses as true; Boolean.valueOf accepts
		// "true" in any case and treats null or any other text as false. Example: runMode 2 with
		// propValue "false" returns here, so no menus, handlers or panel replacement are
		// registered.
		if (applicationContext.runMode != 1 && !Boolean.valueOf(propValue)) {
			return;
		}

		// ------------------------------------------------------
		// 設定リストのプロパティフォームの追加
		{
			// Registers Z002PropertyPanel by class name under the shared system tree of the
			// settings list.
			ScfMenuContext menuContext = new ScfMenuContext();
			menuContext.setMenuName("カスタマイズ002");
			menuContext.setJavaClassName(Z002PropertyPanel.class.getName());
			IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
		}

		// ------------------------------------------------------
		BcTreeNode optionTreeNode = new BcTreeNode(menu_option);
		// The option node is attached to the desktop root first; all entries below share this one
		// parent.
		EasyDesktopMenu.getInstance().rootTreeNode.add(optionTreeNode);

		optionTreeNode.add(new BcTreeNode(menu_講習会コード集約));
		optionTreeNode.add(new BcTreeNode(menu_被ばく情報サマリリスト));

		optionTreeNode.add(new BcTreeNode(menu_抽出対象フラグ初期化));
		optionTreeNode.add(new BcTreeNode(menu_職員番号シフト));

		optionTreeNode.add(new BcTreeNode(menu_削除対象個人リスト));

		//開発時だけ表示するオプション
		if (BcCommonUtil.development()) {
			optionTreeNode.add(new BcTreeNode(menu_名寄せ));

			optionTreeNode.add(new BcTreeNode(menu_個人リストテストSwingTable));
			optionTreeNode.add(new BcTreeNode(menu_個人リストテストFxTable));
			optionTreeNode.add(new BcTreeNode(menu_queryPane));
		}

		// Without this registration, menuSelected is never called for the entries above.
		EasyDesktopMenu.getInstance().addMeneEventHandler(this);

		PersonGUIEventHandler guiEventHandler = new PersonGUIEventHandler();
		// Lets the person module call the inner handler for its option menu area and button
		// clicks.
		PsniClientModule.getInstance().addGUIEventHandler(guiEventHandler);

		//線量証明書パネルの差し替え
		RdexClientModule.getInstance().integratedDoseCertificateClassName = Z002IntegratedDoseCertificatePanel.class.getName();

	}

	/**
	 * 機能メニューを選択した際の処理を行います。
	 * 
	 * @param menuContext ScfMenuContext メニュー定義情報
	 * @param parentCompo Component 親画面
	 */
	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {

		// Branches compare with ==, so a context that is equal but not the same object matches no
		// branch and nothing happens.
		if (menuContext == menu_講習会コード集約) {
			String msg = Z002Words.getInstance().講習会の集約 + "を実行しますか？" + "※実行前に必ずDBのバックアップを行ってください。";
			// Runs only on YES; the call shows a progress frame and returns no result.
			if (JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				Z002GeneralStub.getInstance().educationMaintenance();
			}
		}
		else if (menuContext == menu_被ばく情報サマリリスト) {
			Z002WorkerListPanel workerListPanel = new Z002WorkerListPanel();
			workerListPanel.showAsFrame();
		}
		else if (menuContext == menu_抽出対象フラグ初期化) {
			String msg = Z002Words.getInstance().管理対象フラグ + "を初期化しますか？";

			// Any answer other than YES, including closing the dialog, returns without calling the
			// server.
			if (JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}

			BcResult result = Z002GeneralStub.getInstance().clearSelectionFlag();
			// A dialog appears only when the result carries info messages; otherwise the operation
			// finishes silently.
			if (result.hasInfo()) {
				Component messageComponent = SwgUtil.createMessageComponent(null, result.getInfoList());
				SwgOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), messageComponent, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (menuContext == menu_職員番号シフト) {
			String msg = Z002Words.getInstance().職員番号シフト_就業場所初期化 + "を実行しますか？";

			if (JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}

			// Blocks on the progress pane until the response is available, then reports info
			// messages the same way as the flag reset.
			BcResult result = Z002GeneralStub.getInstance().personCodeShift();
			if (result.hasInfo()) {
				Component messageComponent = SwgUtil.createMessageComponent(null, result.getInfoList());
				SwgOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), messageComponent, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (menuContext == menu_削除対象個人リスト) {
			Z002DeletePersonList deletePersonList = new Z002DeletePersonList();
			deletePersonList.showAsFrame();
		}
		else if (menuContext == menu_名寄せ) {
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(Z002GeneralRMO.class.getName());
			rmiReq.setMethodName("personNameIdentification");

			// Development-only call whose response is ignored; exceptions propagate to the caller
			// of menuSelected.
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		}

		else if (menuContext == menu_個人リストテストSwingTable) {
			// The SwingTable entry opens X_TestListPane_fxCondition in its own frame; its condition
			// nodes are JavaFX ones, which need the JavaFX toolkit started.
			FxPlatform.startup();
			X_TestListPane_fxCondition testListPane = new X_TestListPane_fxCondition();
			testListPane.showAsFrame();
		}
		else if (menuContext == menu_queryPane) {

			// The FX panes are created and shown inside FxPlatform.runLater, so this method
			// returns at once, and any failure is only logged, not thrown to the menu caller.
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						X_TestQueryTablePane testQueryTablePane = new X_TestQueryTablePane();
						testQueryTablePane.show();

					}
					catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});

		}
		else if (menuContext == menu_個人リストテストFxTable) {
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						X_TestListPane_fxTable testListPane = new X_TestListPane_fxTable();
						testListPane.show(null, false);
					}
					catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
	}

	/**
	 * PSNI用GUIイベント処理
	 */
	protected class PersonGUIEventHandler implements PsniGuiEventHandler {

		/**
		 * コンストラクタです。
		 */
		public PersonGUIEventHandler() {
		}

		/**
		 * メニューコンポーネントを取得します。
		 * 
		 * @param componentList 　メニューコンポーネントを格納するリスト
		 * @param actionListener 　メニューコンポーネントのイベント処理を実行するリスナ
		 */
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			// The panel and buttons are built once and reused until releaseComponent clears
			// menuPanel. The listener passed on a later call is not attached, since the existing
			// buttons keep the first one.
			if (menuPanel == null) {
				menuPanel = new SwgControlPanel();
				// Width 0 leaves the width to the layout; the height is fixed at 60.
				menuPanel.setPreferredSize(new Dimension(0, 60));

				button1 = new SwgButton(Z002Words.getInstance().被ばく線量の記録);
				button1.addActionListener(actionListener);
				menuPanel.add(button1);

				button2 = new SwgButton(Z002Words.getInstance().放射線作業従事者個人ノート);
				button2.addActionListener(actionListener);
				menuPanel.add(button2);

			}

			// A new border panel wraps the same menuPanel on every call.
			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel(EasyWords.getInstance().オプションメニュー);
			controlBorderPanel.add(menuPanel);

			componentList.add(controlBorderPanel);
		}

		/**
		 * コンポーネントを解放します。
		 * 
		 * @param actionListener 　メニューコンポーネントのイベント処理を実行するリスナ
		 */
		public void releaseComponent(ActionListener actionListener) throws Exception {
			// Clears the panel so the next getMenu01Component builds fresh buttons with the new
			// listener. button1 and button2 keep pointing to the old buttons until then.
			if (menuPanel != null) {
				menuPanel.removeAll();
				menuPanel = null;
			}
		}

		/**
		 * 個人一覧でボタンクリックした時の処理を実行します。
		 * 
		 * @param ev アクションイベント
		 * @param personIdList 個人IDリスト
		 * @param parentCompo 親画面
		 */
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {
			// Matches the shared buttons by reference; events from any other source fall through
			// with no action.
			if (ev.getSource() == button1) {
				try {
					//条件の指定
					Z002ConditionPanel z002ConditionPanel = new Z002ConditionPanel();
					// Mode 1 selects the dose-record title. A null return means the dialog was
					// cancelled or closed, and then nothing is sent.
					Z002Condition z002Condition = z002ConditionPanel.showAsDialog(1, parentCompo);
					if (z002Condition != null) {

						// All person IDs from the list travel with the chosen year in one
						// condition object.
						z002Condition.personIdList.addAll(personIdList);

						// レポートの作成
						RmiRequest rmiReq = new RmiRequest();
						rmiReq.setClassName(Z002Report01RMO.class.getName());
						rmiReq.setMethodName(Z002Report01RMO.Method.createReport.name());
						rmiReq.addData(z002Condition);

						DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
						// Sends the request and opens the resulting document, showing the label
						// while it is produced.
						documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z002Words.getInstance().被ばく線量の記録 + "を作成中", parentCompo);
					}
				}
				catch (Exception ex) {
					// Errors are logged and shown to the user instead of propagating to the person
					// list.
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(parentCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (ev.getSource() == button2) {

				try {

					//条件の指定
					Z002ConditionPanel z002ConditionPanel = new Z002ConditionPanel();
					// Same flow as button1, but with mode 2 and Z002Report02RMO.
					Z002Condition z002Condition = z002ConditionPanel.showAsDialog(2, parentCompo);
					if (z002Condition != null) {

						z002Condition.personIdList.addAll(personIdList);

						// レポートの作成
						RmiRequest rmiReq = new RmiRequest();
						rmiReq.setClassName(Z002Report02RMO.class.getName());
						rmiReq.setMethodName(Z002Report02RMO.Method.createReport.name());
						rmiReq.addData(z002Condition);

						DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
						documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z002Words.getInstance().放射線作業従事者個人ノート + "を作成中", parentCompo);
					}
				}
				catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(parentCompo, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
