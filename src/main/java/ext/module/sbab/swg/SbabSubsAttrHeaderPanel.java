/*
 * Builds the top area of the substance attribute screen: a left subpanel holding a read-only ID
 * and a right subpanel holding the Japanese and English chemical name fields.
 * setSubstanceAttribute fills all three fields from an SbabSubsAttr, while getSubstanceAttribute
 * writes only the two names back. The ID is shown but never copied back. getDataCheckMessage
 * requires a non-empty Japanese name.
 */
package ext.module.sbab.swg;

import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabSubsAttr;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 物質属性画面のヘッダー部品です。
 */
public class SbabSubsAttrHeaderPanel extends SwgPanel {

	private static final long serialVersionUID = -8772751228914681914L;

	/**
	 * Shows the attribute ID; the constructor makes it read-only, so only setSubstanceAttribute
	 * changes its text.
	 */
	SwgNumberField idField = new SwgNumberField(-1, 0, false, "0");
	
	SwgTextField nameJpField = new SwgTextField();
	SwgTextField nameEnField = new SwgTextField();
	
	SwgPanel panel1 = new SwgPanel();
	SwgPanel panel2 = new SwgPanel();
	
	public SbabSubsAttrHeaderPanel() throws Exception {
		// The left subpanel spans x 0 to 180 and the right one starts at 180 with width 600, so
		// the two sit side by side at a shared height of 100.
		SwgUtil.setLocation(this, panel1, 0, 0, 180, 100);
		SwgUtil.setLocation(this, panel2, 180, 0, 600, 100);
		
		idField.setEditable(false);
		
		setComponent1();
		setComponent2();
	}	
	
	protected void setComponent1() {
		double ly, rowHeight, rowGap;
		double c1x, c1w, c2x;

		// ロケーションに使う高さ、幅を取得します。
		rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		rowGap = SwgUtil.getRowGap(getFont());
		
		c1x = 0;
		c1w = 80;
		// The value column starts after the 80-wide label plus a font-dependent column gap, so
		// labels and fields stay aligned when the font changes.
		c2x = c1x + c1w + SwgUtil.getColGap(getFont());
		
		// The first row starts one row height down, which leaves an empty band at the top of the
		// subpanel.
		ly = rowHeight;
		SwgUtil.setLocation(panel1, new JLabel(SbabWords.getInstance().物質属性ID, SwingConstants.RIGHT),
			c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel1, idField,
			c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;
	}
	
	protected void setComponent2() {
		double ly, rowHeight, rowGap;
		double c1x, c1w, c2x;

		// ロケーションに使う高さ、幅を取得します。
		rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		rowGap = SwgUtil.getRowGap(getFont());
		
		c1x = 0;
		c1w = 80;
		c2x = c1x + c1w + SwgUtil.getColGap(getFont());
		
		ly = rowHeight;
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().化学名, SwingConstants.RIGHT),
			c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel2, nameJpField,
			c2x, ly, 500, rowHeight);
		ly += rowHeight + rowGap;

		// The English-name row reuses the same word with "（英）" appended.
		SwgUtil.setLocation(panel2, new JLabel(SbabWords.getInstance().化学名 + "（英）", SwingConstants.RIGHT),
			c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel2, nameEnField,
			c2x, ly, 500, rowHeight);
	}	

	/**
	 * データをチェックします。
	 */
	void getDataCheckMessage(List msgList) {
		// Only the Japanese name is required; an empty English name passes this check.
		BcDataCheckUtil.textNotNullable(nameJpField.getText(),
			SbabWords.getInstance().化学名, msgList);
	}
	
	/**
	 * このパネルの物質属性に物質属性画面のデータフィールドをセットします。
	 * @param subsAttr 設定する物質属性オブジェクト
	 * @throws Exception 
	 */
	public void getSubstanceAttribute(SbabSubsAttr subsAttr) throws Exception {
		// The ID is not written back because its field cannot be edited here.
		subsAttr.chemiNameJp = nameJpField.getText();
		subsAttr.chemiNameEn = nameEnField.getText();
	}	

	/**
	 * 物質属性画面のデータフィールドに、引数の物質属性オブジェクトのデータをセットします。
	 * @param subsAttr 設定する物質属性オブジェクト
	 * @throws Exception 
	 */
	public void setSubstanceAttribute(SbabSubsAttr subsAttr) throws Exception {
		// A new record's ID shows as written, for example -1 displays as "-1".
		idField.setText(Integer.toString(subsAttr.id));
		nameJpField.setText(subsAttr.chemiNameJp);
		nameEnField.setText(subsAttr.chemiNameEn);
	}
}
