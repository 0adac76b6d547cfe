/*
 * Lays out a three-row form of right-aligned labels beside the code field, mode combo and note
 * field that the base class supplies. It checks only the length of the code, and hands data
 * transfer entirely to the base class. Sizes come from the panel font, so spacing follows the
 * font, while column widths are fixed.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.swg.RdmdDosimeterAttributePanel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

//---------------------------------------------------------------------------------
/**
 * 線量計属性パネル<br>
 */
public class MdZp5130DosimeterZp1460Panel extends RdmdDosimeterAttributePanel{
	
	//-----------------------------------------------------------------------------
	/**
	 * クラスＩＤ
	 */
	private static final long serialVersionUID = 1643656190686336110L;
	//-----------------------------------------------------------------------------

	/**
	 * コンストラクタ<br>
	 */
	public MdZp5130DosimeterZp1460Panel() throws Exception {
		
		super();
		
		// Runs only after super() has returned, so the layout is added to the panel that the base
		// constructor built.
		setComponent();
	}
	
	/**
	 * 部品を設定する。<br>
	 */
	protected void setComponent() {
		
		// Row height, row gap and column gap are all taken from the current font, so the vertical
		// spacing changes with the font.
		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int r = SwgUtil.getRowGap(getFont());
		int c = SwgUtil.getColGap(getFont());

		int x1 = 0;		
		int w1 = 140;

		// The field column starts one column gap to the right of the 140-wide label column; with a
		// gap of 8, fields start at x=148.
		int x2 = x1 + w1 + c;
		int y  = 16;

		//------------------ 線量計コード ---------------------
		SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード,SwingConstants.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(this, codeField, x2, y, 120.0, h);
		// Each row moves y down by one height plus one gap, so the three rows sit at 16, 16+h+r
		// and 16+2(h+r).
		y += h + r;

		SwgUtil.setLocation(this, new JLabel("モード",SwingConstants.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(this, modeCombo, x2, y, 200.0, h);
		y += h + r;
		
		//------------------ 備考 ---------------------
		SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note,SwingConstants.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(this, noteField, x2, y, 400.0, h);
	}	

	// チェック処理
	public void getCheckMessage(List msgList){
		
		// Only the code field is checked, against a limit of 8 characters; any message is added to
		// msgList, and the mode and note are not checked.
		BcDataCheckUtil.textLength(codeField.getText(), 8, false, RdexWords.getInstance().線量計コード, msgList);
	}
	
	//-----------------------------------------------------------------
	/**
	 * データをセットする。<br>
	 */
	
	public void setData(RdmdDosimeter dosimeter) throws Exception {
		
		super.setData(dosimeter);
	}

	//-----------------------------------------------------------------
	/**
	 * データ取得する。<br>
	 */
	
	public void getData(RdmdDosimeter dosimeter) throws Exception {

		super.getData(dosimeter);
	}
}
//---------------------------------------------------------------------------------
