/*
 * Selection control for nuclides, with the code field disabled and the name field editable.
 * getRequest asks NcimNuclideRMO.nuclideList for the list, passing a new condition object. The
 * three column names bind the list to the id, code and name columns of ncim_nuclide. setDataId
 * fetches the chosen record to show it as element and mass.
 */
package ext.module.ncim.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.ncim.common.NcimWords;
import ext.module.ncim.model.NcimNuclide;
import ext.module.ncim.model.NcimNuclideCondition;
import ext.module.ncim.rmo.NcimNuclideRMO;
import ext.module.ncim.stub.NcimGeneralStub;
import ext.scf8.swg.KswgAbstractMasterControl;

public class NcimNuclearControl extends KswgAbstractMasterControl{
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public NcimNuclearControl()throws Exception{
		super();
		codeField.setEnabled(false);
		nameField.setEditable(true);
		setTitle(NcimWords.getInstance().核種+"の選択");
	}
	/* (非 Javadoc)
	 * @see ext.scf8.swg.KswgAbstractMasterControl#getRequest()
	 */
	public RmiRequest getRequest()throws Exception{
		NcimNuclideCondition nuclearCondition=new NcimNuclideCondition();

		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(NcimNuclideRMO.class.getName());
		rmiReq.setMethodName("nuclideList");		
		rmiReq.addData(nuclearCondition);
		return rmiReq;
  }
	/* (非 Javadoc)
	 * @see ext.scf8.swg.KswgAbstractMasterControl#getColumneName_id()
	 */
	public String getColumneName_id(){
		return "ncim_nuclide.id";
	}
	/* (非 Javadoc)
	 * @see ext.scf8.swg.KswgAbstractMasterControl#getColumneName_code()
	 */
	public String getColumneName_code(){
		return "ncim_nuclide.code";
	}
	/* (非 Javadoc)
	 * @see ext.scf8.swg.KswgAbstractMasterControl#getColumneName_name()
	 */
	public String getColumneName_name(){
		return "ncim_nuclide.name";
	}
	/* (非 Javadoc)
	 * @see ext.scf8.swg.KswgAbstractMasterControl#setDataId(java.lang.Object)
	 */
	public void setDataId(Object dataId)throws Exception{
		// The base class records the id first; the displayed name is then replaced from the
		// fetched record.
		super.setDataId(dataId);
		// dataId must be an Integer. Each selection costs one remote lookup through the stub.
		NcimNuclide nuclide=NcimGeneralStub.getInstance().getNuclide((Integer)dataId);
		// The name is the element and mass joined by a hyphen.
		super.setDataName(nuclide.element+"-"+nuclide.mass);
	}
}
