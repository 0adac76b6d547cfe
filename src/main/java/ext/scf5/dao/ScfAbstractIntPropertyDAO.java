/*
 * Settings kept in a property table with integer keys: key_, index_ and value_ (psni_property,
 * mdcu_property, ...). Each setting is stored at index 1. getValue reads one setting,
 * getPropertyAsIntProps reads the whole table into a ZScfIntProperties, putValue and
 * putProperties write settings (an existing key is updated, a new one inserted). The subclass or
 * ZScfPropertyDAOManager names the table. All values are passed as statement parameters.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.scf5.model.ZScfIntProperties;

import java.util.Map;

/**
 * 整数キーのプロパティDAO
 */
public class ScfAbstractIntPropertyDAO extends OrmAbstractDAO<Object> {

	/** 値を置くインデックス */
	public static final int INDEX_default = 1;

	protected String column_key = "key_";

	protected String column_index = "index_";

	protected String column_value = "value_";

	public ScfAbstractIntPropertyDAO() {
		super();
	}

	/**
	 * 値の取得(無い場合はnull)
	 */
	public String getValue(DtsSession dtsSession, int key) throws Exception {
		return ScfIntValueRows.get(dtsSession, getTableName(), //
				new String[] { column_key, column_index }, new int[] { key, INDEX_default }, //
				column_value);
	}

	/**
	 * 値の取得(無い場合、nullの場合はdefaultValue)
	 */
	public String getValue(DtsSession dtsSession, int key, String defaultValue) throws Exception {
		String value = getValue(dtsSession, key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 全プロパティの取得
	 */
	public ZScfIntProperties getPropertyAsIntProps(DtsSession dtsSession) throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		ScfIntValueRows.getAll(dtsSession, getTableName(), //
				new String[] { column_index }, new int[] { INDEX_default }, //
				column_key, column_value, intProps);
		return intProps;
	}

	/**
	 * 値の登録(既存のキーは更新)
	 */
	public void putValue(DtsSession dtsSession, int key, String value) throws Exception {
		ScfIntValueRows.put(dtsSession, getTableName(), //
				new String[] { column_key, column_index }, new int[] { key, INDEX_default }, //
				column_value, value);
	}

	/**
	 * 全プロパティの登録(含まれないキーはそのまま)
	 */
	public void putProperties(DtsSession dtsSession, ZScfIntProperties intProps) throws Exception {
		for (Map.Entry<Integer, String> entry : intProps.entrySet()) {
			putValue(dtsSession, entry.getKey().intValue(), entry.getValue());
		}
	}
}
