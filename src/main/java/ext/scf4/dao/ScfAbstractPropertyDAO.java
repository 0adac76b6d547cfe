/*
 * Stores and reads key/index/value property rows. Writes go to getTableName() and reads come from
 * getViewName(). The convenience overloads build an ScfPropertyElement and use index 1 when none
 * is given, so a key written without an index is read back by getValue(session, key).
 * getPropertyElementList returns every row ordered by key and then by index, which keeps all
 * indexes of one key together.
 */
package ext.scf4.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfPropertyElement;

import java.util.List;

public class ScfAbstractPropertyDAO extends OrmAbstractDAO<ScfPropertyElement>
{
	/**
	 * Column names are protected fields rather than constants so that a subclass can point both
	 * queries at differently named columns.
	 */
	protected String column_key = "key_";

	protected String column_index = "index_";

	protected String column_value = "value_";

	public ScfAbstractPropertyDAO()
	{
		super(new ScfPropertyElement[0]);
	}

	public void putPropertyElement(DtsSession dtsSession, ScfPropertyElement propertyElement) throws Exception
	{
		getPersistenceProxy().putEntitys_3(dtsSession, getTableName(), propertyElement);
	}

	/**
	 * The value is converted with BcStringUtil.toString before it is stored, so any CharSequence
	 * (builder, buffer) is saved as text.
	 */
	public void putPropertyElement(DtsSession dtsSession, String key, int index, CharSequence value) throws Exception
	{
		ScfPropertyElement propertyElement = new ScfPropertyElement();
		propertyElement.key = key;
		propertyElement.index = index;
		propertyElement.value = BcStringUtil.toString(value);
		putPropertyElement(dtsSession, propertyElement);
	}

	public void putPropertyElement(DtsSession dtsSession, String key, CharSequence value) throws Exception
	{
		putPropertyElement(dtsSession, key, 1, value);
	}

	/**
	 * The key goes through the SQL context's condition builder, while the index is appended as a
	 * bare number; for example, key "mail" with index 2 ends the query with "AND index_=2".
	 */
	public ScfPropertyElement getPropertyElement(DtsSession dtsSession, CharSequence key, int index) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = new StringBuilder() //
				.append("SELECT ") //
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())) //
				.append(" FROM ") //
				.append(getViewName()) //
				.append(" WHERE ") //
				.append(column_key) //
				.append(sqlContext.toCondition_string("=", key)) //
				.append(" AND ") //
				.append(column_index) //
				.append("=") //
				.append(index) //
				.toString();
		return getEntity(dtsSession, query);
	}

	/**
	 * Returns null both when no row matches and when the stored value itself is null, so callers
	 * cannot tell these cases apart.
	 */
	public String getValue(DtsSession dtsSession, CharSequence key, int index) throws Exception
	{
		ScfPropertyElement propertyElement = getPropertyElement(dtsSession, key, index);
		if (propertyElement != null)
		{
			return propertyElement.value;
		} else
		{
			return null;
		}
	}

	public String getValue(DtsSession dtsSession, CharSequence key) throws Exception
	{
		return getValue(dtsSession, key, 1);
	}

	public List<ScfPropertyElement> getPropertyElementList(DtsSession dtsSession) throws Exception
	{
		String query = new StringBuilder() //
				.append("SELECT ") //
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())) //
				.append(" FROM ") //
				.append(getViewName()) //
				.append(" ORDER BY ") //
				.append(column_key) //
				.append(", ") //
				.append(column_index) //
				.toString();
		List<ScfPropertyElement> propertyElementList = getEntityList(dtsSession, query);
		return propertyElementList;
	}
}
