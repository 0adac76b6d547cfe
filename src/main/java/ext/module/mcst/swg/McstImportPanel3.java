/*
 * Final wizard step that shows the three import counts as read-only numbers and can close the
 * whole import dialog. The constructor builds the layout once, preShow copies the counts
 * McstImportPanel2 left on the shared McstImportPanel into the fields, and the close button shuts
 * that shared panel.
 */
package ext.module.mcst.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.mcst.common.McstWords;
import ext.module.rdex.common.RdexWords;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class McstImportPanel3 extends SwgDecoratePanel implements SwgWizerdStep {

	McstImportPanel importPanel;

	/**
	 * These fields start at "0" and only preShow changes their text.
	 */
	SwgNumberField dosimeterReadingsCntField = new SwgNumberField(-1, 0, false, "0");

	SwgNumberField measurementCntField = new SwgNumberField(-1, 0, false, "0");

	SwgNumberField measurementDisqualificationCntField = new SwgNumberField(-1, 0, false, "0");

	public McstImportPanel3(McstImportPanel importPanel) throws Exception {
		this.importPanel = importPanel;
		setBorderSize(16, 40, 0, 0);
		setCancelButton(BcWords.getInstance().close);
		setDescription(McstWords.getInstance().リーディングデータ + "を読込を完了しました。", -1);
		setComponent();
	}

	/**
	 * Runs before each display, so the fields show the counts the preceding step stored rather
	 * than values from construction time.
	 */
	public void preShow() throws Exception {
		dosimeterReadingsCntField.setText(String.valueOf(importPanel.dosimeterReadingsCnt));
		measurementCntField.setText(String.valueOf(importPanel.measurementCnt));
		measurementDisqualificationCntField.setText(String.valueOf(importPanel.measurementDisqualificationCnt));
	}

	public void shown() throws Exception {
	}

	public void exit() throws Exception {
	}

	/**
	 * Lays out three label and field rows with right-aligned labels 200 wide at x 4 and fields 50
	 * wide starting at 204 plus the column gap. Each row sits rowHeight plus rowGap below the
	 * previous one.
	 */
	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 200;
		int c2x = c1x + c1w + colGap;
		int ly = 8;
		dosimeterReadingsCntField.setEditable(false);
		measurementCntField.setEditable(false);
		measurementDisqualificationCntField.setEditable(false);
		SwgUtil.setLocation(centerPanel, new JLabel(McstWords.getInstance().リーディングデータ + "件数", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dosimeterReadingsCntField, c2x, ly, 50d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().被ばく測定データ + "件数", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, measurementCntField, c2x, ly, 50d, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().被ばく測定不適格データ + "件数", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, measurementDisqualificationCntField, c2x, ly, 50d, rowHeight);
	}

	/**
	 * Keeps the base close behavior, then closes the owning import panel so the whole wizard ends.
	 */
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		importPanel.close();
	}

}
