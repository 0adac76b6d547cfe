/*
 * Registers the exposure-management module with the client framework and supplies the exposure
 * section shown when persons are added. start() adds two menu entries, one under the system tree
 * and one under the root tree. It also hooks a PersonGUIEventHandler into PsniClientModule and
 * adds two panels to the person detail view. PsniClientModule then drives the handler in three
 * steps: getMenu01Component builds the button panel, psniActionPerformed opens the dialog for the
 * clicked button, and releaseComponent detaches the listener and drops the panel. The buttons and
 * menuPanel are outer-class fields shared by all three steps, so the handler relies on that order.
 */
package ext.module.rdex.swg;

import ext.appfw.common.AfbApplication;
import ext.base.reflect.BcReflectUtil;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.tree.BcTreeNode;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.module.rdex.common.RdexWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import nlc.module.apcm.common.RadWords;

/**
 * 個人被ばく管理モジュール クライアントモジュール
 */
public class RdexClientModule extends ScfAbstractClientModule {
	/** インスタンス */
	private static RdexClientModule instance = new RdexClientModule();

	/** 他事業所の情報表示可否 */
	public boolean anotherCorporationEnabled = true;

	/**
	 * 積算線量証明書パネルのクラス名
	 */
	public String integratedDoseCertificateClassName = RdexIntegratedDoseCertificatePanel.class.getName();

	/** メニューパネル */
	SwgControlPanel menuPanel;

	/** 外部被ばく線量測定データの追加ボタン */
	SwgButton addExternalMeasurementButton;

	/** 外部被ばく算定データの追加ボタン */
	SwgButton addExternalEvaluationButton;

	/** 内部被ばく算定データの追加ボタン */
	SwgButton addInternalEvaluationButton;

	/** 外部被ばく線量測定記録 ボタン */
	SwgButton externalMeasurementReportButton;

	/** 被ばく線量算定記録 ボタン */
	SwgButton evaluationReportButton;

	/** 内部被ばく線量測定記録 ボタン */
	SwgButton internalEvaluationReportButton;

	/** 被ばく積算線量証明書 ボタン */
	SwgButton integratedDoseCertificateButton;

	/**
	 * インスタンス取得
	 *
	 * @return インスタンス
	 */
	public static RdexClientModule getInstance() {
		// The instance is created once when the class loads, so every call returns the same
		// object.
		return (instance);
	}

