/*
 * Asks for a phrase-search keyword in a modal dialog. getCondition blocks until OK or cancel hides
 * the dialog, then returns a condition holding the keyword after OK, or null after cancel.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabMsdsPhraseCondition;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 *
 * <P>
 * フレーズ条件パネル
 * </P>
 *
 */
public class SbabMsdsPhraseConditionPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = -5833644996456069677L;
	private SbabMsdsPhraseCondition msdsPhraseCondition;
	private SwgTextField keywordField = new SwgTextField();
	private JDialog dialog;

	public SbabMsdsPhraseConditionPanel() throws Exception
	{
		super();
		this.setBorderSize(64,64,0,0);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
	}

	protected void setComponent()
	{
		int rowHeight = 20;
		int labelWidth = 140;
		int x1 = 4;
		int x2 = x1 + labelWidth + 4;
		int lY = 4;

		SwgUtil.setLocation(centerPanel, new JLabel("キーワード", SwingConstants.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, keywordField, x2, lY, 300.0, rowHeight);
	}

	public SbabMsdsPhraseCondition getCondition(Component ownerCompo)
	{
		// Resetting to null first makes cancel return null even when an earlier call had set a
		// condition.
		msdsPhraseCondition = null;
		dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this , BorderLayout.CENTER);

		// Because the dialog is modal, setVisible below blocks until okButtonAction or
		// cancelButtonAction hides it.
		dialog.setModal(true);
		dialog.setTitle("フレーズ検索の条件設定");

		SwgUtil.setCenter(dialog , 480.0 , 320.0);
		dialog.setVisible(true);
		dialog.dispose();

		return msdsPhraseCondition;
	}

	public void okButtonAction()
	{
		// A new condition is built on every OK; an empty field gives an empty keyword, not null.
		msdsPhraseCondition = new SbabMsdsPhraseCondition();
		msdsPhraseCondition.keyword = keywordField.getText();
		dialog.setVisible(false);
	}

	public void cancelButtonAction()
	{
		dialog.setVisible(false);
	}
}
