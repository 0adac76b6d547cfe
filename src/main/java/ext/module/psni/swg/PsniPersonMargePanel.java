/*
 * Asks the user to choose one person to delete, or a merge target and a merge source, and then
 * calls the general stub to do it. showAsDialog calls init first, which stores the mode and lays
 * out one or two person selectors. It then builds a modal dialog and keeps it in window, which
 * close disposes. The completion button checks that each needed selector has a positive data id
 * and shows every missing one in a single warning. Only when all are set does it call the stub and
 * close; a stub failure is logged and shown, and the dialog stays open.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * 個人の削除または個人結合用のパネルです。
 */
public class PsniPersonMargePanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = -3906026707895170331L;
	/**
	 * These are the values accepted by init and showAsDialog. Any other value places no selectors,
	 * and the OK button then closes without calling the stub.
	 */
	public static final int MODE_delete = 1;
	public static final int MODE_marge = 2;

	/**
	 * personControl1 is the person to delete in delete mode and the merge target in merge mode;
	 * personControl2 is placed and read only in merge mode.
	 */
	protected PsniPersonControl personControl1;
	protected PsniPersonControl personControl2;
	protected int mode;
	/**
	 * close disposes this window, so it relies on showAsDialog having set it first.
	 */
	protected Window window;

	/**
	 * コンストラクタです。
	 */
	public PsniPersonMargePanel() throws Exception
	{
		setBorderSize(0, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		// Both selectors are built here whatever the mode; init decides which of them are placed
		// on the panel.
		personControl1 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());
		personControl2 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());
	}

	/**
	 * 初期化処理です。
	 */
	protected void init(int mode) throws Exception
	{
		// The mode is kept so that okButtonAction and showAsDialog branch the same way as the
		// layout.
		this.mode = mode;
		switch (mode)
		{
		case MODE_delete:
			this.setDescription("削除する個人を設定して下さい。", -1);
			setComponent1();
			break;
		case MODE_marge:
			this.setDescription(
					"結合対象となる個人を設定して下さい。" +
					"この処理は結合元個人に関連付けられた全ての履歴を、結合先の個人に関連付けます。" +
					"結合元の個人情報は抹消されます。", -1);
			setComponent2();
			break;
		default:
		}
	}

	/*****************************************************************************
	 * コンポーネントの設定
	 ****************************************************************************/
	/**
	 * コンポーネントの配置・設定を行います。
	 */
	protected void setComponent1()
	{
		// Single-row layout: a 120 px label column at x=8 and the selector at x = 8 + 120 +
		// colGap, both at y=8. For example, a colGap of 4 puts the 360 px selector at x=132.
		int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int colGap = SwgUtil.getColGap(getFont());
		int c1x, c1w, c2x, ly;
		c1x = 8;
		c1w = 120;
		c2x = c1x + c1w + colGap;
		ly = 8;
		SwgUtil.setLocation(centerPanel, new JLabel("削除する個人", JLabel.RIGHT), c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(centerPanel, personControl1, c2x, ly, 360, buttonHeight);
	}

	/**
	 * コンポーネントの配置・設定を行います。
	 */
	protected void setComponent2()
	{
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x, c1w, c2x, ly;
		c1x = 0;
		c1w = 120;
		c2x = c1x + c1w + colGap;
		// Two rows start one text-field height down, and the second row is buttonHeight + rowGap
		// lower. For example, rowHeight 20, buttonHeight 24 and rowGap 6 give rows at y=20 and
		// y=50. Unlike the delete layout, the label column starts at x=0.
		ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("結合「先」個人", JLabel.RIGHT), c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(centerPanel, personControl1, c2x, ly, 360, buttonHeight);
		ly += buttonHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("結合「元」個人", JLabel.RIGHT), c1x, ly, c1w, buttonHeight);
		SwgUtil.setLocation(centerPanel, personControl2, c2x, ly, 360, buttonHeight);
	}

	/*****************************************************************************
	 * イベント関連
	 ****************************************************************************/
	/**
	 * 完了ボタン押下時の処理です。
	 */
	@Override
	protected void okButtonAction() throws Exception
	{
		// Every missing selection is collected here so the user sees all the problems in one
		// warning.
		ArrayList msgList = new ArrayList();
		switch (mode)
		{
		case MODE_delete:
			// A data id of zero or less means no person has been chosen.
			if (personControl1.getDataId() <= 0)
			{
				msgList.add("削除対象の個人が設定されていません。");
			}
			break;
		case MODE_marge:
			if (personControl1.getDataId() <= 0)
			{
				msgList.add("結合先の個人が設定されていません。");
			}
			if (personControl2.getDataId() <= 0)
			{
				msgList.add("結合元の個人が設定されていません。");
			}
			break;
		default:
		}
		if (msgList.size() > 0)
		{
			JOptionPane.showMessageDialog(this,
					SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			// Returning here keeps the dialog open so the user can finish the selection.
			return;
		}

		try
		{
			switch (mode)
			{
			case MODE_delete:
				// Delete also receives this panel. Merge passes the target id first and the source
				// id second, matching personControl1 and personControl2.
				PsniGeneralSutb.getInstance().deletePerson(
						personControl1.getDataId(),
						this);
				break;
			case MODE_marge:
				PsniGeneralSutb.getInstance().margePerson(
						personControl1.getDataId(),
						personControl2.getDataId());
				break;
			default:
			}
			// This close runs only if the stub call did not throw. On failure, the exception is
			// logged, its message is shown and the dialog stays open.
			close();
		}
		catch (Exception ex)
		{
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(),
					BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 取消ボタン押下時の処理です。
	 */
	@Override
	protected void cancelButtonAction() throws Exception
	{
		// Base cancel handling runs before the window is disposed.
		super.cancelButtonAction();
		close();
	}

	/**
	 * 画面を閉じる処理です。
	 */
	@Override
	public void close()
	{
		window.dispose();
	}

	/**
	 * ダイアログとして表示します。
	 * @param ownerCompo オーナーコンポーネント
	 */
	public void showAsDialog(int mode, Component ownerCompo) throws Exception
	{
		// init runs before the dialog is built, so the description and selectors are in place when
		// the panel is added.
		init(mode);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Because the dialog is modal, setVisible below blocks the caller until close disposes it.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The frame's close box does nothing on its own. The listener turns it into an action
		// event from cancelButton sent to actionPerformed1, so closing the frame goes down the
		// same path as the cancel button.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(
				new WindowAdapter()
				{
					@Override
					public void windowClosing(WindowEvent ev)
					{
						actionPerformed1(new ActionEvent(
								cancelButton,
								ActionEvent.ACTION_PERFORMED, null));
					}
				}
		);
		// window is set before setVisible because the modal call blocks, and any close during it
		// uses this field.
		window = dialog;
		switch (mode)
		{
		case MODE_delete:
			dialog.setTitle("個人情報の削除");
			break;
		case MODE_marge:
			dialog.setTitle("重複個人の結合");
			break;
		default:
		}
		// The dialog is centred at a fixed size of 540 by 280.
		SwgUtil.setCenter(dialog, 540, 280);
		dialog.setVisible(true);
	}
}
