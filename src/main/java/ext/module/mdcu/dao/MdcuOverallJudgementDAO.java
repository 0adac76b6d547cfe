/*
 * Reads, writes and deletes rows of mdcu_overall_judgement, and fills text-shape placeholders from
 * a judgement and from its blood, eye and skin test records. One shared instance is reached
 * through getInstance. The column list from getUpdateColumnList fixes one order that three places
 * depend on: toValueList for writes, getSelectColumns01 for the select list, and the row reader
 * that copies result columns into fields one after another. Every query method builds SQL text,
 * runs it on a statement from the session's connection, and closes that statement in a finally
 * block. Deleting a judgement removes its linked interview answer and three test rows first, then
 * the judgement row itself.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * Typed DAO for MdcuOverallJudgement. The table name set in the constructor is what the delete
 * statement and the person helpers use, while every SELECT reads from viewName.
 */
public class MdcuOverallJudgementDAO extends OrmAbstractDAO<MdcuOverallJudgement> {

	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and Java
	 * class initialization makes that happen exactly once.
	 */
	private static final class SingletonHolder {
		private static final MdcuOverallJudgementDAO instance = new MdcuOverallJudgementDAO();
	}

	private MdcuOverallJudgementDAO() {
		super(new MdcuOverallJudgement[0]);
		setTableName("mdcu_overall_judgement");
		// viewName is derived from tableName, so setTableName must run before this line or the
		// view name is built from an unset table name.
		setViewName(ScfConstants.toValidViewName(this.tableName));
	}

