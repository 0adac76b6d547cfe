/*
 * Offers six physical-shape entries for ids 0 to 5, added in that order so each list index equals
 * its shape id. setSelectedId maps ids 1 to 5 to the same index and any other id to index 0, and
 * getSelectedId maps the index back to the id.
 */
package ext.module.sbab.swg;

import ext.module.sbab.common.SbabWords;

import javax.swing.JComboBox;

/** 物理形状コンボボックスクラスです。
 */
public class SbabShapeComboBox extends JComboBox{
	private static final long serialVersionUID = 5897825669295444640L;

	/** インスタンスを生成します。 */
	public SbabShapeComboBox(){
		this.addItem(SbabWords.getShapeName(0));
		this.addItem(SbabWords.getShapeName(1));
		this.addItem(SbabWords.getShapeName(2));
		this.addItem(SbabWords.getShapeName(3));
		this.addItem(SbabWords.getShapeName(4));
		this.addItem(SbabWords.getShapeName(5));
	}

	/** 指定IDの物理形状コンボボックス項目を選択します。 */
	public void setSelectedId(int shapeId){
		switch(shapeId){
		case 1:		//粉状
			setSelectedIndex(1);
			break;
		case 2:		//液状
			setSelectedIndex(2);
			break;
		case 3:		//粒状
			setSelectedIndex(3);
			break;
		case 4:		//ｸﾞﾘｽ
			setSelectedIndex(4);
			break;
		case 5:		//固状
			setSelectedIndex(5);
			break;
		// Any id outside 1 to 5, including 0 and negative values, selects the first entry.
		default:
			setSelectedIndex(0);
		}
	}

	/** 選択している物理形状コンボボックス項目の id をリターンします。 */
	public int getSelectedId(){
		// Stays 0 when index 0 is selected or nothing is selected (index -1), so both cases report
		// id 0.
		int resId = 0;
		switch(getSelectedIndex()){
		case 1:		//粉状
			resId = 1;
			break;
		case 2:		//液状
			resId = 2;
			break;
		case 3:		//粒状
			resId = 3;
			break;
		case 4:		//ｸﾞﾘｽ
			resId = 4;
			break;
		case 5:		//固状
			resId = 5;
			break;
		}
		return resId; 
	}

}
