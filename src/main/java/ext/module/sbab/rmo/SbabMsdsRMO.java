/*
 * Handles MSDS edition requests; putMsdsEdition casts the request data to SbabSubsAttr and
 * SbabMsds, reads it as a number, and adds nothing to the response.
 */
package ext.module.sbab.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;

/**
 * MSDS参照、編集のRMO
 *
 */
public class SbabMsdsRMO extends RmiAbstractRMO {
	public void putMsdsEdition(RmiRmoArgument rmoArg) throws Exception {
		
		SbabSubsAttr subsAttr = (SbabSubsAttr)rmoArg.getRequest().getData();
		SbabMsds msds = (SbabMsds)rmoArg.getRequest().getData();
		int latestEdittingMode =rmoArg.getRequest().getDataAsNumber().intValue();
	}



}
