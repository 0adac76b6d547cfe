/*
 * Maps rows of the mdcu_blood_test table to MdcuBloodTest objects and back, through one shared DAO
 * instance. Writes go through putBloodTest, which pairs the cached column list from
 * getUpdateColumnList with the same-ordered values from toValueList and hands both to the
 * persistence proxy. Reads go through getBloodTest, which selects the getSelectColumns01 columns
 * from the view and copies them, in that order, into an object the caller supplies. Deleting a
 * test first detaches it from mdcu_overall_judgement. Person-level delete and merge are passed to
 * PsniPersonWrapperDAO together with this table's name.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Three column orderings must stay in step: the write list in getUpdateColumnList, the value list
 * in toValueList, and the read order shared by getSelectColumns01 and the protected getBloodTest.
 * Adding a column means editing all of them at the same position.
 */
public class MdcuBloodTestDAO extends OrmAbstractDAO<MdcuBloodTest> {

	//////////////////////////////////////////////////////////////////////////
	////////////////////// static
	//////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////
	////////////////////// SingletonHolder
	private static final class SingletonHolder {
		/**
		 * Created the first time getInstance touches the holder class. JVM class initialization
		 * runs this once, without explicit locking.
		 */
		private static final MdcuBloodTestDAO instance = new MdcuBloodTestDAO();
	}
	
	//////////////////////////////////////////////////////////////////////////
	////////////////////// constructor
	
	/**
	 * 生成一个<code>MdcuBloodTestDAO</code>実例を作成します。
	 */
	private MdcuBloodTestDAO(){
		// The array is empty, so the superclass receives only its runtime type MdcuBloodTest[] and
		// no entity.
		super(new MdcuBloodTest[]{});
		setTableName("mdcu_blood_test");
		// Must follow setTableName, because the view name is derived from the tableName field that
		// call sets. Reads use this view, while writes and deletes use the table.
		setViewName(ScfConstants.toValidViewName(tableName));
	}
	
		
	//////////////////////////////////////////////////////////////////////////
	////////////////////// method
	
	/**
	 * 唯一のインスタンスを取得します。
	* @return MdcuBloodTestDAO   
	*/
	public static MdcuBloodTestDAO getInstance(){
		// Always returns the same object, so anything cached on it, such as updateColumnList, is
		// shared by every caller.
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
			// The list is built on the first call and reused afterwards from the inherited
			// updateColumnList field of this singleton.
			return updateColumnList;
		}
		// Order below is positional: the n-th column receives the n-th value from toValueList.
		// Both lists hold 60 entries, so inserting or removing one here needs the same change
		// there.
		updateColumnList = new ArrayList<>();
		
