/*
 * Handles saving, fetching, deleting and judging worker registration applications. Saving either
 * writes one application after a timestamp check or writes one new copy per person in a batch.
 * Judging loops over application IDs and calls putWorkerApplicationJudjeL2 for each. Approval
 * there creates an RdwkWorker and links it to the application, while rejection only records the
 * decision. Judging is allowed only while an application's status is 0, and one judgement
 * timestamp is shared by the whole batch.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcPermissionException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.model.RmiUser;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.psni.common.PsniWords;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RdwkWorkerApplicationRMO extends RmiAbstractRMO {
	
	// ●●Ｗ●九九　登録申請を保存
	public void putWorkerApplication( RmiRmoArgument rmoArg )
	throws Exception {
		// When a person ID list is present, this application object acts as a template saved once
		// per person, with no timestamp check. Otherwise the single application is checked against
		// its table's timestamp before it is saved.
		RdwkWorkerApplication workerApplication =
			(RdwkWorkerApplication)rmoArg.getRequest().getData();
		List<Integer> personIdList =
			(List<Integer>)rmoArg.getRequest().getData();
		
		DtsSession dtsSession = rmoArg.getDtsSession( this );
		
		// 一括で登録申請を保存
		if( personIdList != null ) {
			for( int i = 0; i < personIdList.size(); i ++ ) {
				// 新規登録
				workerApplication.setObjectId( -1L );
				workerApplication.setNoid( -1L );
				workerApplication.setDataId( -1 );
				workerApplication.personId = personIdList.get( i );
				
				// 従事者登録申請を保存
				RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(
					dtsSession, workerApplication );
			}
		} else {
			// 排他制御を行う
			EasyExclusiveDAO.getInstance().checkTimestamp( dtsSession,
				RdwkWorkerApplicationDAO.getInstance().getTableName(),
				workerApplication );
			
			// 従事者登録申請を保存
			RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(
				dtsSession, workerApplication );
		}
	}
	
	// ●●Ｗ●九九　登録申請を取得
	public void getWorkerApplication( RmiRmoArgument rmoArg )
	throws Exception {
		// Reads the ID as a number, loads the application through the DAO and adds it to the
		// response unchanged.
		int workerApplicationId =
			rmoArg.getRequest().getDataAsNumber().intValue();
		
		DtsSession dtsSession = rmoArg.getDtsSession( this );
		
		// 従事者登録申請を取得
		RdwkWorkerApplication workerApplication =
			RdwkWorkerApplicationDAO.getInstance().getWorkerApplication(
			dtsSession, workerApplicationId );
		
		rmoArg.getRespons().addData( workerApplication );
	}
	
	// ●●Ｗ●九九　登録申請を削除
	public void deleteWorkerApplication( RmiRmoArgument rmoArg )
	throws Exception {
		// 削除申請のIDを取得　
		int workerApplicationId =
			rmoArg.getRequest().getDataAsNumber().intValue();
		// 権限のある事業所ＩＤを取得　
		int authorityDomainId =
			rmoArg.getRequest().getDataAsNumber().intValue();
		
		DtsSession dtsSession = rmoArg.getDtsSession( this );
		
		// 従事者登録申請を取得
		if( 0 < authorityDomainId ) {
			// The enterprise check runs only for a positive authority ID. A mismatch throws
			// BcPermissionException before anything is deleted, but an application that cannot be
			// found passes and deletion is still attempted.
			RdwkWorkerApplication workerApplication =
				RdwkWorkerApplicationDAO.getInstance().getWorkerApplication(
				dtsSession, workerApplicationId );
			if( workerApplication != null
				&& workerApplication.enterpriseId != authorityDomainId ) {
				throw new BcPermissionException(
					PsniWords.getInstance().hasNotAuthority );
			}
		}
		
		// The response always carries this list. It is empty when the DAO reports no deleted rows
		// and holds the single ID as a string otherwise.
		List<String> deletedIdList = new ArrayList<String>();
		
		// 従事者登録申請を削除
		if( 0 < RdwkWorkerApplicationDAO.getInstance().deleteWorkerApplication(
			dtsSession, workerApplicationId ) ) {
			deletedIdList.add( Integer.toString( workerApplicationId ) );
		}
		
		rmoArg.getRespons().addData( deletedIdList );
	}
	
	
	
	// ●●Ｗ●九九　判定を保存
	public void putWorkerApplicationJudje( RmiRmoArgument rmoArg )
	throws Exception {
		// 判定モード
		int judgeMode = rmoArg.getRequest().getDataAsNumber().intValue();
		// 従事開始日
		int startDate = rmoArg.getRequest().getDataAsInteger();
		// 判定理由
		String judgeReason =
			rmoArg.getRequest().getDataAsString();
		
		// 従事者登録申請IDリスト
		List<Integer> workerApplicationIdList =
			(List<Integer>)rmoArg.getRequest().getData();
		BcLogUtil.debug(new StringBuilder()
			.append( "judgeMode=" )
			.append( judgeMode )
			.append( " startDate=" )
			.append( startDate )
			.append( " judgeReason=" )
			.append( judgeReason )
			.toString() );
		
		// ユーザ
		RmiUser user = rmoArg.getAgent().getContext().getUser();
		
		DtsSession dtsSession = rmoArg.getDtsSession( this );
		
		// Created once, before the loop, so every application judged in this request gets the same
		// judgement date and time.
		Calendar judgementDateTime = BcTimeUtil.createCalendar();

		//--------------------------------
		// 従事者登録申請毎に判定を保存
		//--------------------------------
		for( int i = 0; i < workerApplicationIdList.size(); i ++ ) {
			Integer workerApplicationId =
				workerApplicationIdList.get( i );
			
			// 従事者登録申請の判定を保存、従事者データを作成
			putWorkerApplicationJudjeL2( dtsSession, judgeMode,
				startDate, judgeReason, workerApplicationId, 
				judgementDateTime, user );
		}
	}
	/**
	 * A missing application is skipped silently. A status other than 0 throws, and that exception
	 * leaves the calling loop, so the remaining IDs are not judged. Mode 10 approves and mode 20
	 * rejects; any other mode changes nothing after the status check.
	 */
	protected void putWorkerApplicationJudjeL2( DtsSession dtsSession,
		int judgeMode, int startDate, String judgeReason,
		int workerApplicationId, Calendar judgementDateTime,
		RmiUser user )
	throws Exception {
		BcLogUtil.debug(new StringBuilder()
			.append( "workerApplicationId=" )
			.append( workerApplicationId )
			.toString() );
		// 従事者登録申請IDから従事者登録申請を取得
		RdwkWorkerApplication workerApplication =
			RdwkWorkerApplicationDAO.getInstance().getWorkerApplication(
			dtsSession, workerApplicationId );
		if( workerApplication == null ) { return; }
		// 申請中(0)以外は処理しない
		if( workerApplication.statusId != 0 ) {
			throw new Exception( new StringBuilder()
				.append( "従事者登録申請ID:" )
				.append( workerApplicationId )
				.append( " は既に承認または却下されています。" )
				.toString() );
		}
		
		switch( judgeMode ) {
		case 10: {
			BcLogUtil.debug( "judgeMode=承認" );
			// 従事者を新規作成
			RdwkWorker worker = new RdwkWorker();
			// Approval copies the person, enterprise, five work items and note into a new worker,
			// with the fixed values -1 for preWorkerId and 1 for registrationClassId.
			worker.personId = workerApplication.personId;
			worker.startDate = startDate;
			worker.enterpriseId = workerApplication.enterpriseId;
			// 従事業務
			for( int j = 0; j < 5; j ++ ) {
				worker.itemIds[j] = workerApplication.itemIds[j];
				worker.itemNames[j] = workerApplication.itemNames[j];
			}
			worker.note = workerApplication.note;
			worker.preWorkerId = -1;
			worker.registrationClassId = 1;

			// 従事者を保存
			RdwkWorkerDAO.getInstance().putWorker( dtsSession, worker );
			// Reads the worker's data ID after putWorker, so the save must have assigned it.
			// Storing it on the application is what lets the list query join the application to
			// its worker.
			workerApplication.workerId = worker.getDataId();
			
			// 判定を設定
			workerApplication.judgementDate = BcTimeUtil.toYyyyMMdd(
				judgementDateTime );
			workerApplication.judgementTime = BcTimeUtil.toHHmm(
				judgementDateTime );
			// 判定理由
			workerApplication.judgementReason = judgeReason;
			// 判定者
			if( user != null ) {
				// With no user, judgementPersonId keeps whatever value was loaded.
				workerApplication.judgementPersonId = user.getUserId();
			}
			// ステイタスを承認(10)に設定
			workerApplication.statusId = 10;

			// 従事者登録申請を更新
			RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(
				dtsSession, workerApplication );
		} break;
		// Rejection records the same judgement fields and sets status 20 but creates no worker, so
		// workerId stays as loaded.
		case 20: {
			BcLogUtil.debug( "judgeMode=却下" );
			// 判定を設定
			workerApplication.judgementDate = BcTimeUtil.toYyyyMMdd(
				judgementDateTime );
			workerApplication.judgementTime = BcTimeUtil.toHHmm(
				judgementDateTime );
			// 判定理由
			workerApplication.judgementReason = judgeReason;
			// 判定者ＩＤ
			if( user != null ) {
				workerApplication.judgementPersonId = user.getUserId();
			}
			// ステイタスを却下(20)に設定
			workerApplication.statusId = 20;
			
			// 従事者登録申請を保存
			RdwkWorkerApplicationDAO.getInstance().putWorkerApplication(
				dtsSession, workerApplication );
		} break;
		}
	}
}
