/*
 * Reads measurement rows from E3_EX_MEASUREMENT through one shared instance. getEntityList turns
 * its arguments into an AND-joined WHERE list on an SqlSelectQuery and has the session's
 * SqlContext render the SQL. It then passes that text to the inherited getEntityList(session,
 * query), which returns the mapped G2DMeasurement list.
 */
package ext.module.g2repaire;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.util.Calendar;
import java.util.List;

public class G2DMeasurementDAO extends OrmAbstractDAO<G2DMeasurement> {
	// ---------------------------------------------------------------------
	// クラスメソッド
	// ---------------------------------------------------------------------
	/**
	 * 唯一のインスタンスです。
	 */
	private static final class SingletonHolder {
		// 唯一のインスタンスです。
		private static final G2DMeasurementDAO instance = new G2DMeasurementDAO();
	}

	// ---------------------------------------------------------------------
	// コンストラクタ
	// ---------------------------------------------------------------------
	/**
	 * コンストラクタです。
	 */
	private G2DMeasurementDAO() {
		super(new G2DMeasurement[0]);
		// The FROM clause of every query this DAO builds uses this table name.
		this.setTableName("E3_EX_MEASUREMENT");
	}

	// ---------------------------------------------------------------------
	// メソッド
	// ---------------------------------------------------------------------
	/**
	 * 唯一のインスタンスを返します。
	 *
	 * @return 唯一のインスタンス
	 */
	public static G2DMeasurementDAO getInstance() {
		// The holder class is initialized, and the instance created, on the first call here.
		return SingletonHolder.instance;
	}

	/**
	 * @param dtsSession
	 * @param enterpriseId 事業所ID
	 * @param personId 個人ID
	 * @param date_from 着用期間開始日
	 * @param date_to 着用期間終了日
	 * @param wearingPositionid 着用部位
	 * @return 該当するデータリスト
	 * @throws Exception　例外
	 */
	public List<G2DMeasurement> getEntityList(DtsSession dtsSession,
			int enterpriseId, int personId,
			Calendar date_from, Calendar date_to, int wearingPositionid) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(this.tableName);

		// A zero or negative id drops its filter, so enterpriseId 0 searches every enterprise.
		if (enterpriseId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("ENTERPRISE_ID = " + enterpriseId);
			selectQuery.addWhereElement(whereElement);
		}

		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("PERSON_ID = " + personId);
			selectQuery.addWhereElement(whereElement);
		}

		// The two date conditions are added on every call, unlike the id and position filters;
		// their comparison text comes from toCondition_date.
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(sqlContext.toCondition_date("START_DATE", date_from));
		selectQuery.addWhereElement(whereElement);

		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(sqlContext.toCondition_date("END_DATE", date_to));
		selectQuery.addWhereElement(whereElement);

		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// Rows with NOTE_CODE A or H are excluded. The Is Null branch is needed because a NULL
		// NOTE_CODE makes Not In unknown in SQL, which would drop those rows too.
		whereElement.setFormula("(NOTE_CODE Not In ('A', 'H') OR NOTE_CODE Is Null)");
		selectQuery.addWhereElement(whereElement);

		// As with the ids, a position of 0 or less leaves the position unfiltered.
		if (wearingPositionid > 0) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("WEARING_POSITION_ID = " + wearingPositionid);
			selectQuery.addWhereElement(whereElement);
		}

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		List<G2DMeasurement> entityList = this.getEntityList(dtsSession, query);

		return entityList;
	}
}
