/*
 * Server-side remote methods that build a GROUP BY select from an EtcQueryCondition carried as the
 * request data. The condition supplies the datasource, table, column list, sort order and row
 * limit. groupByList hands the rendered SQL to a shared query task that produces the listing.
 * getGroupByData runs the SQL on its own statement and answers with the first column of each row
 * as a list of strings.
 */
package ext.scf6.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

public class XdtsSqlUtilRMO extends RmiAbstractRMO
{
    /**
     * These strings equal the names of the two public methods below.
     */
    public static final String METHOD_groupByList = "groupByList";
    public static final String METHOD_getGroupByData = "getGroupByData";

    /**
     * SQL GroupBy を使ったデータ取得
     */
    public void groupByList(RmiRmoArgument rmoArg) throws Exception
    {
        EtcQueryCondition queryCondition = (EtcQueryCondition)rmoArg.getRequest().getData();

        // セッションファクトリ
        DtsSessionFactory dtsSessionFactoryWk = DtsSessionFactoryManegaer.getInstance().getSessionFactory(queryCondition.datasourceName);
        // セッション
        DtsSession dtsSessionWk = dtsSessionFactoryWk.createSession(this);
        // On any exception the session is destroyed here before the exception is rethrown, so a
        // failed build or listing does not leave it open.
        try
        {
            SqlContext sqlContextWk =  dtsSessionWk.getSqlContext();
            ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);

            // createGroupByQuery builds a query object; the session's SqlContext then renders it
            // as SQL text for this datasource.
            SqlSelectQuery selectQuery = SqlUtil.createGroupByQuery(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);
            // The query must be set on the task before generalListNew, which receives only the
            // task and this object.
            queryTask.query = sqlContextWk.buildSelectQuery(selectQuery);

            BcLogUtil.debug("query=" + queryTask.query);
            ScfSqlUtil.generalListNew(queryTask, this);
        }
        catch (Exception ex)
        {
            dtsSessionWk.desturuct();
            throw ex;
        }
    }

    /**
     * SQL GroupBy を使ったデータ取得
     */
    public void getGroupByData(RmiRmoArgument rmoArg) throws Exception
    {
        EtcQueryCondition queryCondition = (EtcQueryCondition)rmoArg.getRequest().getData();
        // Try-with-resources closes the session on success and on failure alike, unlike
        // groupByList.
        try (
            DtsSession dtsSessionWk = DtsSessionFactoryManegaer.getInstance().createSession(queryCondition.datasourceName ,this);
        ) {
            SqlContext sqlContextWk = dtsSessionWk.getSqlContext();

            SqlSelectQuery selectQuery = SqlUtil.createGroupByQuery(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);

            StringBuilder query = sqlContextWk.buildSelectQuery(selectQuery);
            BcLogUtil.debug("query=" + query);

            SqlStatement stmt = dtsSessionWk.getConnection().createStatement();
            List<String> dataList = new ArrayList<>();
            try
            {
                SqlResultSet rs = stmt.executeQuery(query);
                while (rs.next())
                {
                    // Only column 1 is read, as a string; with several grouping columns the rest
                    // are dropped, and rows keep the order the query returns.
                    dataList.add(rs.getString(1)); //群数字を使ってない
                }
                rs.close();
            }
            catch (Exception ex)
            {
                throw ex;
            }
            finally
            {
                stmt.close();
            }
            // The whole list is added as a single data entry; a query with no rows still adds an
            // empty list.
            rmoArg.getRespons().addData(dataList);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

}
