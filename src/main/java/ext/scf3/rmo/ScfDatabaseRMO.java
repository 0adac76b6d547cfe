/*
 * Serves remote (RMI) requests that read query results and table data for client-side handles and
 * look up datasource settings. Most request methods resolve a handle by id from the server
 * container's handle manager and branch on its first resource. An SQL resource wraps an
 * asynchronous query task, and a table resource wraps a table model task. getTableHeader must run
 * first: it polls the task until columns are ready and stores the result set or table model on the
 * resource. getNextRecord, getRowByRowNumber(s) and stopQuery then read from or release that
 * stored state.
 */
package ext.scf3.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.util.BcMessageCreator;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleResource;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.common.Scf3Words;
import ext.scf3.server.ScfQueryTask;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfTableModelTask;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ScfDatabaseRMO extends RmiAbstractRMO {
    // RMIから呼び出すメソッド名
    public static final String METHOD_getTableHeader = "getTableHeader";
    public static final String METHOD_stopQuery = "stopQuery";
    public static final String METHOD_getNextRecord = "getNextRecord";
    public static final String METHOD_getRowByRowNumbers = "getRowByRowNumbers";
    public static final String METHOD_getRowByRowNumber = "getRowByRowNumber";
    public static final String METHOD_generalList = "generalList";
    public static final String METHOD_getDatasourceProperties = "getDatasourceProperties";
    public static final String METHOD_getMmdFieldMap = "getMmdFieldMap";
    public static final String METHOD_remakeSequenceTable = "remakeSequenceTable";

    public ScfDatabaseRMO() {
        objectPoolEnabled = true;
    }

    /**
     * handleIdに紐付いたSqlのヘッダー情報を取得する。<br>
     * rmoArg
     * <dl>
     * <dt>Request</dt>
     * <dd>0:サービス引数, 0.type:String, 0.name:handleId</dd>
     * </dl>
     * <dl>
     * <dt>Respons</dt>
     * <dd>0:サービス引数, 0.type:java.lang.Boolean, 0.name:取得できたかどうか</dd>
     * </dl>
     *
     * @param rmoArg
     * @throws Exception
     */
    public void getTableHeader(RmiRmoArgument rmoArg) throws Exception {

        // A missing handle fails here with an exception, while stopQuery quietly returns in the
        // same case.
        String handleId = rmoArg.getRequest().getDataAsString();
        ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
        if (handle == null) {
            String msg = "handle '" + handleId + "' is not found.";
            throw new Exception(msg);
        }

        // Only the first resource of the handle is examined. If it is neither an SQL nor a table
        // resource, no branch runs and the response gets no data at all.
        ScfHandleResource handleResource = handle.getHandleResource(0);

        if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
            ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
            getTableHeaderByQueryTask(rmoArg, handle, sqlHandleResource);

        } else if (ScfTableHandleResource.class.isAssignableFrom(handleResource.getClass())) {
            ScfTableHandleResource tableHandleResource = (ScfTableHandleResource) handleResource;
            getTableHeaderByTableModelTask(rmoArg, handle, tableHandleResource);
        }
    }

    private void getTableHeaderByQueryTask(RmiRmoArgument rmoArg, ScfHandle handle,
            ScfSqlHandleResource sqlHandleResource) throws Exception {
        RmiRespons rmiRes = rmoArg.getRespons();
        // Puts false in slot 0 first, so each early return below answers "not available". A
        // successful path overwrites it with true through putData(0, ...).
        rmiRes.addData(false);

        // 非同期のqueryTaskが結果を出すまで待つ
        ScfQueryTask queryTask = sqlHandleResource.queryTask;
        int tryCnt = 0;
        // Polls every 100 ms with no time limit. The loop ends only when the task reports a
        // throwable, its statement is null or closed, or a result appears. tryCnt is counted but
        // never checked.
        while (true) {
            tryCnt++;
            // Exceptions raised by the task are rethrown unchanged. Errors and other throwables
            // are wrapped so the method can declare only Exception.
            if (queryTask.getThrowable() != null) {
                if (queryTask.getThrowable() instanceof Exception) {
                    Exception exception = (Exception) queryTask.getThrowable();
                    throw exception;
                }
                throw new Exception(queryTask.getThrowable());
            }

            if (queryTask.stmt == null) {
                BcLogUtil.warning("getTableHeader():queryTask.stmt is null.");
                return;

            } else {
                try {
                    // A closed statement means the query was stopped, for example by stopQuery, so
                    // the method returns with slot 0 still false.
                    if (queryTask.stmt.isClosed()) {
                        BcLogUtil.debug("queryTask.stmt isClosed.");
                        return;
                    }

                } catch (Exception e) {
                    // isClosed()で例外になる場合は無視して待ち続ける
                }
            }

            if (queryTask.result != null) {
                break;
            }
            Thread.sleep(100);
        }

        // A row-returning query is stored on the resource together with its session and column
        // list, so later getNextRecord calls can keep reading the same cursor. Column headers are
        // then written to the response.
        if (queryTask.result instanceof ResultSet) {
            SqlResultSet rs = (SqlResultSet) queryTask.result;
            sqlHandleResource.setDBResource(queryTask.dtsSession, rs, queryTask.tableColumnList);
            ScfSqlUtil.setRespons(queryTask.dtsSession.getSqlContext(), rmiRes, handle, queryTask.tableColumnList,
                    queryTask.tableContext, rs);
            rmiRes.putData(new Integer(0), new Boolean(true));
        } else if (queryTask.result instanceof Number) {
            Number updateCount = (Number) queryTask.result;
            ScfSqlUtil.setRespons(rmiRes, handle, updateCount);
            rmiRes.putData(new Integer(0), new Boolean(true));
        }
    }

    private void getTableHeaderByTableModelTask(RmiRmoArgument rmoArg, ScfHandle handle,
            ScfTableHandleResource tableHandleResource) throws Exception {
        RmiRespons rmiRes = rmoArg.getRespons();
        rmiRes.addData(false);

        // 非同期のtableModelTaskが列情報を出すまで待つ
        ScfTableModelTask tableModelTask = (ScfTableModelTask) tableHandleResource.tmpObject;
        int tryCnt = 0;
        while (true) {
            tryCnt++;
            if (tableModelTask.getThrowable() != null) {
                throw new Exception(tableModelTask.getThrowable());
            }

            // A non-null column list is the sign that the task is ready. Unlike the query path,
            // there is no check for a stopped task, so this loop depends on the task setting
            // either the columns or a throwable.
            if (tableModelTask.tableColumnList != null) {
                break;
            }
            Thread.sleep(100);
        }

        // The model and context are copied onto the resource because the table variant of
        // getNextRecord reads tableModel from there.
        tableHandleResource.tableModel = tableModelTask.tableModel;
        tableHandleResource.tableContext = tableModelTask.tableContext;
        ScfSqlUtil.setRespons(rmiRes, handle, tableModelTask.tableColumnList, tableModelTask.tableContext);
        rmiRes.putData(new Integer(0), new Boolean(true));
    }

    /**
     * 指定したhandleに対しqueryTaskを停止する。<br>
     * rmoArg
     * <dl>
     * <dt>Request</dt>
     * <dd>0:サービス引数, 0.type:String, name:handleId</dd>
     * </dl>
     *
     * @param rmoArg
     * @throws Exception
     */
    public void stopQuery(RmiRmoArgument rmoArg) throws Exception {

        String handleId = rmoArg.getRequest().getDataAsString();
        ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
        if (handle == null) {
            return;
        }

        ScfHandleResource handleResource = handle.getHandleResource(0);

        if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
            ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
            // Handles that hold a table resource are ignored, because only SQL resources have a
            // statement to cancel.
            stopQuery(sqlHandleResource);
        }
    }

    /**
     * stopQuery
     *
     * @param sqlHandleResource ScfSqlHandleResource
     * @throws Exception
     */
    public void stopQuery(ScfSqlHandleResource sqlHandleResource) throws Exception {
        ScfQueryTask queryTask = sqlHandleResource.queryTask;
        if (queryTask == null) {
            return;
        }

        // Runs in a fixed order: cancel the running statement, close it, clear the reference, then
        // destroy the query session and the word session. A cancel failure is only logged. An
        // exception from close() is not caught, so it propagates and skips the session cleanup.
        if (queryTask.stmt != null) {
            try {
                BcLogUtil.info("stmt canceling... hashCode=" + queryTask.stmt.hashCode());
                queryTask.stmt.cancel();
                BcLogUtil.info("stmt canceled. hashCode=" + queryTask.stmt.hashCode());
            } catch (Exception ex) {
                String msg = ex.getMessage() + " Statement.cancel() にて例外";
                // キャンセル失敗は落とさずログに残す
                BcLogUtil.error(msg);
            }

            queryTask.stmt.close();
            // Clearing stmt makes a later getTableHeader poll stop at its null check instead of
            // waiting on this statement.
            queryTask.stmt = null;
            if (queryTask.dtsSession != null) {
                try {
                    queryTask.dtsSession.desturuct();
                } catch (SQLException ex) {
                    BcLogUtil.error(ex);
                }

            } else {
                String msg = "queryTask.dtsSession is null.";
                BcLogUtil.warning(msg);
            }

            if (queryTask.dtsSessionFowWord != null) {
                try {
                    queryTask.dtsSessionFowWord.desturuct();
                } catch (SQLException ex) {
                    BcLogUtil.error(ex);
                }
            } else {
                String msg = "queryTask.dtsSessionFowWord is null.";
                BcLogUtil.warning(msg);
            }
        } else {
            // Calling this before the task has created its statement, or calling it a second time,
            // ends here with an exception.
            String msg = "stmt is null.";
            throw new Exception(msg);
        }
    }

    /**
     * getRow
     *
     * @param tableColumnList List
     * @param rs SqlResultSet
     * @param valueList List
     * @throws Exception
     */
    public void getRow(List<BcTableColumn> tableColumnList, SqlResultSet rs, List valueList) throws Exception {
        // Reads one value per result column. The column position is i + 1 because JDBC columns
        // start at 1, while tableColumnList is 0-based and must have at least as many entries as
        // the result has columns. For three columns, the loop reads positions 1, 2 and 3 using
        // list entries 0, 1 and 2.
        ResultSetMetaData rsmd = rs.getMetaData();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
            BcTableColumn tableColumn = tableColumnList.get(i);
            Object value = SqlUtil.getValue(rs, i + 1, tableColumn);
            valueList.add(value);
        }
    }

    /**
     * handleIdに紐付いたハンドルからサーバ取得済みのデータを取得する<br>
     * rmoArg
     * <dl>
     * <dt>Request</dt>
     * <dd>0:サービス引数, name=handleId, type=String</dd>
     * <dd>1:サービス引数, name=reqRecCnt, type=Number 要求行数。0以下のときはすべてのデータを返す</dd>
     * </dl>
     * <dl>
     * <dt>Respons</dt>
     * <dd>name=eod, type=Number 0:false, 1:true</dd>
     * <dd>name=tb_rl, type=List.{[value1, value2,...],...}</dd>
     * </dl>
     *
     * @param rmoArg
     */
    public void getNextRecord(RmiRmoArgument rmoArg) throws Exception {
        String handleId = rmoArg.getRequest().getDataAsString();
        // The second request item is the page size. Zero or a negative number means "all remaining
        // rows".
        int reqRecCnt = rmoArg.getRequest().getDataAsNumber().intValue();

        ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
        ScfHandleResource handleResource = handle.getHandleResource(0);
        if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
            ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
            getNextRecord(rmoArg, handle, sqlHandleResource, reqRecCnt);

        } else if (ScfTableHandleResource.class.isAssignableFrom(handleResource.getClass())) {
            ScfTableHandleResource tableHandleResource = (ScfTableHandleResource) handleResource;
            getNextRecord(rmoArg, handle, tableHandleResource, reqRecCnt);
        }
    }

    /**
     * ResultSetから要求行数分の行を読み出してレスポンスに設定する
     */
    public void getNextRecord(RmiRmoArgument rmoArg, ScfHandle handle, ScfSqlHandleResource sqlHandleResource, int reqRecCnt)
            throws Exception {
        // Math.max keeps the initial capacity from going negative when reqRecCnt is 0 or less. A
        // negative capacity would make ArrayList throw.
        List<List> rowList = new ArrayList<List>(Math.max(reqRecCnt, 0));
        SqlResultSet rs = sqlHandleResource.getResultSet();
        List<BcTableColumn> tableColumnList = sqlHandleResource.getTableColumnList();

        ScfQueryTask queryTask = sqlHandleResource.queryTask;

        // Each call continues from the cursor position left by the previous call. rowCount is the
        // running total across calls, and it is incremented before the limit check. With rowLimit
        // 100, the 101st row is fetched and counted but not returned. After that, every later call
        // breaks at once with an empty list.
        while (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
            if (rs.next() == false) {
                break;
            }

            sqlHandleResource.rowCount++;

            if (queryTask != null) {
                if (queryTask.rowLimit > 0 && sqlHandleResource.rowCount > queryTask.rowLimit) {
                    // 行数制限
                    break;
                }
            }

            List row = new ArrayList();
            // A resolver, when set, builds the row from the session and result set. Otherwise
            // values are read column by column through getRow.
            if (sqlHandleResource.sqlHandleResolver != null) {
                sqlHandleResource.sqlHandleResolver.getCurrentRow(sqlHandleResource.getdtsSession(), rs, row);
            } else {
                getRow(tableColumnList, rs, row);
            }
            rowList.add(row);
        }

        // eod is 1 when fewer rows than requested came back, and always 1 when everything was
        // requested. With reqRecCnt 50 and exactly 50 rows left, the first call returns 50 rows
        // with eod 0, and only the next call returns 0 rows with eod 1.
        if (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
            rmoArg.getRespons().putData("eod", 1);
        } else {
            rmoArg.getRespons().putData("eod", 0);
        }
        rmoArg.getRespons().putData("tb_rl", rowList);
    }

    /**
     * テーブルモデルから要求行数分の行を読み出してレスポンスに設定する
     */
    public void getNextRecord(RmiRmoArgument rmoArg, ScfHandle handle, ScfTableHandleResource tableHandleResource, int reqRecCnt)
            throws Exception {
        // Same paging contract as the result-set variant, but reading from the in-memory table
        // model.
        List<List> rowList = new ArrayList<List>(Math.max(reqRecCnt, 0));
        BcTableModel tableModel = tableHandleResource.tableModel;

        // rowSeq is the index of the last row already sent, and it is pre-incremented before each
        // read. With getRowCount() 5, rowSeq 2 and reqRecCnt 10, rows 3 and 4 are sent, rowSeq
        // ends at 4, and eod is 1 because 2 < 10.
        while (tableHandleResource.rowSeq < tableModel.getRowCount() - 1 && (reqRecCnt <= 0 || rowList.size() < reqRecCnt)) {
            tableHandleResource.rowSeq++;
            List row = tableModel.getRow(tableHandleResource.rowSeq);
            rowList.add(row);
        }

        if (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
            rmoArg.getRespons().putData("eod", 1);
        } else {
            rmoArg.getRespons().putData("eod", 0);
        }
        rmoArg.getRespons().putData("tb_rl", rowList);

    }

    /**
     * getRowByRowNumbers
     *
     * @param rmoArg RmiRmoArgument
     * @throws Exception
     */
    public void getRowByRowNumbers(RmiRmoArgument rmoArg) throws Exception {
        String handleId = rmoArg.getRequest().getDataAsString();
        // The second request item is read with the same getter as the handle id. It holds
        // comma-separated row numbers such as "3,7".
        String rowNumbers = rmoArg.getRequest().getDataAsString();

        ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
        ScfHandleResource handleResource = handle.getHandleResource(0);
        // The cast assumes an SQL resource. A handle backed by a table model fails here with a
        // ClassCastException.
        ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
        SqlResultSet rs = sqlHandleResource.getResultSet();
        String[] rowNumberArray = rowNumbers.split(BcStringUtil.COMMA_STR);
        List<List> rowList = new ArrayList<List>();
        for (int i = 0; i < rowNumberArray.length; i++) {
            // Each token must be a plain integer. Blanks or spaces around a number make parseInt
            // throw, and then nothing is returned.
            Integer rowNumber = Integer.parseInt(rowNumberArray[i]);
            // Row numbers are absolute JDBC cursor positions starting at 1. Jumping to a row moves
            // the shared cursor, and a later getNextRecord call continues from wherever this loop
            // left it.
            rs.absolute(rowNumber);
            List row = new ArrayList();
            getRow(sqlHandleResource.getTableColumnList(), rs, row);
            rowList.add(row);
        }
        rmoArg.getRespons().addData(rowList);
    }

    /**
     * getRowByRowNumber
     *
     * @param rmoArg RmiRmoArgument
     * @throws Exception
     */
    public void getRowByRowNumber(RmiRmoArgument rmoArg) throws Exception {
        String handleId = rmoArg.getRequest().getDataAsString();
        Integer rowNumber = rmoArg.getRequest().getDataAsInteger();

        ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
        ScfHandleResource handleResource = handle.getHandleResource(0);
        ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
        SqlResultSet rs = sqlHandleResource.getResultSet();
        // Moves the same shared cursor as getNextRecord, so mixing the two calls changes where
        // paging continues.
        rs.absolute(rowNumber);
        List row = new ArrayList();
        getRow(sqlHandleResource.getTableColumnList(), rs, row);
        rmoArg.getRespons().addData(row);
    }

    /**
     * 一般的なリストを取得する <br>
     * rmoArg
     * <dl>
     * <dt>Request</dt>
     * <dd>0:データソース名, type=String</dd>
     * <dd>1:クエリ, type=CharSequence または SqlSelectQuery</dd>
     * </dl>
     *
     * @param rmoArg
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public void generalList(RmiRmoArgument rmoArg) throws Exception {
        String datasourceName = rmoArg.getRequest().getDataAsString();
        Object queryObj = rmoArg.getRequest().getData();

        DtsSession dtsSessionWk;
        {
            // 取引から取れるDtsSessionを取得
            rmoArg.getDtsSession(this);
            // A separate session is created for the named datasource, and the query task is built
            // on it.
            dtsSessionWk = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, this);
            // A character sequence is run as the SQL text unchanged.
            if (CharSequence.class.isAssignableFrom(queryObj.getClass())) {
                ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);
                queryTask.query = (CharSequence) queryObj;
                ScfSqlUtil.generalListNew(queryTask, this);
            } else if (SqlSelectQuery.class.isAssignableFrom(queryObj.getClass())) {
                ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);
                SqlSelectQuery selectQuery = (SqlSelectQuery) queryObj;
                SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
                queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
                queryTask.query = sqlContextWk.buildSelectQuery(selectQuery);
                ScfSqlUtil.generalListNew(queryTask, this);
            } else {
                String msg = BcMessageCreator.getInstance().bindMessage(Scf3Words.getInstance().MSG_オブジェクト_0_はサポート対象外です,
                        queryObj);
                throw new Exception(msg);
            }
        }
    }

    /**
     * getDatasourceProperties
     *
     * @param rmoArg RmiRmoArgument
     * @throws Exception
     */
    public void getDatasourceProperties(RmiRmoArgument rmoArg) throws Exception {
        String datasourceName = rmoArg.getRequest().getDataAsString();

        DtsSessionFactoryManegaer dtsSessionFactoryManegaer = DtsSessionFactoryManegaer.getInstance();
        DtsSessionFactory sessionFactory = dtsSessionFactoryManegaer.getSessionFactory(datasourceName);
        // An unknown datasource name returns a null item instead of raising an error.
        if (sessionFactory == null) {
            rmoArg.getRespons().addData(null);
            return;
        }
        // The cast assumes the factory's connection manager is DtsConnectionManagerImpl. Any other
        // implementation throws ClassCastException.
        DtsConnectionManagerImpl connectionManager = (DtsConnectionManagerImpl) sessionFactory.getConnectionManager();
        Properties dtsProps = connectionManager.getDtsProps();

        rmoArg.getRespons().addData(dtsProps);
    }

    /**
     * getMmdFieldMap
     *
     * @param rmoArg RmiRmoArgument
     * @throws Exception
     */
    public void getMmdFieldMap(RmiRmoArgument rmoArg) throws Exception {
        String datasourceName = rmoArg.getRequest().getDataAsString();
        BcLogUtil.debug("datasourceName=" + datasourceName);

        DtsSessionFactoryManegaer dtsSessionFactoryManegaer = DtsSessionFactoryManegaer.getInstance();
        // Unlike getDatasourceProperties, the factory is not null-checked here, so the datasource
        // must be registered or the next line fails.
        DtsSessionFactory sessionFactory = dtsSessionFactoryManegaer.getSessionFactory(datasourceName);

        // Three items are added in a fixed order: the field map, the word map and the list of
        // language codes. The client must read them back in that same order.
        rmoArg.getRespons().addData(sessionFactory.mmdFieldMap);
        DtsWordManagerImpl wordManager = (DtsWordManagerImpl) sessionFactory.wordManager;
        rmoArg.getRespons().addData(wordManager.wordMap); // 多言語対応ワード
        rmoArg.getRespons().addData(wordManager.langCodeList); // 対応言語
    }

    /**
     * remakeSequenceTable
     *
     * @param rmoArg RmiRmoArgument
     * @throws Exception
     */
    public void remakeSequenceTable(RmiRmoArgument rmoArg) throws Exception {
        // Uses the session that comes with the request rather than one looked up by datasource
        // name.
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        OrmSequenceDAO.getInstance().conpareNumber(dtsSession, true);
    }

}
