/*
 * Shows a modal dialog that sets a cancellation date on a batch of selected worker registrations
 * and can also ask for renewal registrations with a new entry date. showAsDialog must come first:
 * it stores the id list, lays out the components through setComponent, wraps the panel in a
 * JDialog and keeps that dialog in window so close can dispose it. The OK action checks the dates
 * and shows any problems in a warning box while the dialog stays open. Otherwise it passes the
 * date texts, the checkbox state and the id list to RdwkWorkerStub.putWorkerAsRenewal and closes.
 * The window's close button is routed through the cancel path.
 */
package ext.module.rdwk.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.stub.RdwkWorkerStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 従事者登録の一括更新処理のパネルです。
 */
public class RdwkWorkerRenewalPanel extends SwgDecoratePanel {

// ==========================================================================
// Fields
// --------------------------------------------------------------------------
	private static final long serialVersionUID = 2192788785390942617L;

	//
	// Variables.
	//
	/** 取消日を更新する従事者ID群です。 */
	List<Integer> workerIdList;

	//
	// Swing Components.
	//
	/** 取消日を入力するフィールドです。 */
	SwgDateField preCancelDateField = new SwgDateField();

	/** 更新登録の有無を選択するチェックボックスです。 */
	JCheckBox isRenewalEntryCheckBox = new JCheckBox();

	/** 更新登録の旨を表すラベルです。 */
	JLabel entryDateLabel = new JLabel("更新従事者登録の登録日", SwingConstants.RIGHT);

	/** 更新登録日を入力するフィールドです。 */
	SwgDateField entryDateField = new SwgDateField();

	/** 本 Panel を表示する Window (JDalog) です。 */
	Window window;

// ==========================================================================
// Constructors
// --------------------------------------------------------------------------
	public RdwkWorkerRenewalPanel() throws Exception {
		setBorderSize(10, 40, 8, 8);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Keeps the entry-date label and field enabled only while renewal is ticked, so the second
		// date row is usable only when a renewal will be requested.
		isRenewalEntryCheckBox.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				if (isRenewalEntryCheckBox.isSelected()) {
					entryDateLabel.setEnabled(true);
					entryDateField.setEnabled(true);
				} else {
					entryDateLabel.setEnabled(false);
					entryDateField.setEnabled(false);
				}
			}
		});
		// Renewal starts unticked; the listener above toggles the entry-date controls on every
		// later change of the selection.
		isRenewalEntryCheckBox.setSelected(false);
		entryDateLabel.setEnabled(false);
		entryDateField.setEnabled(false);
	}

// ==========================================================================
// Initializer
// --------------------------------------------------------------------------
	protected void setComponent() throws Exception {
		// The message counts workerIdList, so showAsDialog must assign the list before
		// setComponent runs; a null list would throw here.
		String msg = new StringBuilder("選択された ").append(workerIdList.size()).append(" 件の従事者登録について取消日を設定します。")
				.append("更に「更新登録を行う」を選択した場合は元となる従事者登録と同じ内容（「登録日」を除く）で更新登録を行います。").toString();
		setDescription(msg, 80);

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// Two columns: right-aligned labels at x 4 with width 160, and inputs at 4 + 160 + colGap
		// with width 80, so a colGap of 8 puts the inputs at x 172.
		int c1x = 4;
		int c1w = 160;
		int c2x = c1x + c1w + colGap;
		int c2w = 80;
		int ly = 4;


		// 取消日の設定
		SwgUtil.setLocation(
				centerPanel,
				new JLabel(new StringBuilder(String.valueOf(RdwkWords.getInstance().従事者登録)).append("の取消日").toString(), SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, preCancelDateField, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		// Advancing ly a second time leaves one empty row between the cancellation date and the
		// renewal checkbox.
		ly += rowHeight + rowGap;


		// 更新登録の有無
		SwgUtil.setLocation(centerPanel, new JLabel("更新登録を行う", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, isRenewalEntryCheckBox, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;


		// 登録日
		SwgUtil.setLocation(centerPanel, entryDateLabel, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, entryDateField, c2x, ly, c2w, rowHeight);
	}

// ==========================================================================
// Action methods
// --------------------------------------------------------------------------
	/**
	 * 完了ボタン(OK ボタン)が押された時に呼び出されます。
	 */
	@Override
	protected void okButtonAction() throws Exception {
		// チェック
		ArrayList<String> msgList = new ArrayList<String>();

		BcDataCheckUtil.checkDate(preCancelDateField.getText(), false, RdwkWords.getInstance().従事者登録取消日, msgList);
		// The entry date is validated only when renewal is ticked, so text left in a disabled
		// entry field never blocks the OK action.
		if (isRenewalEntryCheckBox.isSelected()) {
			BcDataCheckUtil.checkDate(
					entryDateField.getText(),
					false,
					new StringBuilder(String.valueOf(RdwkWords.getInstance().従事者登録)).append("の登録日").toString(),
					msgList);
		}

		// Any collected message keeps the dialog open and skips the stub call, so the user can
		// correct the dates and press OK again.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(
					this,
					SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// 取消日の更新
		RdwkWorkerStub.getInstance().putWorkerAsRenewal(
				preCancelDateField.getText(),
				isRenewalEntryCheckBox.isSelected(),
				entryDateField.getText(),
				workerIdList);

		// Reached only after the stub call returns; if that call throws, the exception leaves
		// okButtonAction and the dialog is not disposed.
		close();
	}

	/**
	 * 中止ボタン(CANCEL ボタン)が押された時に呼び出されます。
	 */
	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	/**
	 * 表示されていた JDialog を閉じます。
	 */
	@Override
	public void close() {
		// window is assigned only in showAsDialog, so close must not be called before the panel
		// has been shown as a dialog.
		window.dispose();
	}

	/**
	 * 本 Panel を、指定のコンポーネントをオーナーとする JDialog として表示します。
	 *
	 * @param workerIdList 従事者ID群
	 * @param ownerCompo オーナーとするコンポーネント
	 */
	public void showAsDialog(List<Integer> workerIdList, Component ownerCompo) throws Exception {
		// 設定
		this.workerIdList = workerIdList;

		// コンポーネントの表示
		setComponent();

		// 窓の表示
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// DO_NOTHING_ON_CLOSE plus the listener below means the title-bar close button goes
		// through the same cancel handling as the cancel button, instead of Swing disposing the
		// window on its own.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				// Builds an action event whose source is cancelButton and feeds it to
				// actionPerformed1, so the close box behaves like pressing cancel.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		// Stored before setVisible because a modal dialog blocks in setVisible, and close must
		// already be able to reach the window while the user works in it.
		window = dialog;
		dialog.setTitle("従事者登録の取消及び更新登録の設定");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 520.0, 320.0);

		// For the modal dialog this call returns only after close disposes the window, so the
		// caller resumes once the user has finished or cancelled.
		dialog.setVisible(true);
	}

}
