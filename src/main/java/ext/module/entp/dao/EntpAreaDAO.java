/*
 * Data access for entp_area rows, which form a tree through parent_id. Reads go through the view
 * built from tableName plus "__vv". One column list (code, name, name_short, enterprise_id, note_)
 * drives three things in the same order: the select phrase, the values passed to putEntity, and
 * the sequential reads in getArea(rs). Every area read also runs a COUNT query to fill childCount.
 * getAreaPath and getAreaPathName walk parent ids up to the root.
 */
package ext.module.entp.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.entp.model.EntpArea;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

public class EntpAreaDAO extends OrmAbstractDAO {
    
	private EntpAreaDAO(){
		
		setTableName("entp_area");
		setViewName(tableName + "__vv");
	}
	
	/** lazy singleton holder */
	private static final class SingletonHolder {
		/**
		 * The holder idiom creates the instance only on the first getInstance call, and the JVM's
		 * class initialization makes that creation thread-safe.
		 */
		private static final EntpAreaDAO instance = new EntpAreaDAO();
	}
	
	/**
	 * SingletonHolderの呼び出しで初期化
	 */
	public static EntpAreaDAO getInstance(){
		return SingletonHolder.instance;
	}
	/**
	 * getUpdateColumnList
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception{
		// The list is built once and cached in the inherited field. Its order must match
		// toValueList and the reads in getArea(rs).
		if(updateColumnList != null){
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("code");
		updateColumnList.add("name");
		updateColumnList.add("name_short");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("note_");
		return updateColumnList;
		
	}
	
	/**
	 * toValueList
	 */
	public List<Object> toValueList(Object dataObject) throws Exception{
		// Values are added in the same order as getUpdateColumnList, because putEntity pairs
		// columns and values by position.
		List<Object> valueList = new ArrayList<Object>();
		EntpArea area = (EntpArea)dataObject;

		valueList.add(area.code);
		valueList.add(area.name);
		valueList.add(area.nameShort);
		valueList.add(area.enterprise_id);
		valueList.add(area.note);
		return valueList;
	}
	/**
	 * The common select phrase is followed by each update column with a leading " ,", prefixed by
	 * the alias when one is given. For example, asTable "a" yields " ,a.code ,a.name ..." and null
	 * yields " ,code ,name ...".
	 */
	public String getSelectColumns01(String asTable)throws Exception{
		String asTable2 = null;
		if(BcStringUtil.isEmpty(asTable)){
			asTable2 = " ,";
		}else{
			asTable2 = " ,"+ asTable +".";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getPersistenceProxy().createCommonSelectPhrase(EntpArea.class, asTable));
		for(int i=0; i<getUpdateColumnList().size(); i++){
			sb.append(asTable2).append(getUpdateColumnList().get(i));
		}
		return sb.toString();
	}
	/**
	 * add or update
	 */
	public void putArea(DtsSession dtsSession, EntpArea area) throws Exception{
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(area);
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, area);
	}
	/**
	 * delete
	 */
	public int deleteArea(DtsSession dtsSession, int areaId) throws Exception{
		// The row is deleted logically by data id, so getAreaPath can still fail on any child that
		// points to a removed parent.
		int resValue = getPersistenceProxy().logicalDeleteByDataId(dtsSession, tableName, areaId, EntpArea.class);
		return resValue;
	}
	/**
	 * getEntity by id
	 */
	public EntpArea getArea(DtsSession dtsSession, int areaId) throws Exception{
		dtsSession.getSqlContext();
		String sql =  " SELECT " + getSelectColumns01(null) +
		" FROM " + ScfConstants.toValidViewName_OLD(tableName) + 
		getPersistenceProxy().createDataIdWhereClause(areaId);

		EntpArea area = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(sql);
			// Only the first row is used; when the id matches no row, the method returns null.
			if(rs.next()){
				// The same counter is passed through transResultset and each getter in turn, so
				// the column order must match getSelectColumns01.
				BcInteger columnIndex = new BcInteger();
				area = new EntpArea();
				getArea(dtsSession, rs, columnIndex, area);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return area;
	}
	/**
	 * getArea from resultset
	 */
	protected void getArea(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, EntpArea area) throws Exception{
		dtsSession.getSqlContext();
		// The common columns are read first, then the five update columns in list order.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, area);
		
		area.code = rs.getString(columnIndex);
		area.name = rs.getString(columnIndex);
		area.nameShort = rs.getString(columnIndex);
		area.enterprise_id = rs.getInt(columnIndex);
		area.note = rs.getString(columnIndex);
		
		// SQL数実行します！！
		area.childCount = getChildCount(dtsSession, area.getDataId());
	}
	
	
	/**
	 * getAreaList 
	 */
	public List<EntpArea> getAreaList(DtsSession dtsSession, int parentId) throws Exception{
		dtsSession.getSqlContext();
		// Selects the direct children of parentId, ordered by code. The id is concatenated into
		// the SQL as an int.
		String sql = 	" SELECT" + getSelectColumns01(null) +
		" FROM " + ScfConstants.toValidViewName_OLD(tableName) +
		" WHERE" + 
		" parent_id=" + parentId + 
		" ORDER BY" + 
		" code";

		List<EntpArea> entityList = new ArrayList<EntpArea>();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(sql);
			BcInteger columnIndex = new BcInteger();
			while(rs.next()){
				// The cursor is reset for each row so that every row is read from its first
				// column.
				columnIndex.value = 0;
				EntpArea area = new EntpArea();
				// Each row also triggers getChildCount, so a parent with N children costs N+1
				// queries.
				getArea(dtsSession, rs, columnIndex, area);
				entityList.add(area);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return entityList;
	}
	
	/**
	 * getChildCount 
	 */
	public int getChildCount(DtsSession dtsSession, int parentId) throws Exception{
		dtsSession.getSqlContext();
		// Counts only direct children, not deeper descendants.
		String sql = 	" SELECT COUNT(*)" +
		" FROM " + ScfConstants.toValidViewName_OLD(tableName)  +
		" WHERE" + 
		" parent_id=" + parentId;

		int resValue = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				resValue = rs.getInt(1);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return resValue;
	}
	
	
	/**
	 * getEntity by code
	 */
	public EntpArea getAreaByCode(DtsSession dtsSession, String areaCode) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String sql =  " SELECT " + getSelectColumns01(null) + 
		" FROM " + ScfConstants.toValidViewName_OLD(tableName)  +
		" WHERE" + 
		" code" + sqlContext.toCondition_string("=", areaCode);

		EntpArea area = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(sql);
			// If several areas share the code, only the first row returned is used.
			if(rs.next()){
				BcInteger columnIndex = new BcInteger();
				area = new EntpArea();
				getArea(dtsSession, rs, columnIndex, area);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return area;
	}
	
	/**
	 * get Enterprise Id by Area
	 */
	public int getRootDomainId(DtsSession dtsSession, int areaId, int classId) throws Exception{
		dtsSession.getSqlContext();
		int resValue = -1;
		String sql =  " SELECT start_id FROM (";
		// Joins the path table to entp_area on start_id, then keeps the ancestor of areaId whose
		// class_id equals classId. Returns -1 when there is no such ancestor.
		sql += " entp_area_path LEFT JOIN entp_area ON entp_area_path.start_id=entp_area.id";
		sql += ") WHERE end_id=" + areaId + 
		" AND" +
		" entp_area.class_id=" + classId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				resValue = rs.getInt(1);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return resValue;
	}
	
	
	/** getAreaPath*/
	public List<EntpArea> getAreaPath(DtsSession dtsSession, int areaId) throws Exception{
		List<EntpArea> tmpList = new ArrayList<EntpArea>();
		int tmpDataId = areaId;
		// Climbs parent ids until an id of 0 or below is reached, and throws if any id on the way
		// has no row. For example, 7 → 3 → 1 → 0 gives [7,3,1], which is reversed to [1,3,7].
		while(tmpDataId > 0) {
			EntpArea area = this.getArea(dtsSession, tmpDataId);
			if(area == null) {
				throw new Exception("not found tmpDataId=" + tmpDataId);
			}
			tmpList.add(area);
			tmpDataId = area.getParentId();
		}
		List<EntpArea> pathList = new ArrayList<EntpArea>();
		BcCollectionUtil.reverse(tmpList, pathList);
		return pathList;
	}
	/**
	 * path names joined by "/", root excluded */
	public String getAreaPathName(DtsSession dtsSession, int areaId) throws Exception{
		List<EntpArea> pathList = this.getAreaPath(dtsSession, areaId);
		StringBuilder sb = new StringBuilder(128);
		// Starting at 1 skips the root. For example, path [1,3,7] gives "name3/name7", and a
		// one-element path gives "".
		for(int i=1; i<pathList.size(); i++) {
			if(i > 1) {
				sb.append("/");
			}
			EntpArea area = pathList.get(i);
			sb.append(area.name);
		}
		return sb.toString();
	}
	/** area name, or empty if not found */
	public String getAreaName(DtsSession dtsSession, int areaId) throws Exception{
		// A missing area yields "" instead of null.
		EntpArea area = this.getArea(dtsSession, areaId);
	    if(area != null) {
	    	return area.name;
	    }
	    return "";
	}
}
