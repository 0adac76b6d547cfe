/*
 * Edits a DBR1 dosimeter record. The parent panel supplies the code, mode, coefficient, two limits
 * and note fields. This class adds an evaluation-formula combo and lays every row out by absolute
 * position. It also maps the combo to and from the dosimeter's calculationMode, with items added
 * in the constructor before setComponent places the components.
 */
package ext.module.rdmd.dbr1.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ＤＢＲ１（線量ディスプレイ）の線量計データパネル<br/>
 */
public class MdDbr1cDosimeterDisPanel extends RdmdDosimeterAttributePanel {

	/**
	 * 評価式（1：通常、21：β線サポート）
	 */
	protected SwgComboBox calculationModeCombo = new SwgComboBox();
	
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public MdDbr1cDosimeterDisPanel() throws Exception {
		calculationModeCombo.addItem("１：通常");
		calculationModeCombo.addItem("２：β線サポート");
		
		setComponent();
	}
	
	protected void setComponent(){
		// Rows start at y 16, each rowHeight plus rowGap below the previous one. Right-aligned
		// labels sit in a 140-pixel column at x 0, and fields start one column gap to the right of
		// it.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 0;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;
		
		int ly;
		ly = 16;
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, codeField, c2x, ly, 120, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("モード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, modeCombo, c2x, ly, 200, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("補正係数１", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, coefficient01Field, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("測定限界値１", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, limit01Field, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("測定限界値２", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, limit02Field, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel("評価式", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, calculationModeCombo, c2x, ly, 200, rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, noteField, c2x, ly, 400, rowHeight);
	}
	
	
	@Override
	public void getCheckMessage(List msgList) {
		// Only the dosimeter code is required; the other fields are not checked here.
		BcDataCheckUtil.textNotNullable(codeField.getText(), RdexWords.getInstance().線量計コード, msgList);
	}
	
	@Override
	public void setData(RdmdDosimeter dosimeter) throws Exception {
		super.setData(dosimeter);
		
		// calculationMode 21 selects the second item, while 1 and any other value select the
		// first. Saving back an unrecognised mode therefore rewrites it as 1.
		switch (dosimeter.calculationMode) {
			case 21:
				calculationModeCombo.setSelectedIndex(1);
				break;

			default:
				calculationModeCombo.setSelectedIndex(0);
		}
	}
	
	@Override
	public void getData(RdmdDosimeter dosimeter) throws Exception {
		super.getData(dosimeter);
		
		// This is the reverse of setData: index 1 stores 21, and every other index, including -1
		// for no selection, stores 1.
		if(calculationModeCombo.getSelectedIndex() == 1){
			dosimeter.calculationMode = 21;
		}else{
			dosimeter.calculationMode = 1;
		}
	}
}
