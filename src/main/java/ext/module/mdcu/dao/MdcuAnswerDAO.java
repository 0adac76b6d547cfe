/*
 * Reads and writes interview answers, which are kept as one main row in mdcu_answer plus one row
 * per sequence number in mdcu_answer_element holding each answer text. putAnswer stores the main
 * row through the persistence proxy, using the column list and value list built here in matching
 * order, and then replaces every element row for that answer id. getAnswer reads the main row from
 * the view with the column phrase built here and reloads the element map. deleteAnswer first
 * clears links from mdcu_overall_judgement and then removes both kinds of rows.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MdcuAnswerDAO extends OrmAbstractDAO<MdcuAnswer> {

	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialization runs that creation only once, even when calls happen at the same time.
	 */
	private static final class SingletonHolder {
		private static final MdcuAnswerDAO instance = new MdcuAnswerDAO();
	}
	
	private MdcuAnswerDAO() {
		super(new MdcuAnswer[0]);
		
		setTableName("mdcu_answer");
		// Must come after setTableName, because the view name is derived from the tableName field
		// that call sets.
		setViewName(ScfConstants.toValidViewName(tableName));
	}

	static public MdcuAnswerDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Builds the list once and caches it in the inherited field, so later calls return that same
	 * list. putEntity receives this list together with toValueList's result, so position i in each
	 * must describe the same column; for example, the sixth column doctor pairs with the sixth
	 * value answer.doctor.
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		if (updateColumnList != null) {
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();

		updateColumnList.add("person_id");
		updateColumnList.add("interview_id");
		updateColumnList.add("answer_date");
		updateColumnList.add("judgement");
		updateColumnList.add("organ");
		updateColumnList.add("doctor");
		updateColumnList.add("note_");
		
		return updateColumnList;
	}

	/**
	 * The cast is unchecked, so any object other than MdcuAnswer throws ClassCastException; the
	 * field note goes to the column note_.
	 */
	public List<Object> toValueList(Object dataObject) throws Exception {
		List<Object> valueList = new ArrayList<Object>();

		MdcuAnswer answer = (MdcuAnswer)dataObject;
		
		valueList.add(answer.personId);
		valueList.add(answer.interviewId);
		valueList.add(answer.answerDate);
		valueList.add(answer.judgement);
		valueList.add(answer.organ);
		valueList.add(answer.doctor);
		valueList.add(answer.note);
		
		return valueList;
	}

	// SQL select文 成形
	public String getSelectColumns01(String asTable) throws Exception {
		// With no alias each column is added after " ,"; with alias "a" the phrase continues "
		// ,a.person_id ,a.interview_id" and so on. The columns follow the common phrase in the
		// order that getAnswer(rs) reads them, so adding a column means changing both places.
		String columnPrefix = null;
		if (BcStringUtil.isEmpty(asTable)) {
			columnPrefix = " ,";
		} else {
			columnPrefix = " ," + asTable + ".";
		}
		String selectColumns = getPersistenceProxy().createCommonSelectPhrase(MdcuAnswer.class, asTable)
				+ columnPrefix + "person_id"
				+ columnPrefix + "interview_id"
				+ columnPrefix + "answer_date"
				+ columnPrefix + "judgement"
				+ columnPrefix + "organ"
				+ columnPrefix + "doctor"
				+ columnPrefix + "note_"
				;
		return selectColumns;
	}

	//-------------------------------------------------------------------------------------------------------------
	
	//データ記録処理
	public void putAnswer(DtsSession dtsSession, MdcuAnswer answer) throws Exception {

		// データテーブル更新 (mdcu_answer)　Insert or Update
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(answer);
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, answer);

		// データテーブル更新 (mdcu_answer_element)　Delete and Insert
		deleteAnswerElement(dtsSession, answer.getDataId());
		// The element rows for the id have already been deleted, so an empty answerValueMap leaves
		// the answer with no element rows. Each key must be a numeric string and each value a
		// String, or the parse or the cast fails partway through.
		Iterator keyIterator = answer.answerValueMap.keySet().iterator();
		while(keyIterator.hasNext()) {
			String key = (String)keyIterator.next();
			String value = (String)answer.answerValueMap.get(key);
			
			putAnswerElement(dtsSession, answer.getDataId(), key, value);
		}
	}	
	
	// 問診回答データ (SEQ直下の内容) 記録処理
	//------------------------------------------------
	protected void putAnswerElement(DtsSession dtsSession, int answerId, String elemSeq, String answer) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			String tableName = "mdcu_answer_element";
			String query = null;
			// The key is trimmed before parsing, so " 3 " gives 3; a non-numeric key throws
			// NumberFormatException before any SQL runs.
			int seq = Integer.parseInt(elemSeq.trim());
			
			//★INSERT
			// キー行をINSERTした後、UPDATEで回答を設定する
			try {
				// The insert writes only the integer key pair. The answer text is set by the
				// separate update below and passes through sqlContext.toSet instead of being
				// appended as raw text.
				query = new StringBuilder()
					.append("INSERT INTO ")
					.append(tableName)
					.append(" (")
					.append("id").append(", ").append("seq")
					.append(")")
					.append(" VALUES")
					.append(" (")
					.append(answerId)
					.append(",").append(seq)
					.append(")")
					.toString()
				;
				stmt.executeUpdate(query);
			} catch (Exception ex) {
				throw ex;
			}
			
			//★UPDATE
			query = new StringBuilder()
				.append("UPDATE ").append(tableName)
				.append(" SET ").append("answer").append("=").append(sqlContext.toSet(answer))
				.append(" WHERE ").append("id").append("=").append(answerId)
				.append(" AND ").append("seq").append("=").append(seq)
				.toString()
			;
			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	// 問診回答データ (SEQ直下の内容) 削除処理
	protected int deleteAnswerElement(DtsSession dtsSession, int answerId) throws Exception {
		
		dtsSession.getSqlContext();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		int deletedCount = 0;
		try {
			// Removes every element row for the answer id, whatever its sequence number.
			String query = new StringBuilder()
				.append("DELETE FROM ")
				.append("mdcu_answer_element")
				.append(" WHERE ").append("id").append("=").append(answerId)
				.toString()
			;
			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return deletedCount;
	}
	//------------------------------------------------
	
	//データ取得処理
	public boolean getAnswer(DtsSession dtsSession, int answerId, MdcuAnswer answer) throws Exception {

		dtsSession.getSqlContext();

		boolean resValue = false;
		// Passing null to getSelectColumns01 gives column names with no prefix, which fits a query
		// on the view alone.
		String query = new StringBuilder()
				.append("SELECT ").append(getSelectColumns01(null))
				.append(" FROM ").append(viewName)
				.append(" WHERE ").append("id").append("=").append(answerId)
				.toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first matching row is read, and the result is true only when such a row
			// exists.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				getAnswer(dtsSession, rs, columnIndex, answer);
				resValue = true;
			}
			rs.close();
			
			// Runs even when no main row was found, so the element map is always replaced,
			// possibly with an empty one, while the method returns false.
			getAnswerElement(dtsSession, answerId, answer);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	protected void getAnswer(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, MdcuAnswer answer) throws Exception {

		dtsSession.getSqlContext();

		// The proxy reads the common columns first. The seven reads below share the same
		// columnIndex, so they must follow the column order of getSelectColumns01.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, answer);

		answer.personId = rs.getInt(columnIndex);
		answer.interviewId = rs.getInt(columnIndex);
		answer.answerDate = rs.getInt(columnIndex);
		answer.judgement = rs.getString(columnIndex);
		answer.organ = rs.getString(columnIndex);
		answer.doctor = rs.getString(columnIndex);
		answer.note = rs.getString(columnIndex);
	}	
	
	// 問診回答データ (SEQ直下の内容) 取得処理
	protected void getAnswerElement(DtsSession dtsSession, int answerId, MdcuAnswer answer) throws Exception {
		
		dtsSession.getSqlContext();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			String query = new StringBuilder()
				.append("SELECT ").append("SEQ").append(",").append("answer")
				.append(" FROM ").append("mdcu_answer_element")
				.append(" WHERE ").append("id").append("=").append(answerId)
				.append(" ORDER BY ").append("SEQ")
				.toString()
			;
			SqlResultSet rs = stmt.executeQuery(query);
			
			answer.answerValueMap.clear();
			while (rs.next()) {
				int seq = rs.getInt(1);
				String answerStr = rs.getString(2);
				
				// Keys are rebuilt from the integer, so a key stored as "03" by putAnswer comes
				// back as "3".
				answer.answerValueMap.put(Integer.toString(seq), answerStr);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	public int deleteAnswer(DtsSession dtsSession, int answerId) throws Exception {

		dtsSession.getSqlContext();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		int deletedCount = 0;
		try {
			// 削除時 紐づく無くなるmdcu_overall_judgement側の値を初期化する
			String query = new StringBuilder()
				.append("UPDATE ").append("mdcu_overall_judgement")
				.append(" SET ").append("interview_answer_id=-1")
				.append(" WHERE ").append("interview_answer_id=").append(answerId)
				.toString();
			// Any mdcu_overall_judgement row that points at this answer is set to -1 before the
			// answer row is removed, so no judgement keeps a deleted answer id.
			stmt.executeUpdate(query);
			
			// 本記録削除
			query = new StringBuilder()
				.append("DELETE FROM ")
				.append("mdcu_answer")
				.append(" WHERE ").append("id").append("=").append(answerId)
				.toString()
			;
			// Only rows deleted from mdcu_answer are counted; the returned number leaves out the
			// cleared judgement links and the deleted element rows.
			deletedCount += stmt.executeUpdate(query);

			deleteAnswerElement(dtsSession, answerId);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return deletedCount;
	}

	//人変更削除 (DELETE)
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception {
		// Delegates to the person wrapper with this DAO's table name and returns the count the
		// wrapper gives.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);
		return dataCount;
	}

	//人変更変更 (UPDATE)
	public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {
		// Delegates with both person ids and this DAO's table name; the count comes from the
		// wrapper.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);
		return dataCount;
	}

}
