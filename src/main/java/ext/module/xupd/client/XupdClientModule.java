/*
 * Runs the update from start to finish. It checks the Java runtime, adds an outer lib directory to
 * the class path, runs XupdUpdater while holding this module's monitor, waits on it and then exits
 * the application with status 0.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.scf.client.ScfAbstractClientModule;

import java.io.File;

public class XupdClientModule extends ScfAbstractClientModule{
    BcMonitor monitor = new BcMonitor();

    /**
     * 開始
     *
     */
    public void start()throws Exception{

        String javaVersion = System.getProperties().getProperty("java.version");
        BcLogUtil.debug( new StringBuilder().append("javaVersion=").append( javaVersion ).toString() );
        // Accepted runtimes are Java 8 or a version string starting with "17"; anything else stops
        // start with an exception.
        if( BcRuntimeUtil.isJava_1_8() != true && !javaVersion.startsWith("17") ){
            throw new Exception( new StringBuilder().append( "本アプリケーションは Java 8  以外では稼動しません。採用された環境は ")
                .append( javaVersion ).append( " です。" ).toString() );
        }

        AfbApplication application = AfbApplication.getInstance();
        // A lib directory beside the application root is added to this class's loader only when it
        // exists.
        File upperLibDir = new File( application.getRootDirectry().getParentFile(), "lib" );
        if( upperLibDir.exists() ){
            BcRuntimeUtil.addClassPath( this.getClass().getClassLoader() ,upperLibDir );
        }

        XupdUpdater zupdUpdater = new XupdUpdater();
        zupdUpdater.doUpdate( monitor );

        monitor.sync();

        AfbApplication.getInstance().exit(0);
    }


}
