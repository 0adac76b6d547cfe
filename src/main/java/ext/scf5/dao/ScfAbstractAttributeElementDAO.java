/*
 * Attributes of a data item (a person, an enterprise) kept as rows of (data id, item id, index,
 * value) in an attribute table, e.g. psni_person_attribute(person_id, item_id, index_, value_).
 * The subclass sets the table, the view read back (<table>__vv) and the four column names. An
 * item is stored at index 1. putAttributeElement writes every item of a ZScfIntProperties (an
 * existing item is updated, a new one inserted, items not given are kept); getAttributeElement
 * reads a data item's attributes back. All values are passed as statement parameters.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.scf5.model.ZScfIntProperties;

import java.util.Map;

/**
 * 属性要素DAO
 */
public class ScfAbstractAttributeElementDAO extends OrmAbstractDAO<Object> {

	/** 値を置くインデックス */
	public static final int INDEX_default = 1;

	protected String column_data_id = "data_id";

	protected String column_item_id = "item_id";

	protected String column_index = "index_";

	protected String column_value = "value_";

	public ScfAbstractAttributeElementDAO() {
		super();
	}

	/**
	 * 属性の登録
	 *
	 * @param dtsSession セッション
	 * @param dataId データID
	 * @param intProps 項目IDごとの値
	 */
	public void putAttributeElement(DtsSession dtsSession, int dataId, ZScfIntProperties intProps) throws Exception {
		if (intProps == null) {
			return;
		}
		for (Map.Entry<Integer, String> entry : intProps.entrySet()) {
			putAttributeElement(dtsSession, dataId, entry.getKey().intValue(), entry.getValue());
		}
	}

	/**
	 * 属性1項目の登録(既存の項目は更新)
	 */
	public void putAttributeElement(DtsSession dtsSession, int dataId, int itemId, String value) throws Exception {
		ScfIntValueRows.put(dtsSession, getTableName(), //
				new String[] { column_data_id, column_item_id, column_index }, new int[] { dataId, itemId, INDEX_default }, //
				column_value, value);
	}

	/**
	 * データの属性を intProps に読み込みます(同じ項目は置き換え)。
	 */
	public void getAttributeElement(DtsSession dtsSession, int dataId, ZScfIntProperties intProps) throws Exception {
		String fromName = getViewName() != null ? getViewName() : getTableName();
		ScfIntValueRows.getAll(dtsSession, fromName, //
				new String[] { column_data_id, column_index }, new int[] { dataId, INDEX_default }, //
				column_item_id, column_value, intProps);
	}
}
