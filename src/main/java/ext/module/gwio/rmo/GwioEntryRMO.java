/*
 * Handles entry and exit for a single person. While the person is inside, the entry is stored
 * through GwioEntryDAO. On exit, that entry row is deleted and the completed visit is written
 * through GwioGatewayEventDAO as a new event with its data ID reset to -1. Entry and exit times
 * are stamped on the server with BcTimeUtil.createCalendar, replacing any value the client sent.
 */
package ext.module.gwio.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWarningException;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.gwio.dao.GwioEntryDAO;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * GW入域に関するRMOクラスです。
 *
 */
public class GwioEntryRMO extends RmiAbstractRMO {

	/**
	 * 入域データ登録処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void putEntryData(RmiRmoArgument rmoArg) throws Exception {
		// パラメータを取得
		GwioGatewayEvent gatewayEventData = (GwioGatewayEvent)rmoArg.getRequest().getData();
		//入域日時をセット
		gatewayEventData.inTime = BcTimeUtil.createCalendar();
		//ID指定がなくて、すでに入退しているかチェック
		if(gatewayEventData.getDataId() <= 0){
			// For a new record (data ID 0 or below), finding an existing entry ID for the same
			// person means they are still inside, so the registration is refused with a warning.
			int markId = GwioEntryDAO.getInstance().getEntryIdByPersonId(rmoArg.getDtsSession(this), gatewayEventData.personId);
			if(markId > 0){
				throw new BcWarningException("既に入域しています。");
			}
		}
		//入域データ登録処理を実行
		rmoArg.getRespons().addData(GwioEntryDAO.getInstance().putEntryData(rmoArg.getDtsSession(this), gatewayEventData));
	}

	/**
	 * 入域データ削除処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void deleteEntryData(RmiRmoArgument rmoArg) throws Exception {
		// パラメータを取得
		List<Integer> idList = (List<Integer>)rmoArg.getRequest().getData();
		// 削除されたIDのリストを作成
		List<Integer> deletedIdList = new ArrayList<Integer>();
		// Each ID is deleted on its own. Only IDs whose delete reports more than zero rows are
		// returned, so the client can tell which ones succeeded.
		for(int i=0; i<idList.size(); i++){
			Integer id = idList.get(i);	
			//入域データ削除処理を実行
			if(GwioEntryDAO.getInstance().deleteEntryData(rmoArg.getDtsSession(this), id) > 0){
				deletedIdList.add(id);
			}
		}
		rmoArg.getRespons().addData(deletedIdList);
	}

	/**
	 * 入域データ取得処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void getEntryDataByPersonId(RmiRmoArgument rmoArg) throws Exception {
		// Finds the open entry ID for the person, then loads that entry into this fresh instance.
		// When the load reports failure, the response holds null instead.
		GwioGatewayEvent gatewayEventData = new GwioGatewayEvent();
		gatewayEventData.personId = rmoArg.getRequest().getDataAsNumber().intValue();
		//IDを取得
		int markId = GwioEntryDAO.getInstance().getEntryIdByPersonId(rmoArg.getDtsSession(this), gatewayEventData.personId);
		//入域データ取得処理を実行
		if(GwioEntryDAO.getInstance().getEntryData(rmoArg.getDtsSession(this), markId, gatewayEventData)){
			rmoArg.getRespons().addData(gatewayEventData);
		}else{
			rmoArg.getRespons().addData(null);
		}
	}

	/**
	 * 退域登録処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void putExitData(RmiRmoArgument rmoArg) throws Exception {
		// パラメータを取得
		GwioGatewayEvent gatewayEventData = (GwioGatewayEvent)rmoArg.getRequest().getData();
		
		//退域日時をセット
		gatewayEventData.outTime = BcTimeUtil.createCalendar();
		
		//入域データを削除
		GwioEntryDAO.getInstance().deleteEntryData(rmoArg.getDtsSession(this), gatewayEventData.getDataId());
		
		//ID指定はない、登録する
		gatewayEventData.setDataId(-1);
		gatewayEventData.setObjectId(-1);
		// 退域入域データを登録
		GwioGatewayEventDAO.getInstance().putGatewayEvent(rmoArg.getDtsSession(this), gatewayEventData);
	}
	
}
