/*
 * Runs a same-file analysis as a task; setCondition must be called first to supply the condition
 * and URI list, since taskProcess passes both fields straight to XfilSameFileSerchUtil.doAnalyze.
 */
package ext.module.xfil.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilSameFileSerchUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.List;

class XfilAnalysisTask extends TskAbstractCallable {
	XfilAnalysisCondition analysisCondition;
	List<XfilUriEntity> uriEntityList;
	XfilAnalysisResult analysisResult;

	public XfilAnalysisTask() {
		super();
	}
	/**
	 * @param analysisCondition
	 * @param uriEntityList
	 */
	public void setCondition(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) {
		this.analysisCondition = analysisCondition;
		this.uriEntityList = uriEntityList;
	}
	/**
	 * @throws Exception
	 */
	@Override
	protected Object taskProcess() throws Exception {
		BcLogUtil.debug("sssss");
		XfilSameFileSerchUtil analysisUtil = new XfilSameFileSerchUtil();
		// The result is kept in this field because taskProcess always returns null, so callers
		// read analysisResult once the task has run.
		analysisResult = analysisUtil.doAnalyze(analysisCondition, uriEntityList);
		BcLogUtil.debug("#3:analysisResult="+analysisResult);
		return null;
	}

}
