/*
 * Shows a dialog with no input fields that, on completion, calls createGatewayDataDose on
 * RdmdGatewayRMO and then closes. If the call fails, the error is logged and shown and the dialog
 * stays open. showAsDialog must be used to display the panel, because it records the window that
 * close disposes.
 */
package ext.module.rdmd.bak;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.gwio.common.GwioWords;
import ext.module.rdmd.rmo.RdmdGatewayRMO;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DtcCreateGatewayDataConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -1259963000300425460L;

	public DtcCreateGatewayDataConditionPanel() throws Exception {
		setBorderSize(16, 64, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		super.setBorderTitle(GwioWords.getInstance().入退データ + "の生成条件設定", -1);

		setComponent();
	}

	protected void setComponent() {

	}

	protected void okButtonAction() throws Exception {
		List msgList = new ArrayList();

		// A non-empty message list is shown as a warning, and nothing is sent.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdmdGatewayRMO.class.getName());
		// No data is added, so the server method is called without arguments. The method name
		// string must match the one on RdmdGatewayRMO.
		rmiReq.setMethodName("createGatewayDataDose");

		try {
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

			// 生成条件設定画面を閉じる
			close();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * キャンセルボタン押下時処理
	 * 
	 * @throws Exception
	 *             Error
	 */
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	/**
	 * 画面閉じる
	 */
	Window window;

	public void close() {
		// window stays null until showAsDialog runs, so close does nothing before then.
		if (window != null) {
			window.dispose();
		}
	}

	public void showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		// A title-bar close does not dispose the dialog directly. It is passed as a cancelButton
		// event to actionPerformed1, so it follows the cancel path.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				DtcCreateGatewayDataConditionPanel.this
						.actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		// Assigned before the blocking modal setVisible, so that close can later dispose the
		// dialog.
		this.window = dialog;

		dialog.setTitle(this.getName());

		SwgUtil.setCenter(dialog, 620, 400);
		dialog.setVisible(true);
	}

}
