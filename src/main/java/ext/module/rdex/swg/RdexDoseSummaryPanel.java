/*
 * Shows a modal dialog for editing one summed-dose record: a period, a dose, a count below the
 * detection limit, and a note. showAsDialog loads the record by id through RdexSummaryDoseStub,
 * and setData keeps the loaded record in summaryDose1 and a clone in summaryDose2 for editing. OK
 * copies the inputs into summaryDose2 with storeData, saves it through the stub and keeps the
 * returned record; cancel or closing the window sets summaryDose2 to null. Because the dialog is
 * modal, showAsDialog returns only after close has disposed it, and it returns summaryDose2 as it
 * stands then.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.stub.RdexSummaryDoseStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.rdex.common.RdexWords2;

/**
 * 被ばく線量 積算線量計算、積算線量修正用パネル
 */
public class RdexDoseSummaryPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -8808456433777231399L;

	/** 期間1 */
	XswgDateField dateField1 = new XswgDateField();
	/**
	 * End date of the period; dateField1 holds the start date.
	 */
	XswgDateField dateField2 = new XswgDateField();

	/** ラベル 年月日波線 期間 */
	SwgLabel waveLabel = new SwgLabel("～", SwingConstants.CENTER);

	/** 被ばく線量 */
	RdexDoseField doseField = new RdexDoseField("m", 2);

	/** 検出限界未満 */
	SwgNumberField minCountField = new SwgNumberField(-1, 0, true, null);

	/** コメント */
	SwgTextArea noteTextArea = new SwgTextArea();

	/** 集計データ */
	RdexSummaryDose summaryDose1;
	/**
	 * Working copy edited by the dialog and returned by showAsDialog; null after cancel.
	 */
	RdexSummaryDose summaryDose2;

	/** 本ウィンドウの参照オブジェクト */
	Window window;

	/**
	 * コンストラクタ
	 */
	public RdexDoseSummaryPanel() throws Exception {
		setComponent();
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

	}

	/**
	 * コンポーネント設定
	 */
	protected void setComponent() throws Exception {
		// Rows are placed at absolute positions: each row adds rowHeight + rowGap = 22, giving y =
		// 8, 30, 52, 74. The second column starts at 8 + 100 + 8 = 116.
		int rowHeight = 20;
		int rowGap = 2;
		int column1Position = 8;
		int column1Width = 100;
		int column2Position = column1Position + column1Width + 8;

		int y = 8;
		int spaceWidth = SwgUtil.getColGap(getFont());

		/* 年月日 */
		SwgUtil.setLocation(centerPanel, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().積算期間), SwingConstants.RIGHT), column1Position, y,
				column1Width, rowHeight);

		int x = column2Position;

		/* 開始年月日 */
		SwgUtil.setLocation(centerPanel, dateField1, x, y, -1, rowHeight);
		// The period row is laid out left to right, each step adding the previous component's
		// preferred width plus the font-based gap; the double result is truncated to int by the
		// compound assignment.
		x += dateField1.getPreferredSize().getWidth() + spaceWidth;

		/* 年月日区切り文字 */
		SwgUtil.setLocation(centerPanel, waveLabel, x, y, -1, rowHeight);
		x += waveLabel.getPreferredSize().getWidth() + spaceWidth;

		/* 終了年月日 */
		SwgUtil.setLocation(centerPanel, dateField2, x, y, -1, rowHeight);
		y += rowHeight + rowGap;

		/* 被ばく線量 */
		SwgUtil.setLocation(centerPanel, new JLabel("被ばく線量", SwingConstants.RIGHT), column1Position, y, column1Width, rowHeight);
		SwgUtil.setLocation(centerPanel, doseField, column2Position, y, 60, rowHeight);
		// The unit label sits at 116 + 68 = 184, just past the 60-wide dose field.
		SwgUtil.setLocation(centerPanel, new JLabel("(mSv)"), column2Position + 68, y, 80, rowHeight);
		y += rowHeight + rowGap;

		/* 検出限界未満 */
		SwgUtil.setLocation(centerPanel, new JLabel("検出限界未満回数", SwingConstants.RIGHT), column1Position, y, column1Width, rowHeight);
		SwgUtil.setLocation(centerPanel, minCountField, column2Position, y, 40, rowHeight);

		y += rowHeight + rowGap;

		/* コメント */
		noteTextArea.setLineWrap(true);
		SwgUtil.setLocation(centerPanel, new JLabel("備考", SwingConstants.RIGHT), column1Position, y, column1Width, rowHeight);
		SwgUtil.setLocation(centerPanel, noteTextArea, column2Position, y, 360, 40);
	}

	/**
	 * データ設定
	 *
	 * @param summaryDose1 	被ばく線量積算モデル
	 */
	protected void setData(RdexSummaryDose summaryDose1) throws Exception {
		// The clone means edits never touch summaryDose1, the record as loaded.
		this.summaryDose2 = BcCloneUtil.createClone(summaryDose1);
		BcLogUtil.debug("summaryDose2.startDate=" + summaryDose2.startDate);

		dateField1.setYyyyMMdd(summaryDose2.startDate);
		dateField2.setYyyyMMdd(summaryDose2.endDate);
		// The dose field gets only the microsievert value with a count of 0; the stored count is
		// shown separately in minCountField.
		doseField.setValue(summaryDose2.dose.uSv, 0);
		minCountField.setValue(summaryDose2.dose.minCnt);
		noteTextArea.setText(summaryDose2.note);
	}

	/**
	 * データ設定
	 *
	 * @param summaryDoseId 	被ばく線量積算ID
	 */
	protected void setData(int summaryDoseId) throws Exception {
		this.summaryDose1 = RdexSummaryDoseStub.getInstance().getSummaryDose(summaryDoseId);
		if (summaryDose1 == null) {
			// 既存データが存在しない場合は「該当するデータが存在しません。」で例外とする
			String msg = "該当するデータが存在しません。";
			// A missing record stops showAsDialog before any dialog is shown.
			throw new Exception(msg);
		}

		setData(summaryDose1);
	}

	/**
	 * 画面で入力した情報をsummaryDose2に設定
	 */
	protected void storeData() throws Exception {
		summaryDose2.startDate = dateField1.getYyyyMMdd();
		summaryDose2.endDate = dateField2.getYyyyMMdd();
		summaryDose2.dose.uSv = doseField.getDoseValue().uSv;
		// The count is taken from the number field as a BigDecimal and truncated to int.
		summaryDose2.dose.minCnt = minCountField.getBigDecimal().intValue();
		summaryDose2.note = noteTextArea.getText();
	}

	/**
	 * OKボタンアクション
	 */
	protected void okButtonAction() throws Exception {
		super.okButtonAction();

		storeData();

		/* 入力データを登録 */
		summaryDose2 = RdexSummaryDoseStub.getInstance().putSummaryDose(summaryDose2);

		close();
	}

	/**
	 * キャンセルボタンアクション
	 */
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		// A null summaryDose2 is how showAsDialog tells the caller the edit was cancelled.
		summaryDose2 = null;

		close();
	}

	/**
	 * ダイアログクローズ
	 */
	public void close() {
		// window is assigned in showAsDialog before the dialog becomes visible, so the OK and
		// cancel actions can always dispose it.
		window.dispose();
	}

	/**
	 * 表示
	 *
	 * @param summaryDoseId 	被ばく線量積算ID
	 * @param ownerCompo 		親コンポーネント
	 * @return 	被ばく線量積算モデル（キャンセル時は null）
	 */
	public RdexSummaryDose showAsDialog(int summaryDoseId, Component ownerCompo) throws Exception {
		// Ids of 0 or less skip loading, and the fields keep their initial values.
		if (summaryDoseId > 0) {
			/* データを設定 */
			setData(summaryDoseId);
		}

		/* ダイアログの表示 */
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// DO_NOTHING_ON_CLOSE plus this listener routes the window close button through the same
		// cancel path as the cancel button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				/* ウィンドウが閉じられる時に、キャンセルボタンアクション実行 */
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		window = dialog;
		dialog.setTitle(BcStringUtil.marge2(RdexWords2.getInstance().積算線量));
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// The dialog is sized to 580 x 300 and centred, and its fixed size is kept because
		// resizing is disabled.
		SwgUtil.setCenter(dialog, 580, 300);
		// setVisible blocks here until close disposes the modal dialog.
		dialog.setVisible(true);

		return (summaryDose2);
	}
}
