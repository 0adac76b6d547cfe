/*
 * Master list panel for areas. Its table is loaded through EasyDatabaseRMO.generalListByTable with
 * the table name "entp_area", and dataLoaded only defers to the superclass.
 */
package ext.module.entp.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.swg.EasyAbstractMasterPanel;

public class EntpAreaMasterPanel extends EasyAbstractMasterPanel {
	public EntpAreaMasterPanel() throws Exception {

	}

	public RmiRequest getTableLoadRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyDatabaseRMO.class.getName());
		rmiReq.setMethodName("generalListByTable");
		rmiReq.addData("entp_area");
		return rmiReq;
	}

	protected void dataLoaded() throws Exception {
		super.dataLoaded();
	}
}
