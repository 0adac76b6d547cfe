/*
 * Shows product, version, build, serial, vendor and developer details from the application context
 * as label rows placed at fixed coordinates in the center panel. showAsDialog wraps the panel in a
 * modal, non-resizable dialog sized eWidth by eHeight. Closing it by the window's close button or
 * by the inherited OK action ends in okButtonAction, which disposes the dialog.
 */
package ext.mmsl.client;

import ext.appfw.common.AfbApplication;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class MecAboutPanel extends SwgDecoratePanel
{

	protected int eWidth = 480;
	protected int eHeight = 420;

	protected javax.swing.JDialog dialog;

	/**
	 * @throws Exception
	 * 
	 */
	public MecAboutPanel() throws Exception
	{
		setBorderSize(32, 48, 0, 0);
		setOkButton(null);
		northPanel.setLayout(new CardLayout(16, 8));

		setComponent();
	}

	/**
	 * コンポーネントの構築
	 */
	protected void setComponent()
	{
		// 垂直方向の基準値
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		// Row height and gaps come from the panel's font, so vertical spacing follows the font.
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		// 水平方向の初期設定
		int c1x = 8;
		int c1w = 120;
		// The value column starts after the label column plus one column gap; with a gap of 8 it
		// starts at 8 + 120 + 8 = 136.
		int c2x = c1x + c1w + colGap;
		int c2w = 240;

		int ly = 16;
		// アプリケーション名
		SwgUtil.setLocation(centerPanel, new JLabel("製品名", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().appName), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// バージョン
		SwgUtil.setLocation(centerPanel, new JLabel("バージョン", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().version), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// ビルド
		SwgUtil.setLocation(centerPanel, new JLabel("ビルド", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().buildInfo), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// シリアル番号
		SwgUtil.setLocation(centerPanel, new JLabel("シリアル番号", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().serialCode), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// Advancing twice leaves an empty row that separates the product block from the vendor
		// block.
		ly += rowHeight + rowGap;
		// ベンダー名
		SwgUtil.setLocation(centerPanel, new JLabel("販売元", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().vendorName), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// ベンダーURL
		SwgUtil.setLocation(centerPanel, new JLabel("販売元URL", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().vendorUrl), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// 著作権
		JLabel copyrightLabel = new JLabel(AfbApplication.getInstance().getApplicationContext().vendorCopyright,
				JLabel.CENTER);
		copyrightLabel.setFont(new Font("Serif", Font.BOLD, 11));
		copyrightLabel.setForeground(Color.darkGray);
		SwgUtil.setLocation(centerPanel, copyrightLabel, c1x, ly, eWidth - 16, rowHeight);
		ly += rowHeight + rowGap;
		ly += rowHeight + rowGap;
		// 製造元名
		SwgUtil.setLocation(centerPanel, new JLabel("製造元", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().developerName), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// 製造元URL
		SwgUtil.setLocation(centerPanel, new JLabel("製造URL", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel(AfbApplication.getInstance().getApplicationContext().developerUrl), c2x,
				ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// 著作権
		copyrightLabel = new JLabel(AfbApplication.getInstance().getApplicationContext().developerCopyright, JLabel.CENTER);
		copyrightLabel.setFont(new Font("Serif", Font.BOLD, 11));
		copyrightLabel.setForeground(Color.darkGray);
		SwgUtil.setLocation(centerPanel, copyrightLabel, c1x, ly, eWidth - 16, rowHeight);
	}

	@Override
	public void okButtonAction()
	{
		// Clearing the field after disposing means showAsDialog must build a new dialog before the
		// panel can be shown again.
		dialog.dispose();
		dialog = null;
	}

	/**
	 * ダイアログ表示
	 * 
	 * @param ownerCompo
	 */
	public void showAsDialog(Component ownerCompo)
	{
		dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle("このソフトウェアについて");
		// Swing does not close the dialog itself, and windowClosing routes to okButtonAction, so
		// both ways of closing share one path.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// 終了時にイベント処理
		dialog.addWindowListener(new WindowListener()
		{
			public void windowActivated(WindowEvent ev)
			{
			}

			public void windowClosed(WindowEvent ev)
			{
			}

			public void windowClosing(WindowEvent ev)
			{
				okButtonAction();
			}

			public void windowDeactivated(WindowEvent ev)
			{
			}

			public void windowDeiconified(WindowEvent ev)
			{
			}

			public void windowIconified(WindowEvent ev)
			{
			}

			public void windowOpened(WindowEvent ev)
			{
			}
		});

		SwgUtil.setCenter(dialog, eWidth, eHeight);
		// Because the dialog is modal, this call blocks until okButtonAction disposes it.
		dialog.setVisible(true);
	}

}
