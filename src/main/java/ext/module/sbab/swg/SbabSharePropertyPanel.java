/*
 * Edits the two shared display names for substance-attribute codes 01 and 02. setProperty fills
 * the fields from the integer-keyed properties, with "" as the default, and evaluatePropertyValue
 * reports any blank field through msgList. storeProperty writes the texts back under the same
 * SbabConstants keys, so a load followed by a store round-trips the values. The layout uses fixed
 * coordinates and is built once, in the constructor.
 */
package ext.module.sbab.swg;

import ext.base.util.BcDataCheckUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** 物質属性関連のプロパティ(システム共通)を編集する物質属性プロパティ編集パネルです.
 * <p>原則として、システム管理タブ、ドザイン管理タブに物質属性プロパティタブを
 *  登録してください。
 */
public class SbabSharePropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	SwgTextField subsAttrCode01NameField = new SwgTextField(); 
	SwgTextField subsAttrCode02NameField = new SwgTextField(); 

	public SbabSharePropertyPanel() throws Exception{

		setComponent();
	}
	
	void setComponent(){
		// Row height and both gaps are derived from the panel font, so the layout scales with that
		// font.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0, c1w = 160;
		// The second column starts after the 160-pixel label column plus colGap; for example, a
		// colGap of 8 gives c2x = 168.
		int c2x = c1x + c1w + colGap;
		// Starting ly at one rowHeight leaves an empty row above the first label.
		int ly = rowHeight;
		SwgUtil.setLocation(this, new JLabel("コード01 呼称", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, subsAttrCode01NameField, c2x, ly, 200.0, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("コード02 呼称", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, subsAttrCode02NameField, c2x, ly, 200.0, rowHeight);
		ly += rowHeight + rowGap;
	}

	/** 物質属性タブに表示するタイトルを文字列(String)で返します.
	 * @return 物質属性管理タブに表示するタイトル
	 */
	@Override
	public String getTitle(){
		return SbabWords.getInstance().物質属性管理;
	}

	/** プロパティ値を評価(評価値取得)します.
	 * <p>評価値の妥当性を評価してください。
	 * @param msgList 評価結果を書き出すためのリスト
	 */
	@Override
	public void evaluatePropertyValue(List msgList){
		// Each empty name adds a message to msgList instead of throwing, so the caller decides
		// whether to block the store.
		BcDataCheckUtil.textNotNullable(subsAttrCode01NameField.getText(), "コード01 呼称", msgList);
		BcDataCheckUtil.textNotNullable(subsAttrCode02NameField.getText(), "コード02 呼称", msgList);
	}
	
	/** プロパティ情報を格納します.
	 * @param intProps Integer-Keyをもつプロパティ情報
	 */
	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception{
		// These keys are the same ones setProperty reads, which keeps the load and store
		// symmetric.
		intProps.put(Integer.valueOf(SbabConstants.SPK_subsAttrCode01Name), subsAttrCode01NameField.getText());
		intProps.put(Integer.valueOf(SbabConstants.SPK_subsAttrCode02Name), subsAttrCode02NameField.getText());
	}

	/** プロパティ情報を設定します.
	 * @param intProps Integer-Keyをもつプロパティ情報
	 */
	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception{
		// A missing key shows as an empty field, which evaluatePropertyValue then reports.
		subsAttrCode01NameField.setText(intProps.get(Integer.valueOf(SbabConstants.SPK_subsAttrCode01Name), ""));
		subsAttrCode02NameField.setText(intProps.get(Integer.valueOf(SbabConstants.SPK_subsAttrCode02Name), ""));
	}

	@Override
	public Component getComponent(){
		return this;
	}
}
