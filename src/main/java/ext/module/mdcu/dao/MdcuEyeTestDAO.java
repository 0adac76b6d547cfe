/*
 * Maps rows of mdcu_eye_test to MdcuEyeTest objects through one shared DAO instance, with the same
 * structure as the blood test DAO but a shorter column set. putEyeTest pairs the cached column
 * list with the equally ordered values from toValueList for the persistence proxy. getEyeTest
 * selects the getSelectColumns01 columns from the view and copies them in order into an object the
 * caller supplies. deleteEyeTest clears references in mdcu_overall_judgement before removing the
 * row. Person delete and merge are passed to PsniPersonWrapperDAO with this table name.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The 13 write columns, 13 values and 12 read columns must keep the same relative order. Only
 * execution_class_name is written without being read back.
 */
public class MdcuEyeTestDAO extends OrmAbstractDAO<MdcuEyeTest> {

	//////////////////////////////////////////////////////////////////////////
	////////////////////// static
	//////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////
	////////////////////// SingletonHolder
	private static final class SingletonHolder {
		/**
		 * Built once, when getInstance first loads the holder class, under JVM
		 * class-initialization rules.
		 */
		private static final MdcuEyeTestDAO instance = new MdcuEyeTestDAO();
	}

	//////////////////////////////////////////////////////////////////////////
	////////////////////// constructor
	
	/**
	 * 生成一个<code>MdcuEyeTestDAO</code>実例を作成します。
	 */
	private MdcuEyeTestDAO(){
		super(new MdcuEyeTest[]{});
		setTableName("mdcu_eye_test");
		// Depends on tableName being set on the line above. Reads go to this view, while writes
		// and deletes go to the table.
		setViewName(ScfConstants.toValidViewName(tableName));
	}
	
	public static MdcuEyeTestDAO getInstance(){
		// Every caller gets this one object, so the updateColumnList cached on it is shared.
		return SingletonHolder.instance;
	}
	
	/** 
	 * 指定クラスでinsert/update対象のカラムのリストを取得します。<br>
	 *  
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		
		//////////////////////////////////////////////////////////////////////////
		////////// routine
		if (updateColumnList != null) {
			// Built on the first call, then returned from the inherited field on every later call.
			return updateColumnList;
		}
		updateColumnList = new ArrayList<>();
		
		//////////////////////////////////////////////////////////////////////////
		////////// add property
		updateColumnList.add("person_id");
		updateColumnList.add("code_01");
		updateColumnList.add("test_date");
		updateColumnList.add("execution_class_id");	
		// Filled from executionClassId in toValueList and never selected back by
		// getSelectColumns01.
		updateColumnList.add("execution_class_name");
		updateColumnList.add("item_01");
		updateColumnList.add("item_01_detail");
		updateColumnList.add("omission_reason");
		updateColumnList.add("omission_reason_id");
		updateColumnList.add("judgement");
		updateColumnList.add("organ");
		updateColumnList.add("doctor");
		updateColumnList.add("note_");
		
		//////////////////////////////////////////////////////////////////////////
		////////// return
		return updateColumnList;	
	}

	/** 
	 * DataObjectからinsert/update対象の値のリストを作成します。<br>
	 *  @param dataObject 対象となるデータ
	 *  @return value list
	 */
	public List<Object> toValueList(Object dataObject) throws Exception {
		//////////////////////////////////////////////////////////////////////////
		////////// variable
		List<Object> valueList = new ArrayList<>();
		// This is an unchecked cast, so passing anything other than an MdcuEyeTest throws
		// ClassCastException.
		MdcuEyeTest eyeTest = (MdcuEyeTest) dataObject;
		
		//////////////////////////////////////////////////////////////////////////
		///////////// add property
		valueList.add(eyeTest.personId);
		valueList.add(eyeTest.code01);
		valueList.add(eyeTest.testDate);
		valueList.add(eyeTest.executionClassId);
		// The name is derived through MdcuConstants, not stored on the object, so it always
		// follows the id written just before it.
		valueList.add(MdcuConstants.getExecutionClassName(eyeTest.executionClassId));
		valueList.add(eyeTest.item01);
		valueList.add(eyeTest.item01Detail);
		valueList.add(eyeTest.omissionReason);
		valueList.add(eyeTest.omissionReasonId);
		valueList.add(eyeTest.judgement);
		valueList.add(eyeTest.organ);
		valueList.add(eyeTest.doctor);
		valueList.add(eyeTest.note);
		
		//////////////////////////////////////////////////////////////////////////
		////// return
		return valueList;		
	}
	
