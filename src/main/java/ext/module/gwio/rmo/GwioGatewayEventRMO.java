/*
 * Exposes creating, deleting and fetching gateway entry/exit events to the client, passing each
 * request to GwioGatewayEventDAO one row at a time. The create call can reuse one event as a
 * template for a list of people.
 */
package ext.module.gwio.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;

import java.util.List;
import java.util.Vector;

/**
 * GW入退の管理のRMOクラスです。
 *
 */
public class GwioGatewayEventRMO extends RmiAbstractRMO {

	/**
	 *GW入退の登録処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void putGatewayEvent(RmiRmoArgument rmoArg) throws Exception{
		// パラメータを取得
		GwioGatewayEvent gatewayEventData = (GwioGatewayEvent)rmoArg.getRequest().getData();	// データ1オブジェクト
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();	// データ2(=personIdList)が指定された場合は、こちらの値により登録処理を行う
		
		// With a person ID list, the same event object is stored once per person. Its data ID is
		// reset to -1 before each call so that every pass counts as a new record, and only
		// personId changes between passes. Without a list, the event is stored as sent, keeping
		// its data ID.
		if(personIdList != null){
			for(int i=0; i<personIdList.size(); i++){
				gatewayEventData.setDataId(-1);	//ID指定はない、登録する
				gatewayEventData.personId = personIdList.get(i);
				// GW入退データを登録
				GwioGatewayEventDAO.getInstance().putGatewayEvent( rmoArg.getDtsSession(this), gatewayEventData );
			}
		}else{
			// GW入退データを登録
			GwioGatewayEventDAO.getInstance().putGatewayEvent( rmoArg.getDtsSession(this), gatewayEventData );
		}

	}
	
	/**
	 *GW入退データの削除処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void deleteGatewayEvent(RmiRmoArgument rmoArg) throws Exception{
		// パラメータを取得
		List<Integer> idList = (List<Integer>)rmoArg.getRequest().getData();
		// 削除されたIDのリストを作成
		Vector<Integer> deletedIdList = new Vector<Integer>();
		// Each ID is deleted separately and returned only when the DAO reports more than zero rows
		// affected, so the reply lists just the IDs that were removed.
		for(int i=0; i<idList.size(); i++){
			int dataId = idList.get(i);
			// GW入退の削除
			if( GwioGatewayEventDAO.getInstance().deleteGatewayEvent(rmoArg.getDtsSession(this), dataId) > 0){
				//削除できた場合のみ追加
				deletedIdList.add(idList.get(i));
			}
		}
		
		// 削除されたIDをクライアント側に送信します。
		rmoArg.getRespons().addData(deletedIdList);
	}
	
	/**
	 * GW入退データ取得処理を実行します。<br>
	 * @param rmoArg ＜＜クライアント＞＞からのコール情報を保持するオブジェクト
	 * @throws Exception
	 */
	public void getGatewayEvent(RmiRmoArgument rmoArg) throws Exception{
		// The response holds the filled event, or null when the DAO reports no record for this ID.
		int gatewayEventId = rmoArg.getRequest().getDataAsNumber().intValue();
		
		GwioGatewayEvent gatewayEventData = new GwioGatewayEvent();

		// GW入退データの取得
		if( GwioGatewayEventDAO.getInstance().getGatewayEvent(rmoArg.getDtsSession(this), gatewayEventId, gatewayEventData) == true ){
			// ＜＜クライアント＞＞にデータを返す
			rmoArg.getRespons().addData(gatewayEventData);
		}else{
			rmoArg.getRespons().addData(null);
		}
	}
}
