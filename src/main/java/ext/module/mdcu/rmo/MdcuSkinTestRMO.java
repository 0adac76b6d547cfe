/*
 * Handles register, delete and fetch requests for skin test results. Each method reads request
 * data and delegates to the MdcuSkinTestDAO singleton with the session from
 * rmoArg.getDtsSession(this). putSkinTest writes one record, or one record per person when a
 * person ID list follows. deleteSkinTest reports which IDs were actually removed, and getSkinTest
 * answers with the record or null.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.model.MdcuSkinTest;

import java.util.ArrayList;
import java.util.List;

public class MdcuSkinTestRMO extends RmiAbstractRMO
{
	// ----------------------------------------------------------------------------------------
	//	皮膚検査結果登録
	// ----------------------------------------------------------------------------------------
	public void putSkinTest(RmiRmoArgument rmoArg) throws Exception
	{
		// リクエストを読み込み
		MdcuSkinTest skinTest = (MdcuSkinTest)rmoArg.getRequest().getData();
		// 個人IDリスト
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();
		// A null person list means the skin test is written once, as received.
		if (personIdList != null) {
			for (int i=0; i < personIdList.size(); i++) {
				// The same skinTest instance is reused for every person, so its data ID is reset
				// on each pass before writing.
				skinTest.setDataId(-1);
				// Only personId changes per pass; every other field is shared by all the records
				// written.
				skinTest.personId = personIdList.get(i).intValue();
				MdcuSkinTestDAO.getInstance().putSkinTest(rmoArg.getDtsSession(this), skinTest);
			}
		} else {
			// DBに書き込み
			MdcuSkinTestDAO.getInstance().putSkinTest(rmoArg.getDtsSession(this), skinTest);
		}
	}

	// ----------------------------------------------------------------------------------------
	//	皮膚検査結果削除
	// ----------------------------------------------------------------------------------------
	public void deleteSkinTest(RmiRmoArgument rmoArg) throws Exception
	{
		// リクエスト項目の読み込み
		List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();
		// 削除済新データIDを収容するリスト
		ArrayList deletedDataIdList = new ArrayList();
		// ループ処理
		for (int i=0; i < dataIdList.size(); i++) {
			// 削除対象新データID
			Integer dataId = dataIdList.get(i);
			// DBから削除
			if (MdcuSkinTestDAO.getInstance().deleteSkinTest(rmoArg.getDtsSession(this), dataId) > 0) {
				// Only IDs for which the DAO reports at least one deleted row are returned. For
				// example, a request of [4, 9] where 9 no longer exists responds with [4].
				deletedDataIdList.add(dataId);
			}
		}
		// 実際に削除されたIDを応答
		rmoArg.getRespons().addData(deletedDataIdList);
	}

	// ----------------------------------------------------------------------------------------
	//	皮膚検査結果取得
	// ----------------------------------------------------------------------------------------
	public void getSkinTest(RmiRmoArgument rmoArg) throws Exception
	{
		// リクエスト項目の読み込み
		int skinTestId = rmoArg.getRequest().getDataAsNumber().intValue();
		MdcuSkinTest skinTest = new MdcuSkinTest();
		// The DAO fills the fresh object and returns whether a record was found.
		if (MdcuSkinTestDAO.getInstance().getSkinTest(rmoArg.getDtsSession(this), skinTestId, skinTest)) {
			rmoArg.getRespons().addData(skinTest);
		} else {
			// Adding null keeps exactly one data item in the response even when nothing was found.
			rmoArg.getRespons().addData(null);
		}
	}
}
