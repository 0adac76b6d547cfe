/*
 * A text field whose popup menu can get two extra items for phrases tied to the item id given at
 * construction. One item shows a phrase selector and puts the first chosen phrase in place of the
 * current selection. The other opens a dialog that registers the selected text as a new phrase for
 * that item id. setPopupMenuAttribute sets the labels of both items and whether each is enabled.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgTextField;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsPhrase;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;

public class SbabTextField extends SwgTextField {

	// MSDSフレーズから選択
	final JMenuItem selectPhraseMenu = new JMenuItem();

	// MSDSフレーズとして登録
	final JMenuItem addPhraseMenu = new JMenuItem();

	/**
	 * Stays -1 only until the constructor stores the caller's id, which is then used both as the
	 * phrase filter and as the owner of newly registered phrases.
	 */
	int msdsItemId = -1;

	public SbabTextField(int msdsItemId) throws Exception {
		super();
		this.msdsItemId = msdsItemId;
		// Both items reach the menu only when phrase support is on; otherwise the two phrase
		// branches of actionPerformed2 can never fire.
		if (SbabMsdsPanel.isPhraseSupprted) {
			popupMenu.addSeparator();

			selectPhraseMenu.addActionListener(actionListener);
			popupMenu.add(selectPhraseMenu);

			addPhraseMenu.addActionListener(actionListener);
			popupMenu.add(addPhraseMenu);
		}
	}

	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == selectPhraseMenu) {
			SbabMsdsPhraseCondition msdsPhraseCondition = new SbabMsdsPhraseCondition();
			msdsPhraseCondition.indexClassId = 201;
			msdsPhraseCondition.indexValue = Integer.toString(msdsItemId);
			List valueList = SbabMsdsPhraseSelector.getInstance().select(this,
					msdsPhraseCondition);
			// Only the first returned value is inserted, and an empty result leaves the text
			// untouched.
			if (valueList.size() > 0) {
				StringBuilder sb = new StringBuilder(256);
				// Text before the selection is kept and text after it is kept, so the phrase
				// replaces the selection, or is inserted at the caret when nothing is selected;
				// e.g. "abcdef" with selection 2..4 and phrase "X" gives "abXef".
				if (this.getSelectionStart() > 0) {
					sb.append(this.getText().substring(0, this.getSelectionStart()));
				}
				sb.append((String) valueList.get(0));
				sb
						.append(this.getText()
								.substring(this.getSelectionEnd(), this
										.getText().length()));
				this.setText(sb.toString());
			}
		} else if (ev.getSource() == addPhraseMenu) {
			SbabMsdsPhrase msdsPhrase = new SbabMsdsPhrase();
			msdsPhrase.value = this.getText().substring(getSelectionStart(), this
					.getSelectionEnd());
			msdsPhrase.msdsItemId = msdsItemId;
			new SbabMsdsPhrasePanel().showAsDialog(msdsPhrase, this);
		}
	}

	public void setPopupMenuAttribute() {
		super.setPopupMenuAttribute();
		selectPhraseMenu.setText(SbabWords.getInstance().MSDSフレーズ + "の選択");
		selectPhraseMenu.setEnabled(super.isEnabled() && super.isEditable());
		addPhraseMenu.setText(SbabWords.getInstance().MSDSフレーズ + "に登録");
		// Registering needs a non-empty selection, since the selected text becomes the phrase
		// value.
		addPhraseMenu.setEnabled(this.getSelectionEnd()
				- this.getSelectionStart() > 0);
	}
}
