/*
 * Bordered panel with an optional read-only description at the top and up to four control
 * buttons (ok, cancel, previous, next) at the bottom, the Swing counterpart of AwtDecoratePanel.
 * The buttons exist from construction; each setter labels its button (null takes the BcWords
 * default), hooks it once to the shared actionListener and places it in southPanel in the order
 * the setters are called. A click reaches actionPerformed2, which hands it to the matching
 * xxxButtonAction hook; those hooks do nothing here and are overridden by the screens, which
 * usually record a result and close their window. setDescription shows plain or HTML text in
 * descriptionScrollPane inside northPanel, and setLine draws a rule between the content and the
 * buttons.
 */
package ext.lib.swg;

import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class SwgDecoratePanel extends SwgBorderPanel {

	private static final long serialVersionUID = 4557963305329412260L;

	/**
	 * 説明の高さ（高さに0以下を指定した場合）
	 */
	public static final int DESCRIPTION_HEIGHT_DEFAULT = 64;

	protected SwgButton okButton = new SwgButton();

	protected SwgButton cancelButton = new SwgButton();

	protected SwgButton previousButton = new SwgButton();

	protected SwgButton nextButton = new SwgButton();

	/**
	 * 説明の表示部品
	 */
	protected JEditorPane descriptionPane = new JEditorPane();

	protected JScrollPane descriptionScrollPane = new JScrollPane(descriptionPane);

	public SwgDecoratePanel() {
		super();
		southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 6));
		descriptionPane.setEditable(false);
		descriptionPane.setOpaque(false);
		// HTML descriptions are drawn in the panel's font too.
		descriptionPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		descriptionScrollPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		descriptionScrollPane.setOpaque(false);
		descriptionScrollPane.getViewport().setOpaque(false);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Sources are matched by identity, so only these four buttons reach a hook.
		if (ev.getSource() == okButton) {
			okButtonAction();
		} else if (ev.getSource() == cancelButton) {
			cancelButtonAction();
		} else if (ev.getSource() == previousButton) {
			previousButtonAction();
		} else if (ev.getSource() == nextButton) {
			nextButtonAction();
		}
	}

	/**
	 * ボタンを設定する（ラベル、リスナー、南パネルへの配置）
	 */
	protected void setButton(JButton button, String label, String defaultLabel) {
		button.setText(label != null ? label : defaultLabel);
		// Removing first keeps a single registration when a setter is called again.
		button.removeActionListener(actionListener);
		button.addActionListener(actionListener);
		southPanel.add(button);
		southPanel.revalidate();
	}

	/**
	 * 確認ボタンを設定する
	 */
	public void setOkButton(String label) {
		setButton(okButton, label, BcWords.getInstance().ok);
	}

	/**
	 * 確認ボタン押下時の処理
	 */
	protected void okButtonAction() throws Exception {
	}

	/**
	 * 取消ボタンを設定する
	 */
	public void setCancelButton(String label) {
		setButton(cancelButton, label, BcWords.getInstance().cancel);
	}

	/**
	 * 取消ボタン押下時の処理
	 */
	protected void cancelButtonAction() throws Exception {
	}

	/**
	 * 前へボタンを設定する
	 */
	public void setPreviousButton(String label) {
		setButton(previousButton, label, BcWords.getInstance().previous);
	}

	/**
	 * 前へボタン押下時の処理
	 */
	protected void previousButtonAction() throws Exception {
	}

	/**
	 * 次へボタンを設定する
	 */
	public void setNextButton(String label) {
		setButton(nextButton, label, BcWords.getInstance().next);
	}

	/**
	 * 次へボタン押下時の処理
	 */
	protected void nextButtonAction() throws Exception {
	}

	/**
	 * 内容とボタンの間に線を引く
	 */
	public void setLine() {
		southPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")));
	}

	/**
	 * 説明を設定する（高さは既定）
	 */
	public void setDescription(String text) {
		setDescription(text, -1);
	}

	/**
	 * 説明を設定する（高さに0以下を指定すると既定の高さ）
	 */
	public void setDescription(String text, int height) {
		setDescription("text/plain", text, height);
	}

	/**
	 * 説明を設定する（"text/plain" または "text/html"）
	 */
	public void setDescription(String contentType, String text, int height) {
		if (height <= 0) {
			height = DESCRIPTION_HEIGHT_DEFAULT;
		}
		descriptionPane.setContentType(contentType);
		descriptionPane.setFont(getFont());
		descriptionPane.setText(text);
		descriptionPane.setCaretPosition(0);

		if (!(northPanel.getLayout() instanceof BorderLayout)) {
			northPanel.setLayout(new BorderLayout());
		}
		northPanel.add(descriptionScrollPane, BorderLayout.CENTER);
		northPanel.setPreferredSize(new Dimension(0, height));
		northPanel.revalidate();
	}
}