	/**
	 * getSelectColumns routine
	 * @param asTable
	 * @return
	 * @throws Exception
	 */
	public String getSelectColumns01(String asTable) throws Exception {
		//////////////////////////////////////////////////////////////////////////
		///////////// variable
		String asTable2 = null;
		
		//////////////////////////////////////////////////////////////////////////
		///////////// asTable
		if(BcStringUtil.isEmpty(asTable)) {
            // Taken when asTable is empty; getEyeTest passes null here. The result is bare names
            // such as " ,item_01".
            asTable2 = " ,";			
		}else{
			// With asTable "e" the columns read " ,e.person_id", " ,e.item_01" and so on,
			// continuing the common phrase built for the same alias.
			asTable2 = new StringBuilder(" ,").append(asTable).append(".").toString();
		}
        
		//////////////////////////////////////////////////////////////////////////
		/////////////////////// select columns
		String selectColumns
		= getPersistenceProxy().createCommonSelectPhrase(MdcuEyeTest.class,asTable)		
		+ asTable2 + "person_id"
		+ asTable2 + "code_01"
		+ asTable2 + "test_date"		
		+ asTable2 + "execution_class_id"
		+ asTable2 + "item_01"
		+ asTable2 + "item_01_detail"
		+ asTable2 + "omission_reason"
		+ asTable2 + "omission_reason_id"
		+ asTable2 + "judgement"
		+ asTable2 + "organ"
		+ asTable2 + "doctor"
		+ asTable2 + "note_";
		
		//////////////////////////////////////////////////////////////////////////
		//////////// return
		return selectColumns;
	}
	
