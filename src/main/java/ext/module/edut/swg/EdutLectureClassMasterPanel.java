/*
 * Lists lecture classes in the shared master panel; the base class loads its table using the
 * request built here, which calls lectureClassList on EdutLectureRMO.
 */
package ext.module.edut.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.swg.EasyAbstractMasterPanel;
import ext.module.edut.rmo.EdutLectureRMO;

public class EdutLectureClassMasterPanel extends EasyAbstractMasterPanel {

	public EdutLectureClassMasterPanel() throws Exception {
		super();
	}

	@Override
	public RmiRequest getTableLoadRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutLectureRMO.class.getName());
		rmiReq.setMethodName("lectureClassList");
		return rmiReq;
	}

	@Override
	protected void dataLoaded() throws Exception {
		super.dataLoaded();
	}
}
