/*
 * Modal dialog that asks for a fiscal year and returns it as a Z002Condition. showAsDialog stores
 * the mode, builds a modal JDialog around this panel, and blocks in setVisible until
 * okButtonAction or cancelButtonAction disposes it through close. okButtonAction fills the
 * condition field, so the call returns that object, or null when the dialog was cancelled or
 * closed.
 */
package ext.module.zctm.z002.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.model.Z002Condition;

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

/**
 * 条件指定パネル
 * 
 *
 */
public class Z002ConditionPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 725687855538823177L;
	SwgPanel conditionPanel1 = new SwgPanel();

	/**
	 * Holds year strings, not numbers; because it is editable, it can also hold whatever text the
	 * user types.
	 */
	SwgComboBox yearCombo = new SwgComboBox();

	/**
	 * Stays null unless OK is pressed, which is how showAsDialog signals cancellation.
	 */
	Z002Condition condition;

	int mode;
	String title;
	/**
	 * Set in showAsDialog; close dereferences it, so close must not run before the dialog is
	 * shown.
	 */
	Window window;

	/**
	 * コンストラクタです。
	 */
	public Z002ConditionPanel() throws Exception {
		// 周囲設定
		setBorderSize(10, 40, 8, 8);

		// 1-1: 罫線
		setLine();

		// 1-2: ボタン
		setOkButton(BcWords.getInstance().execute);
		setCancelButton(BcWords.getInstance().cancel);
		
		// Adds one entry per year from startFiscalYear to currentFiscalYear inclusive: with a
		// start of S and a current of S+2, the loop runs three times and adds S, S+1 and S+2. If
		// start exceeds current, the list stays empty.
		for(int i = 0; i < EntpBusinessContext.getInstance().currentFiscalYear 
				- EntpBusinessContext.getInstance().startFiscalYear + 1 ; i ++) {
			yearCombo.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear + i));
		}
		// Preselects the current year, which is the last entry the loop adds.
		yearCombo.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
		yearCombo.setEditable(true);
	}

	/**
	 * コンポーネントを配置します。
	 */
	protected void setComponent1() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 4;
		int c1w = 120;

		int c2x = c1x + c1w + colGap;

		int ly = 10;

		// Positions are absolute pixels: the condition panel sits at 20,10 in the center panel,
		// and the combo and its label sit inside it.
		SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 40);

		SwgUtil.setLocation(conditionPanel1, yearCombo, 20, ly, 60, rowHeight);
		SwgUtil.setLocation(conditionPanel1, new JLabel("年"), 85, ly, 20, rowHeight);
		

	}

	/**
	 * OKボタンを処理します。
	 * 
	 */
	protected void okButtonAction() throws Exception {

		ArrayList msgList = new ArrayList();
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// 条件
		condition = new Z002Condition();

		// 年次
		condition.year = BcNumberUtil.parseInt(yearCombo.getSelectedItem().toString(), -1);

		// 閉じます
		close();
	}

	/**
	 * キャンセルボタンを処理します。
	 * 
	 */
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		// 閉じます
		close();
	}

	/**
	 * 画面を閉じます。
	 */
	public void close() {
		window.dispose();
	}

	/**
	 * ダイアログを表示します。
	 * 
	 * @param mode 表示モード(1=被ばく線量の記録,2=放射線作業従事者個人ノート)
	 * @param ownerCompo 親画面
	 * @return 指定された条件(キャンセル時はnull)
	 */
	public Z002Condition showAsDialog(int mode, Component ownerCompo) throws Exception {

		this.mode = mode;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);

		// Because the dialog is modal, setVisible below does not return until close disposes it,
		// which lets showAsDialog return the chosen condition.
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing through the window frame does nothing by itself and is instead turned into a
		// cancel-button action event by the listener below.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		window = dialog;

		// Both modes lay out the same controls and differ only in the title; any other mode gets
		// no title, no controls and no centering.
		switch (mode) {
			case 1:
				// ダイアログを設定します。
				dialog.setTitle(Z002Words.getInstance().被ばく線量の記録);
				setComponent1();
				// ダイアログの場所を指定します。
				SwgUtil.setCenter(window, 480, 240);
				break;
			case 2:
				// ダイアログを設定します。
				dialog.setTitle(Z002Words.getInstance().放射線作業従事者個人ノート);
				setComponent1();
				// ダイアログの場所を指定します。
				SwgUtil.setCenter(window, 480, 240);
				break;
		}

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.setVisible(true);

		// Holds the combo text parsed as the year, or -1 when the text is not a number, and is
		// null if OK was never pressed.
		return condition;
	}
}
