/*
 * An import definition: how a source is read (datasourceType 11 = text with a header row,
 * 21 = text without one, 31 = workbook; charsetName; headerRow, the 1-based row holding the column
 * names, 0 for the type's default), the source columns (model meta-data fields, whose
 * ordinalPosition is the column index in a row) and the mappers that give columns the names the
 * import modules ask for. setIndexRow takes the header row: it puts each named column at its index
 * and gives every header column without a mapper one named like the column, so a source whose
 * headers are the mapping names (個人ID, 氏名, …) needs no further definition. props carries
 * module options (e.g. personAnthMode, newRegistrationNote, measurementBy).
 */
package ext.module.impt.model;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 取込定義
 */
public class ImptImportDefine implements Serializable
{
	private static final long serialVersionUID = 6311794206734560431L;

	/** 取込定義名 */
	public String name;

	/** 備考 */
	public String note;

	/** データソース種別(11:テキスト(見出し行あり) 21:テキスト 31:表計算) */
	public int datasourceType = 11;

	/** 文字コード名(null:判定する) */
	public String charsetName;

	/** 書式種別 */
	public int formatType = -1;

	/** 見出し行(1始まり、0:既定) */
	public int headerRow;

	/** 行番号を付ける */
	public boolean rowNumberEnabled;

	/** 既定の更新モード */
	public int updateMode;

	/** 取込モジュールのオプション */
	public Properties props = new Properties();

	/** データソースの列 */
	protected List<MmdField> fieldList = new ArrayList<MmdField>();

	/** マッパー */
	protected List<ImptMapper> mapperList = new ArrayList<ImptMapper>();

	/** 見出し行の値 */
	protected List<String> indexRow;

	public ImptImportDefine()
	{
	}

	public void addModelMetaDataField(MmdField mmdField)
	{
		fieldList.add(mmdField);
	}

	public MmdField getModelMetaDataField(int index)
	{
		return fieldList.get(index);
	}

	public int getModelMetaDataFieldCount()
	{
		return fieldList.size();
	}

	/**
	 * 列名から列を取得します(無い場合はnull)。
	 */
	public MmdField getModelMetaDataFieldByName(String fieldName)
	{
		for (MmdField mmdField : fieldList) {
			if (BcStringUtil.equals(mmdField.fieldName, fieldName)) {
				return mmdField;
			}
		}
		return null;
	}

	public void addMapper(ImptMapper mapper)
	{
		mapperList.add(mapper);
	}

	public ImptMapper getMapper(int index)
	{
		return mapperList.get(index);
	}

	public int getMapperCount()
	{
		return mapperList.size();
	}

	/**
	 * マッピング名からマッパーを取得します。
	 * @return マッパー(無い場合、またはその列がデータソースに無い場合はnull)
	 */
	public ImptMapper getMapperByMapName(String mapName)
	{
		for (ImptMapper mapper : mapperList) {
			if (BcStringUtil.equals(mapper.name, mapName)) {
				if (mapper.mmdField == null || mapper.mmdField.ordinalPosition < 0) {
					return null;
				}
				return mapper;
			}
		}
		return null;
	}

	/**
	 * 列名(または マッピング名)から列の位置を取得します。
	 * @return 0始まりの列位置(無い場合は-1)
	 */
	public int getIndex(String columnName)
	{
		MmdField mmdField = getModelMetaDataFieldByName(columnName);
		if (mmdField != null) {
			return mmdField.ordinalPosition;
		}
		for (ImptMapper mapper : mapperList) {
			if (BcStringUtil.equals(mapper.name, columnName) && mapper.mmdField != null) {
				return mapper.mmdField.ordinalPosition;
			}
		}
		return -1;
	}

	/**
	 * 見出し行を設定します。見出しと同名の列をその位置に置き、定義に無い見出しは列として追加し、
	 * マッパーの無い列には列名と同じ名前のマッパーを追加します。
	 * @param valueList 見出し行の値
	 */
	public void setIndexRow(List valueList)
	{
		indexRow = new ArrayList<String>();
		// 見出しに無い列は位置を持たない
		for (MmdField mmdField : fieldList) {
			if (!BcStringUtil.isEmpty(mmdField.fieldName)) {
				mmdField.ordinalPosition = -1;
			}
		}
		for (int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);
			String columnName = value == null ? null : BcStringUtil.trim(value.toString());
			indexRow.add(columnName);
			if (BcStringUtil.isEmpty(columnName)) {
				continue;
			}
			MmdField mmdField = getModelMetaDataFieldByName(columnName);
			if (mmdField == null) {
				mmdField = new MmdField();
				mmdField.fieldName = columnName;
				mmdField.javaClassType = String.class;
				addModelMetaDataField(mmdField);
			}
			mmdField.ordinalPosition = i;

			boolean mapped = false;
			for (ImptMapper mapper : mapperList) {
				if (mapper.mmdField == mmdField
						|| (mapper.mmdField != null && BcStringUtil.equals(mapper.mmdField.fieldName, columnName))) {
					mapper.mmdField = mmdField;
					mapped = true;
				}
			}
			if (!mapped && getMapperByName(columnName) == null) {
				addMapper(new ImptMapper(columnName, mmdField));
			}
		}
	}

	/**
	 * 見出し行の値(未設定の場合はnull)
	 */
	public List<String> getIndexRow()
	{
		return indexRow;
	}

	/**
	 * 定義を整えます。位置の無い列には定義順の位置を与え、マッパーの列を同名の列に結び付けます。
	 */
	public void packData()
	{
		for (int i = 0; i < fieldList.size(); i++) {
			MmdField mmdField = fieldList.get(i);
			if (mmdField.ordinalPosition < 0) {
				mmdField.ordinalPosition = i;
			}
		}
		for (ImptMapper mapper : mapperList) {
			if (mapper.mmdField == null) {
				continue;
			}
			MmdField mmdField = getModelMetaDataFieldByName(mapper.mmdField.fieldName);
			if (mmdField != null) {
				mapper.mmdField = mmdField;
			}
		}
	}

	protected ImptMapper getMapperByName(String mapName)
	{
		for (ImptMapper mapper : mapperList) {
			if (BcStringUtil.equals(mapper.name, mapName)) {
				return mapper;
			}
		}
		return null;
	}
}
