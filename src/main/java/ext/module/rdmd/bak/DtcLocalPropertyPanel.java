/*
 * Shows a modal dialog of local property tabs and saves them when the user confirms. The
 * constructor builds three EscDataControl tabs and has each one load its data. The OK action then
 * runs in two passes: every tab adds its validation messages, and saving starts only if none were
 * produced. Saving stores each tab and then calls Dtc.storeDoseTermProperties. showAsDialog must
 * run before close or either button action, because it sets the window that close disposes.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class DtcLocalPropertyPanel extends SwgDecoratePanel {
	final private static long	serialVersionUID	= 3541004832777824232L;
    
	/**
	 * Holds the tabs in the order they appear; both okButtonAction loops walk this same list.
	 */
	ArrayList dataControlList = new ArrayList();
    
	JTabbedPane tabbedPane = new JTabbedPane();
    
	public DtcLocalPropertyPanel() throws Exception {
		BcWords w = BcWords.getInstance();

		this.setBorderSize(24, 48, 8, 8);
		this.setOkButton(w.completion);
		this.setCancelButton(w.cancel);

		northPanel.setPreferredSize(new Dimension(10, 10));
		southPanel.setPreferredSize(new Dimension(10, 40));

		// A CardLayout with the single card named "" makes the tabbed pane fill the centre panel.
		centerPanel.setLayout(new CardLayout(4, 4));
		centerPanel.add(tabbedPane, "");

		dataControlList.add(new DtcLocalGeneralPropertyPanel());
		dataControlList.add(new DtcAdministratorModePropertyPanel());
		dataControlList.add(new DtcGuestUIPropertyPanel());

		// Each control loads its data before its component is added as a tab, so the tabs open
		// showing the stored values.
		for (int i = 0; i < dataControlList.size(); i++) {
			EscDataControl dataControl = (EscDataControl) dataControlList.get(i);
			dataControl.loadData();
			tabbedPane.addTab(dataControl.getTitle(), dataControl.getComponent());
		}
	}

	protected void okButtonAction() throws Exception {
		BcWords w = BcWords.getInstance();

		ArrayList msgList = new ArrayList();

		// Every control adds to the shared msgList, so one warning can show the problems from all
		// tabs together.
		for (int i = 0; i < dataControlList.size(); i++) {
			EscDataControl dataControl = (EscDataControl) dataControlList.get(i);
			dataControl.getCheckMessage(msgList);
		}
		// Nothing is stored if any tab reported a problem, and the dialog stays open for
		// correction.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(
				this,
				SwgUtil.createMessageComponent(null, msgList),
				w.warning,
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			for (int i = 0; i < dataControlList.size(); i++) {
				EscDataControl dataControl = (EscDataControl) dataControlList.get(i);
				dataControl.storeData();
			}

			// Runs only after every tab's storeData returned without throwing; the first exception
			// skips the remaining tabs and shows its message instead.
			Dtc.getInstance().storeDoseTermProperties();

			// The dialog is disposed before the restart question is asked, so that question is
			// owned by a closed panel.
			this.close();

			String msg = "設定した内容を有効とするにはシステムの再起動が必要です。再起動を行いますか？";
			JOptionPane.showConfirmDialog(
				this,
				msg,
				w.confirm,
				JOptionPane.YES_NO_OPTION);

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), w.exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		this.close();
	}

	Window window;

	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;

		Container ownerContentPane = dialog.getContentPane();
		ownerContentPane.add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);

		// The title-bar close button does not simply dispose the dialog; the listener below runs
		// the same validation and save as OK.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					okButtonAction();
				} catch (Exception ex) {
					// Exceptions cannot leave windowClosing, so they go to the panel's
					// handleException.
					DtcLocalPropertyPanel.this.handleException(ex);
				}
			}
		});

		dialog.setTitle("ローカルプロパティ");
		SwgUtil.setCenter(dialog, 820, 560);

		dialog.setVisible(true);
	}

}
