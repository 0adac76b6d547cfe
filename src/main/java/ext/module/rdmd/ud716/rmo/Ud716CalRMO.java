/*
 * Server-side remote methods for the UD-716 CAL table. Single records are stored, deleted and
 * fetched through Ud716CalDAO, and a filtered list query is built for display. Each method reads
 * its input from the request in RmiRmoArgument and writes its result to the response. calList
 * builds its SQL in steps: setSelectColumnNameList fills the column list, setCondition fills the
 * WHERE buffer, and the result set and column metadata then go to ScfSqlUtil to form the response.
 */
package ext.module.rdmd.ud716.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud716.dao.Ud716CalDAO;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UD-716のCALテーブルのリモートオブジェクト基本クラスです。
 *
 */
public class Ud716CalRMO extends RmiAbstractRMO {

  /**
   * メソッド：CAL一覧
   */
  public static final String METHOD_calList = "calList";

  public void putCal(RmiRmoArgument rmoArg) throws Exception {
    
    // Request data must be a Ud716Cal; any other type fails with ClassCastException. The same
    // object is added to the response after putEntity, so the caller gets back the object that was
    // stored.
    Ud716Cal cal = (Ud716Cal) rmoArg.getRequest().getData();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    Ud716CalDAO.getInstance().putEntity(dtsSession, cal);

    rmoArg.getRespons().addData(cal);
    
  }
  public void deleteCal(RmiRmoArgument rmoArg) throws Exception {
    
    // Each id is deleted on its own. Only ids for which the DAO reports at least one affected row
    // are returned, so ids with no matching row are left out of the response.
    List<Integer> dataList = (List<Integer>) rmoArg.getRequest().getData();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    
    List deletedList = new ArrayList();
    for (int i = 0; i < dataList.size(); i++) {
      Integer dataId = dataList.get(i);
      
      int cnt = Ud716CalDAO.getInstance().deleteCal(dtsSession, dataId);
      if (cnt > 0) deletedList.add(dataId);
    }
    
    rmoArg.getRespons().addData(deletedList);

  }
  public void getCal(RmiRmoArgument rmoArg) throws Exception {
    
    // The request carries the CAL id as a number, and the DAO's result is returned as is.
    int calId = rmoArg.getRequest().getDataAsNumber().intValue();

    DtsSession dtsSession = rmoArg.getDtsSession(this);
    Ud716Cal cal = Ud716CalDAO.getInstance().getCal(dtsSession, calId);

    rmoArg.getRespons().addData(cal);
    
  }
  
  /**
   * CAL一覧を取得します。
   * @param rmoArg
   * @throws Exception
   */
  public void calList(RmiRmoArgument rmoArg) throws Exception {
    
    Ud5120Condition ud5120Condition = (Ud5120Condition) rmoArg.getRequest().getData();

    DtsSession dtsSession = rmoArg.createDtsSession();
    dtsSession.getSqlContext();

    StringBuilder queryBuf = new StringBuilder(512);
    StringBuilder whereBuf = new StringBuilder(256);
    StringBuilder havingBuf = new StringBuilder(256);
    
    List selectColumnList = new ArrayList();
    List conditionList = new ArrayList();

    setSelectColumnNameList(selectColumnList, ud5120Condition);

    // The columns from setSelectColumnNameList are joined with commas, so the SELECT order matches
    // that list and the table columns built from it below.
    queryBuf.append(new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(selectColumnList)).toString());

    queryBuf.append(" FROM rdmd_ud716_cal");
    
    setCondition(dtsSession, whereBuf, havingBuf, conditionList, ud5120Condition);

    // The WHERE clause is added only when setCondition wrote a condition. With no date bounds,
    // every row is returned, ordered by id.
    if (!BcStringUtil.isEmpty(whereBuf)) {
      queryBuf.append(new StringBuilder(" WHERE ").append(whereBuf).toString());
    }
    
    queryBuf.append(" ORDER BY rdmd_ud716_cal.id");

    BcLogUtil.debug(new StringBuilder("queryBuf=").append(queryBuf).toString());

    SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
    try {

      SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
      // Column definitions come from both the result metadata and the same column list, so the
      // displayed columns line up with the selected ones.
      List tableColumnList =
          ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);

      BcTableContext tableContext = new BcTableContext();
      tableContext.title = RdmdWords.getInstance().CALリスト;

      tableContext.setConditionList(conditionList);

      ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);

    } catch (Exception ex) {
      stmt.close();
      throw ex;
    }
    
  }

  /**
   * SELECT情報を設定します。
   * @param columnNameList
   * @param ud5120Condition
   * @throws Exception
   */
  public void setSelectColumnNameList(List columnNameList, Ud5120Condition ud5120Condition) throws Exception {
    
    // Adding order sets the column order of the query and of the resulting table, with id first.
    columnNameList.add("rdmd_ud716_cal.id");
    
    columnNameList.add("rdmd_ud716_cal.reader_no");
    columnNameList.add("rdmd_ud716_cal.message_no");
    columnNameList.add("rdmd_ud716_cal.operation_mode");
    columnNameList.add("rdmd_ud716_cal.reading_date_time");

    columnNameList.add("rdmd_ud716_cal.exposure");
    columnNameList.add("rdmd_ud716_cal.exposure_unit");
    columnNameList.add("rdmd_ud716_cal.exposure_usv");

    columnNameList.add("rdmd_ud716_cal.bg_exposure");
    columnNameList.add("rdmd_ud716_cal.bg_exposure_unit");
    columnNameList.add("rdmd_ud716_cal.bg_exposure_usv");

    columnNameList.add("rdmd_ud716_cal.sensitivity_coefficient");
    columnNameList.add("rdmd_ud716_cal.hotomaru_voltage");
    columnNameList.add("rdmd_ud716_cal.lamp_voltage");

    columnNameList.add("rdmd_ud716_cal.reader_function");
    columnNameList.add("rdmd_ud716_cal.mark");
    
    columnNameList.add("rdmd_ud716_cal.p_counter_conversion");
    columnNameList.add("rdmd_ud716_cal.f_counter_conversion");
    
    columnNameList.add("rdmd_ud716_cal.error_code_1");
    columnNameList.add("rdmd_ud716_cal.error_code_2");
    columnNameList.add("rdmd_ud716_cal.error_code_3");
    columnNameList.add("rdmd_ud716_cal.error_code_4");
    
    columnNameList.add("rdmd_ud716_cal.note_");
    
  }
  
  /**
   * WHERE情報を設定します。
   * @param dtsSession
   * @param whereBuf
   * @param havingBuf
   * @param conditionList
   * @param ud5120Condition
   * @throws Exception
   */
  protected void setCondition(DtsSession dtsSession, StringBuilder whereBuf,
      StringBuilder havingBuf, List conditionList, Ud5120Condition ud5120Condition) throws Exception {

    SqlContext sqlContext = dtsSession.getSqlContext();

    // A date bound of 0 or less counts as unset. When date1 and date2 are both 0, no filter is
    // added. If only one is positive, both values are still passed to toCondition_period_date, and
    // the result is ANDed into whereBuf.
    if (ud5120Condition.date1 > 0 || ud5120Condition.date2 > 0) {
      sqlContext.margeCondition(whereBuf, "AND",
          sqlContext.toCondition_period_date("rdmd_ud716_cal.reading_date_time", ud5120Condition.date1, ud5120Condition.date2));
    }

  }

}
