/*
 * Shows one handled-substance header in a modal dialog, with header details at the top and tabs
 * below whose contents are created lazily. init either creates an empty SbhdShhd for an ID of zero
 * or less, or loads the header through SbhdRequestHelper. For a loaded header it fills the info
 * panel and adds a history tab whose placeholder is filled on first selection by tabChenged.
 * showAsDialog runs init, then blocks on the modal dialog until close disposes it.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SbhdHandlingHeaderPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -673439402267180668L;

	SbhdShhdInfoPanel shhdInfoPanel = new SbhdShhdInfoPanel();

	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Holds the indexes of tabs already filled, stored as strings, so each tab's content is built
	 * at most once.
	 */
	Vector tabIndexList = new Vector();
	String tabHandleList = "取扱履歴";

	SbhdShhd shhd;

	public SbhdHandlingHeaderPanel() throws Exception {
		setBorderSize(120, 40, 8, 8);
		setCancelButton(BcWords.getInstance().close);

		// ヘッダーパネル
		northPanel.setLayout(new BorderLayout());
		northPanel.add(shhdInfoPanel, BorderLayout.CENTER);

		// センタパネル
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);
	}

	protected void init(int shhdId) throws Exception {

		// An ID of zero or less gives an empty header with no tabs, and cancelButton is not
		// enabled here.
		if (shhdId <= 0) {
			shhd = new SbhdShhd();

		} else {

			// 取扱物質ヘッダー取得
			shhd = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId);

			// An unknown ID throws before the dialog is created, with a message that contains the
			// ID.
			if (shhd == null) {
				String msg = SbhdWords.getInstance().取扱物質ID + " '" + shhdId + "' は存在しません。";
				throw new Exception(msg);
			}

			shhdInfoPanel.setShhd(shhd);
			// A placeholder panel is added first. JTabbedPane selects the first tab added, so the
			// following tabChenged fills index 0 at once.
			tabbedPane.addTab(tabHandleList, new JPanel());
			tabChenged();

			cancelButton.setEnabled(true);
		}

		// The listener is added after the first tab is filled, and any later error while filling a
		// tab is only logged.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {

				try {
					tabChenged();

				} catch (Exception e) {
					BcLogUtil.debug(e);
				}
			}
		});
	}

	// 初めて選択されたタブにだけ中身のパネルを作成する
	protected void tabChenged() throws Exception {

		int tabIndex = tabbedPane.getSelectedIndex();
		String tabTitle = tabbedPane.getTitleAt(tabIndex);

		// Example: the first call sees index 0 missing, adds a history panel to the placeholder
		// and records "0"; selecting index 0 again skips all of this.
		if (tabIndexList.indexOf(Integer.toString(tabIndex)) < 0) {

			JPanel panel = (JPanel) tabbedPane.getComponentAt(tabIndex);

			if (tabTitle.equals(tabHandleList)) {
				SbhdHandlingHistoryPanel handlingHistoryPanel = new SbhdHandlingHistoryPanel(this);
				panel.setLayout(new GridLayout());
				panel.add(handlingHistoryPanel);
			}

			tabIndexList.add(Integer.toString(tabIndex));
		}
	}

	@Override
	public void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	@Override
	public void close() throws Exception {
		super.close();
		// window is set only in showAsDialog, so close relies on showAsDialog having run.
		window.dispose();
	}

	private boolean resBool;
	private Window window;

	/**
	 * 取扱物質ヘッダーパネルを表示します。
	 *
	 * @param ownerCompo 親コンポーネント
	 */
	public boolean showAsDialog(int shhdId, Component ownerCompo) throws Exception {

		resBool = false;

		init(shhdId);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent ev) {
				// The close box is handled as a click on cancelButton: actionPerformed1 receives a
				// synthetic event whose source is that button.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;

		SwgUtil.setCenter(window, 960d, 680d);
		// setVisible blocks on this modal dialog until close disposes it.
		window.setVisible(true);

		return resBool;
	}
}
