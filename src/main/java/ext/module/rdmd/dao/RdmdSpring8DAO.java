/*
 * Connects to an external Oracle-style database named by domain properties, brings its schema up
 * to a target version, and copies dose measurements into it. setup must run before the other
 * methods, because it assigns the shared sqlContext field and the exDbCon connection. Version rows
 * live in s8_sys_schema_version; getVersionId reads the highest one and putVersionContext, which
 * each upgrade step calls, writes one through exDbCon, while getVersionContext works through the
 * session's own connection. putMeasurement
 * gathers person and group data through other DAOs, writes one row to s8_rc_measurement_dose and
 * commits it on exDbCon.
 */
package ext.module.rdmd.dao;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * <pre>
 * 外部DBへの接続を担う DAO クラスです。
 * </pre>
 */
public class RdmdSpring8DAO extends OrmAbstractDAO {

	/**
	 * Assigned the Oracle context in setup and used only by putVersionContext; the other methods
	 * use the session's context instead.
	 */
	SqlContext sqlContext;
	/**
	 * External connection opened by setup with auto-commit off; putMeasurement commits its work on
	 * it explicitly.
	 */
	SqlConnection exDbCon;
	/**
	 * Last schema version read by the loop in setup.
	 */
	int versionId;

	private RdmdSpring8DAO() {
		super();
	}

	private static final class SingletonHolder {
		/**
		 * Created once, when getInstance first loads this holder class, so every caller shares the
		 * same connection and fields.
		 */
		private static final RdmdSpring8DAO instance = new RdmdSpring8DAO();
	}
	/**
	 * このクラスのインスタンスを返します。
	 */
	public static RdmdSpring8DAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Oracle TO_TIMESTAMP format mask, appended after every timestamp value written by this class.
	 */
	String format = "YYYY-MM-DD HH24:MI:SS";

