/*
 * Wraps a caller-supplied condition panel in a modal dialog with completion and cancel buttons and
 * returns the condition the user confirmed. showAsDialog builds and shows the dialog, which blocks
 * until close disposes it. okButtonAction stores the condition only after validation passes, so
 * the result is null whenever the dialog ends any other way.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.psni.model.PsniPersonCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 個人リストの抽出条件を設定するパネルクラス
 * 
 * モーダルダイアログとして表示し、入力された抽出条件を返す。
 */
public class PsniPersonListConditionPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = 6156120087425737685L;
	
	public PsniPersonConditionPanel personConditionPanel;
	
	protected PsniPersonCondition personCondition;
	protected Window window;
	
	public PsniPersonListConditionPanel()
			throws Exception
	{
		setBorderSize(0, 40, 8, 8);
	}

	protected void init(PsniPersonConditionPanel personConditionPanel)
			throws Exception
	{
		this.personConditionPanel = personConditionPanel;
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setLine();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(personConditionPanel, BorderLayout.CENTER);
	}

	@Override
	protected void okButtonAction()
			throws Exception
	{
		BcResult result = new BcResult();
		result.addResult(personConditionPanel.validateInputValue());
		// On validation errors the warning is shown and the method returns without closing,
		// leaving the dialog open for correction.
		if (result.hasError())
		{
			Component mc = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, mc, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		try
		{
			personCondition = personConditionPanel.getConditiont();
			close();
		}
		catch (Exception ex)
		{
			// A failure from getConditiont is logged and shown, and the dialog stays open with
			// personCondition still null.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void cancelButtonAction()
			throws Exception
	{
		super.cancelButtonAction();
		close();
	}
	
	@Override
	public void close()
	{
		// window is assigned only in showAsDialog, so close needs showAsDialog to have run first.
		window.dispose();
	}
	
	public PsniPersonCondition showAsDialog(String title, PsniPersonConditionPanel personConditionPanel, Component ownerCompo)
			throws Exception
	{
		// Reset so that a cancelled showing returns null rather than a condition from an earlier
		// call.
		personCondition = null;
		init(personConditionPanel);
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			// 閉じるボタンはキャンセル扱い
			@Override
			public void windowClosing(WindowEvent ev)
			{
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		setDescription("指定された条件を満たす個人をリストアップします。", -1);
		dialog.setTitle(title + "の抽出条件設定");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		// The dialog is the condition panel's preferred size plus 60 wide and 160 tall; a 500 x
		// 300 panel gives 560 x 460.
		SwgUtil.setCenter(window, (int)personConditionPanel.getPreferredSize().getWidth() + 60, (int)personConditionPanel.getPreferredSize().getHeight() + 160);
		// Because the dialog is modal, setVisible blocks here until close disposes the window, so
		// the return below sees what okButtonAction stored.
		window.setVisible(true);
		
		return personCondition;
	}
}
