/*
 * Copies table definitions from a MySQL database into an Access file made fresh from a template,
 * and separately prepares a target database reached through ODBC. copyDB reads each source table's
 * model metadata, converts reserved words, lowercases it, then drops, recreates and empties the
 * matching table on the target. tempToTargetDB runs three bundled SQL scripts chosen by the
 * target's database product, creates the schema version table, and empties every target table that
 * also exists in a Derby database. It then aligns sequences through the session. main asks for a
 * y/n confirmation and runs only copyDB.
 */
package ext.module.zctm.z004.server;

import ext.base.io.BcFileCopier;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcConsoleHelper;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.scf5.dao.ScfSchemaVersionDAO;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Z004DBMaintenance {

    /**
     * mysqlのテーブル構成をaccessにコピーする
     *
     * @throws Exception
     */
    public void copyDB() throws Exception {
        // 作業フォルダとMySQLのホストは設定(システムプロパティ)から
        String dbconvDir = System.getProperty("z004.dbconvDir", "D:/easy_dbconv");
        String mysqlHost = System.getProperty("z004.mysqlHost", "192.168.10.20");
        String logFilePath = dbconvDir + "/log/general.txt";
        // ファイルコピー　テンプレートを作業用ファイルとしてコピー
        File initFile = new File(dbconvDir + "/data/init.mdb");
        File destFile = new File(dbconvDir + "/data/sample_site_mysql.mdb");
        BcFileCopier fileCopier = new BcFileCopier();
        // Overwriting is enabled so that each run starts again from the template rather than from
        // an earlier working copy.
        fileCopier.doOverwrite = true;
        fileCopier.doCopy(initFile, destFile);
        //    mysql接続生成
        String driver1 = "com.mysql.jdbc.Driver";
        String dbUrl1 = "jdbc:mysql://" + mysqlHost + ":3306/ritms";
        Properties dbConProps1 = new Properties();
        dbConProps1.setProperty("user", "root");
        dbConProps1.setProperty("password", "YOUR_DB_PASSWORD");
        Connection dbConTmp = SqlUtil.connect(driver1, dbUrl1, dbConProps1);
        Connection mysqlCon = dbConTmp;
        Connection accessCon = null;
        try {
        // sqlcontext取得
        SqlContext sqlContext1 = SqlContextFactory.getSqlContext(dbConTmp);
        // sqlcon生成
        SqlConnection dbCon1 = new SqlConnection(dbConTmp, sqlContext1);
        // The MySQL connection is only read from, so auto-commit is enough for it.
        dbCon1.setAutoCommit(true);
        //    access接続生成
        String driver2 = "sun.jdbc.odbc.JdbcOdbcDriver";
        String dbUrl2 = "jdbc:odbc:sample_site_mysql";
        Properties dbConProps2 = new Properties();
        dbConProps2.put("user", "");
        dbConProps2.put("password", "");
        // dbConTmp is reused for the ODBC connection; the MySQL Connection is already held by
        // dbCon1, so nothing is lost by the reassignment.
        dbConTmp = SqlUtil.connect(driver2, dbUrl2, dbConProps2);
        accessCon = dbConTmp;
        // sqlcontext取得
        SqlContext sqlContext2 = SqlContextFactory.getSqlContext(dbConTmp);
        //  sqlcon生成 
        SqlConnection dbCon2 = new SqlConnection(dbConTmp, sqlContext2);
        // テーブル一覧所得
        List<String> tableNameList = sqlContext1.getTableNameList(dbCon1);
        // Tables are processed one by one in the order the source reports them, and each target
        // table is rebuilt from scratch.
        for (int i = 0; i < tableNameList.size(); i++) {
            String tableName = tableNameList.get(i);
            BcLogUtil.info("tableName=" + tableName);
            // equalsIgnoreCase means any case spelling of these two names is skipped.
            if (tableName.equalsIgnoreCase("tbl_checkup") || tableName.equalsIgnoreCase("tbl_rad_exp")) {
                continue;
            }
            // 最初の文字が~の場合は作業用のなのでコピー無視
            if (tableName.toLowerCase().startsWith("~")) {
                continue;
            }
            // mysqlからmodel取得
            MmdModel mmdModel = sqlContext1.createModelMetaData(dbCon1, tableName);
            // 予約後変換
            MmdModel mmdModel2 = sqlContext2.reservWordConversion(mmdModel);
            // モデル小文字変換
            mmdModel2 = MmdUtil.toLower(mmdModel2);

            // The existing table is dropped first so that createTable never meets a table of the
            // same name. The check uses the source name as read, while the model passed to
            // createTable has been lowercased.
            if (sqlContext2.existTable(dbCon2, tableName)) {
                sqlContext2.dropTable(dbCon2, tableName);
            }

            // テーブル生成
            sqlContext2.createTable(dbCon2, mmdModel2, BcLogUtil.getDefaultLogger());
            // テーブルトランケート
            try {
                // A failed truncate is only logged, so one bad table does not stop the remaining
                // tables from being copied.
                if (sqlContext2.existTable(dbCon2, tableName)) {
                    sqlContext2.truncateTable(dbCon2, tableName);
                }
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }

        }
        // The target's pending work is committed before its connection is closed.
        dbCon2.commit();
        dbCon2.close();
        BcLogUtil.info("copyDB complete.");
        } finally {
            if (accessCon != null) {
                accessCon.close();
            }
            mysqlCon.close();
        }
    }

    /**
     * 対象DBにスキーマを作成し、derbyにあるテーブルを対象DB側で空にする
     *
     * @throws Exception
     */
    public void tempToTargetDB() throws Exception {
        //    Derby接続生成
        String driver1 = "org.apache.derby.jdbc.EmbeddedDriver";
        String dbFilePath1 = "C:/ex_client/nl99999_sample_site/RI総合管理システムDB/derby_db";
        // With create=true, Derby creates the database at this path if it does not exist yet.
        String dbUrl1 = "jdbc:derby:" + dbFilePath1 + ";create=true";
        Properties dbConProps1 = new Properties();
        dbConProps1.setProperty("user", "sa");
        dbConProps1.setProperty("password", "");
        Connection dbConTmp = SqlUtil.connect(driver1, dbUrl1, dbConProps1);

        // sqlcontext取得
        SqlContext sqlContext1 = SqlContextFactory.getSqlContext(dbConTmp);
        // sqlcon生成
        SqlConnection dbCon1 = new SqlConnection(dbConTmp, sqlContext1);
        //    access接続生成
        String driver2 = "sun.jdbc.odbc.JdbcOdbcDriver";
        String dbUrl2 = "jdbc:odbc:sample_site";
        Properties dbConProps2 = new Properties();
        dbConProps2.put("user", "");
        dbConProps2.put("password", "");
        // The target is opened through a DtsSession rather than a bare connection because the
        // sequence step at the end needs the session itself.
        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        connectionManager.setup(driver2, dbUrl2, dbConProps2);
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
        DtsSession dtsSession = dtsSessionFactory.createSession(this);
        dtsSession.getConnection().setAutoCommit(true);
        SqlConnection dbCon2 = dtsSession.getConnection();
        SqlContext sqlContext2 = dtsSession.getSqlContext();
        List<String> pathList = new ArrayList<String>();
        // Each product gets its scripts in 10, 20, 30 order. A product not listed leaves pathList
        // empty, so no scripts run and the method goes on to the version table.
        switch (sqlContext2.getDatabaseProduct()) {
            case ACCESS:
                pathList.add("ms_access_10[ksjf].sql");
                pathList.add("ms_access_20[base].sql");
                pathList.add("ms_access_30[app].sql");
                break;
            case PostgreSQL:
                pathList.add("postgre_sql_10[ksjf].sql");
                pathList.add("postgre_sql_20[base].sql");
                pathList.add("postgre_sql_30[app].sql");
                break;
            case Derby:
                pathList.add("derby_10[ksjf].sql");
                pathList.add("derby_20[base].sql");
                pathList.add("derby_30[app].sql");
                break;
            case HSQLDB:
                pathList.add("hsqldb_10[ksjf].sql");
                pathList.add("hsqldb_20[base].sql");
                pathList.add("hsqldb_30[app].sql");
                break;
        }

        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            // The names are resolved relative to this class's package on the classpath.
            InputStream inputStream = getClass().getResourceAsStream(path);
            SqlExecutor sqlFileParser = new SqlExecutor();
            sqlFileParser.execute(dbCon2, sqlContext2, inputStream);
        }

        // バージョン生成
        ScfSchemaVersionDAO.getInstance().createTable(sqlContext2, dbCon2);
        // テーブル一覧所得
        List<String> tableNameList = sqlContext1.getTableNameList(dbCon1);

        // Only tables present in both the Derby database and the target are emptied; tables that
        // exist on just one side are left untouched.
        for (int i = 0; i < tableNameList.size(); i++) {
            String tableName = tableNameList.get(i);
            BcLogUtil.info("copyTable=" + tableName);
            if (sqlContext2.existTable(dbCon2, tableName)) {
                // モデル取得後、対象テーブルを空にする
                MmdModel mmdModel1 = sqlContext1.createModelMetaData(dbCon1, tableName);
                sqlContext2.truncateTable(dbCon2, tableName);
            }

        }
        // シーケンスを合わせる
        OrmSequenceDAO.getInstance().conpareNumber(dtsSession, true);
        // Both connections are committed before each is closed, so work done on either side is
        // kept.
        dbCon1.commit();
        dbCon1.close();
        dbCon2.commit();
        dbCon2.close();
        BcLogUtil.info("derbyToTargetDB complete.");
    }

    /**
     * コマンドライン用
     *
     * @param args
     */
    public static void main(String[] args) {
        // Any exception is logged and the process ends with status 1; otherwise it ends with
        // status 0.
        try {
            // 確認メッセージ
            String msg = "総合管理システムのDBエクスポートを実行しますか？(y/n)";
            BcConsoleHelper consoleHelper = new BcConsoleHelper();
            // Nothing is done unless the answer is yes.
            boolean doUpdate = consoleHelper.ask_yn(msg);
            if (doUpdate) {
                Z004DBMaintenance dbMainte = new Z004DBMaintenance();
                dbMainte.copyDB();
            }
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            System.exit(1);
        }
        System.exit(0);
    }
}
