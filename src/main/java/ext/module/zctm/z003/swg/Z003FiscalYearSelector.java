/*
 * Shows a modal dialog where the user picks a fiscal year and returns that year as an int. The
 * constructor fills the combo from the business context's start and current years. showAsDialog
 * stores the dialog in window, lays out the controls, and blocks on setVisible until close()
 * disposes the dialog. The OK action parses the selected item into fiscalYear, which showAsDialog
 * then returns. Cancel and the window close button leave fiscalYear as it was, which is 0 on a new
 * instance.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.entp.model.EntpBusinessContext;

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

public class Z003FiscalYearSelector extends SwgDecoratePanel {

	private static final long serialVersionUID = -7006680663485899631L;

	SwgPanel conditionPanel1 = new SwgPanel();

	SwgComboBox fiscalYearCombo = new SwgComboBox();

	/**
	 * Result returned by showAsDialog; only okButtonAction assigns it, and it gets -1 as the parse
	 * fallback if the selected text is not a number.
	 */
	int fiscalYear;

	/**
	 * Set only in showAsDialog, so close() can run only after the dialog has been shown.
	 */
	Window window;

	public Z003FiscalYearSelector() throws Exception {
		setBorderSize(10, 40, 8, 8);

		setDescription("年度を設定してください。");
		setLine();

		setOkButton(BcWords.getInstance().execute);
		setCancelButton(BcWords.getInstance().cancel);

		// The +2 adds one year past the current year. Example: start 2018 and current 2020 give
		// gap 4, so the items are 2018 through 2021.
		int gap = EntpBusinessContext.getInstance().currentFiscalYear - EntpBusinessContext.getInstance().startFiscalYear + 2;
		for (int i = 0; i < gap; i++) {
			fiscalYearCombo.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear + i));
		}
		// Items are stored as strings, so the current year is converted the same way for
		// setSelectedItem to find a match.
		fiscalYearCombo.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
	}

	protected void setComponent1() {
		SwgUtil.getTextFieldHeight(getFont(), null);
		int browsButtonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 4;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly = 10;

		// Absolute placement: the condition panel sits at (20,10), size 200x80, inside
		// centerPanel, and the combo and label are placed inside it.
		SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 80);

		SwgUtil.setLocation(conditionPanel1, fiscalYearCombo, 20, ly, 60, browsButtonHeight);
		SwgUtil.setLocation(conditionPanel1, new JLabel(BsnAccountsWords.getInstance().年度), 85, ly, 40, browsButtonHeight);

	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
	}

	@Override
	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		fiscalYear = BcNumberUtil.parseInt(fiscalYearCombo.getSelectedItem().toString(), -1);
		close();

	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}

	public int showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Closing the window fires a synthetic event from cancelButton through actionPerformed1,
		// so the close button takes the same path as Cancel.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		this.window = dialog;

		dialog.setTitle("対象年度設定");

		// Layout runs here rather than in the constructor, so it happens each time the dialog is
		// built.
		setComponent1();

		SwgUtil.setCenter(window, 400, 280);

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// The dialog is modal, so this call returns only after close() disposes it, and the next
		// line then reads the final fiscalYear.
		dialog.setVisible(true);

		return fiscalYear;

	}

}
