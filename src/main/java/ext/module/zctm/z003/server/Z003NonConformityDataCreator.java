/*
 * Builds a new table of person IDs whose records within a date range are "mixed": for each person,
 * three count queries are run over the attendance, worker and overall-judgement data, and the
 * person is inserted only when some counts are zero and some are not. nonConformityDataCreateL1
 * creates the table, scans every person, hands each one to nonConformityDataCreateL2, and returns
 * the table name. All statements run on the connection of the DtsSession the caller passes in. No
 * commit is issued here, so the caller's connection settings decide when the rows are kept. main
 * and test run the whole thing against an ODBC data source.
 */
package ext.module.zctm.z003.server;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.scf.common.ScfConstants;

import java.util.Properties;

/**
 * <DL>
 * <DD>Note:Z003NonConformityDataCreator.java</DD>
 * </DL>
 *
 */
public class Z003NonConformityDataCreator {
  /**
   * Z003NonConformityDataCreator のコンストラクタ
   */
  public Z003NonConformityDataCreator() {

  }

  /**
   * create nonconformity data
   *
   * @param dtsSession DB接続
   * @param targetStartDate 対象開始日(yyyyMMdd)
   * @param targetEndDate 対象終了日(yyyyMMdd)
   * @return 作成したテーブル名
   * @throws Exception ex.
   */
  public String nonConformityDataCreateL1(DtsSession dtsSession, int targetStartDate, int targetEndDate)
      throws Exception {
    // The name is "nc_" followed by the current time formatted to the millisecond, so each run
    // writes to a new table; this name is what the caller gets back.
    String tableName = new StringBuilder().append("nc_")
        .append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyyMMddHHmmssSSS")).toString();
    // The table is created before the scan and is never dropped, so if a later step fails it stays
    // behind with whatever rows were already inserted.
    createTable(dtsSession, tableName);
    // Every person in the basic view is visited in id order; each one costs three COUNT queries
    // plus at most one INSERT.
    String query = "SELECT * FROM psni_person_basic__v1 ORDER BY id";
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery(query);
      while (rs.next()) {
        int personId = rs.getInt("id");
        // The outer result set stays open while the other statements for this person run on the
        // same connection.
        nonConformityDataCreateL2(dtsSession, personId, targetStartDate, targetEndDate, tableName);
      }
      rs.close();
      return tableName;
    } catch (Exception ex) {
      throw ex;
    } finally {
      stmt.close();
    }
  }

  /**
   * The table has a single INTEGER column, person_id, which putNonConformityData fills.
   */
  private void createTable(DtsSession dtsSession, String tableName) throws Exception {
    // CREATE TABLE nc_yyyyMMddHHmmssSSS(person_id INTEGER)
    String ddl = new StringBuilder().append("CREATE TABLE ").append(tableName).append("(person_id INTEGER)").toString();
    BcLogUtil.debug(new StringBuilder().append("ddl=").append(ddl).toString());
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      stmt.execute(ddl);
    } catch (Exception ex) {
      throw ex;
    } finally {
      stmt.close();
    }
  }

  /**
   * Persons with all three counts zero, or all three above zero, are skipped; only a mix is
   * recorded. For example, counts 2, 0, 1 insert the person, while 0, 0, 0 and 1, 3, 2 do not.
   */
  private void nonConformityDataCreateL2(DtsSession dtsSession, int personId, int targetStartDate, int targetEndDate,
      String tableName) throws Exception {
    // Each count covers this person's rows in the range. getMedicalCount reads the attendance
    // table by start_time, getWorkerCount reads the worker view by start_date, and
    // getEducationCount reads the overall-judgement view by judgement_date.
    int medicalCount = getMedicalCount(dtsSession, personId, targetStartDate, targetEndDate);
    int workerCount = getWorkerCount(dtsSession, personId, targetStartDate, targetEndDate);
    int educationCount = getEducationCount(dtsSession, personId, targetStartDate, targetEndDate);
    if (medicalCount == 0 && workerCount == 0 && educationCount == 0) {
      return;
    }
    if (medicalCount > 0 && workerCount > 0 && educationCount > 0) {
      return;
    }
    putNonConformityData(dtsSession, personId, tableName);
  }

  private int getEducationCount(DtsSession dtsSession, int personId, int targetStartDate, int targetEndDate)
      throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    // The condition text comes from the session's SqlContext; the int personId is appended
    // directly into the SQL.
    String query = new StringBuilder().append("SELECT COUNT(*) AS CNT FROM ")
        .append(MdcuOverallJudgementDAO.getInstance().getViewName()).append(" WHERE person_id = ").append(personId)
        .append(" AND ")
        .append(sqlContext.toCondition_period_yyyyMMdd("judgement_date", targetStartDate, targetEndDate)).toString();
    return getCount(dtsSession, query);
  }

  private int getWorkerCount(DtsSession dtsSession, int personId, int targetStartDate, int targetEndDate)
      throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    String query = new StringBuilder().append("SELECT COUNT(*) AS CNT FROM ")
        .append(RdwkWorkerDAO.getInstance().getViewName()).append(" WHERE person_id = ").append(personId)
        .append(" AND ").append(sqlContext.toCondition_between_number("start_date", targetStartDate, targetEndDate))
        .toString();
    return getCount(dtsSession, query);
  }

  private int getMedicalCount(DtsSession dtsSession, int personId, int targetStartDate, int targetEndDate)
      throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    // Unlike the other two counts, this one takes a table name from the DAO and passes it through
    // ScfConstants.toValidViewName_OLD.
    String query = new StringBuilder().append("SELECT COUNT(*) AS CNT FROM ")
        .append(ScfConstants.toValidViewName_OLD(EdutAttendanceDAO.getInstance().getTableName()))
        .append(" WHERE person_id = ").append(personId).append(" AND ")
        .append(sqlContext.toCondition_period_date("start_time", targetStartDate, targetEndDate)).toString();
    return getCount(dtsSession, query);
  }

  /**
   * Reads the CNT alias that all three count queries use, and returns 0 when the query gives no
   * row.
   */
  private int getCount(DtsSession dtsSession, String query) throws Exception {
    int retCount = 0;
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery(query);
      if (rs.next()) {
        retCount = rs.getInt("CNT");
      }
      // The result set is closed only on success; the statement is always closed in finally.
      rs.close();
    } catch (Exception ex) {
      throw ex;
    } finally {
      stmt.close();
    }
    return retCount;
  }

  private void putNonConformityData(DtsSession dtsSession, int personId, String tableName) throws Exception {
    // Adds one row per qualifying person; the statement text is built from the table name and the
    // int ID.
    String query = new StringBuilder().append("INSERT INTO ").append(tableName).append(" VALUES(").append(personId)
        .append(")").toString();
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      stmt.execute(query);
    } catch (Exception ex) {
      throw ex;
    } finally {
      stmt.close();
    }
  }

  /**
   * Errors from test are only printed; main does not rethrow them or exit with a status.
   */
  public static void main(String[] args) {
    Z003NonConformityDataCreator dataCreator = new Z003NonConformityDataCreator();
    try {
      dataCreator.test();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens an ODBC connection with auto-commit on, so every CREATE TABLE and INSERT is committed as
   * it runs, and then processes the fixed range 20090401 to 20100331.
   */
  private void test() throws Exception {
    String DRIVER_WRITE = "sun.jdbc.odbc.JdbcOdbcDriver";
    String URL_WRITE = "jdbc:odbc:easy_g3";
    String DB_USER_WRITE = "sa";
    String DB_PASS_WRITE = "<DB_PASSWORD>";
    DtsConnectionManager connectionManager2 = new DtsConnectionManagerImpl();
    try {
      String driver2 = DRIVER_WRITE;
      String dbUrl2 = URL_WRITE;
      Properties dbConProps2 = new Properties();
      dbConProps2.setProperty("user", DB_USER_WRITE);
      dbConProps2.setProperty("password", DB_PASS_WRITE);
      dbConProps2.put("charSet", "SJIS");

      connectionManager2.setup(driver2, dbUrl2, dbConProps2);
      DtsSessionFactory dtsSessionFactory2 = new DtsSessionFactory("main", connectionManager2);
      DtsSession dtsSessionG3 = dtsSessionFactory2.createSession(this);
      SqlConnection dbCon2 = dtsSessionG3.getConnection();
      dbCon2.setAutoCommit(true);
      // Registers the factory with the shared DtsSessionFactoryManegaer before the run starts.
      DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory2);
      DtsSession dtsSession = dtsSessionG3;
      String tableName = nonConformityDataCreateL1(dtsSession, 20090401, 20100331);
      BcLogUtil.debug(new StringBuilder().append("tableName=").append(tableName).toString());

    } catch (Exception ex) {
      throw ex;
    } finally {
      // All connections are closed even when the run throws.
      connectionManager2.closeAllConnection();
    }
  }

}
