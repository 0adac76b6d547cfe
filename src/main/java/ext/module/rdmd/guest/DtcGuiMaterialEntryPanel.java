/*
 * Collects details for a material arrival: a code, a chemical name, an arrival date, a quantity
 * with its unit, and a storage area. preShow sets the title and text, lays the fields out on
 * centerPanel and clears the text inputs. nextButtonAction validates the input and, if it passes,
 * shows a waiting panel, calls storeData and moves to the person-discrimination panel. The back
 * button goes to that same panel without saving anything.
 */
package ext.module.rdmd.guest;

import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.sbab.common.SbabWords;
import ext.module.sbhd.common.SbhdWords;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 物質情報登録パネル 
 *
 */
class DtcGuiMaterialEntryPanel extends DtcGuiAbstractWizerdPanel {
	SwgTextField materialCodeField = new SwgTextField(); 
	SwgTextField materialNameFeild = new SwgTextField();
	SwgDateField entryDateField = new SwgDateField();
	EntpAreaControl areaControl = new EntpAreaControl();
	SwgNumberField quantiryField = new SwgNumberField(8, 3, false, "0");
	SwgTextField passwordsField = new SwgTextField();
	
	/** コンストラクタ
	 * @throws Exception  */
	public DtcGuiMaterialEntryPanel() throws Exception {
	}

	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);
		setBorderSize(160, 80, 8, 8);
	}

	@Override
	public void preShow() throws Exception {
		setTitle("物質入荷");
		setExplanation("下の各項目を入力して下さい。入力が完了したら「次へ」で次のステップへ進んで下さい。");
		setPreviousButton(null);
		setCancelButton(null);
		setNextButton(null);
		setComponent();
		// Only the text inputs are reset on each showing; areaControl keeps whatever selection it
		// had before.
		materialCodeField.setText("");
		materialNameFeild.setText("");
		entryDateField.setText("");
		quantiryField.setText("");
		passwordsField.setText("");
		super.preShow();
	}
	
	protected void setComponent() {
		// Every row uses the height of a one-line text field, and the gap is an integer sixth of
		// it, so a height of 26 gives a gap of 4.
		int rowHeight = (int) SwgUtil.getTextFieldSize(pa.defaultFont, 1).getHeight(); 
		int rowGap = rowHeight / 6;
		
		int c1x = 0;
		int c1w = 200;
		// The value column begins 20 pixels after the 200-wide label column, at x = 220.
		int c2x = c1x + c1w + 20;
		
		int lY = 32;

		JLabel label = new JLabel(SbabWords.getInstance().物質属性コード１, JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		materialCodeField.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, materialCodeField, c2x, lY, 200.0, rowHeight);
	
		lY += rowHeight + rowGap;
		label = new JLabel(SbabWords.getInstance().化学名, JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		materialNameFeild.setImeMode(2);
		materialNameFeild.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, materialNameFeild, c2x, lY, 200.0, rowHeight);

		lY += rowHeight + rowGap;
		label = new JLabel("入荷日", JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		entryDateField.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, entryDateField, c2x, lY, 160.0, rowHeight);
		
		lY += rowHeight + rowGap;
		label = new JLabel("入荷日量", JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		quantiryField.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, quantiryField, c2x, lY, 140.0, rowHeight);
		
		lY += rowHeight + rowGap;
		label = new JLabel(SbhdWords.getInstance().単位, JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		passwordsField.setFont(pa.defaultFont);
		// The unit label and its field sit on their own row below the quantity, in the label and
		// value columns.
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, passwordsField, c2x, lY, 80.0, rowHeight);
		
		lY += rowHeight + rowGap;
		label = new JLabel("保管場所", JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		areaControl.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, areaControl, c2x, lY, 160.0, rowHeight);
		
		lY += rowHeight + rowGap;
		label = new JLabel(BcWords.getInstance().note, JLabel.RIGHT);
		label.setFont(pa.defaultFont);
		SwgUtil.setLocation(centerPanel, label, c1x, lY, c1w, rowHeight);
		lY += rowHeight + rowGap;
	}

	/** 次へ */
	@Override
	public void nextButtonAction() {
		ArrayList msgList = new ArrayList();
		try {
			// These checks add messages to msgList instead of throwing, so all three run and every
			// problem is reported together.
			BcDataCheckUtil.textNotNullable(materialCodeField.getText(), SbabWords.getInstance().物質属性コード１, msgList);
			BcDataCheckUtil.textNotNullable(materialNameFeild.getText(), SbabWords.getInstance().化学名, msgList);
			BcDataCheckUtil.checkDate(entryDateField.getText(), true, "入荷日", msgList);
			// Any message stops the step here, before the waiting panel appears or storeData runs.
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
						BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}

			pa.setWatingPanel(null, "登録中です。しばらくお待ちください。");
			storeData();
			
			pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
		} catch (Exception ex) {
			// An exception from the checks, storeData or navigation is logged at debug level and
			// shown in an error dialog, and the panel stays where it is.
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** 戻る */
	@Override
	public void previousButtonAction() {
		// Back leads to the same panel that a successful Next leads to.
		pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
	}
	
	/**
	 * Called between showing the waiting panel and moving on; an exception thrown here stops the
	 * navigation and is reported in the error dialog.
	 */
	protected void storeData() throws Exception {
	}
	
}
