/*
 * Handles MSDS edition requests; putMsdsEdition casts the request data to SbabSubsAttr and
 * SbabMsds, reads it as a number, and adds nothing to the response.
 */
package ext.module.sbab.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.dao.SbabMsdsDAO;
import ext.module.sbab.dao.SbabSubsAttrDAO;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrPack;

/**
 * MSDS参照、編集のRMO
 *
 */
public class SbabMsdsRMO extends RmiAbstractRMO {
	public void putMsdsEdition(RmiRmoArgument rmoArg) throws Exception {
		
		SbabSubsAttr subsAttr = (SbabSubsAttr)rmoArg.getRequest().getData();
		SbabMsds msds = (SbabMsds)rmoArg.getRequest().getData();
		int latestEdittingMode =rmoArg.getRequest().getDataAsNumber().intValue();
		// 物質属性とMSDSを一組にして、指定の編集モードで保存する
		SbabSubsAttrPack subsAttrPack = new SbabSubsAttrPack();
		subsAttrPack.subsAttr = subsAttr;
		subsAttrPack.msds = msds;
		int subsAttrId = SbabSubsAttrDAO.getInstance().putSubsAttrPack(rmoArg.getDtsSession(this), subsAttrPack, latestEdittingMode);
		rmoArg.getRespons().addData(subsAttrId);
	}

	/**
	 * 指定された物質属性IDと版番号のMSDSを取得する
	 */
	public void getMsdsEdition(RmiRmoArgument rmoArg) throws Exception {
		int subsAttrId = rmoArg.getRequest().getDataAsNumber().intValue();
		int editionNo = rmoArg.getRequest().getDataAsNumber().intValue();
		SbabMsds msds = new SbabMsds();
		SbabMsdsDAO.getInstance().getMsds(rmoArg.getDtsSession(this), subsAttrId, editionNo, msds);
		rmoArg.getRespons().addData(msds);
	}



}
