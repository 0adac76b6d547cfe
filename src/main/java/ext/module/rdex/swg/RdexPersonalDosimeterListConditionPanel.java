/*
 * Runs a modal dialog that collects person and worker search conditions. On OK it loads a
 * PsniPersonListPanel from RdexPersonalDosimeterOwnerListRMO.personalDosimeterOwnerList and adds
 * that panel to the desktop as a tab named by title. showAsDialog must be the entry point, because
 * it runs init, which stores menuId and title and builds the form, before it creates the window.
 * Closing the window with its frame control runs the cancel path.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.swg.PsniPersonConditionPanel2;
import ext.module.psni.swg.PsniPersonListPanel;
import ext.module.rdex.model.RdexPersonalDosimeterOwnerCondition;
import ext.module.rdex.rmo.RdexPersonalDosimeterOwnerListRMO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.swg.RdwkWorkerConditionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class RdexPersonalDosimeterListConditionPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -3335951920708752043L;

	protected PsniPersonConditionPanel2 personConditionPanel = new PsniPersonConditionPanel2();
	protected RdwkWorkerConditionPanel workerConditionPanel = new RdwkWorkerConditionPanel("rdst1120");

	protected String menuId;
	protected String title;

	/**
	 * Set by showAsDialog; close only disposes it.
	 */
	protected Window window;

	public RdexPersonalDosimeterListConditionPanel() throws Exception {
		super();
		setBorderSize(24, 40, 8, 8);
	}

	protected void init(String menuId, String title) throws Exception {

		this.menuId = menuId;
		this.title = title;

		// window setting


		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		personConditionPanel.setMode(null);

		setComponent();

	}


	protected void setComponent() throws Exception {

		centerPanel.setLayout(new SwgFormLayout());
		SwgUtil.setEnabledWithSubClass(personConditionPanel, true);
		centerPanel.add(personConditionPanel);

		SwgUtil.setEnabledWithSubClass(workerConditionPanel, true);
		centerPanel.add(workerConditionPanel);


	}

	protected void okButtonAction() throws Exception {

		List<Object> msgList = new ArrayList<Object>();

		// Both panels add to the same list, so warnings from both are shown together in one
		// dialog.
		personConditionPanel.setCheckMessage(msgList);
		workerConditionPanel.setCheckMessage(msgList);

		if(msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {

			executeRequest();

			// The dialog closes only when executeRequest returns; on an exception it stays open
			// and shows the message.
			close();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}

	}
	protected void executeRequest() throws Exception {

		PsniPersonCondition personCondition = personConditionPanel.getConditiont();

		// The worker panel is told to storeData before its condition is read; the person panel is
		// read without such a step.
		workerConditionPanel.storeData();
		RdwkWorkerCondition workerCondition = workerConditionPanel.getCondition();

		RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition = new RdexPersonalDosimeterOwnerCondition();
		// Fixed to class id 11, the same id the entry panel stores for its first class choice.
		personalDosimeterOwnerCondition.personalDosimeterClassId = 11;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterOwnerListRMO.class.getName());
		rmiReq.setMethodName("personalDosimeterOwnerList");
		// The three conditions are added in the order person, worker, owner.
		rmiReq.addData(personCondition);
		rmiReq.addData(workerCondition);
		rmiReq.addData(personalDosimeterOwnerCondition);

		PsniPersonListPanel personListPanel = new PsniPersonListPanel();
		personListPanel.doLoad(rmiReq);

		// The tab title is the title passed to showAsDialog.
		EasyDesktop.getInstance().addToTab(this.title, personListPanel);

	}
	protected void cancelButtonAction() throws Exception {

		// The base class cancel action runs first, then the window is disposed.
		super.cancelButtonAction();

		close();

	}
	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo, String menuId, String title) throws Exception {

		init(menuId, title);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Pressing the frame close control runs cancelButtonAction, which disposes the dialog.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
			public void windowOpened(WindowEvent ev) {
				// Re-centres the window at 968 by 740 when it opens; the call before setVisible
				// uses a height of 739.
				SwgUtil.setCenter(ev.getWindow(), 968, 740);
			}
		});

		dialog.setTitle(title + "の抽出条件設定");

		SwgUtil.setCenter(dialog, 968, 739);

		// Blocks until close disposes the modal dialog.
		dialog.setVisible(true);

	}

}
