/*
 * Drives a three-step import dialog in which each step is a card in a card-layout panel, with
 * panels built on their first visit. stepSeq holds the current step: nextStep and previousStep
 * move it by one, and setStep picks the card and sets the title to "n/3". The constructor builds
 * and centers the modal dialog, moves to step 1, then blocks in setVisible until the dialog is
 * disposed. Each step panel is constructed with this object, whose fields carry the chosen file
 * path and import mode.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgUtil;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SbabImport {
	JPanel basePanel = new JPanel();
	CardLayout cardLayout = new CardLayout();
	JDialog dialog;

	CrcImportPanel11 panel11;
	CrcImportPanel21 panel21;
	CrcImportPanel31 panel31;

	/**
	 * Stored from the constructor argument, with -1 as the starting value.
	 */
	int transId = -1;
	// 今のインデックス
	int stepSeq = 0;

	String title = "物質データの取込";

	// ファイルパス
	String sourceFilePath;
	// 取込モードID
	int importModeId = -1;

	public SbabImport(Frame ownerWindow, int transId) throws Exception {
		this.transId = transId;
		this.setDialog(ownerWindow);
		this.dialog.getContentPane().setLayout(new GridLayout());
		this.dialog.getContentPane().add(basePanel);
		// The card layout must be on basePanel before setStep adds named cards to it.
		this.basePanel.setLayout(cardLayout);

		// ダイアログの表示。
		SwgUtil.setCenter(this.dialog, 640, 380);
		// 次のステップの表示：1
		nextStep();
		this.dialog.setVisible(true);
	}

	/**
	 * ダイアログを設定する。
	 */
	void setDialog(Frame ownerWindow) {
		this.dialog = new JDialog(ownerWindow);
		// Closing the window does nothing on its own; the listener sends the request to checkExit,
		// which disposes the dialog.
		this.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.dialog.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent ev) {}

			public void windowClosed(WindowEvent ev) {}

			public void windowClosing(WindowEvent ev) {
				checkExit();
			}

			public void windowDeactivated(WindowEvent ev) {}

			public void windowDeiconified(WindowEvent ev) {}

			public void windowIconified(WindowEvent ev) {}

			public void windowOpened(WindowEvent ev) {}
		});
		this.dialog.setModal(true);
		this.dialog.setResizable(false);
	}

	final void closeTransaction() {
		this.dialog.dispose();
	}

	/** プログラムの終了を確認する。 */
	public final void checkExit() {
		this.closeTransaction();
	}

	/** 次のステップを表示する。 */
	public final void nextStep() throws Exception {
		this.stepSeq++;
		// stepSeq is not clamped, and a value with no matching case in setStep leaves the dialog
		// as it is.
		this.setStep(this.stepSeq);
	}
	/** 前のステップを表示する。 */
	public final void previousStep() throws Exception {
		this.stepSeq--;
		this.setStep(this.stepSeq);
	}
	/** ステップを設定する。 */
	public void setStep(int stepSeq) throws Exception {
		switch (stepSeq) {
			case 1:
				if (this.panel11 == null) {
					this.panel11 = new CrcImportPanel11(this);
					// Cards are named "11", "21" and "31", and the names used in cardLayout.show
					// must match them.
					this.basePanel.add("11", this.panel11);
				}
				this.dialog.setTitle(this.title + " 1/3");
				this.cardLayout.show(this.basePanel, "11");
				break;
			case 2:
				if (this.panel21 == null) {
					this.panel21 = new CrcImportPanel21(this);
					this.basePanel.add("21", this.panel21);
				}
				this.dialog.setTitle(this.title + " 2/3");
				this.cardLayout.show(this.basePanel, "21");
				break;
			case 3:
				if (this.panel31 == null) {
					this.panel31 = new CrcImportPanel31(this);
					this.basePanel.add("31", this.panel31);
				}
				this.dialog.setTitle(this.title + " 3/3");
				// setOption runs on every visit to step 3, including when the panel is reused
				// after going back.
				this.panel31.setOption();
				this.cardLayout.show(this.basePanel, "31");
				break;
			// Step 5 disposes the dialog; there is no case for step 4, so reaching 4 changes
			// nothing.
			case 5:
				this.closeTransaction();
				break;

		}
	}
}
