/*
 * Matches people from a second database, reached through dtsSession9G, to people in the main one,
 * dtsSession1G, by their code-class-22 key. doTrans fixes the order: open both sessions, then
 * build, for each group class, a map from 9g group ids to 1g group ids paired by group code. It
 * then builds the enterprise lookup maps, walks every 9g person to find the 1g person with the
 * same key, and finally commits the 1g session. The maps live in fields filled by setupDept and
 * commonSetup, so those two must run before checkPerson reads them. The 9g session is only passed
 * to list and get calls.
 */
package ext.module.zctm.z003.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Z003_Zmarge4 {
	BcLogger logger;

	/**
	 * Array positions in personSummary.charKeys for code classes 21 and 22, fixed at construction;
	 * ｃode1Idx keeps its name as written. LANIdx comes from the same class 22 that margePerson_L2
	 * searches by in the 1g database.
	 */
	int	ｃode1Idx			 = PsniConstants.toCharKeysIndexByCodeClass(21);
	int	LANIdx				 = PsniConstants.toCharKeysIndexByCodeClass(22);
	
	DtsSession  dtsSession1G;
	DtsSession  dtsSession9G;
	
	public void setLogger(BcLogger logger) throws Exception {
		this.logger		        = logger;
	}


	/**
	 * Builds one log line: the prefix only when non-null and non-empty, then the record id, name
	 * and the two charKeys entries; the wrapper must carry both personBasic and personSummary.
	 */
	public StringBuilder log(String perfix, PsniPersonWrapper personWrapper) throws Exception {
	    StringBuilder sb    =   new StringBuilder();
	    if (!BcStringUtil.isEmpty(perfix)) {
	        sb.append(perfix);
	    }
        PsniPersonBasic personBasic = personWrapper.personBasic;
	    sb.append(new StringBuilder()
	        .append("個人ID=").append(personBasic.getDataId())
	        .append(" 氏名=").append(personWrapper.personSummary.name)
	        .append(" LAN=").append(personWrapper.personSummary.charKeys[LANIdx])
	        .append(" 社員番号=").append(personWrapper.personSummary.charKeys[ｃode1Idx])
	        .toString()
	    );
	    return sb;
	}

	public StringBuilder log(PsniPersonWrapper personWrapper) throws Exception {
	    return log(null, personWrapper);
	}

	//============================================= 共通 ============================================
	
    Map<String, EntpEnterprise> enterpriseNlCodeMap;
    /**
     * Filled by commonSetup: 1g enterprises keyed by nlCode and 9g enterprises keyed by id. If
     * several 1g enterprises share an nlCode, the last one listed is kept, because put overwrites
     * the earlier entry.
     */
    Map<Integer,   EntpEnterprise> enterpriseIdMap9g;
	
	public void commonSetup() throws Exception {
	    enterpriseNlCodeMap   =   new HashMap<String, EntpEnterprise>();
	    List<EntpEnterprise> enterpriseList1g	= EntpEnterpriseDAO.getInstance().getEnterpriseList(dtsSession1G);
        for (int i=0; i<enterpriseList1g.size(); i++) {
            EntpEnterprise enterprise	=	enterpriseList1g.get(i);
            enterpriseNlCodeMap.put(enterprise.nlCode, enterprise);
        }

        enterpriseIdMap9g   =   new HashMap<Integer, EntpEnterprise>();
        List<EntpEnterprise> enterpriseList9g	= EntpEnterpriseDAO.getInstance().getEnterpriseList(dtsSession9G);
        for (int i=0; i<enterpriseList9g.size(); i++) {
            EntpEnterprise enterprise	=	enterpriseList9g.get(i);
            enterpriseIdMap9g.put(enterprise.getDataId(), enterprise);
        }
	}

    /**
     * Translates a 9g enterprise id into a 1g id through the shared nlCode: id to 9g enterprise,
     * its nlCode to the 1g enterprise, then that enterprise's id. A miss at either step is logged
     * with the key that failed. commonSetup must have run first.
     */
    private int getEnterpriseId1g(int id9g) throws Exception {
        EntpEnterprise enterprise9g   =   enterpriseIdMap9g.get(id9g);
        if (enterprise9g == null) {
            BcLogUtil.debug(new StringBuilder().append("NULL:id9g=").append(id9g).toString());
        }
        EntpEnterprise enterprise1g   =   enterpriseNlCodeMap.get(enterprise9g.nlCode);
        if (enterprise1g == null) {
            BcLogUtil.debug(new StringBuilder().append("NULL:nlCode=").append(enterprise9g.nlCode).toString());
        }
        
        return enterprise1g.getDataId();
    }

    //================================ 所属調査・設定 ===============================================

    Map<Integer, Map<Integer, Integer>>	groupClassMap;
/*
 Integer:  9g：group.dataId
 Integer: 1g の group.dataId
*/

    private void setupDept() throws Exception {
        // Each call starts a fresh outer map, then fills one inner map for every class listed in
        // GrpmConstants.groupClassIdArray.
        groupClassMap   =   new HashMap<Integer, Map<Integer, Integer>>();
        for (int i=0; i<GrpmConstants.groupClassIdArray.length; i++) {
            int groupClassId	=	GrpmConstants.groupClassIdArray[i];
            margeDept_L2(groupClassId);
        }
    }
    
    private void margeDept_L2(int groupClassId) throws Exception {
        
        BcLogUtil.debug(new StringBuilder().append("---- groupClassId=").append(groupClassId).toString());
        
        Map<Integer, Integer>	groupIdMap	=	new HashMap<Integer, Integer>();
        // The inner map is registered before it is filled, so a class with no 9g groups still gets
        // an entry, just an empty one, and margePerson_L2 finds a map for every class.
        groupClassMap.put(groupClassId, groupIdMap);

        List<GrpmGroup> groupList9g	=	GrpmGroupDAO.getInstance().getGroupList(dtsSession9G, groupClassId);
        BcLogUtil.debug(new StringBuilder().append("9号所属数=").append(groupList9g.size()).toString());
        for (int i=0; i<groupList9g.size(); i++) {
            GrpmGroup group9g	=	groupList9g.get(i);
            BcLogUtil.debug(new StringBuilder().append("group9g.code=").append(group9g.code).append(" ").append(group9g.name).toString());

            // Groups are paired by code within the same class, not by id. Example: 9g group id 40
            // with code A pairs with the 1g group of code A in that class, say id 7, giving the
            // entry 40 to 7. A code with no 1g match is logged and left out, so that 9g id has no
            // entry.
            GrpmGroup group1g	=	GrpmGroupDAO.getInstance().getGroupByCode(dtsSession1G, groupClassId, group9g.code);
            if (group1g	==	null) {
                BcLogUtil.debug(new StringBuilder().append("該当無し:group9g.code=").append(group9g.code).toString());
            }
            else {
                groupIdMap.put(group9g.getDataId(), group1g.getDataId());
                BcLogUtil.debug(new StringBuilder().append("group1g.code=").append(group1g.code).append(" ").append(group1g.name).toString());
            }
        }
	}

    //=============================================== 個人 =============================================

    Map<Integer, Integer>	evaluationIdMap;
    Map<Integer, Integer>	workerIdMap;
    Map<Integer, EdutLecture> lectureMap;
    
	/**
	 * Loads both person lists only to log their sizes, then handles each 9g person in turn; the 1g
	 * list is not walked.
	 */
	public void checkPerson() throws Exception {
        BcLogUtil.debug("\n\n===== 個人 =====");

        List<PsniPersonBasic> personBasicList1g 	= PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession1G, -1);
        List<PsniPersonBasic> personBasicList9g  	= PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession9G, -1);

        BcLogUtil.debug(new StringBuilder().append("処理前：3号館=").append(personBasicList1g.size()).append(" 9号館=").append(personBasicList9g.size()).toString());

		for (int i=0; i<personBasicList9g.size(); i++) {
		    PsniPersonBasic personBasic9g	=	personBasicList9g.get(i);
		    margePerson_L2(personBasic9g);
		}

	}

	public void margePerson_L2(PsniPersonBasic personBasic9g) throws Exception {
	    PsniPersonWrapper personWrapper9g	= PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession9G, personBasic9g.getDataId());
	    PsniPersonSummary personSummary9g	= personWrapper9g.personSummary;
        
        BcLogUtil.debug(log("9G:", personWrapper9g));

	    // A result of zero or less from getPersonIdByCode means no 1g person holds this key; that
	    // person is logged and skipped.
	    String personCode02	    =   personSummary9g.charKeys[LANIdx];
	    int personId1g          =   PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession1G, 22, personCode02);
	    if (personId1g <= 0) {
	        // Goes through the logger field, so setLogger must have been called first, as main
	        // does.
	        logger.debug(new StringBuilder().append("統合DBに存在しないLANアカウント=").append(personCode02).toString());
	        return;
	    }
	    PsniPersonWrapper personWrapper1g   =   PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession1G, personId1g);
        PsniPersonSummary personSummary1g	= personWrapper1g.personSummary;
        logger.debug(new StringBuilder().append("統合DBの個人ID=").append(personWrapper1g.personBasic.getDataId()).toString());
        
        // For each group class, the 9g person's relation gives the 9g group id in toDataId.
        // groupIdMap for that class holds the 9g-to-1g pairs built by setupDept.
        for (int j=0; j<GrpmConstants.groupClassIdArray.length; j++) {
            int groupClassId		            =	GrpmConstants.groupClassIdArray[j];
            Map<Integer, Integer> groupIdMap	=	groupClassMap.get(groupClassId);

            GrpmRelation grpmRelation	=	personWrapper9g.getGroupRelation(groupClassId);
            if (grpmRelation != null){
                int group9gId		= grpmRelation.toDataId;
            }
        }
	    
	}


    /**
     * Loads each 1g person's wrapper and hands it straight back to putPersonWrapper; the method
     * itself changes nothing between the two calls.
     */
    public void setPrsonSummmary() throws Exception {
       
        BcLogUtil.debug("\n\n===== 個人サマリ設定 =====");
        
        List<PsniPersonBasic> personBasicList1g	= PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession1G, -1);
        BcLogUtil.debug(new StringBuilder().append("対象件数=").append(personBasicList1g.size()).toString());
        for (int i=0; i<personBasicList1g.size(); i++) {
            PsniPersonBasic personBasic	        =	personBasicList1g.get(i);
            PsniPersonWrapper personWrapper     =   PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession1G, personBasic.getDataId());
            
            PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession1G, personWrapper);
        }
    }

    /**
     * Both setup methods build a separate connection manager and session and differ only in the
     * database name, so the 1g and 9g sessions never share a connection.
     */
    public void setupDatasource1g() throws Exception {
		String driver	=	"org.postgresql.Driver";
		String dbUrl	=	"jdbc:postgresql://localhost/easy_1g";
		BcLogUtil.debug(new StringBuilder().append("dtsh.dtsSessionMain:dbUrl=").append(dbUrl).toString());
		Properties dtsConProps	= new Properties();
			dtsConProps.setProperty("user",	    "dbuser");
			dtsConProps.setProperty("password",	"DB_PASSWORD_PLACEHOLDER");
		DtsConnectionManager dtsConnectionManager	= new DtsConnectionManagerImpl();
			dtsConnectionManager.setup(driver, dbUrl, dtsConProps);
		DtsSessionFactory dtsSessionFactory	= new DtsSessionFactory("TEST", dtsConnectionManager);
		dtsSession1G		= dtsSessionFactory.createSession(this);
    }
    
    public void setupDatasource9g() throws Exception {
		String driver	=	"org.postgresql.Driver";
		String dbUrl	=	"jdbc:postgresql://localhost/easy_9g";
		BcLogUtil.debug(new StringBuilder().append("dtsh.dtsSessionMain:dbUrl=").append(dbUrl).toString());
		Properties dtsConProps	= new Properties();
			dtsConProps.setProperty("user",	    "dbuser");
			dtsConProps.setProperty("password",	"DB_PASSWORD_PLACEHOLDER");
		DtsConnectionManager dtsConnectionManager	= new DtsConnectionManagerImpl();
			dtsConnectionManager.setup(driver, dbUrl, dtsConProps);
		DtsSessionFactory dtsSessionFactory	= new DtsSessionFactory("TEST", dtsConnectionManager);
		dtsSession9G		= dtsSessionFactory.createSession(this);
    }

	/**
	 * setupDept and commonSetup both query both sessions, so the two setup methods must run first;
	 * only the 1g session is committed here.
	 */
	public void doTrans() throws Exception {
		setupDatasource1g();
		setupDatasource9g();
		setupDept();
		commonSetup();
		checkPerson();
        
		dtsSession1G.commit();
	}

	/**
	 * An exception from any step is logged, and "complete." is logged whether or not the run
	 * succeeded.
	 */
	public static void main(String args[]) {
		try {
			Z003_Zmarge4 astellasDelete = new Z003_Zmarge4();
				astellasDelete.setLogger(BcLogUtil.getDefaultLogger());
				astellasDelete.doTrans();
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		BcLogUtil.info("complete.");
	}	
	
}