		//////////////////////////////////////////////////////////////////////////
		////////// add property
		updateColumnList.add("person_id");
		updateColumnList.add("code_01");
		updateColumnList.add("test_date");
		updateColumnList.add("execution_class_id");		
		// Both the id and the name are written, but getSelectColumns01 selects only the id back.
		// The name is recomputed from the id on every write.
		updateColumnList.add("execution_class_name");		
		updateColumnList.add("leucocyte");
		updateColumnList.add("leucocyte_check");
		updateColumnList.add("red_corpucle");
		updateColumnList.add("red_corpucle_check");
		updateColumnList.add("hemoglobin");
		updateColumnList.add("hemoglobin_check");
		updateColumnList.add("hemato");
		updateColumnList.add("hemato_check");
		updateColumnList.add("platelet");
		updateColumnList.add("platelet_check");
		updateColumnList.add("specific_gravity");
		updateColumnList.add("specific_gravity_check");
		updateColumnList.add("mcv");
		updateColumnList.add("mcv_check");
		updateColumnList.add("mch");
		updateColumnList.add("mch_check");
		updateColumnList.add("mchc");
		updateColumnList.add("mchc_check");
		updateColumnList.add("lp_01");
		updateColumnList.add("lp_02");
		updateColumnList.add("lp_03");
		updateColumnList.add("lp_04");
		updateColumnList.add("lp_05");
		updateColumnList.add("lp_06");
		updateColumnList.add("lp_07");
		updateColumnList.add("lp_08");
		updateColumnList.add("lp_check");
		updateColumnList.add("item_20");
		updateColumnList.add("item_20_check");
		updateColumnList.add("item_21");
		updateColumnList.add("item_21_check");
		updateColumnList.add("item_22");
		updateColumnList.add("item_22_check");
		updateColumnList.add("item_23");
		updateColumnList.add("item_23_check");
		updateColumnList.add("item_24");
		updateColumnList.add("item_24_check");
		updateColumnList.add("item_25");
		updateColumnList.add("item_25_check");
		updateColumnList.add("item_26");
		updateColumnList.add("item_26_check");
		updateColumnList.add("item_27");
		updateColumnList.add("item_27_check");
		updateColumnList.add("item_28");
		updateColumnList.add("item_28_check");
		updateColumnList.add("item_29");
		updateColumnList.add("item_29_check");
		updateColumnList.add("another_01");
		updateColumnList.add("another_01_check");
		updateColumnList.add("omission_reason");
		updateColumnList.add("omission_reason_id");
		updateColumnList.add("judgement");
		updateColumnList.add("organ");
		updateColumnList.add("doctor");
		// note_ is last in the write list, the value list and the read list; the trailing
		// underscore is part of the column name.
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
		// This is an unchecked cast, so any object other than an MdcuBloodTest throws
		// ClassCastException. Callers such as putBloodTest must pass this DAO's entity type.
		MdcuBloodTest bloodTest = (MdcuBloodTest) dataObject;
		
