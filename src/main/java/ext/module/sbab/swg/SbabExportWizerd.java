/*
 * Hosts the export wizard in a modal dialog whose content is a card-layout panel, creating step
 * panels lazily by name. show stores the substance attribute, MSDS and default path in fields that
 * the step panel reads. It then builds and centers the dialog, selects the first step, and blocks
 * in setVisible until the dialog is disposed. Every way out, whether the window's close button,
 * cancel or finishing, ends in closeTransaction, which disposes the dialog.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SbabExportWizerd {
	private JPanel cardPanel = new JPanel();

	private CardLayout cardLayout = new CardLayout();

	/**
	 * Maps a panel name to its created step panel, so each step is built once and reused on later
	 * setPanel calls.
	 */
	private Hashtable panelHashtable = new Hashtable();

	private JDialog dialog;

	protected SbabSubsAttr subsAttr;
	protected SbabMsds msds;
	protected String defaultPath;

	public SbabExportWizerd() {
		this.cardPanel.setLayout(this.cardLayout);
	}

	public void show(SbabSubsAttr subsAttr, SbabMsds msds, String defaultPath, Component ownerCompo) throws Exception {
		this.subsAttr = subsAttr;
		this.msds = msds;
		this.defaultPath = defaultPath;
		this.dialog = SwgUtil.createDialog(ownerCompo);
		this.dialog.getContentPane().add(this.cardPanel, BorderLayout.CENTER);
		// The default close action is disabled; the listener below sends a close request to
		// checkExit instead.
		this.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.dialog.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent ev) {
			}

			public void windowClosed(WindowEvent ev) {
			}

			public void windowClosing(WindowEvent ev) {
				checkExit();
			}

			public void windowDeactivated(WindowEvent ev) {
			}

			public void windowDeiconified(WindowEvent ev) {
			}

			public void windowIconified(WindowEvent ev) {
			}

			public void windowOpened(WindowEvent ev) {
			}
		});
		this.dialog.setModal(true);
		this.dialog.setResizable(false);
		this.dialog.setTitle(SbabWords.getInstance().物質属性 + "のエクスポート");
		SwgUtil.setCenter(this.dialog, 740, 440);
		// 始点の設定
		setPanel("CrcExportFirstPanel");
		this.dialog.setVisible(true);
	}

	void closeTransaction() {
		this.dialog.dispose();
	}

	/**
	 * Closes at once with no confirmation prompt.
	 */
	public void checkExit() {
		closeTransaction();
	}

	public void setPanel(String panelName) {
		try {
			JPanel panel = (JPanel) this.panelHashtable.get(panelName);
			if (panel == null) {
				// Only this name creates and registers a panel, both in the table and as a card
				// under the same name.
				if (panelName.equals("CrcExportFirstPanel")) {
					panel = new SbabExportFirstPanel(this);
					this.panelHashtable.put(panelName, panel);
					this.cardPanel.add(panelName, panel);
				}
			}
			SwgWizerdStep wizerd = (SwgWizerdStep) panel;
			// preShow runs before the card is shown, so fields such as the output path are filled
			// when the step appears.
			wizerd.preShow();
			this.cardLayout.show(this.cardPanel, panelName);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this.dialog, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}
}
