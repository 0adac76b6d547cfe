/*
 * Static helpers shared across the rdmd module. One turns a comma-separated string into integers
 * and reports the largest through a BcInteger out-parameter. The other builds a read-only,
 * three-column table model for time, class and message. Neither keeps state; each call returns a
 * new list or model.
 */
package ext.module.rdmd.common;

import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * 個人線量管理で共通に使うメソッドを提供するクラス<br>
 */
public final class RdmdUtil
{
	private RdmdUtil()
	{
		
	}
	
	/**
	 * カンマで区切られた整数の文字列を整数のコレクションにする<br>
	 * 
	 * @param strValues 数値のカンマ区切りの文字列(例:"1,2,3")
	 * @param maxValue 最大の値を受け取る
	 * @return 整数のコレクション(List<Integer>)
	 */
	public static List<Integer> toIntegerList(CharSequence strValues, BcInteger maxValue)
	{
		List<String> strList = BcStringUtil.stringTokenize(strValues, ',', false, true);
		List<Integer> valueList = new ArrayList<Integer>();
		int value;
		// maxValue is reset to 0 before scanning, so input with no tokens, or only negative
		// values, reports 0. For example, "3,7,5" gives [3, 7, 5] with max 7, while "-2,-5" gives
		// max 0.
		maxValue.value = 0;
		for(int i=0;i<strList.size();i++)
		{
			String str = strList.get(i);
			value = BcNumberUtil.parseInteger(str);
			valueList.add(value);
			maxValue.value = Math.max(maxValue.value, value);
		}
		return valueList;
	}
	
	/**
	 * テーブルコンポーネントで共通に使うテーブルカラムモデルを生成する<br>
	 * 
	 * @return 共通のテーブルカラムモデル
	 */
	public static BcTableColumnModel createCommTableColumnModel()
	{
		BcTableColumnModel tableColumnumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		
		// 日時
		tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 24;
		mmdField.displayName = "日時";
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		
		// 区分
		tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 4;
		mmdField.horizonalAlignment = JLabel.CENTER;
		mmdField.displayName = "区分";
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);

		// 電文
		tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 100;
		// Only this header comes from RdmdWords; the other two headers are literal strings.
		mmdField.displayName = RdmdWords.getInstance().電文;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);

		return tableColumnumnModel;
	}
}
