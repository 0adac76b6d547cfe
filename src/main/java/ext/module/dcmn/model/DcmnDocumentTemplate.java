/*
 * A document template (帳票テンプレート): its code, by which reports ask for it (e.g. "E01", or a
 * document form name such as general_table.dfm), name, categories, note, and the id of the file
 * resource holding its content (an Excel workbook or a document form), -1 when it has none.
 */
package ext.module.dcmn.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

/**
 * 文書テンプレート
 */
public class DcmnDocumentTemplate extends OrmAdditionImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = 5120397726583470014L;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** 分類ID(カンマ区切り) */
	public String categoryIds;

	/** 分類名(カンマ区切り) */
	public String categoryNames;

	/** 備考 */
	public String note;

	/** ファイルリソースID(無い場合は-1) */
	public long fileResourceId;

	public DcmnDocumentTemplate()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		code = null;
		name = null;
		categoryIds = null;
		categoryNames = null;
		note = null;
		fileResourceId = -1;
	}
}
