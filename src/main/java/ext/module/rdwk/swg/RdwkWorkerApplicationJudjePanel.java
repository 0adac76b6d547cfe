/*
 * Collects a judgement (approve or reject), a registration date and a reason for a list of worker
 * application IDs, then sends them in one call through RdwkWorkerApplicationStub. showAsDialog
 * must be called first: it stores the ID list and the window that close() disposes, then shows the
 * panel in a modal dialog. Choosing the reject entry disables the date label and field. The OK
 * action validates the date, maps the combo index to a mode code, submits and closes, while cancel
 * and the window close button only close.
 */
package ext.module.rdwk.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * 従事者登録の判定入力パネル
 */
public class RdwkWorkerApplicationJudjePanel extends SwgDecoratePanel {
	
	/**
	 * @serial
	 */
	private static final long serialVersionUID = -1928564292691604903L;
	
	/** 判定結果コンボボックス */
	SwgComboBox judgementComboBox = new SwgComboBox();
	
	/**  従事者登録日ラベル */
	JLabel entryDateLabel = new JLabel(RdwkWords.getInstance().従事者登録 + "の登録日", JLabel.RIGHT);
	
	/** 従事者登録日 */
	SwgDateField startDateField = new SwgDateField();

	/** 判定理由フィールド */
	SwgTextField judgeReasonField = new SwgTextField();
	
	/** 従事者登録申請IDリスト */
	List<Integer> workerApplicationIdList;
	
	/** ウインドウ */
	Window window;
	
	public RdwkWorkerApplicationJudjePanel() throws Exception {
		
		setBorderSize(10, 32, 0, 0);
		
		setLine();

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// The listener is attached before the items are added, so selection changes made below
		// already pass through it. Only SELECTED events are handled, so the deselect half of each
		// change is ignored.
		judgementComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() != ItemEvent.SELECTED) return;
				switch (judgementComboBox.getSelectedIndex()) {
				case 0://承認
					entryDateLabel.setEnabled(true);
					startDateField.setEnabled(true);
					break;
				case 1://却下
					entryDateLabel.setEnabled(false);
					startDateField.setEnabled(false);
					break;
				}
			}
		});

		judgementComboBox.addItem(RdwkWords.getInstance().承認);
		judgementComboBox.addItem(RdwkWords.getInstance().却下);
		// Index 0 is the approve entry, so the dialog opens with the date controls enabled.
		judgementComboBox.setSelectedIndex(0);
		
		
		setComponent();
	}

	protected void setComponent() throws Exception {
		
		// The combo box row uses the browse-button height and the text rows use the text-field
		// height.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		
		final int rowGap = SwgUtil.getRowGap(getFont());
		final int colGap = SwgUtil.getColGap(getFont());
		final int c1x = 4;
		final int c1w = 140;
		// The value column starts after the 140-pixel label column, its 4-pixel offset and the
		// column gap; with a gap of 8 it starts at 152.
		final int c2x = c1x + c1w + colGap;
		final int c2w = 80;
		
		int ly = 4;
		
		SwgUtil.setLocation(centerPanel, new JLabel(RdwkWords.getInstance().判定結果, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, judgementComboBox, c2x, ly, c2w, rowHeight2);
		ly += rowHeight2 + rowGap;
		
		SwgUtil.setLocation(centerPanel, entryDateLabel, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, startDateField, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel(RdwkWords.getInstance().判定理由, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, judgeReasonField, c2x, ly, 320, rowHeight);
		ly += rowHeight + rowGap;
		
		//初期値設定
		startDateField.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);

	}
	
	/**
	 * 判定結果を登録して閉じる。
	 */
	@Override
	protected void okButtonAction() throws Exception {
		
		// Validation messages collect here; any entry keeps the dialog open with a warning and
		// nothing is sent.
		ArrayList msgList = new ArrayList();

		//日付チェック
		BcDataCheckUtil.checkDate(startDateField.getText(), false, RdwkWords.getInstance().従事者登録日, msgList);
		
		if(msgList.size() > 0){
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		//10:承認 20:却下
		int judgeMode = -1;
		// Index 0 becomes mode 10 and index 1 mode 20; the date is still checked and passed along
		// whichever mode is chosen.
		switch (judgementComboBox.getSelectedIndex()) {
		case 0:
			judgeMode = 10;
			break;
		case 1:
			judgeMode = 20;
			break;
		}
		
		//フラグ以外の値を設定
		int startDate = BcTimeUtil.toYyyyMMdd(startDateField.getCalendar());
		
		//登録
		RdwkWorkerApplicationStub.getInstance().putWorkerApplicationJudje(judgeMode, startDate,judgeReasonField.getText(), workerApplicationIdList);
		
		// Closing happens only after the stub call returns; an exception from that call propagates
		// and leaves the dialog open.
		close();		
	}

	/**
	 * キャンセル時はウインドウを閉じる。
	 */
	@Override
	protected void cancelButtonAction() throws Exception {

		close();
	}

	public void close() {
		window.dispose();
	}

	public void showAsDialog(List<Integer> workerApplicationIdList, Component ownerCompo) throws Exception {
		
		//従事者登録申請IDリストを保存
		this.workerApplicationIdList = workerApplicationIdList;
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The default close is switched off and the close button raises a cancel-button action
		// event instead, so closing the window takes the same route as pressing cancel.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(RdwkWords.getInstance().従事者登録申請 + "の判定処理");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// window must be assigned before setVisible, because the modal dialog blocks there and
		// close() disposes this field.
		window = dialog;
		SwgUtil.setCenter(window, 540, 320);
		
		// The description tells the user how many applications the judgement will apply to, for
		// example 3 for a three-element ID list.
		String msg = "選択された " + workerApplicationIdList.size() + " 件の従事者登録申請について判定結果を更新します。";
		setDescription(msg, -1);
		
		window.setVisible(true);
		
	}

}
