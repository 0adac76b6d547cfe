/*
 * Runs a downloaded Ant build file behind a progress window and reports the outcome. doUpdate_L2
 * loads and rewrites the build file, then shows InnerMonitorPane on the FX thread. Opening that
 * pane starts InnerUpdateTask, whose startAntTask runs the default target and streams its output
 * to the pane label. The calling thread waits on monitor until startAntTask unlocks it, then shows
 * a warning or completion dialog when a GUI is available. A failed Ant task shows an error dialog
 * and ends the process with status 1.
 */
package ext.module.xupd.client;

import ext.base.core.BcConstants;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskTaskManager;
import ext.module.xupd.common.XupdUtil;
import ext.module.xupd.fx.XupdMonitorPane;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.w3c.dom.Document;

/**
 * アップデータ（FX版）
 *
 */
public class XupdUpdater{
    /**
     * Shared across threads. doUpdate_L2 locks it; startAntTask and the result dialog callback
     * release it.
     */
    BcMonitor monitor = new BcMonitor();

    File antFile;

    Document antDom;

    public BcResult result = new BcResult();

    /**
     * Assigned on the FX thread; later FX callbacks and InnerOutputStream reach the pane through
     * it.
     */
    InnerMonitorPane monitorPane;

    /**
     * コンストラクタ
     *
     */
    public XupdUpdater()throws Exception{
    }

    /**
     * アップデートを実行する。
     *
     */
    public synchronized void doUpdate( BcMonitor parentMonitor )throws Exception{
        // The caller's monitor is held for the whole update, so a caller that syncs on it waits
        // until doUpdate_L2 returns.
        if( parentMonitor != null )parentMonitor.lock();

        doUpdate_L2();

        if( parentMonitor != null )parentMonitor.unLock();
    }

    /**
     * アップデートを実行する。
     *
     */
    protected void doUpdate_L2()throws Exception{
        // The same file is read, parsed and written back, so it holds the DOM createAntDom
        // produced; startAntTask later parses antFile from this path.
        antFile = XupdUtil.getAntFile2();
        byte[] bytes = BcFileUtil.read( antFile );
        antDom = XupdUtil.createAntDom( bytes ,true );

        File destFile = XupdUtil.getAntFile2();
        BcFileUtil.deleteIfExists( destFile );
        BcXmlUtil.output( antDom, destFile ,true );

        final String progressMessage = AntUtil.getPropertyValue( antDom, "progressMessage" );
        final String progressTitle = AntUtil.getPropertyValue( antDom, "progressTitle" );
        // Creating and showing the pane happens on the FX thread; the update task itself starts
        // from the pane's windowOpend.
        FxPlatform.runLater( new Runnable(){
            public void run(){
                try{
                    monitorPane = new InnerMonitorPane();
                    monitorPane.infoLabeld.setText( progressMessage );
                    monitorPane.show( progressTitle ,null );
                }
                catch(Exception ex){
                    handleException( ex );
                }
            }
        });

        // Waits until startAntTask unlocks after the target completes; on task failure, taskError
        // ends the process instead.
        monitor.lock();
        monitor.sync();

        // Without a GUI no dialog is queued, and the sync below follows with no new lock taken.
        if( AwtUtil.isGuiEnabled() ){
            monitor.lock();
            FxPlatform.runLater( new Runnable(){
                public void run(){
                    monitorPane.close();
                    if( result.hasError() ){
                        String msg = BcMessageCreator.getInstance().createMessage( BcWords.getInstance().warning ,result.getErrorList() ).toString();
                        FxOptionPane.showMessageDialog(
                                msg,
                                BcWords.getInstance().warning,
                                2);
                    }
                    else{
                        String msg = "アップデートを完了しました。";
                        FxOptionPane.showMessageDialog(
                                msg,
                                BcWords.getInstance().information,
                                1);
                    }

                    monitor.unLock();
                }
            });
        }
        // Waits for the unLock at the end of the dialog callback.
        monitor.sync();

    }


