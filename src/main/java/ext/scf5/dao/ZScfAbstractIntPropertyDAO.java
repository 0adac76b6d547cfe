/*
 * Settings with integer keys that belong to a data item (an authority, a domain): the table has
 * the data id column first, then key_, index_ and value_ (psni_authority_detail(authority_id, ...),
 * frwk_domain_property(domain_id, ...)). The subclass names the table and the data id column.
 * Each setting is stored at index 1; writes update an existing key and insert a new one. All
 * values are passed as statement parameters.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.scf5.model.ZScfIntProperties;

import java.util.Collection;
import java.util.Map;

/**
 * データごとの整数キーのプロパティDAO
 */
public class ZScfAbstractIntPropertyDAO extends OrmAbstractDAO<Object> {

	/** 値を置くインデックス */
	public static final int INDEX_default = 1;

	protected String column_data_id = "data_id";

	protected String column_key = "key_";

	protected String column_index = "index_";

	protected String column_value = "value_";

	public ZScfAbstractIntPropertyDAO() {
		super();
	}

	public String getDataIdColumnName() {
		return column_data_id;
	}

	public void setDataIdColumnName(String dataIdColumnName) {
		this.column_data_id = dataIdColumnName;
	}

	/**
	 * 値の取得(無い場合はnull)
	 */
	public String getValue(DtsSession dtsSession, int dataId, int key) throws Exception {
		return ScfIntValueRows.get(dtsSession, getTableName(), //
				new String[] { column_data_id, column_key, column_index }, new int[] { dataId, key, INDEX_default }, //
				column_value);
	}

	/**
	 * データの全プロパティを intProps に読み込みます(同じキーは置き換え)。
	 */
	public void getProperties(DtsSession dtsSession, int dataId, ZScfIntProperties intProps) throws Exception {
		ScfIntValueRows.getAll(dtsSession, getTableName(), //
				new String[] { column_data_id, column_index }, new int[] { dataId, INDEX_default }, //
				column_key, column_value, intProps);
	}

	/**
	 * 指定キーのプロパティを読み込みます(無いキーは値null)。
	 */
	public ZScfIntProperties getProperties(DtsSession dtsSession, int dataId, Collection<Integer> keyCollection) throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		for (Integer key : keyCollection) {
			intProps.put(key.intValue(), getValue(dtsSession, dataId, key.intValue()));
		}
		return intProps;
	}

	/**
	 * 値の登録(既存のキーは更新)
	 */
	public void putValue(DtsSession dtsSession, int dataId, int key, String value) throws Exception {
		ScfIntValueRows.put(dtsSession, getTableName(), //
				new String[] { column_data_id, column_key, column_index }, new int[] { dataId, key, INDEX_default }, //
				column_value, value);
	}

	/**
	 * データのプロパティの登録(含まれないキーはそのまま)
	 */
	public void putProperties(DtsSession dtsSession, int dataId, ZScfIntProperties intProps) throws Exception {
		for (Map.Entry<Integer, String> entry : intProps.entrySet()) {
			putValue(dtsSession, dataId, entry.getKey().intValue(), entry.getValue());
		}
	}
}
