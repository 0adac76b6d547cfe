/*
 * Modal dialog that asks for a measurement-date period and a ReadID range and returns them as a
 * McstDosimeterReadingsCondition. showAsDialog clears condition, builds the dialog, stores it in
 * window and blocks in setVisible until the dialog is disposed. The OK action fills condition
 * before closing, while cancel and the window's close box leave it null, so a null result means
 * the user backed out.
 */
package ext.module.mcst.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.mcst.common.McstWords;
import ext.module.mcst.model.McstDosimeterReadingsCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class McstDosimeterReadingsConditionPanel
extends SwgDecoratePanel {

	SwgPeriodPanel measurementPeriodPanel = new SwgPeriodPanel(1);
	SwgNumberField readId1Field = new SwgNumberField(-1, 0, true, null);
	SwgNumberField readId2Field = new SwgNumberField(-1, 0, true, null);

	McstDosimeterReadingsCondition condition;
	/**
	 * Only showAsDialog sets this field and close disposes it, so close must not run before a
	 * dialog exists.
	 */
	Window window;

	public McstDosimeterReadingsConditionPanel()
			throws Exception {
		setBorderSize(10, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setDescription(
				"microStar から読み込んだリーディングデータをリストアップします。",
				-1);

		setComponent();
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 4;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;

		int ly = 20;

		SwgUtil.setLocation(centerPanel,
				new JLabel("測定日", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(centerPanel, measurementPeriodPanel, c2x, ly,
				360, rowHeight);

		// The period row is advanced by the browse-button height, not by the text-field height
		// used for the label.
		ly += rowHeight2 + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("ReadID", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(centerPanel, readId1Field, c2x, ly, 60,
				rowHeight);
		SwgUtil.setLocation(centerPanel,
				new JLabel("～", SwingConstants.CENTER), c2x + 62, ly, 14,
				rowHeight);
		// The second field follows the 60-pixel first field, a 2-pixel gap, the 14-pixel separator
		// and another 2 pixels, which puts it at c2x + 78.
		SwgUtil.setLocation(centerPanel, readId2Field, c2x + 62 + 14 + 2,
				ly, 60, rowHeight);
	}

	@Override
	protected void okButtonAction()
			throws Exception {
		condition = new McstDosimeterReadingsCondition();
		condition.measurementDate1 = BcTimeUtil
				.toYyyyMMdd(measurementPeriodPanel.dateTimeField1
						.getCalendar());
		condition.measurementDate2 = BcTimeUtil
				.toYyyyMMdd(measurementPeriodPanel.dateTimeField2
						.getCalendar());
		// Empty ReadID fields fall back to -1.
		condition.readId1 = BcNumberUtil
				.parseInt(readId1Field.getText(), -1);
		condition.readId2 = BcNumberUtil
				.parseInt(readId2Field.getText(), -1);
		close();
	}

	@Override
	protected void cancelButtonAction()
			throws Exception {
		super.cancelButtonAction();
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}

	public McstDosimeterReadingsCondition showAsDialog(Component ownerCompo)
			throws Exception {
		condition = null;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does not dispose the dialog by itself; instead windowClosing raises an
		// action event whose source is cancelButton.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton,
						ActionEvent.ACTION_PERFORMED, null));
			}
		});

		window = dialog;

		dialog.setTitle(
				new StringBuilder(
						String.valueOf(McstWords.getInstance().リーディングデータリスト))
						.append(
								BcWords.getInstance().extractionCondition)
						.toString());
		SwgUtil.setCenter(dialog, 540, 320);
		// Because the dialog is modal, setVisible blocks until the window is disposed, so
		// condition is read only after the user finishes.
		dialog.setVisible(true);
		return condition;
	}

}
