/*
 * One page of a JavaFX wizard: the page's content with an explanation above it
 * (mainDecoratePane: setCenter, setDescription) and the Previous / Next / Cancel buttons below.
 * initComponent puts the page back to its plain state (main content shown, buttons hidden, with
 * their usual captions), so a page calls it first when it builds itself and shows the buttons it
 * needs. A click on a button reaches previousButtonAction, nextButtonAction or cancelButtonAction
 * (through actionPerformed; errors go to handleException). For a long step a page shows a progress
 * indicator in place of its content with crateProgressIndicationPane and comes back with
 * setMianContent; the buttons are disabled meanwhile.
 */
package ext.scf4.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.libx.fx.FxxProgressIndicationPane;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;

public class XdtsWizardPane extends FxDecoratePane {

	/** ページの内容と説明 */
	protected MainDecoratePane mainDecoratePane = new MainDecoratePane();

	protected FxButton previousButton;

	protected FxButton nextButton;

	protected FxButton cancelButton;

	public XdtsWizardPane() throws Exception {
		previousButton = createButton(BcWords.getInstance().previous);
		nextButton = createButton(BcWords.getInstance().next);
		cancelButton = createButton(BcWords.getInstance().cancel);
		underLineEnabled();
		setButtonsVisible(false);
		setCenter(mainDecoratePane);
	}

	/**
	 * ページを初期の状態にします(内容を表示し、ボタンを隠します)。
	 */
	public void initComponent() throws Exception {
		previousButton.setText(BcWords.getInstance().previous);
		nextButton.setText(BcWords.getInstance().next);
		cancelButton.setText(BcWords.getInstance().cancel);
		setButtonsVisible(false);
		setMianContent();
	}

	protected void setButtonsVisible(boolean visible) {
		previousButton.setVisible(visible);
		nextButton.setVisible(visible);
		cancelButton.setVisible(visible);
	}

	protected void setButtonsDisable(boolean disable) {
		previousButton.setDisable(disable);
		nextButton.setDisable(disable);
		cancelButton.setDisable(disable);
	}

	/**
	 * 内容の代わりに進行表示を出します(ボタンは無効になります)。
	 */
	protected FxxProgressIndicationPane crateProgressIndicationPane() throws Exception {
		FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();
		setButtonsDisable(true);
		setCenter(progressIndicationPane);
		return progressIndicationPane;
	}

	/**
	 * ページの内容を表示します(ボタンを有効にします)。
	 */
	protected void setMianContent() throws Exception {
		setButtonsDisable(false);
		setCenter(mainDecoratePane);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == previousButton) {
			previousButtonAction();
		} else if (ev.getSource() == nextButton) {
			nextButtonAction();
		} else if (ev.getSource() == cancelButton) {
			cancelButtonAction();
		}
	}

	/** 戻るボタンの処理 */
	protected void previousButtonAction() throws Exception {
	}

	/** 次へボタンの処理 */
	protected void nextButtonAction() throws Exception {
	}

	/** キャンセルボタンの処理 */
	protected void cancelButtonAction() throws Exception {
	}

	/**
	 * ページの内容と、その上の説明
	 */
	public static class MainDecoratePane extends FxBorderPane {

		protected FxLabel descriptionLabel = new FxLabel();

		public MainDecoratePane() {
			descriptionLabel.setWrapText(true);
			descriptionLabel.setPadding(new Insets(8, 8, 8, 8));
			setTop(descriptionLabel);
		}

		public void setDescription(String text) {
			// the pages give their descriptions as Swing-style <html> text, which a JavaFX label shows as is
			descriptionLabel.setText(text == null ? null : new ext.lib.html.util.HtmlToPlain().toPlain(text).toString());
		}
	}
}
