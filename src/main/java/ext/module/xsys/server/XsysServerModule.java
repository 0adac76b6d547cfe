/*
 * Brings up three sub-modules, opens the embedded H2 database and migrates its schema, then relays
 * lifecycle calls to the sub-modules. init creates and initialises each listed module by
 * reflection, then calls setupDatasource and updateSchema. setupDatasource must run first, because
 * it registers the session factory named "main" that updateSchema looks up. updateSchema raises
 * the stored schema version one step at a time through XsysDatasourceUpdater and commits after
 * each step. Of the RMI agent callbacks, only invocation errors do anything: they are logged.
 */
package ext.module.xsys.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.server.XdtsServerModule;
import ext.module.xfil.server.XfilServerModule;
import ext.module.xsys.common.XsysConstants;
import ext.module.xmmd.server.XmmdServerModule;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XsysServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler{


    /**
     * Names resolved with Class.forName in init; their order is the order of init, start and end.
     */
    String[] classNames = new String[]{
        XfilServerModule.class.getName() ,
        XdtsServerModule.class.getName() ,
        XmmdServerModule.class.getName() };
    List<ScfServerModule> serverModuleList = new ArrayList<ScfServerModule>();

    /**
    init
    **/
    public void init()throws Exception{

        for( int i=0; i<classNames.length; i++ ){
            String className = classNames[i];
            Class claz = Class.forName( className );
            ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance( claz );
            serverModuleList.add( serverModule );
            // Each module is initialised before the next is loaded, so an exception ends the loop
            // and leaves later modules uncreated.
            serverModule.init();
        }


        setupDatasource();
        updateSchema();

        // Handler registration is skipped when the container has no RMI server module.
        if( ScfServerContainer.getInstance().rmiServerModule != null ){
            RmiServer rmixServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
            rmixServer.addAgentEventHandler( this );
        }

    }

    /**
    start
    **/
    public void start()throws Exception{

        for( int i=0; i<serverModuleList.size(); i++ ){
            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.start();
        }
    }

    /**
    end
    **/
    public void end()throws Exception{

        for( int i=0; i<serverModuleList.size(); i++ ){
            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.end();
        }
    }



    /**
     * With jdbc:h2:file: H2 keeps the database in files at the resolved data path, so the schema
     * and its version rows persist across restarts.
     */
    protected void setupDatasource()throws Exception{
        //アプリケーションのホームを取得
        String setupDatasourcePath = AfbApplication.getInstance().toReal("${ROOT}data/sys_01");
        //ドライバ名
        String driver = "org.h2.Driver";
        //URL
        String dbUrl = new StringBuilder().append("jdbc:h2:file:").append(setupDatasourcePath).toString();
        BcLogUtil.debug( new StringBuilder().append("dbUrl=").append(dbUrl).toString() );
        //接続情報
        Properties dbConProps = new Properties();
        dbConProps.setProperty("user", XsysConstants.DB_user);
        dbConProps.setProperty("password", XsysConstants.DB_password);
        //接続マネージャ生成
        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        connectionManager.setup( driver, dbUrl, dbConProps );
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
        DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);

    }

    /**
     * Raises the schema from its recorded version to CONST. A missing version table or no stored
     * row counts as version 0, so a fresh database runs updaters 1 through 4. A stored 2 runs 3
     * then 4, and anything above 4 is rejected.
     */
    protected void updateSchema()throws Exception{
        final int CONST = 4;

        BcLogUtil.debug( "updateSchema:const="+CONST );
        final DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
        DtsSession dtsSession = dtsSessionFactory.createSession( this );

        try{
            SqlContext sqlContext = dtsSession.getSqlContext();
            ScfSchemaVersion schemaVersion = null;
            if( sqlContext.existTable( dtsSession.getConnection(), ScfSchemaVersionDAO.getInstance().getTableName() ) ){
                schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest( dtsSession );
            }
            if( schemaVersion == null ){
                schemaVersion = new ScfSchemaVersion();
                schemaVersion.versionId = 0;
            }

            BcLogUtil.debug( "version.versionId="+schemaVersion.versionId );
            if( schemaVersion.versionId > CONST ){
                String msg = new StringBuilder().append("Not suport.").append(" schemaVersion=").append( schemaVersion.versionId ).toString();
                throw new Exception( msg );
            }

            XsysDatasourceUpdater datasourceUpdater = new XsysDatasourceUpdater();
            // Each pass advances one version, stamps times around the updater, records the version
            // and commits. If step 4 fails after steps 1 to 3, those three stay committed and the
            // catch rolls back only the uncommitted work.
            while( schemaVersion.versionId < CONST ){
                schemaVersion.versionId++;
                schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
                datasourceUpdater.update( dtsSession ,schemaVersion.versionId );
                schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
                ScfSchemaVersionDAO.getInstance().putEntity( dtsSession, schemaVersion );
                dtsSession.commit();
            }
        }
        catch( Exception ex ){
            // Rethrown after rollback so init fails before RMI registration.
            dtsSession.rollback();
            throw ex;
        }
        finally{
            // Runs on success and failure alike, ending the session created above.
            dtsSession.desturuct();
        }
    }



    /**
     * The three agent callbacks have no body.
     */
    public void agentAdded( RmiAgent rmixAgent )throws Exception{

    }

    public void agentRemoved( RmiAgent rmixAgent )throws Exception{

    }

    public void firstStatusChecked( RmiAgent rmixAgent )throws Exception{

    }

    public void invokeException( RmiRmoArgument rmixArg, Throwable throwable )throws Exception{
        BcLogUtil.error( throwable );
    }



}