	/**
	 * クライアントモジュールスタートメソッド
	 */
	public void start() throws Exception {
		AfbApplication.getInstance();

		/* メインメニューの設定 */
		ScfMenuContext menu = new ScfMenuContext();
		// The main exposure entry goes under systemTreeNode and refers to its panel only by class
		// name.
		menu.setMenuName(RdexWords.getInstance().被ばく管理);
		menu.setJavaClassName(RdexSystemPropertyPanel.class.getName());
		IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menu));

		// A second, separate entry for data import goes under rootTreeNode instead of the system
		// tree.
		menu = new ScfMenuContext();
		menu.setMenuName("被ばくデータ取込");
		menu.setJavaClassName(RdexImportPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menu));

		/* 個人追加イベントのハンドリング */
		PersonGUIEventHandler guiEventHandler = new PersonGUIEventHandler();
		// After this registration PsniClientModule calls the handler's getMenu01Component,
		// psniActionPerformed and releaseComponent.
		PsniClientModule.getInstance().addGUIEventHandler(guiEventHandler);

		/* 個人詳細表示に、「個人用線量計情報」を追加 */
		PsniClientModule.getInstance().addPersonAtributeContext(RdexPersonalDosimeterPanel.class.getName());

		/* 個人詳細表示に、「被ばく線量算定情報」を追加 */
		PsniClientModule.getInstance().addPersonAtributeContext(RdexPersonalExposurePanel.class.getName());
	}

	/**
	 * 個人追加イベントハンドラー
	 */
	protected class PersonGUIEventHandler implements PsniGuiEventHandler {
		/**
		 * 個人追加コンポーネント取得イベント
		 *
		 * @param componentList  個人追加コンポーネントリスト
		 * @param actionListener ボタン用アクションリスナー
		 */
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			/* メニューパネルの作成 */
			if (menuPanel == null) {
				// The panel and its seven buttons are built only while menuPanel is null. Later
				// calls reuse them, so an actionListener passed to a later call is not attached
				// until releaseComponent has cleared menuPanel.
				menuPanel = new SwgControlPanel();
				// The fixed 400 x 84 preferred size is the space the seven buttons are laid out
				// in.
				menuPanel.setPreferredSize(new Dimension(400, 84));

				addExternalMeasurementButton = new SwgButton(RadWords.getInstance().外部被ばく測定データ + "の追加");
				addExternalMeasurementButton.addActionListener(actionListener);
				menuPanel.add(addExternalMeasurementButton);

				addExternalEvaluationButton = new SwgButton(RdexWords.getInstance().外部被ばく算定データ + "の追加");
				addExternalEvaluationButton.addActionListener(actionListener);
				menuPanel.add(addExternalEvaluationButton);

				addInternalEvaluationButton = new SwgButton(RdexWords.getInstance().内部被ばく算定データ + "の追加");
				addInternalEvaluationButton.addActionListener(actionListener);
				menuPanel.add(addInternalEvaluationButton);

				externalMeasurementReportButton = new SwgButton(RdexWords.getInstance().外部被ばく線量測定記録);
				externalMeasurementReportButton.addActionListener(actionListener);
				menuPanel.add(externalMeasurementReportButton);

				evaluationReportButton = new SwgButton(RdexWords.getInstance().被ばく線量算定記録);
				evaluationReportButton.addActionListener(actionListener);
				menuPanel.add(evaluationReportButton);

				internalEvaluationReportButton = new SwgButton(RdexWords.getInstance().内部被ばく線量測定記録);
				internalEvaluationReportButton.addActionListener(actionListener);
				menuPanel.add(internalEvaluationReportButton);

				integratedDoseCertificateButton = new SwgButton(RdexWords.getInstance().被ばく積算線量証明書);
				integratedDoseCertificateButton.addActionListener(actionListener);
				menuPanel.add(integratedDoseCertificateButton);
			}

			/* 「被ばく管理」パネルの生成 */
			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel(RdexWords.getInstance().被ばく管理);
			// Each call wraps the same shared menuPanel in a new titled border panel and hands it
			// back through componentList.
			controlBorderPanel.add(menuPanel);
			componentList.add(controlBorderPanel);

		}

		/**
		 * 個人追加コンポーネント破棄時イベント
		 * <p>
		 * 表示コンポーネントの外部イベント用リスナの削除を行い、メニューパネルを破棄する。
		 * </p>
		 *
		 * @param actionListener ボタン用アクションリスナー
		 */
		public void releaseComponent(ActionListener actionListener) throws Exception {
			// The guard makes a release before any build, or a second release, do nothing.
			if (menuPanel != null) {
				// The listener removed must be the one attached when the buttons were built, or
				// the buttons keep their old listener.
				addExternalMeasurementButton.removeActionListener(actionListener);
				addExternalEvaluationButton.removeActionListener(actionListener);
				addInternalEvaluationButton.removeActionListener(actionListener);
				externalMeasurementReportButton.removeActionListener(actionListener);
				evaluationReportButton.removeActionListener(actionListener);
				internalEvaluationReportButton.removeActionListener(actionListener);
				integratedDoseCertificateButton.removeActionListener(actionListener);

				menuPanel.removeAll();

				// Clearing menuPanel makes the next getMenu01Component build a fresh panel and
				// buttons with the listener given then.
				menuPanel = null;
			}
		}

		/**
		 * 個人追加ボタンアクション実行イベント
		 *
		 * @param ev         アクションイベント
		 * @param personIdList 本人IDリスト
		 * @param parentCompo 親コンポーネント
		 */
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {
			// The source is matched by identity against the button fields, so only events from the
			// buttons built in getMenu01Component open a dialog.
			if (ev.getSource() == addExternalMeasurementButton) {
				/* 外部被ばく測定データの追加ボタンを押した場合は RdexMeasurementPanel を表示する */
				RdexMeasurementPanel measurementPanel = new RdexMeasurementPanel();
				// All three add buttons pass -1 as the first argument.
				measurementPanel.showAsDialog(-1, personIdList, parentCompo);
			} else if (ev.getSource() == addExternalEvaluationButton) {
				RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
				// The external and internal evaluation buttons open the same panel class and
				// differ only in the second argument, 1 for external and 2 for internal.
				evaluationPanel.showAsDialog(-1, 1, personIdList, parentCompo);
			} else if (ev.getSource() == addInternalEvaluationButton) {
				RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
				evaluationPanel.showAsDialog(-1, 2, personIdList, parentCompo);

			} else if (ev.getSource() == externalMeasurementReportButton) {
				RdexReportConditionPanel01 conditionPanel01 = new RdexReportConditionPanel01();
				// The three record buttons share one condition panel class and differ only in the
				// identifier string and title they pass.
				conditionPanel01.showAsDialog("rdex3010", RdexWords.getInstance().外部被ばく線量測定記録, personIdList, parentCompo);

			} else if (ev.getSource() == evaluationReportButton) {
				RdexReportConditionPanel01 conditionPanel = new RdexReportConditionPanel01();
				conditionPanel.showAsDialog("rdex3020", RdexWords.getInstance().被ばく線量算定記録, personIdList, parentCompo);

			} else if (ev.getSource() == internalEvaluationReportButton) {
				RdexReportConditionPanel01 conditionPanel = new RdexReportConditionPanel01();
				conditionPanel.showAsDialog("rdex3030", RdexWords.getInstance().内部被ばく線量測定記録, personIdList, parentCompo);

			} else if (ev.getSource() == integratedDoseCertificateButton) {
				// The certificate panel is created by reflection from the public
				// integratedDoseCertificateClassName. Assigning a subclass name to that field
				// before the button is clicked swaps the panel. A name that cannot be loaded, or a
				// class that is not an RdexIntegratedDoseCertificatePanel, makes this method
				// throw.
				Class<?> clazz = Class.forName(integratedDoseCertificateClassName);
				RdexIntegratedDoseCertificatePanel panel = (RdexIntegratedDoseCertificatePanel) BcReflectUtil.getInstance(clazz);
				panel.showAsDialog(parentCompo, "rdex3040", RdexWords.getInstance().被ばく積算線量証明書, personIdList);
			}
		}
	}
}
