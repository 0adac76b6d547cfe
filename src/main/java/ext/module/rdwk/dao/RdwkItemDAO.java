/*
 * Maps RdwkItem objects to rows of a table whose name each caller supplies, and turns lists of
 * item ids into display names. Writes pair the cached update column list with toValueList by
 * position and pass both to the persistence proxy. Reads build a SELECT from getSelectColumns01,
 * run it, and fill each item through getItem(rs, columnIndex, item), which relies on the same
 * column order. The name helpers parse comma-separated ids and load each item in turn to get a
 * name, preferring the short name. A single instance is shared through a lazily loaded holder
 * class.
 */
package ext.module.rdwk.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.rdwk.model.RdwkItem;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

public
class RdwkItemDAO extends OrmAbstractDAO<RdwkItem> {
	private static
	class SingletonHolder {
		 private static final RdwkItemDAO instance = new RdwkItemDAO();
	}

	private
	RdwkItemDAO() {
		super(new RdwkItem[0]);
	}	//When using a Singleton instance, disallow external constructor calls.
	
	public static
	RdwkItemDAO  getInstance() {
		return SingletonHolder.instance;
	}	//getInstance()

	@Override
	protected
	List<String> getUpdateColumnList()  throws Exception {
		// The list is built on the first call and kept in the inherited updateColumnList field.
		// Its order must stay in step with toValueList and getSelectColumns01.
		if(updateColumnList != null)  return updateColumnList;
		
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("code");
		updateColumnList.add("name");
		updateColumnList.add("name_short");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("flag_01");
		updateColumnList.add("flag_02");
		return updateColumnList;
	}

	@Override
	public
	List<Object>  toValueList(Object dataObject)  throws Exception {
		Class javaClassType = dataObject.getClass();
		List<Object> valueList = new ArrayList<Object>();

		// Any other type gives an empty value list. The six values follow the order of
		// getUpdateColumnList.
		if(RdwkItem.class.isAssignableFrom(javaClassType) == true) {
			RdwkItem  item = (RdwkItem) dataObject;

			valueList.add(item.code);
			valueList.add(item.name);
			valueList.add(item.nameShort);
			valueList.add(item.enterpriseId);
			valueList.add(item.flag1);
			valueList.add(item.flag2);
		}	//if(RdwkItem.class.isAssignableFrom(javaClassType))
		return valueList;
	}	//toValueList()

	public
	String  getSelectColumns01(String asTable)  throws Exception {
		String prefix = null;
		
		// With asTable "t" each column becomes " ,t.code"; with a null or empty alias it becomes "
		// ,code". The columns are appended after the common select phrase.
		if(BcStringUtil.isEmpty(asTable))  prefix = " ,";
		else  prefix = new StringBuilder(" ,").append(asTable).append(".").toString();
 
		String selectColumns =
			getPersistenceProxy().createCommonSelectPhrase(getEntityClass(), asTable)
			+ prefix + "code"
			+ prefix + "name"
			+ prefix + "name_short"
			+ prefix + "enterprise_id"
			+ prefix + "flag_01"
			+ prefix + "flag_02"
			;

		return selectColumns;
	}	//getSelectColumns01()
	