    /**
     * Antのタスクを開始する
     *
     */
    protected void startAntTask()throws Exception{
        BcLogUtil.debug( new StringBuilder().append("startAntTask:antFile=").append(antFile.getPath()).toString() );

        // Project.init defines Ant's built-in tasks, so it must precede parse of the build file.
        Project project = new Project();
        project.init();
        ProjectHelper.getProjectHelper().parse( project ,antFile );

        BuildLogger buildLogger = getBuildLogger();
        project.addBuildListener( buildLogger );

        //タスクを実行
        project.executeTarget( project.getDefaultTarget() );
        BcLogUtil.debug( "Ant task completed." );

        FxPlatform.runLater( new Runnable(){
            public void run(){
                try{
                    monitorPane.close();
                }
                catch(Exception ex){
                    handleException( ex );
                }
            }
        });
        // Releases the wait in doUpdate_L2; this line is reached only if the target finished
        // without throwing.
        monitor.unLock();
    }


    /**
     * Ant の出力をモニタ画面へ流すロガーを生成する。
     */
    protected BuildLogger getBuildLogger(){
        // Info level and above go to one print stream for both output and errors. Emacs mode off
        // keeps Ant's task-name prefix on each line.
        BuildLogger buildLogger = new DefaultLogger();
        buildLogger.setMessageOutputLevel( Project.MSG_INFO );

        InnerOutputStream os = new InnerOutputStream();
        PrintStream printStream = new PrintStream( os );
        buildLogger.setOutputPrintStream( printStream );
        buildLogger.setErrorPrintStream( printStream );
        buildLogger.setEmacsMode( false );
        return buildLogger;
    }


    protected void handleException( Throwable throwable ){
        SwgUtil.getExceptionHandler().handleException( throwable, this );
    }


    /**
     * InnerUpdateTask
     *
     */
    class InnerUpdateTask extends TskAbstractCallable{

        /**
         * コンストラクタ
         *
         */
        public InnerUpdateTask(){
        }

        /**
         * タスク実行
         *
         */
        protected Object taskProcess()throws Exception{
            startAntTask();
            return null;
        }

        /**
         * errorを扱う
         *
         */
        protected void taskError( final Throwable throwable ){
            // After the base handling and logging, shows the message on the FX thread with the
            // pane's stage as owner. It then ends the process with status 1, so doUpdate_L2 never
            // resumes.
            super.taskError( throwable );
            BcLogUtil.error( throwable );
            FxPlatform.runLater( new Runnable(){
                public void run(){
                    try{
                        String msg = throwable.getMessage();
                        FxOptionPane.showMessageDialog(
                                monitorPane.stage ,
                                msg,
                                BcWords.getInstance().error,
                                0);
                        System.exit(1);
                    }
                    catch( Exception dialogEx ){
                        handleException( dialogEx );
                    }
                }
            });
        }
    }

    /**
     * InnerMonitorPane
     *
     */
    class InnerMonitorPane extends XupdMonitorPane{

        public InnerMonitorPane()throws Exception{
        }

        /**
         * 画面表示時に更新タスクを開始する。
         */
        protected void windowOpend(){
            // Starting the task here means the Ant output always has a pane to write its label
            // text to.
            super.windowOpend();
            try{
                InnerUpdateTask updateTask = new InnerUpdateTask();
                TskTaskManager.getInstance().startTask( updateTask );
            }
            catch( Exception ex ){
                handleException( ex );
            }
        }
    }


    /**
    Forwards Ant output text to the monitor pane label
    **/
    class InnerOutputStream extends OutputStream{

        /**
         * Decodes each chunk with the base charset and replaces the label text, so the pane shows
         * only the latest chunk, not a growing log.
         */
        public void write( byte[] bytes ,int offset ,int length )throws IOException{
            Charset charset = BcConstants.baseCharset;
            final String text = new String( bytes ,offset ,length ,charset );
            BcLogUtil.debug( new StringBuilder().append("text=").append(text).toString() );

            FxPlatform.runLater( new Runnable(){
                public void run(){
                    try{
                        monitorPane.infoLabeld.setText( text );
                    }
                    catch(Exception ex){
                        BcLogUtil.error(ex);
                    }
                }
            });
        }

        public void write( byte[] bytes )throws IOException{
            write( bytes ,0 ,bytes.length );
        }

        /**
         * A single byte goes through the array form, so every write path ends in the same label
         * update.
         */
        public void write(int b) throws IOException{
            byte[] bytes = new byte[1];
            bytes[0] = (byte)b;
            write( bytes );
        }
    }

}
