/*
 * Records one SbhdShev entry of use against an SbhdShhd in a modal dialog. It has the same layout
 * and flow as the deletion dialog: an shhd info panel on top and a main tab and a person tab in
 * the center. showAsDialog calls init, which takes the given shev or creates one for shhd.id with
 * the current time and handling class 21, and gives it to both tabs. OK gathers check messages
 * from both tabs and blocks the save on any message. Otherwise the tabs copy their values back,
 * putHandling stores the entry, and its id is returned from showAsDialog. Cancel or closing the
 * window returns -1.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShev;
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

/**
 * 使用ダイアログ
 * 
 */
public class SbhdSubsUsePanel extends SwgDecoratePanel {
	JTabbedPane						tabbedPane					= new JTabbedPane(JTabbedPane.TOP);
	SbhdShhdInfoPanel				shhdInfoPanel				= new SbhdShhdInfoPanel();
	ShcSubsUseMainPanel				subsUseMainPanel			= new ShcSubsUseMainPanel();
	SbhdShevPersonPanel				shevPersonPanel				= new SbhdShevPersonPanel();

	protected SbhdShhd				shhd;
	protected SbhdShev				shev;
	/**
	 * -1 until a successful putHandling; read by showAsDialog after the modal dialog ends.
	 */
	protected int					resShevId;
	/**
	 * Assigned in showAsDialog and disposed in close, so close requires showAsDialog to have run.
	 */
	protected Window				window;

	/**
	 * コンストラクタ
	 */
	public SbhdSubsUsePanel() throws Exception {

		// northPanel
		northPanel.setLayout(new BorderLayout());
		northPanel.add(shhdInfoPanel, BorderLayout.CENTER);

		// centerPanel
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		// tabbedPane
		tabbedPane.addTab("メイン", subsUseMainPanel);
		tabbedPane.addTab("取扱者", shevPersonPanel);

		// Border and button labels are set after the tabs are added, unlike the deletion dialog,
		// with the same values.
		setBorderSize(80, 60, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
	}

	/**
	 * 初期状態にします
	 */
	public void init(SbhdShhd shhd, SbhdShev shev) throws Exception {
		this.shhd = shhd;
		shhdInfoPanel.setShhd(shhd);
		// Reset each time so a cancelled reuse does not report an earlier saved id.
		resShevId = -1;
		if (shev == null) {
			shev = new SbhdShev();
			shev.shhdId = shhd.id;
			shev.handlingTime = BcTimeUtil.createCalendar();
			// Only a newly created shev gets class 21, the current time and the shhd id; a
			// passed-in shev is used as it is.
			shev.handlingClassId = 21;
		}
		this.shev = shev;
		subsUseMainPanel.setShev(shhd, shev);
		shevPersonPanel.setShev(shev);
	}

	/**
	 * ButtonAction
	 */
	public void okButtonAction() throws Exception {
		super.okButtonAction();

		ArrayList msgList = new ArrayList();
		subsUseMainPanel.getDataCheckMessage(msgList);
		shevPersonPanel.getDataCheckMessage(msgList);
		// A non-empty list shows the warning and leaves the dialog open without storing anything.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		subsUseMainPanel.getShev(shhd, shev);
		shevPersonPanel.getShev(shev);
		// The id returned by putHandling becomes the dialog's result.
		resShevId = SbhdRequestHelper.getInstance().putHandling(shev);
		close();

	}

	public void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	public void close() throws Exception {
		super.close();
		window.dispose();
	}

	/**
	 * ダイアログを表示します
	 */
	public int showAsDialog(SbhdShhd shhd, SbhdShev shev, Component ownerCompo) throws Exception {
		init(shhd, shev);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The window close button runs the cancel action, so it disposes the dialog
				// through close.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle(SbhdWords.getInstance().使用);
		window = dialog;
		SwgUtil.setCenter(dialog, 760.0f, 540.0f);
		// Blocks because the dialog is modal; resShevId is read only after close.
		dialog.setVisible(true);
		return resShevId;
	}
}