	/**
	 * この DAO に対してセットアップを行います。
	 * <pre>
	 * ドメインプロパティーで指定された外部データベースに接続し、
	 * スキーマのバージョンが最新になるまで更新を繰り返します。
	 * </pre>
	 */
	public void setup(DtsSession dtsSession) throws Exception {
		// Must be set before putVersionContext runs, since that method formats its timestamps
		// through this field.
		sqlContext = SqlContextFactory.createSqlContext(SqlContextFactory.DatabaseProduct.Oracle);

		String dbDriver, dbUrl, dbUser, dbPassword;
		// Each property defaults to null when unset; a null user or password then makes
		// Properties.setProperty throw NullPointerException before any connection attempt.
		dbDriver = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_driver, null);
		dbUrl = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_url, null);
		dbUser = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_user, null);
		dbPassword = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_password, null);

		BcLogUtil.info("外部データベースに接続中です...  dbUrl='" + dbUrl + "'");
		BcLogUtil.info("dbDriver='" + dbDriver + "'");
		BcLogUtil.info("dbUrl='" + dbUrl + "'");
		BcLogUtil.info("dbUser='" + dbUser + "'");
		BcLogUtil.info("dbPassword='****'");
		Properties dbConProps = new Properties();
		dbConProps.setProperty("user", dbUser);
		dbConProps.setProperty("password", dbPassword);
		Connection dbCon1 = SqlUtil.connect(dbDriver, dbUrl, dbConProps);
		// This local shadows the field: the connection gets a context derived from the live
		// driver, while the field keeps the fixed Oracle context.
		SqlContext sqlContext = SqlContextFactory.getSqlContext(dbCon1);
		exDbCon = new SqlConnection(dbCon1, sqlContext);
		// With auto-commit off, the insert and update in putMeasurement become visible together
		// only at its commit call.
		exDbCon.setAutoCommit(false);

		BcLogUtil.info("外部データベースへの接続を完了しました。");

		// Re-reads the version after each upgrade step and exits only when the target version is
		// reached.
		while (true) {
			try {
				versionId = getVersionId(exDbCon);
			} catch (Exception ex) {
				// Any read failure, such as a missing version table, counts as version 0, which
				// selects the first upgrade step.
				versionId = 0;
			}
			BcLogUtil.info("versionId="+versionId);
			// Target version; once the table's highest row equals it, setup is done.
			if (versionId == 40400) {
				return;
			}
			switch (versionId) {
				case 0:
					// Passes this DAO to the step class; the loop then re-reads the version to see
					// what that step wrote.
					new DtsSpring8Bean_00000_40300(this); // 次のバージョンへの更新。
					break;
				default:
					throw new Exception("未対応のスキーマバージョンです。versionId=" + versionId);
			}
		}
	}

	/**
	 * バージョン情報を書き込みます。
	 */
	public void putVersionContext(ScfSchemaVersion versionContext) throws Exception {
		String tableName = "s8_sys_schema_version";
		SqlStatement stmt = exDbCon.createStatement();
		try {
			StringBuilder queryBfr = new StringBuilder();

			// Inserts a row holding only the version number, so that the UPDATE below always has a
			// row to change.
			try {
				queryBfr.setLength(0);
				queryBfr.append(" INSERT INTO ").append(tableName);
				queryBfr.append(" (").append(" version_").append(")");
				queryBfr.append(" VALUES");
				queryBfr.append(" (").append(versionContext.versionId).append(")");
				String query = queryBfr.toString();
				stmt.executeUpdate(query);
			} catch (Exception e) {
				// 挿入時のエラーは無視します。
			}
			queryBfr.setLength(0);
			// Timestamps go through the Oracle sqlContext field, which setup assigns.
			queryBfr.append(" UPDATE ").append(tableName).append(" SET ");
			queryBfr.append(" update_start_date_time=TO_TIMESTAMP(").append(sqlContext.toSet(
					versionContext.updateStartTimestamp)).append(",'" + format + "')");
			queryBfr.append(",update_end_date_time=TO_TIMESTAMP(").append(sqlContext.toSet(
					versionContext.updateEndTimestamp)).append(",'" + format + "')");
			queryBfr.append(" WHERE").append(" version_=").append(versionContext.versionId);
			String query = queryBfr.toString();
			BcLogUtil.debug("query=" + query);

			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * バージョン情報を読み込みます。
	 */
	public boolean getVersionContext(DtsSession dtsSession, int versionId, ScfSchemaVersion versionContext) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		boolean resValue = false;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			String tableName = "s8_sys_schema_version";
			StringBuilder queryBfr = new StringBuilder();
			queryBfr.append(" SELECT update_start_date_time,update_end_date_time");
			queryBfr.append(" FROM " + tableName);
			queryBfr.append(" WHERE version_=").append(versionId);
			String query = queryBfr.toString();

			SqlResultSet rs = stmt.executeQuery(query);
			// At most one row is expected per version; if none matches, versionContext is left
			// untouched and false is returned.
			if (rs.next()) {
				versionContext.versionId = versionId;
				versionContext.updateStartTimestamp = rs.getCalendar(1);
				versionContext.updateEndTimestamp = rs.getCalendar(2);
				resValue = true;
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
	 * スキーマバージョン表に登録されている最大のバージョン番号を返します。
	 *
	 * @return 最大のバージョン番号。行が無ければ -1 が返ります。
	 */
	public int getVersionId(Connection dbCon) throws Exception {
		int resValue = -1;

		Statement stmt = dbCon.createStatement();
		try {
			String tableName = "s8_sys_schema_version";
			StringBuilder queryBfr = new StringBuilder();
			// Sorting descending puts the highest version first, so only the first row is read; an
			// empty table leaves -1.
			queryBfr.append(" SELECT version_ FROM " + tableName + " ORDER BY version_ DESC");
			String query = queryBfr.toString();

			ResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				resValue = rs.getInt(1);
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
	 * Writes one measurement to the external table and returns its data id, which is also the
	 * row's primary key; the insert and update are committed together, and only if both succeed.
	 */
	public int putMeasurement(DtsSession dtsSession, RdexMeasurement measurement) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, measurement.personId, personWrapper);

		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		// Looks up the group for relation 1 of the person; relation 2 below works the same way.
		GrpmGroup group01 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 1, groupRelation01.toDataId);
		
		if(group01 == null){
			// A missing group is replaced by an empty one, so its default id and name are written
			// instead of failing.
			group01 = new GrpmGroup();
		}
		
		GrpmRelation groupRelation02 = personWrapper.getGroupRelation(2);
		GrpmGroup group02 = GrpmGroupDAO.getInstance().getGroup(dtsSession, 2, groupRelation02.toDataId);
		
		if(group02 == null){
			group02 = new GrpmGroup();
		}

		// Code classes 21 and 22 are mapped to positions in charKeys, giving the two person codes.
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		String personCode1 = personWrapper.personSummary.charKeys[charKeysIndex];
		charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
		String personCode2 = personWrapper.personSummary.charKeys[charKeysIndex];

		Statement stmt = exDbCon.createStatement();
		String query = null;
		try {
			String tableName = "s8_rc_measurement_dose";

			StringBuilder queryBfr = new StringBuilder();
			queryBfr.setLength(0);
			// Creates the row with only its id, then the UPDATE below fills every other column by
			// that id.
			queryBfr.append("INSERT INTO ").append(tableName);
			queryBfr.append(" (id)");
			queryBfr.append(" VALUES");
			queryBfr.append(" (").append(measurement.getDataId()).append(")");
			query = queryBfr.toString();
			stmt.executeUpdate(query);

			queryBfr.setLength(0);
			queryBfr.append(" UPDATE ").append(tableName).append(" SET");
			queryBfr.append(" person_id=").append(measurement.personId);
			queryBfr.append(",person_name=").append(sqlContext.toSet(personWrapper.personBasic.name));
			queryBfr.append(",person_name_kana=").append(sqlContext.toSet(personWrapper.personBasic.nameKana));
			queryBfr.append(",person_name_roman=").append(sqlContext.toSet(personWrapper.personBasic.nameRoman));
			queryBfr.append(",person_code_01=").append(sqlContext.toSet(personCode1));
			queryBfr.append(",person_code_02=").append(sqlContext.toSet(personCode2));
			queryBfr.append(",section_id=").append(group01.getDataId());
			queryBfr.append(",section_name=").append(sqlContext.toSet(group01.name));
			queryBfr.append(",section2_id=").append(group02.getDataId());
			queryBfr.append(",section2_name=").append(sqlContext.toSet(group02.name));
			queryBfr.append(",enterprise_id=").append(measurement.enterpriseId);
			// The integer start and end dates are passed through toSet and parsed by TO_TIMESTAMP
			// with the shared format mask.
			queryBfr.append(",start_date_time=TO_TIMESTAMP(").append(sqlContext.toSet(Integer.valueOf(measurement.startDate))).append(",'" + format + "')");
			queryBfr.append(",end_date_time=TO_TIMESTAMP(").append(sqlContext.toSet(Integer.valueOf(measurement.endDate))).append(",'" + format + "')");
			queryBfr.append(",wearing_position_id=").append(measurement.wearingPositionId);
			queryBfr.append(",dosimeter_class_id=").append(measurement.dosimeterTypeId);
			queryBfr.append(",dosimeter_id=").append(measurement.dosimeterId);
			// Reads the fifth entry of dose rows 0 and 2 into the d1 and d7 columns as value and
			// count pairs.
			queryBfr.append(",d1_sum_num=").append(measurement.doses[0][4].uSv);
			queryBfr.append(",d1_sum_min=").append(measurement.doses[0][4].minCnt);
			queryBfr.append(",d7_sum_num=").append(measurement.doses[2][4].uSv);
			queryBfr.append(",d7_sum_min=").append(measurement.doses[2][4].minCnt);
			queryBfr.append(",area_id=").append(measurement.areaId);
			queryBfr.append(",purpose_name=").append(sqlContext.toSet(measurement.purpose));
			queryBfr.append(",note_=").append(sqlContext.toSet(measurement.note));
			queryBfr.append(" WHERE").append(" id=").append(measurement.getDataId());
			query = queryBfr.toString();

			stmt.executeUpdate(query);

		} catch (Exception ex) {
			// Logs whichever statement was being run, the insert or the update, rolls back, then
			// rethrows; the commit below is skipped.
			BcLogUtil.error("外部データベースへのトランザクションにおいて例外が発生しました。query=\n" + query);
			try {
				exDbCon.rollback();
			} catch (Exception rbEx) {
				BcLogUtil.error("外部データベースのロールバックに失敗しました。");
			}
			throw ex;
		} finally {
			stmt.close();
		}
		// Runs only when both statements succeeded, making the new row visible on the external
		// database.
		exDbCon.commit();

		return measurement.getDataId();
	}

}