	public static MdcuOverallJudgementDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Builds the column list on the first call and caches it in the inherited field, so every
	 * later call returns the same list object.
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		if (this.updateColumnList != null) {
			return this.updateColumnList;
		}
		this.updateColumnList = new ArrayList<String>();
		// The order of these sixteen columns is the contract shared with toValueList (values) and
		// the row reader (positional reads); a new column must go in at the same position in all
		// three places.
		this.updateColumnList.add("person_id");
		this.updateColumnList.add("code_01");
		this.updateColumnList.add("enterprise_id");
		this.updateColumnList.add("interview_answer_id");
		this.updateColumnList.add("blood_test_id");
		this.updateColumnList.add("eye_test_id");
		this.updateColumnList.add("skin_test_id");
		this.updateColumnList.add("another_test");
		this.updateColumnList.add("appearance");
		this.updateColumnList.add("consciousness_appeal");
		this.updateColumnList.add("judgement_date");
		this.updateColumnList.add("judgement");
		this.updateColumnList.add("doctor");
		this.updateColumnList.add("opinion");
		this.updateColumnList.add("opinion_doctor");
		this.updateColumnList.add("note_");
		return this.updateColumnList;
	}
	
	/**
	 * Turns a judgement into values in exactly the getUpdateColumnList order; passing any other
	 * type fails on the cast with ClassCastException.
	 */
	@Override
	public List<Object> toValueList(Object dataObject) throws Exception {
		List<Object> valueList = new ArrayList<Object>();
		MdcuOverallJudgement overallJudgement = (MdcuOverallJudgement) dataObject;
		
		valueList.add(overallJudgement.personId);
		valueList.add(overallJudgement.code01);
		valueList.add(overallJudgement.enterpriseId);
		valueList.add(overallJudgement.interviewAnswerId);
		valueList.add(overallJudgement.bloodTestId);
		valueList.add(overallJudgement.eyeTestId);
		valueList.add(overallJudgement.skinTestId);
		valueList.add(overallJudgement.anotherTest);
		valueList.add(overallJudgement.appearance);
		// This field supplies the consciousness_appeal column, the tenth entry in the column list.
		valueList.add(overallJudgement.consociousnessAppeal);
		valueList.add(overallJudgement.judgementDate);
		valueList.add(overallJudgement.judgement);
		valueList.add(overallJudgement.doctor);
		valueList.add(overallJudgement.opinion);
		valueList.add(overallJudgement.opinionDoctor);
		valueList.add(overallJudgement.note);

		return valueList;
	}
	
	/**
	 * Builds the column part of a SELECT: the proxy's common phrase first, then every update
	 * column preceded by " ,". With asTable "j" each column becomes " ,j.person_id"; with null or
	 * empty asTable the columns stay unqualified, as in " ,person_id".
	 */
	public String getSelectColumns01(String asTable) throws Exception {
		String columnPrefix = null;
		// A null asTable is treated the same as an empty one, which is how the local query
		// builders call this.
		if (BcStringUtil.isEmpty(asTable)) {
			columnPrefix = " ,";
		} else {
			columnPrefix = new StringBuilder(" ,").append(asTable).append(".").toString();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(getPersistenceProxy().createCommonSelectPhrase(MdcuOverallJudgement.class, asTable));

		// The column order produced here is what the row reader walks through by position;
		// getUpdateColumnList is cached, so the repeated calls inside the loop reuse a single
		// list.
		for (int i = 0; i < getUpdateColumnList().size(); i++) {
			sb.append(new StringBuilder(columnPrefix).append(getUpdateColumnList().get(i)).toString());
		}
		return sb.toString();
	}
	
	/**
	 * Writing is left entirely to the proxy's putEntity, which receives the table name, the
	 * columns, the matching values and the object; the two lists must stay the same length and
	 * order.
	 */
	public void putOverallJudgement(DtsSession dtsSession, MdcuOverallJudgement overallJudgment) throws Exception {
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(overallJudgment);
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, overallJudgment);
	}
	
	/**
	 * <em>DESC</em>:総合判定削除(関連する総合判定面談、検査を削除する)
	 * <em>ALGO_DESC</em>:
	 * 
	 * @param dtsSession
	 * @param overallJudgementId
	 * @return
	 * @throws Exception
	 */
	public int deleteOverallJudgement(DtsSession dtsSession, int overallJudgementId) throws Exception {
		// Loads the row first to learn the linked ids. An unknown id returns 0 and deletes
		// nothing, so the linked records are left alone as well.
		MdcuOverallJudgement overallJudgment = getOverallJudgement(dtsSession, overallJudgementId);
		if(null == overallJudgment) {
			return 0;
		}
		
		// 総合判定面談は削除
		MdcuAnswerDAO.getInstance().deleteAnswer(dtsSession, overallJudgment.interviewAnswerId);
		// 総合判定血液検査は削除
		MdcuBloodTestDAO.getInstance().deleteBloodTest(dtsSession, overallJudgment.bloodTestId);
		// 総合判定視力は削除
		MdcuEyeTestDAO.getInstance().deleteEyeTest(dtsSession, overallJudgment.eyeTestId);
		// 総合判定皮膚は削除
		MdcuSkinTestDAO.getInstance().deleteSkinTest(dtsSession, overallJudgment.skinTestId);
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		// overallJudgementId is an int, so only digits are appended. For id 5 the text is "DELETE
		// FROM mdcu_overall_judgement WHERE id=5".
		String query = new StringBuilder("DELETE FROM mdcu_overall_judgement WHERE id=").append(overallJudgementId).toString();
		
		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// The return value is the number of rows executeUpdate matched; it is 0 if the row was
			// already gone when this statement ran.
			deletedCount = stmt.executeUpdate(query);
		} catch (Exception e) {
			throw e;
		} finally {
			// The statement is closed on both the success and the exception paths; the exception
			// itself is rethrown unchanged.
			stmt.close();
		}
		
		return deletedCount;
	}
	
	/**
	 * Fills one judgement from the current row. The proxy first reads the common columns and
	 * advances columnIndex past them; after that, each get call reads the column at columnIndex
	 * and moves on. Because of this, the field order here must follow getSelectColumns01 exactly.
	 */
	protected void getOverallJudgement(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, MdcuOverallJudgement overallJudgment) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// Common Column Process
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, overallJudgment);
		// From here the reads follow getUpdateColumnList order, and each getInt or getString must
		// match that column's type.
		overallJudgment.personId = rs.getInt(columnIndex);
		overallJudgment.code01 = rs.getString(columnIndex);
		overallJudgment.enterpriseId = rs.getInt(columnIndex);
		overallJudgment.interviewAnswerId = rs.getInt(columnIndex);
		overallJudgment.bloodTestId = rs.getInt(columnIndex);
		overallJudgment.eyeTestId = rs.getInt(columnIndex);
		overallJudgment.skinTestId = rs.getInt(columnIndex);
		overallJudgment.anotherTest = rs.getString(columnIndex);
		overallJudgment.appearance = rs.getString(columnIndex);
		overallJudgment.consociousnessAppeal = rs.getString(columnIndex);
		// judgementDate is read as an int. It is the value the period filter compares and the
		// value replace2 formats with the yyyy/MM/dd pattern.
		overallJudgment.judgementDate = rs.getInt(columnIndex);
		overallJudgment.judgement = rs.getString(columnIndex);
		overallJudgment.doctor = rs.getString(columnIndex);
		overallJudgment.opinion = rs.getString(columnIndex);
		overallJudgment.opinionDoctor = rs.getString(columnIndex);
		overallJudgment.note = rs.getString(columnIndex);
	}
	
	/**
	 * Runs any complete SELECT and maps only its first row, returning null when the result is
	 * empty. The query must select columns in the getSelectColumns01(null) order, or the fields
	 * get the wrong columns.
	 */
	public MdcuOverallJudgement getOverallJudgement(DtsSession dtsSession, CharSequence query) throws Exception {
		MdcuOverallJudgement overallJudgment = null;
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				// A new counter is created for each mapping so that reading starts from the
				// counter's initial position.
				BcInteger columnIndex = new BcInteger();
				overallJudgment = new MdcuOverallJudgement();
				getOverallJudgement(dtsSession, rs, columnIndex, overallJudgment);
			}
			// The result set is closed only on the normal path; the statement close in finally
			// runs either way.
			rs.close();
		} catch (Exception e) {
			throw e;
		} finally {
			stmt.close();
		}
		
		return overallJudgment;
	}
	
	/**
	 * Same as the single-row reader, but maps every row in result order. An empty result gives an
	 * empty list, never null.
	 */
	public List<MdcuOverallJudgement> getOverallJudgementList(DtsSession dtsSession, CharSequence query) throws Exception {
		List<MdcuOverallJudgement> dataList = new ArrayList<MdcuOverallJudgement>();
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rset = stmt.executeQuery(query);
			while (rset.next()) {
				// Fresh counter per row; reusing one counter would carry the position past the
				// previous row's last column.
				BcInteger columnIndex = new BcInteger();
				MdcuOverallJudgement overallJudgment = new MdcuOverallJudgement();
				getOverallJudgement(dtsSession, rset, columnIndex, overallJudgment);
				dataList.add(overallJudgment);
			}
			rset.close();
		} catch (Exception e) {
			throw e;
		} finally {
			stmt.close();
		}
		
		return dataList;
	}
	
	/**
	 * Primary-key lookup on the view with unqualified columns; returns null when no row has that
	 * id.
	 */
	public MdcuOverallJudgement getOverallJudgement(DtsSession dtsSession, int overallJudgementId) throws Exception {
		String query = new StringBuilder("SELECT ")
				.append(getSelectColumns01(null)).append(" FROM ").append(viewName)
				.append(" WHERE ")
				.append("id=").append(overallJudgementId).toString();
		
		return getOverallJudgement(dtsSession, query);
	}
	
	/**
	 * Asks for the list with sortFlag false, so the first element is the row with the latest
	 * judgement_date; returns null when nothing matches.
	 */
	public MdcuOverallJudgement getOverallJudgement(DtsSession dtsSession, int personId, int enterpriseId, int targetStartDate, int targetEndDate) throws Exception {
		List<MdcuOverallJudgement> overallJudgementList = getOverallJudgementList(dtsSession, personId, enterpriseId, targetStartDate, targetEndDate, false);
		
		if(overallJudgementList.size() > 0) {
			return overallJudgementList.get(0);
		}
		return null;
	}
	
	/**
	 * Builds a filtered SELECT. person_id is always filtered; enterprise_id only when positive; a
	 * judgement_date period only when either bound is positive; then rows are ordered by date. For
	 * personId 7, enterpriseId 3, both bounds 0 and sortFlag true, the tail reads "WHERE
	 * person_id=7 AND enterprise_id = 3 ORDER BY judgement_date ASC".
	 */
	public List<MdcuOverallJudgement> getOverallJudgementList(DtsSession dtsSession, int personId, int enterpriseId, int startDate, int endDate, boolean sortFlag) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String query = new StringBuilder("SELECT ")
				.append(getSelectColumns01(null)).append(" FROM ").append(viewName)
				.append(" WHERE ")
				.append("person_id=").append(personId).toString();
		// A zero or negative enterpriseId drops the enterprise filter, such as the -1 passed by
		// the person-and-date lookup.
		if(enterpriseId > 0) {
			query += " AND enterprise_id = " + enterpriseId;
		}
		// A bound of 0 counts as unset. The condition is added if either bound is positive, and
		// how a single bound is expressed is left to SqlContext.toCondition_period_yyyyMMdd.
		if(startDate > 0 || endDate > 0) {
			query += " AND " + sqlContext.toCondition_period_yyyyMMdd("judgement_date", startDate, endDate);
		}
		// sortFlag true lists oldest first. false lists newest first, which the single-result
		// overload relies on.
		if(sortFlag) {
			query += " ORDER BY " + "judgement_date ASC";
		} else {
			query += " ORDER BY " + "judgement_date DESC";
		}
		
		
		return getOverallJudgementList(dtsSession, query);
	}
	
	/**
	 * <em>DESC</em>:日付でデータ取得(人ID、検査日がこの日以前を検索)
	 * <em>ALGO_DESC</em>:
	 * 
	 * @param dtsSession
	 * @param personId
	 * @param targetDate
	 * @return
	 * @throws Exception
	 */
	public MdcuOverallJudgement getOverallJudgement(DtsSession dtsSession, int personId, int targetDate) throws Exception {
		// Passes -1 for the enterprise and 0 for the start, so the only filters are the person and
		// an end bound. The newest passing row is returned. If targetDate is 0 too, there is no
		// date filter and the person's newest judgement comes back.
		return getOverallJudgement(dtsSession, personId, -1, 0, targetDate);
	}
	
	/**
	 * <em>DESC</em>:bloodTestId > 0 && eyeTestId > 0 && skinTestId > 0の条件でコミット済みとする。
	 * <em>ALGO_DESC</em>:
	 * 
	 * @param dtsSession
	 * @param overallJudgementId
	 * @return
	 * @throws Exception
	 */
	public boolean isOverallJudgementCommit(DtsSession dtsSession, int overallJudgementId) throws Exception {
		// An id with no row counts as not committed.
		MdcuOverallJudgement overallJudgement = getOverallJudgement(dtsSession, overallJudgementId);
		if(null == overallJudgement)
			return false;
		
		// All three checks must hold. For example, a row with bloodTestId 4, eyeTestId 9 and
		// skinTestId 0 returns false.
		boolean	 resValue = true;
		resValue = resValue && overallJudgement.bloodTestId > 0;
		resValue = resValue && overallJudgement.eyeTestId > 0;
		resValue = resValue && overallJudgement.skinTestId > 0;
		
		return resValue;
	}
	
	/**
	 * Replaces placeholders of the form %<prefix>NAME% in a text shape's value with judgement
	 * fields; shapes that are not DcfTextShape are returned untouched. With prefix "A_",
	 * "%A_DOCTOR%" becomes the doctor field.
	 */
	public void replace2(DcfShape shape, String prefix, MdcuOverallJudgement overallJudgment) throws Exception {
		if(!DcfTextShape.class.isAssignableFrom(shape.getClass())) {
			return;
		}
		
		DcfTextShape textShape = (DcfTextShape) shape;
		
		// The int date is formatted through BcTimeUtil.toString with pattern yyyy/MM/dd before
		// substitution.
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("JUDGEMENT_DATE%").toString(), BcTimeUtil.toString(overallJudgment.judgementDate, "yyyy/MM/dd")).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("JUDGEMENT%").toString(), overallJudgment.judgement).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("DOCTOR%").toString(), overallJudgment.doctor).toString();
		// The closing % keeps "%A_OPINION%" from matching inside "%A_OPINION_DOCTOR%", so the two
		// replacements work in either order.
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("OPINION%").toString(), overallJudgment.opinion).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("OPINION_DOCTOR%").toString(), overallJudgment.opinionDoctor).toString();
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("ANOTHER_TEST%").toString(), overallJudgment.anotherTest).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("APPEARANCE%").toString(), overallJudgment.appearance).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("CONSCIOUSNESS_APPEAL%").toString(), overallJudgment.consociousnessAppeal).toString();
		
		// The note placeholder is written with the lowercase name note_, the same as the column,
		// so templates must use %<prefix>note_%.
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("note_%").toString(), overallJudgment.note).toString();
	}
	
	/**
	 * Fills blood-test placeholders. The date, judgement, organ, doctor and note placeholders are
	 * always replaced, but the item placeholders depend on executionClassId. With 1, each measured
	 * value goes into its own placeholder. With 2, one reason text goes into every item
	 * placeholder and OMISSION_REASON is filled. With any other value, the item placeholders stay
	 * in the text.
	 */
	public void replace2(DcfShape shape, String prefix, MdcuBloodTest bloodTest, Properties omissionReasonProps) throws Exception {
		if(!DcfTextShape.class.isAssignableFrom(shape.getClass())) {
			return;
		}
		
		DcfTextShape textShape = (DcfTextShape) shape;
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_TEST_DATE%").toString(), BcTimeUtil.toString(bloodTest.testDate, "yyyy/MM/dd")).toString();
		if(bloodTest.executionClassId == 1) {
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LEUCOSYTE%").toString(), bloodTest.leucosyte).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RED_CORPUCLE%").toString(), bloodTest.redCorpucle).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("HEMOGLOBIN%").toString(), bloodTest.hemoglobin).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("HEMATO%").toString(), bloodTest.hemato).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("PLATELET%").toString(), bloodTest.platelet).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SPECIFIC_GRAVITY%").toString(), bloodTest.specificGravity).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCV%").toString(), bloodTest.mcv).toString();
			// The trailing % separates "%MCH%" from "%MCHC%", so the order of the MCV, MCH and
			// MCHC replacements does not matter.
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCH%").toString(), bloodTest.mch).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCHC%").toString(), bloodTest.mchc).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_01%").toString(), bloodTest.lp01).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_02%").toString(), bloodTest.lp02).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_03%").toString(), bloodTest.lp03).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_04%").toString(), bloodTest.lp04).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_05%").toString(), bloodTest.lp05).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_06%").toString(), bloodTest.lp06).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_07%").toString(), bloodTest.lp07).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_08%").toString(), bloodTest.lp08).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_ANOTHER%").toString(), bloodTest.another01).toString();
		} else if (bloodTest.executionClassId == 2) {
			// The reason text is looked up in omissionReasonProps under omissionReasonId as a
			// decimal string; for omissionReasonId 3 the key is "3". A missing key, or a null
			// props object, gives an empty string.
			String reasonStr = null;
			if (null != omissionReasonProps) {
				reasonStr = omissionReasonProps.getProperty(Integer.toString(bloodTest.omissionReasonId), "");
			}
			else {
				reasonStr = "";
			}
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LEUCOSYTE%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RED_CORPUCLE%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("HEMOGLOBIN%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("HEMATO%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("PLATELET%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SPECIFIC_GRAVITY%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCV%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCH%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("MCHC%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_01%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_02%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_03%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_04%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_05%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_06%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_07%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("LP_08%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_ANOTHER%").toString(), reasonStr).toString();
			// OMISSION_REASON takes the record's own omissionReason field, not the text looked up
			// from the properties.
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("OMISSION_REASON%").toString(), bloodTest.omissionReason).toString();
			// Only the omission branch sets the shape's horizontalAlign to 2, and this applies to
			// the whole shape, not only the replaced items.
			textShape.horizontalAlign = 2;
		}
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_TEST_JUDGEMENT%").toString(), bloodTest.judgement).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_TEST_ORGAN%").toString(), bloodTest.organ).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_TEST_DOCTOR%").toString(), bloodTest.doctor).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("BLOOD_TEST_NOTE%").toString(), bloodTest.note).toString();
	}
	
	/**
	 * Eye-test version of the same scheme, with one item placeholder, CORRUPTION. It is filled
	 * from item01 when executionClassId is 1, from the looked-up reason text when it is 2, and
	 * left unchanged for any other value.
	 */
	public void replace2(DcfShape shape, String prefix, MdcuEyeTest eyeTest, Properties omissionReasonProps) throws Exception {
		if(!DcfTextShape.class.isAssignableFrom(shape.getClass())) {
			return;
		}
		
		DcfTextShape textShape = (DcfTextShape) shape;
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("EYE_TEST_DATE%").toString(), BcTimeUtil.toString(eyeTest.testDate, "yyyy/MM/dd")).toString();
		if(eyeTest.executionClassId == 1) {
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("CORRUPTION%").toString(), eyeTest.item01).toString();
		} else if (eyeTest.executionClassId == 2) {
			String reasonStr = null;
			// Same lookup as for the blood test: the key is omissionReasonId as a string, and an
			// empty string is used when the key is missing or there are no props.
			if (null != omissionReasonProps) {
				reasonStr = omissionReasonProps.getProperty(Integer.toString(eyeTest.omissionReasonId), "");
			}
			else {
				reasonStr = "";
			}
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("CORRUPTION%").toString(), reasonStr).toString();
			// As in the blood version, only the omission branch sets horizontalAlign to 2.
			textShape.horizontalAlign = 2;
		}
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("EYE_TEST_JUDGEMENT%").toString(), eyeTest.judgement).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("EYE_TEST_ORGAN%").toString(), eyeTest.organ).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("EYE_TEST_DOCTOR%").toString(), eyeTest.doctor).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("EYE_TEST_NOTE%").toString(), eyeTest.note).toString();
	}
	
	/**
	 * Skin-test version of the same scheme, with four item placeholders, RESULT_01 to RESULT_04.
	 * They are filled from item01 to item04 when executionClassId is 1, and all four get the same
	 * reason text when it is 2.
	 */
	public void replace2(DcfShape shape, String prefix, MdcuSkinTest skinTest, Properties omissionReasonProps) throws Exception {
		if(!DcfTextShape.class.isAssignableFrom(shape.getClass())) {
			return;
		}
		
		DcfTextShape textShape = (DcfTextShape) shape;
		
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SKIN_TEST_DATE%").toString(), BcTimeUtil.toString(skinTest.testDate, "yyyy/MM/dd")).toString();
		if(skinTest.executionClassId == 1) {
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_01%").toString(), skinTest.item01).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_02%").toString(), skinTest.item02).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_03%").toString(), skinTest.item03).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_04%").toString(), skinTest.item04).toString();
		} else if (skinTest.executionClassId == 2) {
			String reasonStr = null;
			if (null != omissionReasonProps) {
				// The properties lookup falls back to an empty string, so an unknown
				// omissionReasonId clears the four result placeholders instead of leaving them in
				// place.
				reasonStr = omissionReasonProps.getProperty(Integer.toString(skinTest.omissionReasonId), "");
			}
			else {
				reasonStr = "";
			}
			
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_01%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_02%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_03%").toString(), reasonStr).toString();
			textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("RESULT_04%").toString(), reasonStr).toString();
			// horizontalAlign is set to 2 only in the omission branch, matching the blood and eye
			// versions.
			textShape.horizontalAlign = 2;
		}
		
		// These four placeholders are replaced whatever the executionClassId is.
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SKIN_TEST_JUDGEMENT%").toString(), skinTest.judgement).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SKIN_TEST_ORGAN%").toString(), skinTest.organ).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SKIN_TEST_DOCTOR%").toString(), skinTest.doctor).toString();
		textShape.value = BcStringUtil.replace(textShape.value, new StringBuilder("%").append(prefix).append("SKIN_TEST_NOTE%").toString(), skinTest.note).toString();
	}
	
	/**
	 * <em>DESC</em>:personIdのデーターを削除する。
	 * <em>ALGO_DESC</em>:
	 * 
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception {
		// Delegates to PsniPersonWrapperDAO with this DAO's table name and returns its count.
		// Unlike deleteOverallJudgement, this method makes no calls to the answer or test DAOs
		// itself.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);
		return dataCount;
	}
	
	/**
	 * <em>DESC</em>:fromPersonId内のデーターをtoPersonIdと合併する。
	 * <em>ALGO_DESC</em>:
	 * 
	 * @param dtsSession
	 * @param toPersonId
	 * @param fromPersonId
	 * @return
	 * @throws Exception
	 */
	public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {
		// Passes tableName so the shared helper works on mdcu_overall_judgement, and returns the
		// helper's count unchanged.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);
		return dataCount;
	}

}
