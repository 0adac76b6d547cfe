/*
 * Asks the user which data to reinitialise, then sends one remote request that performs the
 * initialisation. Each tab in tabbedPane is expected to be an IswgIntPropertyEditor:
 * getDataCheckMessage validates every tab and the typed check code. Once that produces no
 * messages, okButtonAction gathers every tab's values into a single ZScfIntProperties and invokes
 * the dataInitialize method of EasyGeneralRMO through the client agent. showAsDialog assigns
 * window before the modal dialog becomes visible, because both the OK and cancel paths end in
 * close, which disposes it.
 */
package ext.module.easy.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.rmo.EasyGeneralRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 *  データの初期化
 */
public class EasyDataInitializePanel
	extends SwgDecoratePanel {


	private static final long serialVersionUID = -5345781409127996613L;


	/** タブパネル */
	JTabbedPane tabbedPane = new JTabbedPane();

	SwgPanel panel1 = new SwgPanel();

	/** ルートとなるウィンドウ  */
	Window window;

	/** チェックフィールド */
	SwgTextField checkField = new SwgTextField();

	/** 実行チェックコード */
	String checkCode = "initialize";

	/***********************************************************************
	 * イニシャライズ。
	 *
	 * @throws Exception 例外エラー。
	 ********************************************************************** */
	public EasyDataInitializePanel()
	throws Exception {
		setBorderSize(10, 40, 0, 0);
		super.setDescription("初期化の対象となるデータを設定し、" +
			"実行確認コード '" + checkCode + "' を入力して下さい。", -1);
		super.setOkButton(ext.base.util.BcWords.getInstance().completion);
		super.setCancelButton(ext.base.util.BcWords.getInstance().cancel);
		centerPanel.setLayout(new BorderLayout());
		// A width of 0 lets BorderLayout stretch the strip across the south edge; the 40 pixel
		// height reserves room for the single check-code row that setComponent lays out.
		panel1.setPreferredSize(new Dimension(0, 40));
		centerPanel.add(panel1, BorderLayout.SOUTH);

		centerPanel.add(tabbedPane, BorderLayout.CENTER);
		IswgIntPropertyEditor propertyEditor = null;
		setComponent();
	}

	/**
	 * Places a right-aligned label in the first column and checkField in the second on panel1, one
	 * row below its top edge. For example, with a row height of 20 and a column gap of 4, the
	 * label spans x 0 to 120 at y 20 and the field starts at x 124 with width 140.
	 */
	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		SwgUtil.setLocation(panel1, new JLabel("実行確認入力", JLabel.RIGHT),
			c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel1, checkField, c2x, ly, 140, rowHeight);
		ly += rowHeight + rowGap;
	}


	/***********************************************************************
	 * データチェック。
	 *
	 * @param msgList メッセージ格納リスト。
	 ********************************************************************** */
	protected void getDataCheckMessage(List msgList) {

		// Every tab is cast to IswgIntPropertyEditor, so a tab of any other type throws
		// ClassCastException; with no tabs, only the check code is validated.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			IswgIntPropertyEditor propertyEditor =
				(IswgIntPropertyEditor)tabbedPane.getComponentAt(i);
			propertyEditor.evaluatePropertyValue(msgList);
		}
		// Exact, case-sensitive comparison with checkCode; anything else adds a message.
		if ( ! checkField.getText().equals(checkCode)) {
			msgList.add("実行確認入力が正しくありません。");
		}
	}

	// *****************************************************************
	// OK ボタンアクション
	// *****************************************************************
	protected void okButtonAction() {

		ArrayList msgList = new ArrayList();
		getDataCheckMessage(msgList);
		// Any collected message, from a tab editor or from the check code, stops the action: one
		// warning is shown, nothing is sent and the dialog stays open.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, 
				msgList.toArray(),
				ext.base.util.BcWords.getInstance().warning,
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(EasyGeneralRMO.class.getName());
			rmiReq.setMethodName("dataInitialize");

			ZScfIntProperties intProps = new ZScfIntProperties();
			IswgIntPropertyEditor propertyEditor;

			// Each editor writes its settings into the same ZScfIntProperties, so all tabs travel
			// together as the request's single data item.
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				propertyEditor =
					(IswgIntPropertyEditor)tabbedPane.getComponentAt(i);
				propertyEditor.storeProperty(intProps);
			}
			rmiReq.addData(intProps);
			// The remote call runs on the calling thread; the completion message and close follow
			// only if it returns without throwing.
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

			// メッセージ表示
			String msg = "データの初期化を完了しました。" +
				"本システムは終了します。";
			JOptionPane.showMessageDialog(this, msg,
				ext.base.util.BcWords.getInstance().information, 
				JOptionPane.INFORMATION_MESSAGE);
			close();
		}
		catch (Exception ex) {
			// On failure the exception goes to BcLogUtil.error and close is skipped, so the dialog
			// stays open.
			BcLogUtil.error(ex);
		}
	}



	// *****************************************************************
	// キャンセル ボタンアクション
	// *****************************************************************
	protected void cancelButtonAction()
	throws Exception {
		// The superclass cancel handling runs first, then the dialog is disposed.
		super.cancelButtonAction();
		close();
	}

	/***********************************************************************
	 * クローズします。
	 ********************************************************************** */
	public void close() {
		window.dispose();
	}

	/***********************************************************************
	 * ダイアログとして起動します。
	 *
	 * @param ownerCompo オーナーコンポーネント。
	 * @throws Exception 例外エラー。
	 ********************************************************************** */
	public void showAsDialog(Component ownerCompo)
	throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// The close box sends a synthetic action event with cancelButton as its source to
				// actionPerformed1, so it is handled like a press of the cancel button.
				actionPerformed1(new ActionEvent
					(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle("データ初期化");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 480, 400);
		// Modal, so this returns only after close disposes the dialog; no result is reported to
		// the caller.
		dialog.setVisible(true);

	}


}