	public
	void  putItem(DtsSession dtsSession, RdwkItem item
		, String tableName
		)
		throws Exception {
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(item);

		// Columns and values are matched by position, so both lists must have the same length and
		// order.
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, item);
	}	//putItem()

	public
	int  deleteItem(DtsSession dtsSession, int itemId
		, String tableName
		)
		throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = 
			new StringBuilder("DELETE FROM ").append(tableName)
				.append(" WHERE ").append("id=").append(itemId)
				.toString();

		BcLogUtil.debug(new StringBuilder("query=").append(query).toString());

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		int deletedCount = 0;

		try {
			// Returns the number of rows removed, which is 0 when no row has that id.
			deletedCount = stmt.executeUpdate(query);
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
		return deletedCount;
	}	//deleteItem()

	public
	void  getItem(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdwkItem item)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// The common columns are read first. The six reads below then share the same columnIndex,
		// so their order must match getSelectColumns01.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, item);

		item.code = rs.getString(columnIndex);
		item.name = rs.getString(columnIndex);
		item.nameShort = rs.getString(columnIndex);
		item.enterpriseId = rs.getInt(columnIndex);
		item.flag1 = rs.getShort(columnIndex);
		item.flag2 = rs.getShort(columnIndex);
	}	//getItem()

	public
	RdwkItem getItem(DtsSession dtsSession, CharSequence query)  throws Exception {
		RdwkItem  item = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery(query);

 			// Only the first row is used. The result is null when the query returns no rows.
 			if(rs.next() == true) {
				item = new RdwkItem();
				BcInteger columnIndex = new BcInteger();
				getItem(dtsSession, rs, columnIndex, item);
			}
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
		return item;
	}	//getItem()

	public
	List<RdwkItem> getItemList(DtsSession dtsSession, CharSequence query)  throws Exception {
		List<RdwkItem>  itemList = new ArrayList<RdwkItem>();
		RdwkItem  ormItem = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger();

 			while(rs.next() == true) {
				// The index goes back to 0 for every row, so each item is read from the first
				// column again.
				columnIndex.value = 0;
				ormItem = new RdwkItem();
				getItem(dtsSession, rs, columnIndex, ormItem);
				itemList.add(ormItem);
			}
			return itemList;
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
	}	//getItemList()

	public
	RdwkItem  getItem(DtsSession dtsSession, int itemId
		, String tableName
		)
		throws Exception {
		// The query reads from the name returned by ScfConstants.toValidViewName and matches the
		// row on id.
		String query = 
			new StringBuilder("SELECT ").append(getSelectColumns01(null)).append(" FROM ").append(ScfConstants.toValidViewName(tableName))
			.append(" WHERE ").append("id = ").append(itemId)
			.toString();
		return getItem(dtsSession, query);
	}	//getItem()
	
	public
	List<RdwkItem>  getItemList(DtsSession dtsSession
		, String tableName, int enterpriseId
		)
		throws Exception {
		// Returns every item of one enterprise, ordered by code. The list is empty when none
		// match.
		String query =
			new StringBuilder("SELECT ").append(getSelectColumns01(null)).append(" FROM ").append(ScfConstants.toValidViewName(tableName))
			.append(" WHERE ").append("enterprise_id = ").append(enterpriseId)
			.append(" ORDER BY ").append("code")
			.toString();
			
		return getItemList(dtsSession, query);
	}	//getItemList()

	public
	List<String>  getItemNameList(DtsSession dtsSession, String tableName, List<String> idList)  throws Exception {
		List<String>  nameList = new ArrayList<String>();

		for(int  i = 0;  i < idList.size();  i++) {
			String  elem = idList.get(i);

			// A token such as "(3)" loses its first and last characters, leaving "3".
			if(elem.indexOf("(") >= 0) {	//e.g., (3)
				elem = elem.substring(1, elem.length() - 1);	//e.g., (3)
			}

			int  itemId = BcNumberUtil.parseInteger(elem);
			// Each id costs one query.
			RdwkItem  item = getInstance().getItem(dtsSession, itemId, tableName);
			String tmp = (item == null) ? null : item.nameShort;
			// Prefers the short name, then the full name, then an empty string, so every id adds
			// exactly one entry.
			if(tmp == null && item != null)  tmp = item.name;
			if(tmp == null)  tmp = "";
			nameList.add(tmp);
		}	//for
		return nameList;
	}	//getItemNameList()

	public
	List<String>  getItemNameList(DtsSession dtsSession, String tableName, String itemIds)  throws Exception {
		// A string such as "1,(3)" is split on commas into tokens, which are then handled as in
		// the list overload.
		List<String> idList = BcStringUtil.stringTokenize(itemIds, ",", false, true);

		return getItemNameList(dtsSession, tableName, idList);
	}	//getItemNameList()	

	public
	String  getItemNames(DtsSession dtsSession, String tableName, List<String> idList)  throws Exception {
		List<String> nameList = getItemNameList(dtsSession, tableName, idList);

		// The names are joined with commas, in the same order as the ids.
		return BcStringUtil.marge(nameList, ",").toString();
	}	//getItemNames()

	public
	String  getItemNames(DtsSession dtsSession, String tableName, String itemIds)  throws Exception {
		List<String>  nameList = getItemNameList(dtsSession, tableName, itemIds);

		return BcStringUtil.marge(nameList, ",").toString();
	}	//getItemNames()
}	//class RdwkItemDAO
