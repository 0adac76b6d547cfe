/*
 * Registers the medical checkup module with the client at startup: a menu tree node that opens
 * MdcuPropertyPanel, a GUI event handler on the person module, and extra person screen components.
 * The handler builds a control panel with two buttons on first use, wraps it in a new border panel
 * on each menu request, and tears it down on release. Button clicks open either the checkup result
 * dialog or the ionizing radiation report condition dialog for the given person ids.
 */
package ext.module.mdcu.swg;

import ext.appfw.common.AfbApplication;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.tree.BcTreeNode;
import ext.module.mdcu.common.MdcuWords;
import ext.module.psni.swg.PsniAnotherInfomationPanel;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class MdcuClientModule extends ScfAbstractClientModule{

	SwgControlPanel menuPanel;
	SwgButton addOverallJudgementButton;
	SwgButton medicalHistButton;
	
	/**
	 * スタート処理
	 */
	public void start() throws Exception {

		// ビジネスエリアツリーノードリストにツリーノードを登録
		AfbApplication.getInstance();
		
		// The node carries the menu name and the class name of MdcuPropertyPanel rather than a
		// panel instance.
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(MdcuWords.getInstance().健康診断管理);
		menuContext.setJavaClassName(MdcuPropertyPanel.class.getName());

		// Appends to the static shared root node, so every call to start adds another entry.
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

		PersonGUIEventHandler  guiEventHandler = new PersonGUIEventHandler();
		PsniClientModule.getInstance().addGUIEventHandler(guiEventHandler );

		// 個人メイン情報画面内へのコンポーネント追加
		PsniAnotherInfomationPanel.compoList.add(MdcuSupplementPanel.class.getName());
		// Both registrations pass class names, not component instances.
		PsniClientModule.getInstance().addPersonAtributeContext(MdcuPersonalMedicalCheckupPanel.class.getName());
	}
	
	/**
	 * An inner, non-static class, so it shares menuPanel and the two button fields with the module
	 * instance.
	 */
	protected class PersonGUIEventHandler  implements PsniGuiEventHandler {
		
		/**
		 * メニュー１領域用コンポーネントの取得
		 * @param componentList 対象コンポーネントリスト
		 * @param actionListener アクションリスナー
		 */
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			// コンポーネントが生成されていない場合は生成
			if (menuPanel == null) {

				// コントロールパネル生成＋ボタン（健康診断結果）追加
				menuPanel = new SwgControlPanel();
				menuPanel.setPreferredSize(new Dimension(0,60));
				addOverallJudgementButton = new SwgButton(MdcuWords.getInstance().健康診断結果 + "追加");
				// The listener is attached only when the panel is first built. Later calls with a
				// different listener reuse the panel without attaching it, so releaseComponent
				// must run before a new listener is used.
				addOverallJudgementButton.addActionListener(actionListener);
				menuPanel.add(addOverallJudgementButton);
				// ボタン（電離放射線健康診断個人票）追加
				medicalHistButton = new SwgButton(MdcuWords.getInstance().電離放射線健康診断個人票);
				medicalHistButton.addActionListener(actionListener);
				menuPanel.add(medicalHistButton);
			}

			// メニュー取得
			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel(MdcuWords.getInstance().健康診断管理);
			// A new border panel wraps the same menuPanel on every call.
			controlBorderPanel.add(menuPanel);					
			componentList.add(controlBorderPanel);

		}

		/**
		 * メニュー用コンポーネントの解放
		 * @param actionListener アクションリスナー
		 */
		public void releaseComponent(ActionListener actionListener) throws Exception {
			// コンポーネントが生成されている場合は解放
			if (menuPanel != null) {
				// アクションリスナー削除
				addOverallJudgementButton.removeActionListener(actionListener);
				medicalHistButton.removeActionListener(actionListener);
				// コンポーネントの削除
				menuPanel.removeAll();
				// Setting menuPanel to null makes the next getMenu01Component build new buttons
				// and attach the listener again.
				menuPanel = null;
			}

		}

		/**
		 * アクション処理
		 * @param ev				アクションイベント
		 * @param personIdList		対象個人IDリスト
		 * @param parentCompo		親コンポーネント
		 */
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {

			// 健康診断結果追加ボタンがクリックされた場合
			if(ev.getSource() == addOverallJudgementButton){
				// 健康診断結果画面へ
				MdcuMedicalCheckupPanel panel = new MdcuMedicalCheckupPanel();
				// The dialog chosen depends on whether the event source is the same object as a
				// stored button field; events from any other source do nothing. The person id list
				// is passed straight to the dialog.
				panel.showAsDialog(51,
									-1,-1,-1,-1,
									-1,personIdList, parentCompo);
			}else if(ev.getSource() == medicalHistButton){
				// 電離放射線健康診断個人票の条件選択画面へ
				MdcuDenrisokuReportConditionPanel panel = new MdcuDenrisokuReportConditionPanel();
				panel.showAsDialog(MdcuWords.getInstance().電離放射線健康診断個人票, personIdList, parentCompo);
			}
			
		}

	}

}
