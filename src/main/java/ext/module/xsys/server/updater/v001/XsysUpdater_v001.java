/*
 * Creates the version 1 schema by running four DDL scripts in list order on the session's
 * connection. A relative name like this is resolved against this class's package.
 */
package ext.module.xsys.server.updater.v001;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlExecutor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新
 *
 */
public class XsysUpdater_v001 {

    /**
     * 更新
     *
     */
    public void update( DtsSession dtsSession)throws Exception{
        List<String> sqlFilePathList = new ArrayList<String>();
        sqlFilePathList.add("v001_frwk_ddl.sql");
        sqlFilePathList.add("v001_xdts_ddl.sql");
        sqlFilePathList.add("v001_xfil_ddl.sql");
        sqlFilePathList.add("v001_xsys_ddl.sql");

        SqlConnection dbCon = dtsSession.getConnection();
        // Each script gets its own SqlExecutor but shares one connection. Nothing is committed
        // here; the caller commits after the whole step.
        for( int i=0; i<sqlFilePathList.size(); i++ ){
            String sqlFilePath = sqlFilePathList.get(i);
            InputStream is = this.getClass().getResourceAsStream( sqlFilePath );
            SqlExecutor sqlFileParser = new SqlExecutor();
            sqlFileParser.execute( dbCon ,dtsSession.getSqlContext() ,is );
        }
    }

}
