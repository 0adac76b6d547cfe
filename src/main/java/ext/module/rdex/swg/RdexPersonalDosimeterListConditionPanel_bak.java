/*
 * Collects search conditions for dosimeter holders and turns them into a person-list tab on the
 * desktop. The panel is shown as a modal dialog through showAsDialog, which stores the title and
 * the dialog window that close later disposes. Pressing the completion button validates the person
 * conditions and then calls executeRequest. executeRequest sends the person conditions and a
 * dosimeter condition built from the vendor combo and the code range to the server, and loads the
 * result into a new PsniPersonListPanel.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.swg.PsniPersonConditionPanel;
import ext.module.psni.swg.PsniPersonListPanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexPersonalDosimeterOwnerCondition;
import ext.module.rdex.rmo.RdexPersonalDosimeterOwnerListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

//-------------------------------------------------------------------------

/**
 * <PRE>
 * 【クラス概要】
 *   線量計登録者 一覧の抽出条件設定画面
 * 
 * </PRE>
 */
public class RdexPersonalDosimeterListConditionPanel_bak extends SwgDecoratePanel {
	//---------------------------------------------------------------------
	/**
	 * 個人情報の抽出条件設定
	 */
	PsniPersonConditionPanel      personConditionPanel = new PsniPersonConditionPanel();
	
	/**
	 * 線量計の抽出条件設定
	 */
	SwgPanel                      conditionPanel;
	
	/**
	 * 事業所の選択
	 */
	EntpEnterpriseControl         enterpriseControl = new EntpEnterpriseControl();
	
	/**
	 * 線量計供給元の選択
	 */
	JComboBox                     venderCombo = new JComboBox();

	/**
	 * 線量計コードの開始
	 */
	SwgTextField                   dosimeterCode1 = new SwgTextField();

	/**
	 * 線量計コードの終了
	 */
	SwgTextField                   dosimeterCode2 = new SwgTextField();
	
	/**
	 * メニューID
	 */
	String         	              menuId;
	
	/**
	 * タイトル
	 */
	String         	              title;
	
	/**
	 * ウィンドウ
	 */
	Window         	              window;
	
	//---------------------------------------------------------------------
	//
	/**
	 * コンストラクタ
	 */
	public RdexPersonalDosimeterListConditionPanel_bak() throws Exception {
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		
		personConditionPanel.setMode("個人情報の条件");
		
		conditionPanel = new SwgPanel(); 
		conditionPanel.setBorderTitle(RdexWords.getInstance().線量計 + "の条件");
		
		// Preselects the client module's default enterprise so the enterprise row starts filled.
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());
		
		// The order of the combo items matters: executeRequest maps selected index 0 to class 11
		// and any other index to 21.
		venderCombo.addItem(RdexWords.getInstance().長瀬ランダウア);
		// The second vendor entry exists only when anotherCorporationEnabled is set, so otherwise
		// index 0 is the only choice.
		if (RdexClientModule.getInstance().anotherCorporationEnabled) {
			venderCombo.addItem(RdexWords.getInstance().千代田テクノル);
		}
		
