/*
 * Shows the enterprise table through the generic master panel, which gets its load request from
 * getTableLoadRequest.
 */
package ext.module.entp.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.swg.EasyAbstractMasterPanel;

public class EntpEnterpriseMasterPanel
extends EasyAbstractMasterPanel
{
	public EntpEnterpriseMasterPanel()
	throws Exception
	{
	}
	
	//////////////////////////////////////////////////////////////////////
	
	public RmiRequest getTableLoadRequest()throws Exception{
		// Asks EasyDatabaseRMO's generalListByTable for the rows of the table named by the single
		// data item, entp_enterprise.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyDatabaseRMO.class.getName());
		rmiReq.setMethodName("generalListByTable");
		rmiReq.addData("entp_enterprise");
		return rmiReq;
	}
	
	//////////////////////////////////////////////////////////////////////

	protected void dataLoaded()throws Exception{
		super.dataLoaded();
	}

	//////////////////////////////////////////////////////////////////////
	
}
