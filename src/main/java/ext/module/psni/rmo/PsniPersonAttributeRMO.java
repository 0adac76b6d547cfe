/*
 * Writes person attributes in bulk and changes passwords. setPersonAttribute applies one
 * PsniPersonSameValuCondition to each listed person through setPersonAttributeL2. That method
 * updates the job type text and the checked group relations only where the stored value differs.
 * setPassword replaces summary text slot 9 only after the old value matches it.
 */
package ext.module.psni.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmRelationDAO;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.model.PsniPersonSameValuCondition;
import ext.module.psni.model.PsniPersonSummary;

/**
 * PSNI個人情報属性
 *
 */
public class PsniPersonAttributeRMO extends RmiAbstractRMO
{
	public PsniPersonAttributeRMO() {
	}

	/**
	 * 同一属性値を入力
	 * @param rmoArg
	 * @throws Exception
	 */
	public void setPersonAttribute(RmiRmoArgument rmoArg) throws Exception 
	{
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getSqlContext();
		PsniPersonSameValuCondition sameValuCondition = (PsniPersonSameValuCondition)rmoArg.getRequest().getData();

		// An exception for one person ends the loop and skips every later person in the list.
		for(int i=0; i<sameValuCondition.personIdList.size(); i++){
			int personId = sameValuCondition.personIdList.get(i).intValue();
			BcLogUtil.debug("personId=" + personId);
			setPersonAttributeL2( rmoArg.getDtsSession(this), sameValuCondition, personId);
		}

	}

	
	/**
	 * パスワードの変更(古いパスワードが一致する場合のみ)
	 * @param rmoArg 個人ID、古いパスワード、新しいパスワード
	 * @throws Exception
	 */
	public void setPassword(RmiRmoArgument rmoArg) throws Exception
	{
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		String oldPassword = rmoArg.getRequest().getDataAsString();
		String newPassword = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		PsniPersonSummary personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId);
		// texts[9]: パスワード
		if(!BcStringUtil.equals(oldPassword, personSummary.texts[9])){
			throw new BcWarningException("古いパスワードが一致しません。");
		}
		personSummary.texts[9] = newPassword;
		PsniPersonSummaryDAO.getInstance().putEntity(dtsSession, personSummary);
	}

	protected void setPersonAttributeL2(DtsSession dtsSession, PsniPersonSameValuCondition sameValuCondition, int personId) throws Exception 
	{
		boolean doUpdate = false;

		// general
		PsniPersonSummary personGeneral = null;
		if(sameValuCondition.isJobTypeChecked){
			// The summary is read only when the job type is part of the condition.
			if(personGeneral == null) personGeneral = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId);
			// texts[7]: 職種
			if(!BcStringUtil.equals(personGeneral.texts[7], sameValuCondition.JobTypeName)){
				doUpdate = true;
				personGeneral.texts[7] = sameValuCondition.JobTypeName;
			}
		}
		// Written back only when the job type text changed, so an unchanged person costs one read
		// and no write.
		if(doUpdate) PsniPersonSummaryDAO.getInstance().putEntity(dtsSession, personGeneral);

		// グループ関連付け
		for(int i=0; i<GrpmConstants.groupClassIdArray.length; i++){
			// isGroupCheckes and groupIds are indexed in step with
			// GrpmConstants.groupClassIdArray, so both need at least as many entries.
			if(sameValuCondition.isGroupCheckes[i]){
				int groupClassId = GrpmConstants.groupClassIdArray[i];
				String tableName = PsniConstants.getGroupRelationTableName(groupClassId);
				GrpmRelation groupRelation = GrpmRelationDAO.getInstance().getRelation(dtsSession, tableName, personId);
				// With no stored relation, a new one keyed by the person ID is built and then
				// saved through the same compare-and-write path.
				if(groupRelation == null){
					groupRelation = new GrpmRelation();
					groupRelation.setDataId(personId);
				}
				// Saved only when the target group differs; for example, stored 12 with requested
				// 12 writes nothing, while requested 15 writes 15.
				if(groupRelation.toDataId != sameValuCondition.groupIds[i]){
					groupRelation.toDataId = sameValuCondition.groupIds[i];
					GrpmRelationDAO.getInstance().putRelation(dtsSession, tableName, groupRelation);
				}
			}
		}
  
	}


}
