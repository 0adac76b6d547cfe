/*
 * Stores and lists entries of the frwk_word table, each keyed by domain id, word code and language
 * code and holding a value_ text. putWord acts as an upsert. It tries an UPDATE first and runs an
 * INSERT only when no row changed. getWordList reads every row back as KscfWord objects. The
 * single instance comes from getInstance and builds its SQL from the table name set in the
 * constructor. The caller's DtsSession supplies both the formatting context and the connection.
 */
package ext.scf8.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf8.model.KscfWord;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl><dt><b>Class name : </b></dt><dd>KscfWordDAO</dd>
 * </dl>
 * 
 */
public class KscfWordDAO extends OrmAbstractDAO {
	// ########################################################################
	// ######################## STATIC
	// ########################################################################
	private static final class SingletonHolder {
		private static final KscfWordDAO instance = new KscfWordDAO();
	}

	/**
	 * SingletonHolder is loaded on the first execution of Singleton.getInstance() 
	 * or the first access to SingletonHolder.INSTANCE, not before.
	 */
	public static KscfWordDAO getInstance() {
		return SingletonHolder.instance;
	}

	// ########################################################################
	// ######################## Constructor
	// ########################################################################
	
	private KscfWordDAO() {
		super();
		setTableName("frwk_word");
	}

	// ########################################################################
	// ######################## Method
	// ########################################################################
	
	/**
	 * Wordの更新(UPDATE/INSERT)
	 * 
	 * @param dtsSession
	 *            DtsSession
	 * @param fwWord
	 *            KscfWord
	 * @return int
	 * @throws Exception
	 *             Exception
	 */
	public int putWord(DtsSession dtsSession, KscfWord fwWord) throws Exception {
		// The same context formats both the SET and INSERT values and the equality conditions on
		// the text keys.
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder();
		// まず、dataのupdate
		query.append(new StringBuilder("UPDATE ").append(tableName).append(" SET ") //
				.append("value_=").append(sqlContext.toSet(fwWord.value)) //
				.append(" WHERE ").append("domain_id=").append(fwWord.domainId).append(" AND ") //
				.append("word_code").append(sqlContext.toCondition_string("=", fwWord.wordCode)).append(" AND ") //
				.append("language_code").append(sqlContext.toCondition_string("=", fwWord.languageCode)) //
				.toString());

		int recCnt = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// recCnt holds how many rows the UPDATE changed, and it decides whether an INSERT
			// follows.
			recCnt = stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		// A positive count means the keyed row already existed, so the INSERT is skipped. For
		// example, an existing row for domain 1, code "OK", language "ja" returns 1 here.
		if (recCnt > 0) {
			return recCnt;
		}

		// 更新対象がなければinsert
		query = new StringBuilder();
		// Reached only when the UPDATE matched nothing. It inserts the same four values the UPDATE
		// used, with the key columns included.
		query.append(new StringBuilder("INSERT INTO ").append(tableName).append(" (") //
				.append(" domain_id").append(",word_code").append(",language_code") //
				.append(",value_") //
				.append(") VALUES (") //
				.append(fwWord.domainId).append(",").append(sqlContext.toSet(fwWord.wordCode)).append(",") //
				.append(sqlContext.toSet(fwWord.languageCode)).append(",")//
				.append(sqlContext.toSet(fwWord.value)) //
				.append(")") //
				.toString());

		// A new statement is created because the first one was already closed in the finally block
		// above.
		stmt = dtsSession.getConnection().createStatement();
		try {
			recCnt = stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		// Here the count comes from the INSERT alone.
		return recCnt;
	}
	
	/**
	 * Wordの一覧取得.
	 * 
	 * @param dtsSession
	 *            DtsSession
	 * @return List
	 * @throws Exception
	 *             Exception
	 */
	public List<KscfWord> getWordList(DtsSession dtsSession) throws Exception {
		// Selects every row with no filter and no ORDER BY, so the list order is whatever the
		// database returns. An empty table gives an empty list. domain_id is not selected, so
		// domainId stays at KscfWord's default.
		dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder();
		query.append(new StringBuilder("SELECT word_code, language_code, value_") //
				.append(" FROM ").append(tableName).toString());
		String wordValue = null;
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		List<KscfWord> wordList = new ArrayList<KscfWord>();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				KscfWord fwWord = new KscfWord();
				// Column indexes 1 to 3 follow the SELECT list order: word_code, language_code,
				// value_.
				fwWord.wordCode = rs.getString(1);
				fwWord.languageCode = rs.getString(2);
				fwWord.value = rs.getString(3);
				wordList.add(fwWord);
			}
			rs.close();
			return wordList;
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
}