	/**
	 * putEyeTest routine
	 * @param dtsSession
	 * @param eyeTest
	 * @throws Exception
	 */
	public void putEyeTest(DtsSession dtsSession,MdcuEyeTest eyeTest) throws Exception {
		/////////////////////////////////////////////////////////////////////////		
		////// get list
		List<String> columnList = getUpdateColumnList();
		// The two lists are parallel: position n of the column list receives position n of the
		// value list.
		List<Object> valueList = toValueList(eyeTest);
		
		/////////////////////////////////////////////////////////////////////////
		//// put entity
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, eyeTest);
	}
	
	/**
	 * deleteEyeTest routine
	 * @param dtsSession
	 * @param eyeTestId
	 * @return
	 * @throws Exception
	 */
	public int deleteEyeTest(DtsSession dtsSession,int eyeTestId) throws Exception {
		
		/////////////////////////////////////////////////////////////////////////
		/////// get sql context
		dtsSession.getSqlContext();
		
		/////////////////////////////////////////////////////////////////////////
		//// get connection
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// Counts only rows removed from mdcu_eye_test, 0 when no row has this id. The UPDATE's
		// count is discarded.
		int deletedCount = 0;
		try {
			//////////////////////////////////////////////////////////////////////////////////
			///////////////////////// mdcu_overall_judgement.eye_test_id set -1
			String query = new StringBuilder(" UPDATE mdcu_overall_judgement SET eye_test_id=-1 WHERE eye_test_id=")
							   .append(eyeTestId).toString();
			// Runs first, so judgement rows referring to this test are set to -1 rather than
			// keeping an id that is about to disappear.
			stmt.executeUpdate(query);
			
			//////////////////////////////////////////////////////////////////////////////////
			///////////////////////// delete mdcu_eye_test
			query = new StringBuilder(" DELETE FROM mdcu_eye_test WHERE id=")
							   .append(eyeTestId).toString();
			deletedCount += stmt.executeUpdate(query);
		} catch (Exception ex) {
			// Rethrows unchanged. The finally block still closes the statement.
			throw ex;
		} finally {
			//// close query
			stmt.close();
		}
		
		///////////////////////////////////////////////////////////////////////
		///////////// return
		return deletedCount;
	}
	
	/**
	 * getEyeTest routine
	 * @param dtsSession
	 * @param eyeTestId
	 * @param eyeTest
	 * @return
	 * @throws Exception
	 */
	public boolean getEyeTest(DtsSession dtsSession,int eyeTestId,MdcuEyeTest eyeTest) throws Exception {
		/////////////////////////////////////////////////////////////////////////////
		//// get sql context
		dtsSession.getSqlContext();
		
		/////////////////////////////////////////////////////////////////////////////
		//// variable
		boolean resValue = false;
		
		/////////////////////////////////////////////////////////////////////////////
		//// where
		String query = new StringBuilder("SELECT ").append(getSelectColumns01(null))
							   .append(" FROM ").append(viewName)
							   .append(" WHERE ")
							   .append("id=").append(eyeTestId).toString();
		
		/////////////////////////////////////////////////////////////////////////////
		//// get connection
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// execute query
		try {
			// Selects from the view by id. If a row exists, only the first one is read.
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				// get test
				BcInteger columnIndex = new BcInteger();
				// Fills the caller's eyeTest in place, starting from a fresh BcInteger column
				// position.
				getEyeTest(dtsSession,rs,columnIndex,eyeTest);
				// When false is returned, no row matched and eyeTest is untouched.
				resValue = true;
			}
			//// close result set
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// close statement
			stmt.close();
		}
		
		/////////////////////////////////////////////////////////////////////////////
		//// return
		return resValue;
	}
	
	/** 
	 * 指定クラスでresultSetから値を取得します。<br>
	 *  @param dtsSession session
	 *  @param rs 対象となるResultset
	 *  @param columnIndex output colummIndex
	 *  @param eyeTest output
	 */
	protected void getEyeTest(DtsSession dtsSession,SqlResultSet rs, BcInteger columnIndex,MdcuEyeTest eyeTest) throws Exception {
		//////////////////////////////////////////////////////////////////////////
		////////// get sqlContext
		dtsSession.getSqlContext();
		
		//////////////////////////////////////////////////////////////////////////
		////////// routine
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, eyeTest);
		// After transResultset takes the common columns, every read shares columnIndex with no
		// explicit increment. The getters must advance it, so this order has to match
		// getSelectColumns01.
		eyeTest.personId = rs.getInt(columnIndex); 
		eyeTest.code01 = rs.getString(columnIndex); 
		eyeTest.testDate = rs.getInt(columnIndex);
		// execution_class_id is read as a short, while test_date and person_id are ints.
		eyeTest.executionClassId = rs.getShort(columnIndex);
		eyeTest.item01 = rs.getString(columnIndex);
		eyeTest.item01Detail = rs.getString(columnIndex);
		eyeTest.omissionReason = rs.getString(columnIndex);
		// The only numeric column after item_01_detail; it is read with getInt.
		eyeTest.omissionReasonId = rs.getInt(columnIndex);
		eyeTest.judgement = rs.getString(columnIndex);
		eyeTest.organ = rs.getString(columnIndex);
		eyeTest.doctor = rs.getString(columnIndex);
		// This is the 12th read, one fewer than the 13 written columns, because
		// execution_class_name is not selected.
		eyeTest.note = rs.getString(columnIndex);
	}
	
	/**
	 * deletePerson routine
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public int deletePerson(DtsSession dtsSession,int personId) throws Exception {
		
		////////////////////////////////////////////////////////////////////////////////////
		///// delete table data by personId
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);
		
		////////////////////////////////////////////////////////////////////////////////////
		///// return
		return dataCount;
	}
	
	/**
	 * margePerson routine
	 * @param dtsSession
	 * @param toPersonId
	 * @param fromPersonId
	 * @return
	 * @throws Exception
	 */
	public int margePerson(DtsSession dtsSession,int toPersonId,int fromPersonId) throws Exception {
		
		////////////////////////////////////////////////////////////////////////////////////
		///// marge table data by personId
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);
		
		////////////////////////////////////////////////////////////////////////////////////
		///// return
		return dataCount;
	}
}
