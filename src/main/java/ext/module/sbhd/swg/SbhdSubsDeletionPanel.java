/*
 * Records one SbhdShev entry against an SbhdShhd in a modal dialog, with the shhd info panel on
 * top and a main tab and a person tab in the center. showAsDialog first calls init. init either
 * takes the given shev or builds a new one for shhd.id with the current time and handling class
 * 31, and hands the same object to both tab panels. On OK both tabs add check messages, and any
 * message blocks the save. Otherwise the tabs write back into shev, putHandling stores it, and its
 * returned id becomes the value of showAsDialog. Cancel or closing the window leaves -1.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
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
 * 廃棄ダイアログ
 */
public class SbhdSubsDeletionPanel extends SwgDecoratePanel {
	JTabbedPane						tabbedPane					= new JTabbedPane(JTabbedPane.TOP);
	SbhdShhdInfoPanel				shhdInfoPanel				= new SbhdShhdInfoPanel();
	ShcsubsDeletionMeinPanel		subsDeletionMeinPanel		= new ShcsubsDeletionMeinPanel();
	SbhdShevPersonPanel				shevPersonPanel				= new SbhdShevPersonPanel();

	protected SbhdShhd				shhd;
	protected SbhdShev				shev;
	/**
	 * Stays -1 unless putHandling runs; showAsDialog returns it once the modal dialog has closed.
	 */
	protected int					resShevId;
	/**
	 * Set only by showAsDialog, and close disposes it, so close works only after showAsDialog has
	 * run.
	 */
	protected Window				window;

	/**
	 * コンストラクタ
	 */
	public SbhdSubsDeletionPanel() throws Exception {

		setBorderSize(80, 60, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// northPanel
		northPanel.setLayout(new BorderLayout());
		northPanel.add(shhdInfoPanel, BorderLayout.CENTER);

		// centerPanel
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab("メイン", subsDeletionMeinPanel);

		tabbedPane.addTab("取扱者", shevPersonPanel);
	}

	/**
	 * 初期状態にします
	 */
	public void init(SbhdShhd shhd, SbhdShev shev) throws Exception {
		this.shhd = shhd;
		shhdInfoPanel.setShhd(shhd);
		// Reset on every init so a reused panel that is cancelled returns -1 rather than the id
		// from an earlier save.
		resShevId = -1;
		if (shev == null) {
			shev = new SbhdShev();
			shev.shhdId = shhd.id;
			shev.handlingTime = BcTimeUtil.createCalendar();
			shev.handlingClassId = 31;
		}
		this.shev = shev;
		// Both tabs get the same shev instance, so the later getShev calls write into one object.
		subsDeletionMeinPanel.setShev(shhd, shev);
		shevPersonPanel.setShev(shev);
	}

	/**
	 * ButtonAction
	 */
	public void okButtonAction() throws Exception {
		super.okButtonAction();

		ArrayList msgList = new ArrayList();
		subsDeletionMeinPanel.getDataCheckMessage(msgList);
		shevPersonPanel.getDataCheckMessage(msgList);
		// Any message shows a warning and returns with nothing stored and the dialog still open.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		subsDeletionMeinPanel.getShev(shhd, shev);
		shevPersonPanel.getShev(shev);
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
				// Closing the window goes through the cancel button's action, so it also ends in
				// close and disposes the dialog.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle("廃棄");
		window = dialog;
		SwgUtil.setCenter(dialog, 760.0f, 540.0f);
		// The dialog is modal, so this call blocks until close disposes it, and only then is
		// resShevId returned.
		dialog.setVisible(true);
		return resShevId;
	}
}