		// Runs after the combo is filled and the enterprise is set, so the layout places
		// components that are already initialised.
		setComponent();
		
		
		setDescription("指定された条件を満たす線量計登録者をリストアップします。", -1);
	}

	//---------------------------------------------------------------------
	/**
	 * スクリーンの部品表示設定
	 */
	protected void setComponent() {
		// The person panel takes its preferred height at the top, and the dosimeter panel starts
		// directly below it with a fixed height of 120.
		SwgUtil.setLocation(centerPanel, personConditionPanel, 0, 0, 512, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel, 0, (int)personConditionPanel.getPreferredSize().getHeight(), 512, 120);
		
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x,c1w,c2x,ly;
		
		c1x = 4;
		c1w = 140;
		// The second column starts after the 140-wide label column plus the font-based gap, for
		// example 4 + 140 + colGap.
		c2x = c1x + c1w + colGap;
		
		ly = 16;
		SwgUtil.setLocation(conditionPanel, new JLabel("線量計登録先" + EntpWords.getInstance().enterprise, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(conditionPanel, enterpriseControl, c2x, ly, 360, 24);
		
		// The enterprise row has a fixed height of 24, while the rows below it use the
		// font-derived rowHeight.
		ly += 24 + rowGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計 + "供給元", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, venderCombo, c2x, ly, 240, rowHeight);

		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, dosimeterCode1, c2x, ly, 120, rowHeight);		
		// The range separator sits 8 pixels after the 120-wide start field, and the end field
		// starts at c2x + 136.
		SwgUtil.setLocation(conditionPanel, new JLabel("～"), c2x+8+120, ly, 20, rowHeight);
		SwgUtil.setLocation(conditionPanel, dosimeterCode2, c2x+16+120, ly, 120, rowHeight);
	}

	//---------------------------------------------------------------------
	/**
	 * [完了]ボタンを押したときの動作（自動付加）
	 * @throws Exception
	 */
	@Override
	protected void okButtonAction() throws Exception {
		BcResult result = new BcResult();
		// Only the person condition panel is validated, so the dosimeter code fields are sent to
		// the server as typed, including empty text.
		result.addResult(personConditionPanel.validateInputValue());
		
		if (result.hasError()) {
			//入力値が不正の時に出力する
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			// Returning here leaves the dialog open so the user can correct the input.
			return;
		}
		
		try {
			executeRequest();
			// close runs only when executeRequest throws nothing, so a failed request keeps the
			// dialog open and shows the error.
			close();
		} catch (Exception e) {
			BcLogUtil.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//---------------------------------------------------------------------
	/**
	 * サーバー処理の実行
	 * @throws Exception
	 */
	protected void executeRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterOwnerListRMO.class.getName());
		// The server expects two data items in this order: first the person conditions, then the
		// dosimeter owner condition.
		rmiReq.setMethodName("personalDosimeterOwnerList");			

		// 【１】個人情報の条件
		rmiReq.addData(personConditionPanel.getConditiont());
		 
		// 【２】線量計の条件
		RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition = new RdexPersonalDosimeterOwnerCondition();
		if (venderCombo.getSelectedIndex() == 0) {
			// Index 0, which is the first vendor entry, sends class ID 11, and every other index
			// sends 21.
			personalDosimeterOwnerCondition.personalDosimeterClassId 	= 11;
		} else {
			personalDosimeterOwnerCondition.personalDosimeterClassId 	= 21;
		}
		personalDosimeterOwnerCondition.code1 = dosimeterCode1.getText();
		personalDosimeterOwnerCondition.code2 = dosimeterCode2.getText();
		
		rmiReq.addData(personalDosimeterOwnerCondition);
								
		// RMOを実行
		PsniPersonListPanel personListPanel = new PsniPersonListPanel();
		// doLoad runs the prepared request and fills the new list panel with the matching persons.
		personListPanel.doLoad(rmiReq);
		
		// The tab is labelled with the title stored by showAsDialog.
		EasyDesktop.getInstance().addToTab(title, personListPanel);
	}

	//---------------------------------------------------------------------
	/**
	 * [キャンセル]ボタンを押したときの動作（自動付加）
	 */
	@Override
	protected void cancelButtonAction() {
		close();
	}
	
	//---------------------------------------------------------------------
	/**
	 * 終了(オーバーライドの必要あり)
	 */
	@Override
	public void close() {
		// window is assigned only in showAsDialog, so this disposal expects the panel to have been
		// shown that way first.
		window.dispose();
	}

	//---------------------------------------------------------------------
	/**
	 * ダイアログ形式での表示
	 * @param ownerCompo ダイアログを表示する基準のコンポーネント
	 * @throws Exception
	 */
	public void showAsDialog(String menuId, String title, Component ownerCompo) throws Exception {
		this.menuId = menuId;
		this.title = title;
		
		// The dialog is created against the given owner component and wraps this panel as its only
		// content.
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// DO_NOTHING_ON_CLOSE together with the listener below makes the window close button
		// behave exactly like cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception e) {
					BcLogUtil.error(e);
				}
			}
		});

		// window must be set before the modal setVisible call, because that call blocks, and the
		// buttons call close while it is blocked.
		this.window = dialog;
		dialog.setTitle(title + "の抽出条件設定");
		SwgUtil.setCenter(dialog, 540, 580);
		// Because the dialog is modal, this call returns only after close disposes the dialog.
		dialog.setVisible(true);
	}
}
