/*
 * Builds and runs SELECT queries over the wbs1_attendance table and returns the rows as
 * Wbs1Attendance entities. createSelectQuery turns optional filters into AND-joined WHERE elements
 * and picks a mode-dependent ORDER BY. getList renders that query through the session's SqlContext
 * and fetches the entities. getById, getListByPersonId and getListByPeriod fix the mode and pass
 * -1 for the filters they leave out.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Attendance;

import java.util.List;

public class Wbs1AttendanceDAO extends OrmAbstractDAO<Wbs1Attendance> {

	/** 検索モード */
	public static final int MODE_default = 1;
	/**
	 * A mode only chooses the sort order; the filters come from the other arguments, and a mode
	 * matching none of these constants leaves the query unsorted.
	 */
	public static final int MODE_personId = 2;
	public static final int MODE_startDate = 3;

	/** インスタンス */
	private final static class SingletonHolder {
		/**
		 * The holder class idiom creates the instance the first time getInstance touches this
		 * class, and the JVM's class initialization guards that across threads.
		 */
		private final static Wbs1AttendanceDAO instance = new Wbs1AttendanceDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1AttendanceDAO() {
		super(new Wbs1Attendance[0]);
		this.setTableName("wbs1_attendance");
	}

	/** インスタンスの作成
	 */
	public static Wbs1AttendanceDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Every filter is optional: an id, personId or workspaceId of zero or less adds no condition.
	 * With all of them at -1 and both dates at zero or less, the query selects the whole table.
	 * The raw alias names the table in FROM, while tableAlias prefixes each column.
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final long id, final long personId, final long workspaceId, final int startDate, final int endDate) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		// WHEREを追加します：キー（ID）
		if (id > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "id =" + id);
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します
		if (personId > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "person_id = " + personId);
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します
		if (workspaceId > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "workspace_id = " + workspaceId);
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します
		if (startDate > 0 || endDate > 0) {
			// The period condition is added when either bound is positive, and both bounds go to
			// toCondition_period_yyyyMMdd as given, so a zero or negative bound can arrive
			// alongside a positive one.
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_yyyyMMdd(tableAlias + "start_date", startDate, endDate) );
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(tableAlias + "id");
		} else if (mode == MODE_personId) {
			// Person mode groups rows by person, then orders each person's records by start date
			// and time, then end date and time.
			selectQuery.getOrderByList().add(tableAlias + "person_id");
			selectQuery.getOrderByList().add(tableAlias + "start_date");
			selectQuery.getOrderByList().add(tableAlias + "start_time");
			selectQuery.getOrderByList().add(tableAlias + "end_date");
			selectQuery.getOrderByList().add(tableAlias + "end_time");
		} else if (mode == MODE_startDate) {
			// Period mode groups by workspace instead of person and uses the same chronological
			// tiebreakers.
			selectQuery.getOrderByList().add(tableAlias + "workspace_id");
			selectQuery.getOrderByList().add(tableAlias + "start_date");
			selectQuery.getOrderByList().add(tableAlias + "start_time");
			selectQuery.getOrderByList().add(tableAlias + "end_date");
			selectQuery.getOrderByList().add(tableAlias + "end_time");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	public List<Wbs1Attendance> getList(DtsSession dtsSession, final int mode, final long id, final long personId, final long workspaceId, final int startDate, final int endDate) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, id, personId, workspaceId, startDate, endDate);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}

	/**
	 * An id of zero or less returns null before any query. Otherwise it filters on id alone,
	 * passing -1 for both dates so no period condition is added.
	 */
	public Wbs1Attendance getById(DtsSession dtsSession, final long id) throws Exception {
		if (id <= 0) {
			return null;
		}
		final long personId = -1;
		final long workspaceId = -1;
		final List<Wbs1Attendance> entityList = getList(dtsSession, MODE_default, id, personId, workspaceId, -1, -1);
		return BcCollectionUtil.getTop(entityList);
	}

	/**
	 * A personId of zero or less yields null rather than an empty list. For example, personId 5
	 * with workspaceId 0 filters on person_id = 5 plus the period only.
	 */
	public List<Wbs1Attendance> getListByPersonId(DtsSession dtsSession, final long personId, final long workspaceId, final int startDate, final int endDate) throws Exception {
		if (personId <= 0) {
			return null;
		}
		final long id = -1;
		return getList(dtsSession, MODE_personId, id, personId, workspaceId, startDate, endDate);
	}

	/**
	 * There is no guard, so a workspaceId of zero or less with both dates at zero or less returns
	 * every row.
	 */
	public List<Wbs1Attendance> getListByPeriod(DtsSession dtsSession, final long workspaceId, final int startDate, final int endDate) throws Exception {
		final long id = -1;
		final long personId = -1;
		return getList(dtsSession, MODE_startDate, id, personId, workspaceId, startDate, endDate);
	}

}
