/*
 * One mapping of an import definition: it gives a source column (mmdField, whose ordinalPosition
 * is the column index in a parsed row) the name by which the import modules look it up
 * (ImptImportDefine.getMapperByMapName, e.g. 氏名 or 生年月日). A value read through it may be
 * rewritten by a script, cut to a length, and falls back to defaultValue where a module asks for
 * it; updateMode says how an imported value replaces a stored one (see ImptImportUtil.doseUpdate),
 * -1 when the definition leaves it to the shared properties.
 */
package ext.module.impt.model;

import ext.base.mmd.MmdField;

import java.io.Serializable;

/**
 * 取込マッパー
 */
public class ImptMapper implements Serializable, Cloneable
{
	private static final long serialVersionUID = -2146335861244271606L;

	/** マッピング名 */
	public String name;

	/** データソースの列 */
	public MmdField mmdField;

	/** スクリプトエンジン名 */
	public String scriptEngineName;

	/** 値を変換するスクリプト(変数 value に読込値) */
	public String script;

	/** 既定値 */
	public String defaultValue;

	/** 最大文字数(-1:制限なし) */
	public int length;

	/** 更新モード(-1:未設定) */
	public int updateMode;

	public ImptMapper()
	{
		clear();
	}

	public ImptMapper(String name, MmdField mmdField)
	{
		clear();
		this.name = name;
		this.mmdField = mmdField;
	}

	public void clear()
	{
		name = null;
		mmdField = new MmdField();
		scriptEngineName = null;
		script = null;
		defaultValue = null;
		length = -1;
		updateMode = -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public String toString()
	{
		return "ImptMapper[name=" + name + ", field=" + (mmdField == null ? null : mmdField.fieldName)
				+ ", pos=" + (mmdField == null ? null : mmdField.ordinalPosition) + ", updateMode=" + updateMode + "]";
	}
}
