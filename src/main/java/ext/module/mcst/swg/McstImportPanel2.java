/*
 * Runs the measurement import on the server as one wizard step and passes its counts on. When
 * shown, it sends the shared panel's enterpriseId to McstGeneralRMO.importMeasurementData through
 * the client agent. It stores the three returned integers on the shared McstImportPanel, then
 * switches to McstImportPanel3, which displays them.
 */
package ext.module.mcst.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgWizerdStep;
import ext.module.mcst.common.McstWords;
import ext.module.mcst.rmo.McstGeneralRMO;
import ext.scf.client.ScfClientContainer;

class McstImportPanel2 extends SwgDecoratePanel implements SwgWizerdStep {

	private static final long serialVersionUID = 8043249958377606829L;

	protected McstImportPanel importPanel;

	public McstImportPanel2(McstImportPanel importPanel) throws Exception {
		this.importPanel = importPanel;
		setBorderSize(16, 40, 0, 0);
		setDescription(McstWords.getInstance().リーディングデータ + "を読込み中です。", -1);
	}

	public void preShow() throws Exception {
		
	}
	
	public void shown() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("importMeasurementData");
		rmiReq.addData(importPanel.enterpriseId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The same getter fills three different counts, so the order of these three lines decides
		// which returned value goes to which count.
		importPanel.dosimeterReadingsCnt = rmiRes.getDataAsInteger();
		importPanel.measurementCnt = rmiRes.getDataAsInteger();
		importPanel.measurementDisqualificationCnt = rmiRes.getDataAsInteger();
		importPanel.setPanel(McstImportPanel3.class.getName());
	}

	public void exit() throws Exception {
	}

}
