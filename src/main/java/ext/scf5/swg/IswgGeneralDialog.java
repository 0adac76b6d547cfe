/*
 * A general dialog of the client: an explanation at the top, the content in centerPanel (no layout
 * manager, so subclasses place their components with SwgUtil.setLocation) and OK/Cancel buttons at
 * the bottom. A subclass calls init (and super.init from its own init) to set the dialog up, sets
 * the button captions with setOkButton/setCancelButton and the text with setExplanation, and
 * overrides okButtonAction; Cancel and the close box call cancelButtonAction, which closes the
 * dialog. Exceptions from the buttons are shown to the user.
 */
package ext.scf5.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgDialog;
import ext.lib.swg.SwgPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

public class IswgGeneralDialog extends SwgDialog {

	private static final long serialVersionUID = -8476039519180349962L;

	protected InnerDecoratePanel decoratePanel;

	/** 内容を置くパネル(レイアウト無し) */
	public SwgPanel centerPanel;

	public IswgGeneralDialog(Frame owner) throws Exception {
		super(owner);
		setComponent0();
	}

	public IswgGeneralDialog(Dialog owner) throws Exception {
		super(owner);
		setComponent0();
	}

	private void setComponent0() throws Exception {
		decoratePanel = new InnerDecoratePanel();
		decoratePanel.setBorderSize(8, 40, 8, 8);
		decoratePanel.setLine();
		centerPanel = decoratePanel.centerPanel;
		centerPanel.setLayout(null);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(decoratePanel, BorderLayout.CENTER);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					decoratePanel.handleException(ex);
				}
			}
		});
	}

	/**
	 * ダイアログの初期設定(モーダル、アイコン)
	 */
	protected void init() throws Exception {
		setModal(true);
		setIconImage(AwtImageHelper.getWindowIconImage());
	}

	public void setOkButton(String label) {
		decoratePanel.setOkButton(label);
	}

	public void setCancelButton(String label) {
		decoratePanel.setCancelButton(label);
	}

	/**
	 * 説明文を設定します(height が 0 以下の場合は既定の高さ)。
	 */
	public void setExplanation(String text, int height) {
		decoratePanel.setDescription(text, height);
	}

	/** OKボタンの処理 */
	protected void okButtonAction() throws Exception {
	}

	/** キャンセルボタンの処理(閉じる) */
	protected void cancelButtonAction() throws Exception {
		close();
	}

	/** ダイアログを閉じる */
	public void close() {
		dispose();
	}

	/**
	 * ボタンをダイアログの処理につなぐパネル
	 */
	protected class InnerDecoratePanel extends SwgDecoratePanel {

		private static final long serialVersionUID = 4400582380367017425L;

		@Override
		protected void okButtonAction() throws Exception {
			IswgGeneralDialog.this.okButtonAction();
		}

		@Override
		protected void cancelButtonAction() throws Exception {
			IswgGeneralDialog.this.cancelButtonAction();
		}
	}
}
