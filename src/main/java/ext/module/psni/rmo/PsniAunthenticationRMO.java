/*
 * Checks a person's login code and, optionally, password against the stored summary, and manages
 * the user held in the agent context. aunthentication looks the person up by mode and code and
 * compares the password with summary text slot 9 when asked, answering the person ID or -1. logout
 * clears the context user and reports whether one was set. setUser stores a basic record sent by
 * the client.
 */
package ext.module.psni.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.model.RmiUser;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;

public class PsniAunthenticationRMO extends RmiAbstractRMO
{
	public void aunthentication(RmiRmoArgument rmoArg) throws Exception
	{
		// The five values are read in this fixed order, so the caller must send them in the same
		// order; the password is read even when usePassword is false.
		int aunthenticationMode = rmoArg.getRequest().getDataAsNumber().intValue();
		String aunthenticationCode = rmoArg.getRequest().getDataAsString();
		boolean usePassword = rmoArg.getRequest().getDataAsBoolean();
		String password = rmoArg.getRequest().getDataAsString();
		boolean loginEnable = rmoArg.getRequest().getDataAsBoolean();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, aunthenticationMode, aunthenticationCode );
		BcLogUtil.debug("usePassword="+usePassword+" personId="+personId);
		boolean isApproval = false; // 承認成功
		if(personId > 0){
			if(usePassword){
				personWrapper.personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId );
				String password2 = personWrapper.personSummary.texts[9];
				isApproval = BcStringUtil.equals(password,password2);
			}else{
				isApproval = true;
			}
		}

		if(isApproval){
			rmoArg.getRespons().addData(personId); // 照合した個人ID (パスワード無しでは personSummary は読まない)
			// A match without password checking never sets the context user, even with loginEnable
			// true.
			if(loginEnable && usePassword){
				rmoArg.getAgent().getContext().setUser(PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId));
			}
		}else{
			rmoArg.getRespons().addData(-1 );
		}
	}
	
	public void logout(RmiRmoArgument rmoArg) throws Exception
	{
		RmiUser user = rmoArg.getAgent().getContext().getUser();
		if (user != null) {
			rmoArg.getAgent().getContext().setUser(null);
			rmoArg.getRespons().addData(true);
		}else{
			rmoArg.getRespons().addData(false);
		}
	}

	public void setUser(RmiRmoArgument rmoArg) throws Exception
	{
		PsniPersonBasic personBasic = (PsniPersonBasic)rmoArg.getRequest().getData();
		rmoArg.getAgent().getContext().setUser(personBasic);
	}

}
