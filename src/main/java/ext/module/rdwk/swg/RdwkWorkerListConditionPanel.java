/*
 * Hosts a person condition panel and a worker condition panel in a modal dialog. On OK it turns
 * both conditions into an RMI request, which a new RdwkWorkerListPanel loads and shows as a
 * desktop tab. The menu ID decides which controls are enabled and which server method is called:
 * rdst1110 lists worker applications, and rdst1120 lists workers. Open it only through
 * showAsDialog, which runs init to build both sub panels and sets the window that close()
 * disposes.
 */
package ext.module.rdwk.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.swg.PsniPersonConditionPanel2;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.rmo.RdwkWorkerApplicationListRMO;
import ext.module.rdwk.rmo.RdwkWorkerListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class RdwkWorkerListConditionPanel extends SwgDecoratePanel {

	/** @serial */
	private static final long serialVersionUID = -11086324894158228L;

	/** 共通抽出条件パネル */
	PsniPersonConditionPanel2 personConditionPanel;

	/** 従事者抽出条件パネル */
	RdwkWorkerConditionPanel workerConditionPanel;

	/** メニューID */
	String menuId;

	/** タイトル */
	String title;

	/** ウインドウ */
	Window window;

	public RdwkWorkerListConditionPanel() throws Exception {

		// Only the border is set here; the buttons and sub panels are built in init, once the menu
		// ID is known.
		setBorderSize(24, 36, 8, 8);
	}

	protected void init(String menuId, String title) throws Exception {
		this.menuId = menuId;
		this.title = title;

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setLine();

		personConditionPanel = new PsniPersonConditionPanel2();
		personConditionPanel.setMode(null);
		// The worker panel gets the same menu ID, so it adds only the date controls for this menu.
		workerConditionPanel = new RdwkWorkerConditionPanel(menuId);
		setComponent();
	}

	/**
	 * コンポーネント設定
	 */
	protected void setComponent() throws Exception {
		//画面レイアウト
		centerPanel.setLayout(new SwgFormLayout());
		//個人パネル
		SwgUtil.setEnabledWithSubClass(personConditionPanel, true);
		centerPanel.add(personConditionPanel);
		//従事者パネル
		if(BcStringUtil.equals(menuId, "rdst1110")){
			// RdwkWorkerConditionPanel disables all its components when built, so the controls for
			// this menu are enabled again here. These label controls exist only when that panel
			// was built with the same menu ID.
			workerConditionPanel.applicationPeriodLabelComponentControl.setEnabled(true);
			workerConditionPanel.enterpriseLabelComponentControl.setEnabled(true);
		}else if(BcStringUtil.equals(menuId, "rdst1120")){
			workerConditionPanel.registPeriodLabelComponentControl.setEnabled(true);
			workerConditionPanel.cancelPeriodLabelComponentControl.setEnabled(true);
			workerConditionPanel.a1PeriodLabelComponentControl.setEnabled(true);
			workerConditionPanel.enterpriseLabelComponentControl.setEnabled(true);
		}
		// The five item areas are enabled for every menu.
		for(int i = 0; i < 5; i++){
			workerConditionPanel.itemSelectionBasePanels[i].setEnabled(true);
		}
		centerPanel.add(workerConditionPanel);

	}


	@Override
	protected void okButtonAction() throws Exception {

		// Both panels add warnings to the list, but the worker panel adds none, so only the person
		// panel can stop the search here.
		List<Object> msgList = new ArrayList<Object>();
		personConditionPanel.setCheckMessage(msgList);
		workerConditionPanel.setCheckMessage(msgList);

		if(msgList.size() > 0){
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		//メニューIDによって異なる従事者申請一覧か、従事者一覧を表示する。
		if(BcStringUtil.equals(menuId, "rdst1110")){
			//従事者申請一覧
			executeWorkerApplicationList();

		}else if(BcStringUtil.equals(menuId, "rdst1120")){
			//従事者一覧
			executeWorkerList();
		}
		// The dialog closes after the list tab is added; for a menu ID other than the two handled,
		// it closes without any search.
		close();
	}


	protected void executeWorkerApplicationList() throws Exception {

		PsniPersonCondition personCondition = personConditionPanel.getConditiont();
		// storeData must run before getCondition, because getCondition returns the object that
		// storeData fills.
		workerConditionPanel.storeData();
		RdwkWorkerCondition workerCondition = workerConditionPanel.getCondition();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationListRMO.class.getName());
		rmiReq.setMethodName("workerApplicationList");
		// The person condition is added first and the worker condition second, which is the data
		// order the request carries.
		rmiReq.addData(personCondition);
		rmiReq.addData(workerCondition);

		RdwkWorkerListPanel workerListPanel = new RdwkWorkerListPanel();
		workerListPanel.init(menuId);
		workerListPanel.doLoad(rmiReq);
		// The tab is titled with the title passed to showAsDialog.
		EasyDesktop.getInstance().addToTab(title, workerListPanel);
	}

	protected void executeWorkerList() throws Exception {

		PsniPersonCondition personCondition = personConditionPanel.getConditiont();
		workerConditionPanel.storeData();
		RdwkWorkerCondition workerCondition = workerConditionPanel.getCondition();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerListRMO.class.getName());
		// Same flow as executeWorkerApplicationList, but the request goes to workerList on
		// RdwkWorkerListRMO.
		rmiReq.setMethodName("workerList");
		rmiReq.addData(personCondition);
		rmiReq.addData(workerCondition);

		RdwkWorkerListPanel workerListPanel = new RdwkWorkerListPanel();
		workerListPanel.init(menuId);
		workerListPanel.doLoad(rmiReq);
		EasyDesktop.getInstance().addToTab(title, workerListPanel);


	}

	@Override
	protected void cancelButtonAction() throws Exception {

		super.cancelButtonAction();
		close();
	}

	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo, String menuId, String title) throws Exception {

		init(menuId, title);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(false);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev) {
				// The close button disposes the window directly, without running
				// cancelButtonAction.
				close();
			}
			public void windowOpened(WindowEvent ev) {
				// Once open, the window is centered again at 968 by 740, one pixel taller than the
				// size set before it is shown.
				SwgUtil.setCenter(ev.getWindow(), 968, 740);
			}
		});

		dialog.setTitle(title + "の抽出条件設定");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		window = dialog;
		SwgUtil.setCenter(window, 968, 739);
		// The dialog is modal, so this call returns only after the dialog has been disposed.
		window.setVisible(true);
	}

}
