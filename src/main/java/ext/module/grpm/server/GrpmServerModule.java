/*
 * Server module for group management. At init it registers an import hook, and at start it
 * registers translated labels and column models for every configured group class. For each class
 * id, start reads the class's display name from a domain property, stores it in GrpmWords, then
 * builds Japanese word entries and HTML column headers from that name. The import hook rebuilds
 * tree paths for every group class once an import finishes.
 */
package ext.module.grpm.server;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManager;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.impt.server.ImptImportEventHandler;
import ext.module.impt.server.ImptServerModule;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf8.dao.KscfAbstractTreeNodeDAO;

public class GrpmServerModule extends ScfAbstractServerModule{

    @Override
    public void init() throws Exception{
        // Registering at init means the tree paths are rebuilt for every import that completes
        // after this module is initialized.
        ImptServerModule.getInstance().addImportEventHandler(importEventHandler);

    }

    @Override
    public void start() throws Exception{
        // start owns its session and destroys it in finally, and start_L2 works only through the
        // session it is given.
        DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
        DtsSession dtsSession = sessionFactory.createSession(this);
        dtsSession.getConnection().lendinglTimeoutDisabled(); //DTSコネクションの貸出タイムアウトをチェックしないように設定する。
        try{
            start_L2(dtsSession);
        }catch(Exception ex){
            throw ex;
        }finally{
            if(dtsSession!=null){
                dtsSession.desturuct();
            }
        }
    }

    public void start_L2(DtsSession dtsSession) throws Exception{
        DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
        // Every class-name lookup uses this fixed domain id.
        int domainId = 201;
        GrpmWords grpmWords =  GrpmWords.getInstance();
        // The same steps run once per class id in GrpmConstants.groupClassIdArray, in array order.
        for(int i=0; i<GrpmConstants.groupClassIdArray.length; i++){
            int groupClassId = GrpmConstants.groupClassIdArray[i];

            //ドメインプロパティのグループ分類名称を翻訳に登録する。
            int key = GrpmConstants.SPK_groupGivenName + groupClassId;
            // The property key is SPK_groupGivenName plus the class id.
            String value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, domainId, key);
            if (BcStringUtil.isEmpty(value)) value = grpmWords.getGroupClassNameSys(groupClassId); // unset or blank: the system name, as GrpmClientModule
            grpmWords.setGroupClassName(groupClassId, value);
            {
                //☆　word
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).toString(), "ja", value);
                // Derived labels append a suffix to the class name through String.valueOf, so a
                // missing property yields labels that start with "null". The base key at 272
                // stores value as it is.
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".code").toString(), "ja", new StringBuilder(String.valueOf(value)).append("コード").toString());
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".id").toString(), "ja", new StringBuilder(String.valueOf(value)).append("ID").toString());
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".name").toString(), "ja", new StringBuilder(String.valueOf(value)).append("名称").toString());
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".name_short").toString(), "ja", new StringBuilder(String.valueOf(value)).append("略称").toString());
                //計算フィールドをマッピングさせる。
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".code_path").toString(), "ja", new StringBuilder(String.valueOf(value)).append("コード").toString());
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".name_path").toString(), "ja", new StringBuilder(String.valueOf(value)).append("略称").toString());
                wordManager.putWord(new StringBuilder("grpm_group").append(BcStringUtil.fillPrefix(groupClassId, 2, '0')).append(".note_").toString(), "ja", new StringBuilder(String.valueOf(value)).append("備考").toString());
            }
            {
                //★　model（列）
                String groupTableName = GrpmConstants.getGroupTableName(groupClassId);
                // Column headers are centered HTML; the name and short-name headers put the class
                // name above a second line, and the path header shows the class name alone.
                ScfMmdServerUtil.addColumnNameAndModel(new StringBuilder(String.valueOf(groupTableName)).append(".name").toString(), 16, new StringBuilder("<html><center>").append(value).append("<br>名称</center></html>").toString());
                ScfMmdServerUtil.addColumnNameAndModel(new StringBuilder(String.valueOf(groupTableName)).append(".name_short").toString(), 10, new StringBuilder("<html><center>").append(value).append("<br>略称</center></html>").toString());
                ScfMmdServerUtil.addColumnNameAndModel(new StringBuilder(String.valueOf(groupTableName)).append(".name_path").toString(), 16, new StringBuilder("<html><center>").append(value).append("</center></html>").toString());
            }
        }
    }

    /**
     * The anonymous handler runs on the importing session, so the path rebuild takes part in that
     * session's work.
     */
    protected ImptImportEventHandler importEventHandler = new ImptImportEventHandler(){

        @Override
        public void importupFinisfed(DtsSession dtsSession) throws Exception{
            // Every configured class is rebuilt, whether or not the import touched its table.
            for(int i=0; i<GrpmConstants.groupClassIdArray.length; i++){
                int groupClassId =  GrpmConstants.groupClassIdArray[i];
                KscfAbstractTreeNodeDAO treeNodeDAO = GrpmGroupDAO.getInstance().getDAO(groupClassId);
                treeNodeDAO.makeTreePath(dtsSession);
            }
        }

    };

}