		//////////////////////////////////////////////////////////////////////////
		///////////// add property
		valueList.add(bloodTest.personId);
		valueList.add(bloodTest.code01);
		valueList.add(bloodTest.testDate);
		valueList.add(bloodTest.executionClassId);
		// The name has no field on the object. It is derived here from executionClassId through
		// MdcuConstants, so the stored name follows the id being written.
		valueList.add(MdcuConstants.getExecutionClassName(bloodTest.executionClassId));		
		valueList.add(bloodTest.leucosyte);
		valueList.add(bloodTest.leucosyteCheck);
		valueList.add(bloodTest.redCorpucle);
		valueList.add(bloodTest.redCorpucleCheck);
		valueList.add(bloodTest.hemoglobin);
		valueList.add(bloodTest.hemoglobinCheck);
		valueList.add(bloodTest.hemato);
		valueList.add(bloodTest.hematoCheck);
		valueList.add(bloodTest.platelet);
		valueList.add(bloodTest.plateletCheck);
		valueList.add(bloodTest.specificGravity);
		valueList.add(bloodTest.specificGravityCheck);
		valueList.add(bloodTest.mcv);
		valueList.add(bloodTest.mcvCheck);
		valueList.add(bloodTest.mch);
		valueList.add(bloodTest.mchCheck);
		valueList.add(bloodTest.mchc);
		valueList.add(bloodTest.mchcCheck);
		valueList.add(bloodTest.lp01);
		valueList.add(bloodTest.lp02);
		valueList.add(bloodTest.lp03);
		valueList.add(bloodTest.lp04);
		valueList.add(bloodTest.lp05);
		valueList.add(bloodTest.lp06);
		valueList.add(bloodTest.lp07);
		valueList.add(bloodTest.lp08);
		valueList.add(bloodTest.lpCheck);
		valueList.add(bloodTest.item20);
		valueList.add(bloodTest.item20Check);
		valueList.add(bloodTest.item21);
		valueList.add(bloodTest.item21Check);
		valueList.add(bloodTest.item22);
		valueList.add(bloodTest.item22Check);
		valueList.add(bloodTest.item23);
		valueList.add(bloodTest.item23Check);
		valueList.add(bloodTest.item24);
		valueList.add(bloodTest.item24Check);
		valueList.add(bloodTest.item25);
		valueList.add(bloodTest.item25Check);
		valueList.add(bloodTest.item26);
		valueList.add(bloodTest.item26Check);
		valueList.add(bloodTest.item27);
		valueList.add(bloodTest.item27Check);
		valueList.add(bloodTest.item28);
		valueList.add(bloodTest.item28Check);
		valueList.add(bloodTest.item29);
		valueList.add(bloodTest.item29Check);
		valueList.add(bloodTest.another01);
		valueList.add(bloodTest.another01Check);
		valueList.add(bloodTest.omissionReason);
		valueList.add(bloodTest.omissionReasonId);
		valueList.add(bloodTest.judgement);
		valueList.add(bloodTest.organ);
		valueList.add(bloodTest.doctor);
		valueList.add(bloodTest.note);
		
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
            // Reached when asTable is empty; getBloodTest passes null here. The result is bare
            // names such as " ,person_id ,code_01".
            asTable2 = " ,";			
		}else{
			// With asTable "b", each column becomes " ,b.person_id", " ,b.code_01" and so on. The
			// leading comma joins every name onto the common phrase that createCommonSelectPhrase
			// builds for the same alias.
			asTable2 = new StringBuilder(" ,").append(asTable).append(".").toString();
		}
        
		//////////////////////////////////////////////////////////////////////////
		/////////////////////// select columns
		String selectColumns
		= getPersistenceProxy().createCommonSelectPhrase(MdcuBloodTest.class,asTable)		
		+ asTable2 + "person_id"
		+ asTable2 + "code_01"
		+ asTable2 + "test_date"		
		+ asTable2 + "execution_class_id"		
		+ asTable2 + "leucocyte"
		+ asTable2 + "leucocyte_check"
		+ asTable2 + "red_corpucle"
		+ asTable2 + "red_corpucle_check"
		+ asTable2 + "hemoglobin"
		+ asTable2 + "hemoglobin_check"
		+ asTable2 + "hemato"
		+ asTable2 + "hemato_check"
		+ asTable2 + "platelet"
		+ asTable2 + "platelet_check"
		+ asTable2 + "specific_gravity"
		+ asTable2 + "specific_gravity_check"
		+ asTable2 + "mcv"
		+ asTable2 + "mcv_check"
		+ asTable2 + "mch"
		+ asTable2 + "mch_check"
		+ asTable2 + "mchc"
		+ asTable2 + "mchc_check"
		+ asTable2 + "lp_01"
		+ asTable2 + "lp_02"
		+ asTable2 + "lp_03"
		+ asTable2 + "lp_04"
		+ asTable2 + "lp_05"
		+ asTable2 + "lp_06"
		+ asTable2 + "lp_07"
		+ asTable2 + "lp_08"
		+ asTable2 + "lp_check"
		+ asTable2 + "item_20"
		+ asTable2 + "item_20_check"
		+ asTable2 + "item_21"
		+ asTable2 + "item_21_check"
		+ asTable2 + "item_22"
		+ asTable2 + "item_22_check"
		+ asTable2 + "item_23"
		+ asTable2 + "item_23_check"
		+ asTable2 + "item_24"
		+ asTable2 + "item_24_check"
		+ asTable2 + "item_25"
		+ asTable2 + "item_25_check"
		+ asTable2 + "item_26"
		+ asTable2 + "item_26_check"
		+ asTable2 + "item_27"
		+ asTable2 + "item_27_check"
		+ asTable2 + "item_28"
		+ asTable2 + "item_28_check"
		+ asTable2 + "item_29"
		+ asTable2 + "item_29_check"
		+ asTable2 + "another_01"
		+ asTable2 + "another_01_check"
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
	 * putBloodTest routine
	 * @param dtsSession
	 * @param bloodTest
	 * @throws Exception
	 */
	public void putBloodTest(DtsSession dtsSession,MdcuBloodTest bloodTest) throws Exception {
		/////////////////////////////////////////////////////////////////////////		
		////// get list
		List<String> columnList = getUpdateColumnList();
		// Both lists come from this DAO and must keep the same length and order. putEntity also
		// receives the entity itself beside the two parallel lists.
		List<Object> valueList = toValueList(bloodTest);
		
		/////////////////////////////////////////////////////////////////////////
		//// put entity
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, bloodTest);
	}
	
	/**
	 * deleteBloodTest routine
	 * @param dtsSession
	 * @param bloodTestId
	 * @return
	 * @throws Exception
	 */
	public int deleteBloodTest(DtsSession dtsSession,int bloodTestId) throws Exception {
		
		/////////////////////////////////////////////////////////////////////////
		/////// get sql context
		dtsSession.getSqlContext();
		
		/////////////////////////////////////////////////////////////////////////
		//// get connection
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// Only the DELETE's row count is added: the number of mdcu_blood_test rows removed, 0 when
		// no row has this ID. Rows changed by the UPDATE are not counted.
		int deletedCount = 0;
		try {
			//////////////////////////////////////////////////////////////////////////////////
			///////////////////////// mdcu_overall_judgement.blood_test_id set -1
			String query = new StringBuilder(" UPDATE mdcu_overall_judgement SET blood_test_id=-1 WHERE blood_test_id=")
							   .append(bloodTestId).toString();
			// Runs before the DELETE, so mdcu_overall_judgement rows are left pointing at -1
			// instead of a removed test id. Those rows are updated, not deleted.
			stmt.executeUpdate(query);
			
			//////////////////////////////////////////////////////////////////////////////////
			///////////////////////// delete mdcu_blood_test
			query = new StringBuilder(" DELETE FROM mdcu_blood_test WHERE ID=")
							   .append(bloodTestId).toString();
			deletedCount += stmt.executeUpdate(query);
		} catch (Exception ex) {
			// Rethrows the same exception. The finally block still closes the statement on both
			// the normal and the failing path.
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
	 * getBloodTest routine
	 * @param dtsSession
	 * @param bloodTestId
	 * @param bloodTest
	 * @return
	 * @throws Exception
	 */
	public boolean getBloodTest(DtsSession dtsSession,int bloodTestId,MdcuBloodTest bloodTest) throws Exception {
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
							   .append("ID=").append(bloodTestId).toString();
		
		/////////////////////////////////////////////////////////////////////////////
		//// get connection
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// execute query
		try {
			// Reads from viewName, not tableName, and filters only on ID. Only the first returned
			// row is used.
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				// get test
				BcInteger columnIndex = new BcInteger();
				// Passes to the protected overload, which fills the caller's bloodTest in place. A
				// new BcInteger is created for each lookup, so no column position carries over
				// between calls.
				getBloodTest(dtsSession,rs,columnIndex,bloodTest);
				// A false result means no row matched, and bloodTest is left exactly as the caller
				// passed it.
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
	 *  @param bloodTest output
	 */
	protected void getBloodTest(DtsSession dtsSession,SqlResultSet rs, BcInteger columnIndex,MdcuBloodTest bloodTest) throws Exception {

		//////////////////////////////////////////////////////////////////////////
		////////// get sqlContext
		dtsSession.getSqlContext();
		
		//////////////////////////////////////////////////////////////////////////
		////////// routine
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, bloodTest);
		// transResultset reads the common columns first. Every read after it passes the same
		// columnIndex, and nothing here increments it, so each getter must step it by one column.
		// The order below must therefore match getSelectColumns01 exactly.
		bloodTest.personId = rs.getInt(columnIndex);
		bloodTest.code01 = rs.getString(columnIndex);
		// test_date is read as an int and execution_class_id as a short. A change to either
		// column's type needs the matching getter here.
		bloodTest.testDate = rs.getInt(columnIndex);	
		bloodTest.executionClassId = rs.getShort(columnIndex);
		bloodTest.leucosyte = rs.getString(columnIndex);
		bloodTest.leucosyteCheck = rs.getString(columnIndex);
		bloodTest.redCorpucle = rs.getString(columnIndex);
		bloodTest.redCorpucleCheck = rs.getString(columnIndex);
		bloodTest.hemoglobin = rs.getString(columnIndex);
		bloodTest.hemoglobinCheck = rs.getString(columnIndex);
		bloodTest.hemato = rs.getString(columnIndex);
		bloodTest.hematoCheck = rs.getString(columnIndex);
		bloodTest.platelet = rs.getString(columnIndex);
		bloodTest.plateletCheck = rs.getString(columnIndex);
		bloodTest.specificGravity = rs.getString(columnIndex);
		bloodTest.specificGravityCheck = rs.getString(columnIndex);
		bloodTest.mcv = rs.getString(columnIndex);
		bloodTest.mcvCheck = rs.getString(columnIndex);
		bloodTest.mch = rs.getString(columnIndex);
		bloodTest.mchCheck = rs.getString(columnIndex);
		bloodTest.mchc = rs.getString(columnIndex);
		bloodTest.mchcCheck = rs.getString(columnIndex);
		bloodTest.lp01 = rs.getString(columnIndex);
		bloodTest.lp02 = rs.getString(columnIndex);
		bloodTest.lp03 = rs.getString(columnIndex);
		bloodTest.lp04 = rs.getString(columnIndex);
		bloodTest.lp05 = rs.getString(columnIndex);
		bloodTest.lp06 = rs.getString(columnIndex);
		bloodTest.lp07 = rs.getString(columnIndex);
		bloodTest.lp08 = rs.getString(columnIndex);
		bloodTest.lpCheck = rs.getString(columnIndex);
		bloodTest.item20 = rs.getString(columnIndex);
		bloodTest.item20Check = rs.getString(columnIndex);
		bloodTest.item21 = rs.getString(columnIndex);
		bloodTest.item21Check = rs.getString(columnIndex);
		bloodTest.item22 = rs.getString(columnIndex);
		bloodTest.item22Check = rs.getString(columnIndex);
		bloodTest.item23 = rs.getString(columnIndex);
		bloodTest.item23Check = rs.getString(columnIndex);
		bloodTest.item24 = rs.getString(columnIndex);
		bloodTest.item24Check = rs.getString(columnIndex);
		bloodTest.item25 = rs.getString(columnIndex);
		bloodTest.item25Check = rs.getString(columnIndex);
		bloodTest.item26 = rs.getString(columnIndex);
		bloodTest.item26Check = rs.getString(columnIndex);
		bloodTest.item27 = rs.getString(columnIndex);
		bloodTest.item27Check = rs.getString(columnIndex);
		bloodTest.item28 = rs.getString(columnIndex);
		bloodTest.item28Check = rs.getString(columnIndex);
		bloodTest.item29 = rs.getString(columnIndex);
		bloodTest.item29Check = rs.getString(columnIndex);
		bloodTest.another01 = rs.getString(columnIndex);
		bloodTest.another01Check = rs.getString(columnIndex);
		bloodTest.omissionReason = rs.getString(columnIndex);
		// omission_reason_id is the only numeric field among the trailing columns and is read with
		// getInt; the others are strings.
		bloodTest.omissionReasonId = rs.getInt(columnIndex);
		bloodTest.judgement = rs.getString(columnIndex);
		bloodTest.organ = rs.getString(columnIndex);
		bloodTest.doctor = rs.getString(columnIndex);
		// This is the last of 59 reads, one fewer than the 60 written columns, because
		// execution_class_name is never selected.
		bloodTest.note = rs.getString(columnIndex);
	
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
