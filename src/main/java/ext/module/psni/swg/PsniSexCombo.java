/*
 * Combo box for choosing sex that maps its items to PsnPersonConstants codes; the constructor's
 * item order fixes the mapping: index 0 blank, 1 male, 2 female.
 */
package ext.module.psni.swg;

import ext.libx.person.common.PsnPersonConstants;

import javax.swing.JComboBox;

/**		性別用のコンボボックスです。
 */
public class PsniSexCombo extends JComboBox {
	private static final long serialVersionUID = 252243110684605257L;

	/** コンストラクタ
	 */
	public PsniSexCombo() {
		super.addItem("  ");
		super.addItem("男");
		super.addItem("女");
	}
	/** 選択されたコードを取得します。
	 * @return 選択されたコード
	 */
	public String getSelectedCode() {
		String resCode = null;
		switch( super.getSelectedIndex() ) {
			case 1:
				resCode = PsnPersonConstants.Sex.male.code;
				break;
			case 2:
				resCode = PsnPersonConstants.Sex.female.code;
				break;
			default:
				// Covers the blank item and index -1 when nothing is selected, and returns an
				// empty string rather than null.
				resCode="";
		}
		return resCode;
	}
	/** コードを設定する．
	 * @param pCode コード
	 */
	public void setSelectedCode( String pCode ){
		if ( pCode.equals(PsnPersonConstants.Sex.male.code) ) {
			super.setSelectedIndex(1);
		} else if ( pCode.equals(PsnPersonConstants.Sex.female.code) ) {
			super.setSelectedIndex(2);
		} else {
			super.setSelectedIndex(0);
		}
	}
}
