/*
 * Reads and writes W1_CONFIRM rows keyed by person_id, class_id, YEAR_ and MONTH_, whose
 * confirm_time column marks when that month was confirmed. putConfirm does an insert-then-update,
 * getConfirm loads one row's confirm_time, and updateConfirmTimestamp stamps still-open rows of
 * class 301. getConfirmeList lists matching year/month pairs and calls getConfirm once per row.
 * Every method builds its SQL by string concatenation, opens a statement from the session's
 * connection and closes it in a finally block.
 */
package ext.module.rdex.dao;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.rdex.model.RdexConfirm;

import java.util.ArrayList;

/**
 * RdexConfirmDAOのクラスです。
 */
public class RdexConfirmDAO extends OrmAbstractDAO<RdexConfirm> {

	/**
	 * Holder class for the single instance: the JVM creates it on the first getInstance call and
	 * initialises it only once, even across threads.
	 */
	private static final class SingletonHolder {
		private static final RdexConfirmDAO instance = new RdexConfirmDAO();
	}

	/**
	 * 生成されたオブジェクトを初期化します。
	 */
	private RdexConfirmDAO() {
		super(new RdexConfirm[0]);
	}

	public static RdexConfirmDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 指定された日報確定情報を保存します。
	 * 
	 * @param dtsSession対象データソースセッション
	 * @param confirm日報確定情報
	 */
	public void putConfirm(DtsSession dtsSession, RdexConfirm confirm) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			String tableName = "W1_CONFIRM";
			StringBuilder sql;

			// レコードを追加
			sql = new StringBuilder();
			// The insert only sets the four key columns; confirm_time is written by the update
			// below.
			sql.append(" INSERT INTO ").append(tableName);
			sql.append(" ( person_id, class_id, YEAR_, MONTH_ )");
			sql.append(" VALUES");
			sql.append(" (");
			sql.append(confirm.personId).append(", ");
			sql.append(confirm.classId).append(", ");
			sql.append(confirm.year).append(", ");
			sql.append(confirm.month);
			sql.append(")");
			// Any failure of the insert is ignored, so the update runs whether or not the insert
			// added a row.
			try {
				stmt.executeUpdate(sql.toString());
			} catch (Exception ex) {
				// nop.
			}

			// 確定時刻を設定
			sql = new StringBuilder();
			sql.append(" UPDATE ").append(tableName).append(" SET");
			// sqlContext.toSet turns confirmTime into the SQL text for the assignment.
			sql.append(" confirm_time=").append(sqlContext.toSet(confirm.confirmTime));
			sql.append(" WHERE");
			sql.append(" person_id=").append(confirm.personId).append(" AND");
			sql.append(" class_id=").append(confirm.classId).append(" AND");
			sql.append(" YEAR_=").append(confirm.year).append(" AND");
			sql.append(" MONTH_=").append(confirm.month);
			// The update matches on all four key columns, so it changes only the row for this
			// person, class, year and month.
			stmt.executeUpdate(sql.toString());
		} catch (Exception ex) {
			// Exceptions pass on to the caller unchanged; the catch only places the rethrow before
			// the finally that closes the statement.
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * 指定された日報の確定の実施時刻を取得します。
	 * 
	 * @param dtsSession対象データソースセッション
	 * @param confirm日報確定情報
	 * @return 指定された日報が確定外の場合、falseを返す。 指定された日報が確定済の場合、trueを返す。
	 */
	@SuppressWarnings("unused")
	public boolean getConfirm(DtsSession dtsSession, RdexConfirm confirm) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		boolean resValue = false;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			String sql = " SELECT confirm_time FROM W1_CONFIRM WHERE person_id=" + confirm.personId + " AND" + " class_id=" + confirm.classId + " AND" + " YEAR_=" + confirm.year + " AND" + " MONTH_=" + confirm.month;
			SqlResultSet rs = stmt.executeQuery(sql);
			// The loop stops after the first row. It returns true whenever a matching row exists,
			// whatever confirm_time holds, and it copies that value into confirm.confirmTime.
			while (rs.next()) {
				confirm.confirmTime = rs.getCalendar(1);
				resValue = true;
				break;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/**
	 * 指定された日報の確定の実施時刻を現在時刻に設定します。
	 * 
	 * @param dtsSession配対象データソースセッション
	 * @param personId配対象個人ID
	 * @param year年を受け取ります。0ならば指定なし
	 * @param month月を受け取ります。0ならば指定なし
	 */
	@SuppressWarnings("unused")
	public void updateConfirmTimestamp(DtsSession dtsSession, int personId, int year, int month) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder queryBuf;
		queryBuf = new StringBuilder();
		// class_id=301: 日報
		queryBuf.append(" UPDATE W1_CONFIRM SET confirm_time=").append(sqlContext.toSet(BcTimeUtil.createCalendar())).append(" WHERE").append(" person_id=").append(personId).append(" AND").append(" confirm_time Is Null").append(" AND").append(" class_id=").append(301);
		// The month filter is added only when a year is given. For example, year=2010 with month=0
		// stamps every open month of 2010, while year=0 with month=5 ignores the month and stamps
		// every open month.
		if (year > 0) {
			// margeCondition is given the "AND" connective and the extra clause to join onto the
			// WHERE already in queryBuf.
			sqlContext.margeCondition(queryBuf, "AND", "YEAR_=" + year);
			if (month > 0) {
				sqlContext.margeCondition(queryBuf, "AND", "MONTH_=" + month);
			}
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			stmt.executeUpdate(queryBuf.toString());
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * 指定された個人の日報の確定項目一覧を取得します。
	 * 
	 * @param dtsSession対象データソースセッション
	 * @param personId対象個人ID
	 * @param dataClassId対象データ種別
	 * @param mode0: 未確定のみ 1: 確定済のみ 0,1以外: モード無し
	 * @return 日報確定情報の集合
	 */
	@SuppressWarnings("unused")
	public ArrayList getConfirmeList(DtsSession dtsSession, int personId, int dataClassId, int mode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		ArrayList confirmList = new ArrayList();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			StringBuilder query = new StringBuilder(128);
			query.append(" SELECT YEAR_,MONTH_ FROM W1_CONFIRM WHERE person_id=" + personId + " AND" + " class_id=" + dataClassId);
			// Any mode other than 0 or 1 adds no confirm_time filter, so all rows for the person
			// and class are listed.
			switch (mode) {
			case 0: // 未確定のみ
				query.append(" AND confirm_time Is Null");
				break;
			case 1: // 確定済のみ
				query.append(" AND confirm_time Is Not Null");
				break;
			}

			// The StringBuilder itself is passed to executeQuery, not its toString result.
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				RdexConfirm confirm = new RdexConfirm();
				confirm.personId = personId;
				confirm.classId = dataClassId;
				confirm.year = rs.getInt(1);
				confirm.month = rs.getInt(2);
				// Each listed row makes getConfirm open a second statement while this result set
				// is still open, costing one extra query per row to fill confirmTime.
				getConfirm(dtsSession, confirm);
				confirmList.add(confirm);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return confirmList;
	}

	/**
	 * The LEFT JOIN keeps W1_CONFIRM rows whose class_id has no match in W1_CONFIRM_CLASS.
	 */
	public static String getStandardFromClause() {
		StringBuilder from = new StringBuilder();
		from.append(" W1_CONFIRM").append(" LEFT JOIN W1_CONFIRM_CLASS ON W1_CONFIRM.class_id = W1_CONFIRM_CLASS.id");
		return from.toString();
	}

}
