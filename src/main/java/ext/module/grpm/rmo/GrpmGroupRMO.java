/*
 * Remote operations for group trees, each parameterized by a group class id that selects the
 * tree-node DAO and its table. Every method reads its arguments from the request in a fixed order,
 * works through the request's DtsSession, and writes its result into the response. Writes and
 * deletes end by rebuilding the class's tree paths so that path data stays consistent. As a
 * message handler, the class also answers section requests by pushing every section through a
 * session it opens and closes itself.
 */
package ext.module.grpm.rmo;

import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.mqsv.common.MqsvMessageEventHandler;
import ext.module.rdex.server.PsniXml;
import ext.scf8.dao.KscfAbstractTreeNodeDAO;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GrpmGroupRMO extends RmiAbstractRMO implements MqsvMessageEventHandler{
    public GrpmGroupRMO(){}

    /**
     * The request carries two data items, read in this order: first the group class id as a
     * number, then the GrpmGroup itself.
     */
    public void putGroup(RmiRmoArgument rmoArg) throws Exception{
        int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
        GrpmGroup group = (GrpmGroup)rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        KscfAbstractTreeNodeDAO treeNodeDAO = GrpmGroupDAO.getInstance().getDAO(groupClassId);
        // The timestamp check runs against the class's table before the write, so it compares the
        // incoming group with the stored row as it was before this update.
        EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, treeNodeDAO.getTableName(), group);
        GrpmGroupDAO.getInstance().putGroup(dtsSession, groupClassId, group);
        // Paths are rebuilt only after the write, so they reflect the group's new position; the
        // response then carries the group's data id.
        treeNodeDAO.makeTreePath(dtsSession);    //自ノードまたは自ノードを含むサブ階層にid-pathを作成する。
        rmoArg.getRespons().addData(group.getDataId());
    }

    public void deleteGroup(RmiRmoArgument rmoArg) throws Exception{
        int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
        DtsSession dtsSession = rmoArg.getDtsSession(this);

        Object dataObj = rmoArg.getRequest().getData();
        List<Integer> deletedIdList = new ArrayList<Integer>();
        // Exact class equality is used, so only a boxed Integer takes the single-id branch.
        // Anything that is neither an Integer nor a List throws IllegalArgumentException with the
        // data's text, and null data fails at getClass.
        if(dataObj.getClass().equals(Integer.class)){
            Integer dataId = (Integer)dataObj;
            // An id is reported only if its delete returned a count above zero; for example, the
            // list [3, 5] where 5 deletes nothing yields [3].
            if(GrpmGroupDAO.getInstance().deleteGroup(dtsSession, groupClassId, dataId) > 0){
                deletedIdList.add(dataId);
            }
        }else if(dataObj instanceof List){
            List<Integer> dataIdList = (List<Integer>)dataObj;
            for(int i=0; i<dataIdList.size(); i++){
                Integer dataId = dataIdList.get(i);
                if(GrpmGroupDAO.getInstance().deleteGroup(dtsSession, groupClassId, dataId) > 0){
                    deletedIdList.add(dataId);
                }
            }
        }else{
            throw new IllegalArgumentException(dataObj.toString());
        }

        // Tree paths are rebuilt once, after all deletes, even when nothing was deleted.
        KscfAbstractTreeNodeDAO treeNodeDAO = GrpmGroupDAO.getInstance().getDAO(groupClassId);
        treeNodeDAO.makeTreePath(dtsSession);    //自ノードまたは自ノードを含むサブ階層にid-pathを作成する。

        rmoArg.getRespons().addData(deletedIdList);
    }

    public void getGroup(RmiRmoArgument rmoArg) throws Exception{
        int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
        // The second number in the request is the group id; the first is the class id.
        int groupId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        GrpmGroup group = GrpmGroupDAO.getInstance().getGroup(dtsSession, groupClassId, groupId);

        rmoArg.getRespons().addData(group);
    }

    public void getChildList(RmiRmoArgument rmoArg) throws Exception{
        int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
        int groupId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        List groupList = GrpmGroupDAO.getInstance().getChildList(dtsSession, groupClassId, groupId);

        rmoArg.getRespons().addData(groupList);
    }

    public void getChildCount(RmiRmoArgument rmoArg) throws Exception{
        int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
        int groupId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        rmoArg.getRespons().addData(GrpmGroupDAO.getInstance().getChildCount(dtsSession, groupClassId, groupId));
    }

    @Override
    public void domRecieved(Document xmlDoc){
        Node domNodeRoot = xmlDoc.getDocumentElement();

        Node node = BcXmlUtil.getFirstNode(domNodeRoot, PsniXml.TAG_getSection);
        if (node != null){
            try{
                DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
                DtsSession dtsSession = dtsSessionFactory.createSession(this);
                try{
                    GrpmGroupDAO.getInstance().sendAllSection(dtsSession, 1);
                }catch(Exception ex){
                    dtsSession.rollback();
                    throw ex;
                }finally{
                    dtsSession.desturuct();
                }

            }catch(Exception ex){
                BcLogUtil.error(ex);
            }
        }
    }
}
