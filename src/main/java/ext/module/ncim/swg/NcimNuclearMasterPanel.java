/*
 * Maintenance panel for the nuclide table. Its load request asks
 * EasyDatabaseRMO.generalListByTable for the ncim_nuclide table, and dataLoaded adds nothing to
 * the base behaviour.
 */
package ext.module.ncim.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.swg.EasyAbstractMasterPanel;

public class NcimNuclearMasterPanel extends EasyAbstractMasterPanel{
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public NcimNuclearMasterPanel()throws Exception{
		super();
	}
	/* (非 Javadoc)
	 * @see ext.module.easy.swg.EasyAbstractMasterPanel#getTableLoadRequest()
	 */
	public RmiRequest getTableLoadRequest()throws Exception{
		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(EasyDatabaseRMO.class.getName());
		rmiReq.setMethodName("generalListByTable");
		// The table name is the request's only argument.
		rmiReq.addData("ncim_nuclide");
		return rmiReq;
  }
	/* (非 Javadoc)
	 * @see ext.module.easy.swg.EasyAbstractMasterPanel#dataLoaded()
	 */
	protected void dataLoaded()throws Exception{
		super.dataLoaded();
	}
}
