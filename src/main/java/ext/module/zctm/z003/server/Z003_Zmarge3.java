/*
 * Removes duplicate overall judgements from one database by keeping one per person per judgement
 * date and deleting the rest, then writes every person's wrapper back. doTrans fixes the order:
 * open the session into dtsSession1G, turn on auto-commit, run the duplicate pass, rewrite the
 * person wrappers, then commit. Every method reads that one session field, so setupDatasource1g
 * must run before anything else. delCnt adds up deletions across all persons and is only reported
 * once the pass has finished.
 */
package ext.module.zctm.z003.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Z003_Zmarge3 {
	BcLogger logger;

	/**
	 * Array positions in personSummary.charKeys for code classes 21 and 22, resolved once when the
	 * object is built; log indexes charKeys with both, so they must be in range for every wrapper
	 * it is given.
	 */
	int	Code1Idx			= PsniConstants.toCharKeysIndexByCodeClass(21);
	int	LANIdx				= PsniConstants.toCharKeysIndexByCodeClass(22);
	
	DtsSession  dtsSession1G;
	
	public void setLogger(BcLogger logger) throws Exception {
		this.logger		        = logger;
	}

	/**
	 * Builds one log line: the prefix only when it is non-null and non-empty, then the basic
	 * record id, the summary name and the charKeys entries at LANIdx and Code1Idx; the wrapper
	 * must carry both personBasic and personSummary.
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
	        .append(" 社員番号=").append(personWrapper.personSummary.charKeys[Code1Idx])
	        .toString()
	    );
	    return sb;
	}

	public StringBuilder log(PsniPersonWrapper personWrapper) throws Exception {
	    return log(null, personWrapper);
	}

	/**
	 * Counts all judgements, runs margePerson_L2 on every person, then reloads the full list so
	 * the before and after totals can be logged next to delCnt.
	 */
	public void margePerson() throws Exception {
	    List<MdcuOverallJudgement> overallJudgementList = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(dtsSession1G, -1, -1, -1, -1, false);
	    
	    BcLogUtil.debug(new StringBuilder().append("処理前健診数=").append(overallJudgementList.size()).toString());
	    
	    List<PsniPersonBasic> personBasicList1g	= PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession1G, -1);
	    for (int i=0; i<personBasicList1g.size(); i++) {
	        PsniPersonBasic personBasic1g   =   personBasicList1g.get(i);
	        margePerson_L2(personBasic1g);
	    }
	    
	    overallJudgementList = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(dtsSession1G, -1, -1, -1, -1, false);

	    BcLogUtil.debug(new StringBuilder().append("健診削除数=").append(delCnt).toString());
	    BcLogUtil.debug(new StringBuilder().append("処理後健診数=").append(overallJudgementList.size()).toString());
	}

	
	/**
	 * Loads the whole wrapper rather than using the basic record alone, because
	 * margeMedicalCheck's log lines need the summary fields.
	 */
	public void margePerson_L2(PsniPersonBasic personBasic) throws Exception {
        PsniPersonWrapper personWrapperg = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession1G, personBasic.getDataId());
        margeMedicalCheck(personWrapperg);
	}

    int	ent9gID	= 3;
    
    /**
     * Running total of deleted judgements; starts at zero and is never reset, so it covers every
     * person handled by this instance.
     */
    int delCnt;
    
	public void margeMedicalCheck(PsniPersonWrapper personWrapper) throws Exception {
        PsniPersonBasic personBasic = personWrapper.personBasic;

        List<MdcuOverallJudgement> overallJudgementList = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(dtsSession1G, personBasic.getDataId(), -1, -1, -1, false);
        // One judgement per judgement date; on duplicates the one with the higher id (> 5800) is deleted
        Map<Integer, MdcuOverallJudgement> map  =   new HashMap<Integer, MdcuOverallJudgement>();
        // A later entry replaces the kept one only when the kept id is above 5800 and the new one
        // is not. For one date: ids 6001 then 120 keeps 120 and deletes 6001; 120 then 6001
        // deletes 6001; 100 then 200 deletes 200, because the first seen wins when both are 5800
        // or below; 6001 then 6002 deletes 6002.
        for (int i=0; i<overallJudgementList.size(); i++) {
            MdcuOverallJudgement overallJudgement1 = overallJudgementList.get(i);
            MdcuOverallJudgement overallJudgementDel   =  null;
            if (map.containsKey(overallJudgement1.judgementDate)) {
                if (overallJudgement1.getDataId() > 5800) {
                    overallJudgementDel    =  overallJudgement1;
                }
                else {
                    MdcuOverallJudgement overallJudgement2 = map.get(overallJudgement1.judgementDate);
                    if (overallJudgement2.getDataId() > 5800) {
                        overallJudgementDel    =  overallJudgement2;
                        map.remove(overallJudgement2.judgementDate);
                        map.put(overallJudgement1.judgementDate, overallJudgement1);
                    }
                    else {
                        overallJudgementDel    =  overallJudgement1;
                    }
                }
            }
            else {
                map.put(overallJudgement1.judgementDate, overallJudgement1);
            }
            
            // The delete is issued on the shared session as soon as the loser is chosen, and the
            // map only ever holds survivors, so each date ends with one row.
            if (overallJudgementDel != null) {
                MdcuOverallJudgementDAO.getInstance().deleteOverallJudgement(dtsSession1G, overallJudgementDel.getDataId());
                delCnt++;
                BcLogUtil.debug(log("健診削除: ", personWrapper));
                BcLogUtil.debug(new StringBuilder().append("  総合判定日=").append(overallJudgementDel.judgementDate).append(" ID=").append(overallJudgementDel.getDataId()).toString());
            }

        }

	}
	
    

    /**
     * Loads every person's wrapper and passes it straight back to putPersonWrapper; nothing in
     * this method alters the wrapper between the two calls.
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
     * Opens a session on the local PostgreSQL database through the PostgreSQL JDBC driver and
     * stores it in dtsSession1G.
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

	public void doTrans() throws Exception {
		setupDatasource1g();
		// With auto-commit on, each delete issued by margePerson is committed by the connection as
		// it runs rather than held back until the end.
		dtsSession1G.getConnection().setAutoCommit(true);
		
		margePerson();              // 健診重複チェック・削除
        
		setPrsonSummmary();         // 個人サマリ設定
        
		dtsSession1G.commit();
	}

	/**
	 * An exception from any step is logged, and "complete." is logged whether or not the run
	 * succeeded.
	 */
	public static void main(String args[]) {
		try {
			Z003_Zmarge3 astellasDelete = new Z003_Zmarge3();
				astellasDelete.setLogger(BcLogUtil.getDefaultLogger());
				astellasDelete.doTrans();
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		BcLogUtil.info("complete.");
	}	
	
}
