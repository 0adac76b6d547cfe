/*
 * Creates or edits one SbhdShhd header in a modal dialog, with a header panel on top and general
 * and RI attribute tabs below. showAsDialog calls init, which either starts a blank SbhdShhd or
 * fetches an existing one and fills all three panels from it. On OK all three panels add check
 * messages, and any message stops the save with a warning. Otherwise each panel copies its values
 * into the same shhd, putHandlingHeader stores it, and the dialog closes. Cancel and closing the
 * window both go through cancelButtonAction.
 */
package ext.module.sbhd.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class SbhdSubsReceiptPanel extends SwgDecoratePanel {
	private static final long	serialVersionUID	= -1425513657087091923L;

	ShcReceiptHeaderPanel		headerPanel			= new ShcReceiptHeaderPanel();
	ShcReceiptGeneralPanel		generalPanel		= new ShcReceiptGeneralPanel();
	ShcRiAttributePanel			riAttributePanel	= new ShcRiAttributePanel();
	JTabbedPane					tabbedPane			= new JTabbedPane(JTabbedPane.TOP);

	private SbhdShhd			shhd;
	private boolean				resBool;
	private Window				window;

	/**
	 * コンストラクタ
	 */
	public SbhdSubsReceiptPanel() throws Exception {

		setBorderSize(200, 48, 8, 8);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().close);

		// northPanel
		northPanel.setLayout(new BorderLayout());
		northPanel.add(headerPanel, BorderLayout.CENTER);

		// centerPanel
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab("一般", generalPanel);
		tabbedPane.addTab(SbabWords.getInstance().RI属性, riAttributePanel);
	}

	/**
	 * An id of zero or less means a new, empty shhd and the panels are not filled. A positive id
	 * is fetched. If nothing comes back, an exception naming the id is thrown, for example for id
	 * 12, before showAsDialog has built any dialog.
	 */
	protected void init(int shhdId) throws Exception {
		if (shhdId <= 0) {
			shhd = new SbhdShhd();
		} else {
			shhd = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId);
			if (shhd == null) {
				String msg = SbhdWords.getInstance().取扱物質ID + " '" + shhdId + "' は存在しません。";
				throw new Exception(msg);
			}
			// Only a fetched header is pushed into the panels.
			headerPanel.setData(shhd);
			generalPanel.setData(shhd);
			riAttributePanel.setData(shhd);
		}
	}

	protected void okButtonAction() throws Exception {

		// データチェック
		ArrayList msgList = new ArrayList();
		// Messages gather in panel order, header then general then RI attributes, so the warning
		// lists them in that order.
		headerPanel.getDataCheckMessage(msgList);
		generalPanel.getDataCheckMessage(msgList);
		riAttributePanel.getDataCheckMessage(msgList);

		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// データをセットします。
		headerPanel.getData(shhd);
		generalPanel.getData(shhd);
		riAttributePanel.getData(shhd);
		SbhdRequestHelper.getInstance().putHandlingHeader(shhd);
		resBool = true;
		// Here close runs before the superclass action, the reverse of cancelButtonAction's
		// neighbours in the other dialogs.
		close();
		super.okButtonAction();
	}

	protected void cancelButtonAction() throws Exception {
		close();
		super.cancelButtonAction();
	}

	/**
	 * ウインドウを閉じます
	 */
	public void close() throws Exception {
		super.close();
		window.dispose();
	}

	/**
	 * ダイアログを表示します
	 */
	public boolean showAsDialog(int shhdId, Component ownerCompo) throws Exception {
		resBool = false;
		init(shhdId);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window is treated as the cancel button, so it reaches close and
				// disposes the window.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle(SbhdWords.getInstance().入荷登録);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		SwgUtil.setCenter(window, 960.0f, 680.0f);
		// The dialog is modal, so this blocks until close disposes it.
		window.setVisible(true);
		return resBool;
	}
}
