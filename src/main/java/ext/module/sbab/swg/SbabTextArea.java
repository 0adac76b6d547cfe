/*
 * Text area that can add two context menu items for MSDS phrases, but only when
 * SbabMsdsPanel.isPhraseSupprted is set. One item picks a stored phrase for this area's MSDS item
 * and puts it in place of the current selection. The other opens the phrase registration dialog
 * with the selected text. setPopupMenuAttribute refreshes the menu labels and enabled states each
 * time the menu is prepared.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgTextArea;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsPhrase;

import java.awt.event.ActionEvent;
import java.util.AbstractList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * 改良TextArea
 * 
 *
 */
public class SbabTextArea extends SwgTextArea
{
	/** MSDSフレーズの選択メニュー */
	final JMenuItem selectPhraseMenu = new JMenuItem();

	/** MSDSフレーズの追加メニュー */
	final JMenuItem addPhraseMenu = new JMenuItem();

	/**
	 * MSDS item this area belongs to; it limits phrase selection and is stored on any phrase the
	 * user registers.
	 */
	int msdsItemId = -1;

	public SbabTextArea(int msdsItemId) throws Exception
	{
		super();
		this.msdsItemId = msdsItemId;

		// When phrase support is off, the menu items are never added, so the action and popup code
		// for them never runs.
		if (SbabMsdsPanel.isPhraseSupprted)
		{
			// メニュー
			popupMenu.addSeparator();
			selectPhraseMenu.addActionListener(actionListener);
			popupMenu.add(selectPhraseMenu);
			addPhraseMenu.addActionListener(actionListener);
			popupMenu.add(addPhraseMenu);
		}
	}

	/**
	 * イベントの受取り
	 * 
	 * @param ev
	 *            イベント
	 * @throws Exception
	 *             例外
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);
		if (ev.getSource() == selectPhraseMenu)
		{
			SbabMsdsPhraseCondition msdsPhraseCondition = new SbabMsdsPhraseCondition();
			// Phrases are filtered by index class 201, with this area's item ID as the index value
			// in string form.
			msdsPhraseCondition.indexClassId = 201;
			msdsPhraseCondition.indexValue = Integer.toString(msdsItemId);
			AbstractList valueList = SbabMsdsPhraseSelector.getInstance().select(this, msdsPhraseCondition);
			if (valueList.size() > 0)
			{
				// 選択されたMSDSフレーズをテキスト領域に表示
				StringBuilder sb = new StringBuilder(256);
				// With the caret at 0 there is no text before the selection, so nothing is copied
				// ahead of the phrase.
				if (getSelectionStart() > 0)
				{
					sb.append(getText().substring(0, getSelectionStart()));
				}
				// Only the first chosen phrase is used, and it replaces the selection; for
				// "abcdef" with 2..4 selected and phrase "X", the result is "abXef".
				sb.append((String) valueList.get(0));
				sb.append(getText().substring(getSelectionEnd(), getText().length()));
				setText(sb.toString());
			}
		}
		else if (ev.getSource() == addPhraseMenu)
		{
			// 選択範囲のテキストをフレーズとして、MSDSフレーズ登録パネルを表示
			SbabMsdsPhrase msdsPhrase = new SbabMsdsPhrase();
			// The menu item is enabled only when the selection is non-empty, so the new phrase
			// starts from the selected text.
			msdsPhrase.value = getText().substring(getSelectionStart(), getSelectionEnd());
			msdsPhrase.msdsItemId = msdsItemId;
			try
			{
				new SbabMsdsPhrasePanel().showAsDialog(msdsPhrase, this);
			}
			catch (Exception ex)
			{
				// Dialog failures are logged and reported to the user.
				BcLogUtil.debug(ex);
				JOptionPane.showMessageDialog(this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * 右クリック
	 */
	public void setPopupMenuAttribute()
	{
		super.setPopupMenuAttribute();

		selectPhraseMenu.setText(SbabWords.getInstance().MSDSフレーズ + "の選択");
		// Choosing a phrase changes the text, so it is offered only while the area is both enabled
		// and editable.
		selectPhraseMenu.setEnabled(super.isEnabled() && super.isEditable());
		addPhraseMenu.setText(SbabWords.getInstance().MSDSフレーズ + "に登録");
		// Registering needs selected text, so the item is enabled only when the selection end is
		// past its start.
		addPhraseMenu.setEnabled(getSelectionEnd() - getSelectionStart() > 0);
	}

}
