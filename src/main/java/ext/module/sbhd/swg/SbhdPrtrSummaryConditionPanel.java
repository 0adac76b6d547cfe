/*
 * Provides a modal dialog that asks for a fiscal year and then opens the PRTR summary for it.
 * showAsDialog stores the dialog in window and blocks while it is shown. The completion button
 * checks the data, disposes this dialog and opens SbhdPrtrSummaryPanel.showAsDialog with the
 * parsed year and this panel as owner. Cancel and the window close box only dispose the dialog.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabiSubsAttrCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

class SbhdPrtrSummaryConditionPanel extends SwgDecoratePanel {

	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = -2023482022994145568L;

	BcMonitor mon = new BcMonitor();

	/**
	 * Year input, prefilled with the text "2000".
	 */
	SwgNumberField fiscalYearField = new SwgNumberField(-1, 0, false, "2000");

	private Window window;

	/**
	 * デフォルトコンストラクタ
	 * @throws Exception
	 */
	public SbhdPrtrSummaryConditionPanel() throws Exception {
		super();

		this.setBorderSize(10, 32, 0, 0);

		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);

		this.setComponent();
	}

	/**
	 * コンポーネントを配置します。
	 * @throws Exception
	 */
	protected void setComponent() throws Exception {

		int rowHeight = 20;
		int rowGap = 4;

		int labelWidth = 140;

		// x1: ラベル原点
		// x2: 入力欄原点
		int x1 = 4;
		// Labels span x 4 to 144 and the year field starts at x2 = 4 + 140 + 4 = 148, 80 wide.
		int x2 = x1 + labelWidth + 4;

		// lY: 縦方向原点
		int lY = 4;

		super.setDescription("指定された条件のPRTR報告用データを作成します。", -1);
		
		SwgUtil.setLocation(centerPanel, new JLabel("対象年度", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, fiscalYearField, x2, lY, 80, rowHeight);
		lY += rowHeight + rowGap;

	}

	/**
	 * 完了時処理を行います。
	 */
	@Override
	public void okButtonAction() throws Exception {

		// A failed check returns with the dialog still open so the year can be corrected.
		boolean validValue = this.checkData();
		if (!validValue) {
			return;
		}

		this.executeRequest();
		this.close();
	}

	/**
	 * データの検証を行います。
	 * @return データ正当性
	 */
	boolean checkData() {
		return true;
	}

	/**
	 * 指定された年度で集計画面を表示します。
	 */
	void executeRequest() throws Exception {
		new SbabiSubsAttrCondition();

		// This dialog is disposed before the summary opens, so the two are never shown together.
		this.close();

		// The year comes from the field's text at the moment completion is pressed.
		int fiscalYear = BcNumberUtil.parseInteger(this.fiscalYearField.getText());
		SbhdPrtrSummaryPanel prtrSummaryPanel = new SbhdPrtrSummaryPanel();
		prtrSummaryPanel.showAsDialog(fiscalYear, this);
	}

	/**
	 * 閉じる時処理を行う。
	 */
	@Override
	public void cancelButtonAction() throws Exception {
		this.close();
	}

	/**
	 * 画面を閉じる。
	 */
	@Override
	public void close() throws Exception {
		// window is set only in showAsDialog, so close needs the panel to have been shown that
		// way.
		window.dispose();
	}

	/**
	 * ダイアログ形式で表示
	 * @param ownerCompo オーナーコンポーネント
	 * @throws Exception
	 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box is routed through the listener below to the cancel path, which disposes
		// the dialog.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // ユーザによる閉じる際の制御を行う
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		// Stored before setVisible, because setVisible blocks on a modal dialog and close needs
		// window to end it.
		this.window = dialog;
		dialog.setTitle("PRTR報告用データ作成");
		// Sizes the fixed-size dialog to 520 by 280 and centres it.
		SwgUtil.setCenter(dialog, 520, 280);

		dialog.setVisible(true);
	}
}
