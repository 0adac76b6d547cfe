/*
 * Decides whether an update should run. It reads the updateAntTask settings from the boot
 * configuration, downloads an Ant build file from the first reachable listed URL and asks the user
 * to confirm on the FX thread. check wraps check_L2 in an optional lock on the caller's monitor.
 * check_L2 returns 0 when there is nothing to do or the user does not accept. It returns 21 after
 * writing the accepted build file to the path from getAntFile1.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBooleanUtil;
import ext.base.core.BcInteger;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xupd.common.XupdUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XupdChacker{


    /**
     * コンストラクタ
     *
     */
    public XupdChacker()throws Exception{
    }

    /**
     * チェック
     *
     */
    public int check( BcMonitor parentMonitor )throws Exception{

        // The caller's monitor stays locked for the whole check, including the wait for the user's
        // answer.
        if( parentMonitor != null )parentMonitor.lock();

        int exitCode = check_L2();

        if( parentMonitor != null )parentMonitor.unLock();

        return exitCode;
    }

    /**
     * チェック
     *
     */
    protected int check_L2()throws Exception{
        // A mutable holder, because the dialog callback can only capture final variables but must
        // set the result.
        final BcInteger exitCode = new BcInteger(0);

        final AfbApplication application = AfbApplication.getInstance();

        Document bootConfig = application.getBootConfig();
        Node updateAntTaskNode = BcXmlUtil.getNode( bootConfig ,"updateAntTask" );


        // Each early exit returns 0. This covers a missing updateAntTask node, no content loaded,
        // or an enabled property that does not parse as true.
        if( updateAntTaskNode == null ){
            return exitCode.value;
        }

        ByteArrayOutputStream baos = loadAntXml( updateAntTaskNode );
        if( baos == null || baos.size() <= 0 ){
            return exitCode.value;
        }

        Document antDom = XupdUtil.createAntDom( baos.toByteArray() ,false );

        String enabled = AntUtil.getPropertyValue( antDom, "enabled" );
        if( BcBooleanUtil.parseBoolean( enabled ) != true ){
            BcLogUtil.debug( "更新情報はあるが無効のため更新を実行しません。" );
            return exitCode.value;
        }

        //confirmation dialog text
        final String confirmTitle = AntUtil.getPropertyValue( antDom ,"confirmTitle" );
        final String confirmMessage = AntUtil.getPropertyValue( antDom ,"confirmMessage" );

        // Locked before the dialog is queued; the callback unlocks it, and sync here waits for
        // that.
        final BcMonitor monitor = new BcMonitor();
        monitor.lock();
        FxPlatform.runLater( new Runnable(){
            public void run(){

                //confirm by user
                if( FxOptionPane.showConfirmDialog( confirmMessage, confirmTitle ,3 ) == 0) {
                    // 21 is set only when the dialog returns 0; any other answer leaves 0.
                    exitCode.value = 21;
                }
                monitor.unLock();
            }
        });
        monitor.sync();

        if( exitCode.value == 21 ){
            //save ant.xml
            File destFile = XupdUtil.getAntFile1();
            BcLogUtil.debug( new StringBuilder().append("destFile=").append(destFile).toString() );

            BcFileUtil.deleteIfExists( destFile );
            BcXmlUtil.output( antDom, destFile ,true );
        }

        return exitCode.value;
    }

    /**
     * bootConfig 内に記述されている URL から順に ant.xml の取得を試みる。
     * 最初に取得できた ant.xml を返す。
     */
    protected ByteArrayOutputStream loadAntXml( final Node updateAntTaskNode )throws Exception{
        // Stays null when there is no urlList, when it holds no url entries, or when every URL
        // fails with a connection, host or timeout error.
        ByteArrayOutputStream baos = null;
        //場所情報群を取得
        Node urlListNode = BcXmlUtil.getNode( updateAntTaskNode ,"urlList" );
        if( urlListNode == null ){
            return baos;
        }
        List<Node> urlNodeList = BcXmlUtil.getNodeList( urlListNode ,"url" );
        //順に場所情報を調べていく
        HtclContentLoader contentLoader = new HtclContentLoader();
        for( int i=0; i<urlNodeList.size(); i++ ){
            Node urlNode = urlNodeList.get(i);
            try{
                URL url = new URL( BcXmlUtil.getTextValue( urlNode ));
                BcLogUtil.debug( new StringBuilder().append("url=").append(url).toString() );
                baos = contentLoader.getContent( url );
                break;
            }
            catch( ConnectException | UnknownHostException | SocketTimeoutException ex ){
                continue;
            }
            catch( Exception ex ){
                throw ex;
            }
        }
        return baos;
    }

}
