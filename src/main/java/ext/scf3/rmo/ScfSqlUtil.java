/*
 * Runs SQL on a DtsSession and publishes the result to an RMI response through a server-side
 * handle registered with the container's handle manager. The generalList overloads fill in
 * defaults (session, column names, field metadata, word manager, locale, table context) and
 * converge on one overload that creates a statement, executes the query, builds column
 * descriptions from the result metadata and calls setRespons. setRespons wraps the open result set
 * in an ScfSqlHandleResource, registers the handle and writes the handle id, columns, context and,
 * for scrollable results, the row count into the response. setResponsForResolver does the same but
 * also attaches an ScfSqlHandleResolver to the resource. The generalListNew overloads instead hand
 * a prepared task to a thread pool and answer with only the handle id, without waiting for the
 * task.
 */
package ext.scf3.rmo;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleImpl;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf3.server.ScfSqlHandleResolver;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfTableModelTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScfSqlUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private ScfSqlUtil() {
    }

    /**
     * Returns a table or column name that a request puts into the SQL text, after checking that it
     * is a plain identifier, optionally followed by " AS " and an alias (for example
     * "mdcu_interview__v1 AS mdcu_interview"). Any other text throws IllegalArgumentException.
     */
    public static String checkIdentifier(String name) {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*( AS [A-Za-z_][A-Za-z0-9_]*)?")) {
            throw new IllegalArgumentException("invalid identifier: " + name);
        }
        return name;
    }

    /**
     * Chooses the statement type from the SQL context: scrollable when supported, otherwise
     * forward-only. setRespons depends on this, because it moves the cursor with last() and
     * beforeFirst() only when scroll support is reported.
     */
    public static SqlStatement createStatement(DtsSession dtsSession) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = null;
        if(sqlContext.isScrollSupport()) {
            stmt = sqlContext.createStatementForScroll(dtsSession.getConnection());
        }
        else {
            stmt = sqlContext.createStatementForForward(dtsSession.getConnection());
        }
        return stmt;
    }

    /**
     * Writes the base entries shared by the response variants: integer key 0 mapped to true, the
     * handle id under "hId", the column list under "tableColumnList" and the context under
     * "tb_ctx".
     */
    public static void setRespons(RmiRespons rmiRes, ScfHandle handle,
            List<BcTableColumn> tableColumnList, BcTableContext tableContext)
            throws Exception {
        rmiRes.putData(new Integer(0),
                       new Boolean(true));
        rmiRes.putData("hId", handle.getHandleId());
        rmiRes.putData("tableColumnList", tableColumnList);
        rmiRes.putData("tb_ctx", tableContext);
    }

    /**
     * Adds a row count and timing to the base response. Assumes rs came from a statement made by
     * createStatement on the same context, so scroll support here matches the cursor type.
     */
    public static void setRespons(SqlContext sqlContext, RmiRespons rmiRes, ScfHandle handle,
            List<BcTableColumn> tableColumnList, BcTableContext tableContext, SqlResultSet rs) throws Exception {
        setRespons(rmiRes, handle, tableColumnList, tableContext);
        if(sqlContext.isScrollSupport()){
            // With scrolling, jumping to the last row makes getRow() return the row count: a
            // 25-row result gives 25 under "tb_rs". beforeFirst() then rewinds the cursor, so the
            // handle's later reads start at the first row and not past the end. Forward-only
            // results get no "tb_rs" entry.
            rs.last();
            int rowCownt = rs.getRow();
            rmiRes.putData("tb_rs", rowCownt);
            rs.beforeFirst();
        }
        // Elapsed time is the result set's end time minus its start time, e.g. 1500 - 1200 = 300.
        tableContext.elapsedTime = rs.getEndTime() - rs.getStartTime();
    }

    /**
     * Variant that stores any result object under the "tableColumnList" key and writes no "tb_ctx"
     * entry.
     */
    public static void setRespons(RmiRespons rmiRes, ScfHandle handle, Object result)
            throws Exception {
        rmiRes.putData(new Integer(0),
                       new Boolean(true));
        rmiRes.putData("hId", handle.getHandleId());
        rmiRes.putData("tableColumnList", result);
    }

    /**
     * Registers the open result set as a handle resource owned by the request's agent. The handle
     * is added to the handle manager before the response is filled, so the "hId" sent back already
     * refers to a registered handle.
     */
    public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
                                  List<BcTableColumn> tableColumnList,
                                  BcTableContext tableContext,
                                  RmiRmoArgument rmoArg) throws Exception {
        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.setDBResource(dtsSession,
                                        rs,
                                        tableColumnList);
        ScfHandleImpl handle = new ScfHandleImpl();
        handle.setOwner(rmoArg.getAgent());
        handle.addHandleResource(sqlHandleResource);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
        setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle, tableColumnList, tableContext, rs);
    }

    /**
     * Uses a fresh, empty BcTableContext when the caller supplies none.
     */
    public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
                                  List<BcTableColumn> tableColumnList,
                                  RmiRmoArgument rmoArg) throws Exception {
        setRespons(dtsSession,
                   rs,
                   tableColumnList,
                   new BcTableContext(),
                   rmoArg);
    }

    /**
     * Model-backed variant: "tb_rs" always comes from the table model's row count, with no check
     * for scroll support.
     */
    public static void setRespons(RmiRespons rmiRes,
                                  ScfHandle handle,
                                  List<BcTableColumn> tableColumnList,
                                  BcTableModel tableModel,
                                  BcTableContext tableContext) throws Exception {
        rmiRes.putData(new Integer(0), new Boolean(true));
        rmiRes.putData("hId", handle.getHandleId());
        rmiRes.putData("tableColumnList", tableColumnList);
        rmiRes.putData("tb_rs", tableModel.getRowCount());
        rmiRes.putData("tb_ctx", tableContext);
    }

    /**
     * Fills a query task from the request and session. The statement is created last, so if
     * createStatement throws, the task already holds the other fields but no statement.
     */
    public static void setQueryTaskField(
        ScfQueryTask queryTask, RmiRmoArgument rmoArg, DtsSession dtsSession) throws Exception {
        queryTask.rmoArg = rmoArg;
        queryTask.dtsSession = dtsSession;
        queryTask.locale = dtsSession.getLocale();
        queryTask.wordManager = rmoArg.getSessionFactory().wordManager;
        queryTask.stmt = ScfSqlUtil.createStatement(dtsSession);
    }

    /**
     * Opens a new session from the request for the task.
     */
    public static void setQueryTaskField(
            ScfQueryTask queryTask, RmiRmoArgument rmoArg) throws Exception {
        setQueryTaskField(queryTask,rmoArg,rmoArg.createDtsSession());
    }

    public static ScfQueryTask createQueryTask(RmiRmoArgument rmoArg,DtsSession dtsSession) throws Exception {
        ScfQueryTask queryTask = new ScfQueryTask();
        setQueryTaskField(queryTask,rmoArg,dtsSession);
        return queryTask;
    }
    public static ScfQueryTask createQueryTask(RmiRmoArgument rmoArg) throws Exception {
        return createQueryTask(rmoArg,rmoArg.createDtsSession());
    }

    /**
     * Sets only the request on the table-model task.
     */
    public static void setTableModelTaskField(
        ScfTableModelTask tableModelTask, RmiRmoArgument rmoArg) throws
        Exception {
        tableModelTask.rmoArg = rmoArg;
    }

    /**
     * Starts a query task in the background. The handle is created, registered and assigned to the
     * task before submission, so the task already holds a registered handle when it starts. The
     * caller receives only "hId" in the response; columns and rows are not written here.
     */
    public static void generalListNew(ScfQueryTask queryTask, Object owner) throws Exception {
        ScfHandleImpl handle = new ScfHandleImpl();
        handle.setOwner(owner);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
        queryTask.handle = handle;
        // Each call creates its own cached thread pool.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(queryTask);
        // The resource points back to the running task and is attached to the handle after
        // submission.
        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.queryTask = queryTask;
        handle.setOwner(owner);
        handle.addHandleResource(sqlHandleResource);
        RmiRespons rmiRes = queryTask.rmoArg.getRespons();
        rmiRes.putData("hId",handle.getHandleId());
    }

    /**
     * Same flow as the query-task overload, but the table-model task is stored in an
     * ScfTableHandleResource through tmpObject.
     */
    public static void generalListNew(ScfTableModelTask tableModelTask,
                                      Object owner) throws Exception {
        ScfHandleImpl handle = new ScfHandleImpl();
        handle.setOwner(owner);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
        tableModelTask.handle = handle;
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(tableModelTask);

        ScfTableHandleResource tableHandleResource = new ScfTableHandleResource();
        tableHandleResource.tmpObject = tableModelTask;
        handle.setOwner(owner);
        handle.addHandleResource(tableHandleResource);
        RmiRespons rmiRes = tableModelTask.rmoArg.getRespons();
        rmiRes.putData("hId", handle.getHandleId());
    }


    /**
     * Core overload: executes the query, derives column descriptions from the result metadata
     * using the field map, word manager and locale, then registers the handle and fills the
     * response.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession1,
                                   CharSequence query,
                                   List<String> tableColumnNameList,
                                   Map<String, MmdField> mmdFieldMap,
                                   DtsWordManager wordManager,
                                   Locale locale,
                                   BcTableContext tableContext) throws Exception {
        // The statement is created outside the try block so the catch block can close it.
        SqlStatement stmt = createStatement(dtsSession1);
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // tableColumnNameList may be null when called through the overloads that pass null.
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(rs.
                    getMetaData(),
                    tableColumnNameList,
                    mmdFieldMap,
                    wordManager,
                    locale);
            setRespons(dtsSession1, rs, tableColumnList, tableContext,rmoArg);
        }
        catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * Takes the field map and word manager from the session's factory and the locale from the
     * session.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession,
                                   CharSequence query,
                                   List<String> tableColumnNameList,
                                   BcTableContext tableContext) throws Exception {
        Map<String, MmdField> mmdFieldMap = dtsSession.getSessionFactory().
                mmdFieldMap;
        DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
        generalList(rmoArg,
                                            dtsSession,
                                            query,
                                            tableColumnNameList,
                                            mmdFieldMap,
                                            wordManager,
                                            dtsSession.getLocale(),tableContext);
    }

    /**
     * Passes null column names, leaving column selection to createTableColumnList.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession,
                                   CharSequence query,
                                   BcTableContext tableContext) throws Exception {
        generalList(rmoArg,
                                            dtsSession,
                                            query,
                                            null,tableContext);
    }

    /**
     * Renders the select query to SQL text with this session's SqlContext and uses the query's
     * select column list as the column names.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession,
                                   SqlSelectQuery selectQuery,
                                   BcTableContext tableContext) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        CharSequence query = sqlContext.buildSelectQuery(selectQuery);
        generalList(rmoArg,
                                            dtsSession,
                                            query,
                                            selectQuery.getSelectColumnList(),tableContext);
    }

    /**
     * Builds a context whose title is the FROM clause, whose table name is the main table and
     * which carries the given conditions.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession,
                                   SqlSelectQuery selectQuery,
                                   List conditionList) throws Exception {
        BcTableContext tableContext = new BcTableContext();
        tableContext.title = selectQuery.getFromClause();
        tableContext.tableName = selectQuery.getMainTableName();
        tableContext.setConditionList(conditionList);
        generalList(rmoArg,
                                            dtsSession,
                                            selectQuery,
                                            tableContext);
    }

    /**
     * Uses an empty condition list.
     */
    public static void generalList(RmiRmoArgument rmoArg,
                                   DtsSession dtsSession,
                                   SqlSelectQuery selectQuery
                                   ) throws Exception {
        generalList(rmoArg,dtsSession,selectQuery,new ArrayList());
    }

    /**
     * Opens a new session from the request and runs the raw query with no column-name list.
     */
    public static void generalList(RmiRmoArgument rmoArg,
    		CharSequence query,
    		BcTableContext tableContext) throws Exception {
    	DtsSession dtsSession = rmoArg.createDtsSession();
        dtsSession.getSqlContext();
        generalList(rmoArg,dtsSession,query,null,tableContext);
        
    }
    /**
     * Opens a new session from the request for the select query.
     */
    public static void generalList(RmiRmoArgument rmoArg,
    		SqlSelectQuery selectQuery
    ) throws Exception {
    	DtsSession dtsSession = rmoArg.createDtsSession();
    	generalList(rmoArg,dtsSession,selectQuery);
    }

    /**
     * Like the handle-creating setRespons, but the resource also gets the resolver, and the
     * context is always a new BcTableContext. The handle owner is the request's agent.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                             DtsSession dtsSession,
                                             SqlResultSet rs,
                                             List<BcTableColumn> tableColumnList,
                                             ScfSqlHandleResolver sqlHandleResolver
                                             ) throws Exception {
        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.setDBResource(dtsSession,
                                        rs,
                                        tableColumnList);
        sqlHandleResource.sqlHandleResolver = sqlHandleResolver;
        ScfHandleImpl handle = new ScfHandleImpl();
        handle.setOwner(rmoArg.getAgent());
        handle.addHandleResource(sqlHandleResource);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
        setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle, tableColumnList, new BcTableContext(), rs);
    }

    /**
     * Delegates with the same session and resolver. In the delegated call the handle owner still
     * comes from rmoArg.getAgent().
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                             DtsSession dtsSession,
                                             SqlResultSet rs,
                                             List<BcTableColumn> tableColumnList,
                                             ScfSqlHandleResolver sqlHandleResolver,
                                             Object owner) throws Exception {
        setResponsForResolver(rmoArg,dtsSession,rs,tableColumnList,sqlHandleResolver);
    }

    /**
     * Creates the session through the session factory's createSession(owner) before delegating.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                             SqlResultSet rs,
                                             List<BcTableColumn> tableColumnList,
                                             ScfSqlHandleResolver sqlHandleResolver,
                                             Object owner) throws Exception {
        DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
        setResponsForResolver(rmoArg,dtsSession,rs,tableColumnList,sqlHandleResolver);
    }

    /**
     * Executes the query text, builds columns with the session-aware createTableColumnList, then
     * registers the handle. The statement is closed only if one of these steps throws.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, DtsSession dtsSession, CharSequence query,List<String> columnNameList, ScfSqlHandleResolver sqlHandleResolver, Object owner)throws Exception {
        dtsSession.getSqlContext();
        SqlStatement stmt = createStatement(dtsSession);
        try {
            SqlResultSet rs = stmt.executeQuery(query.toString());
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.
                    createTableColumnList(
                            dtsSession,
                            rs.getMetaData(),
                            columnNameList);
            setResponsForResolver(rmoArg,dtsSession,rs,tableColumnList,sqlHandleResolver,owner);
        }
        catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * The session from createSession(owner) is used only to render the SQL text. The query runs on
     * the session returned by rmoArg.getDtsSession(owner).
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                             SqlSelectQuery selectQuery,
                                             ScfSqlHandleResolver
                                             sqlHandleResolver,
                                             Object owner) throws Exception {
        DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
        StringBuilder query = dtsSession.getSqlContext().buildSelectQuery(
                selectQuery);
        setResponsForResolver(rmoArg,
                              rmoArg.getDtsSession(owner),
                              query,
                              selectQuery.getSelectColumnList(),
                              sqlHandleResolver,
                              owner);
    }
}
