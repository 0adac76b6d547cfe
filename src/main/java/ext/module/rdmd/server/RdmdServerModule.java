/*
 * Builds the radiation server module from a fixed set of sub-module classes and passes the
 * lifecycle calls on to them. init creates each class by reflection, keeps it in serverModuleList
 * and initializes it, then registers one column mapping. start and end walk that same list in the
 * same order, so init must run first or they do nothing. start also sets up the external database
 * copy (RdmdSpring8DAO) when it is switched on (SPK_exdb_valid).
 */
package ext.module.rdmd.server;

import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.dao.RdmdSpring8DAO;
import ext.module.rdmd.ud5120.server.Ud5120ServerModule;
import ext.module.rdmd.ud716.server.Ud716ServerModule;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerModule;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 放射線モジュールのサーバ側モジュール。各機器のサーバモジュールをまとめて初期化・開始・終了する。
 */
public class RdmdServerModule extends ScfAbstractServerModule{


    /**
     * Each name must be a ScfServerModule implementation that BcReflectUtil can instantiate. The
     * order of this array sets the order of init, start and end.
     */
    String[] classNames = {
        Ud5120ServerModule.class.getName(),
        Ud716ServerModule.class.getName(),
    };


    List<ScfServerModule> serverModuleList = new ArrayList();



    public void init() throws Exception{

        for(int i=0 ; i<classNames.length ; i++){

            String className = classNames[i];
            Class clazz = Class.forName(className);

            ScfServerModule serverModule = (ScfServerModule)BcReflectUtil.getInstance(clazz);

            serverModuleList.add(serverModule);

            serverModule.init();

        }


        // 列名と値の対応を登録
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_dosimeter.code" ,8 ,EtcHtmlUtil.connectBrTagCenter(RdmdWords.getInstance().線量計番号) ,2);


    }


    public void start() throws Exception{

        for(int i=0 ; i<serverModuleList.size() ; i++){

            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.start();

        }

        // 外部DB(SPring-8)が有効なら接続し、スキーマを更新します。
        DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this);
        try {
            if (Boolean.parseBoolean(ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_valid, ""))) {
                RdmdSpring8DAO.getInstance().setup(dtsSession);
            }
        } finally {
            dtsSession.desturuct();
        }

    }

    public void end() throws Exception{

        for(int i=0 ; i<serverModuleList.size() ; i++){

            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.end();

        }

    }


}
