/*
 * Client-side helpers that each build an RmiRequest naming a server class and method, send it, and
 * unwrap the returned data. The two selection-flag calls and personCodeShift target
 * Z002GeneralRMO, while educationMaintenance targets Z002EducationRMO. clearSelectionFlag and
 * putSelectionFlag call the agent directly. The two long-running operations instead go through an
 * HswgProcessingPane that shows progress.
 */
package ext.module.zctm.z002.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.rmo.Z002EducationRMO;
import ext.module.zctm.z002.rmo.Z002GeneralRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgProcessingPane;

import java.util.Map;

/**
 * 汎用スタブクラス
 * 
 */
public final class Z002GeneralStub {

	/**
	 * Eagerly created single instance; the private constructor makes getInstance the only way to
	 * obtain it, and the object holds no state.
	 */
	private static Z002GeneralStub instance = new Z002GeneralStub();

	private Z002GeneralStub() {
	}

	public static Z002GeneralStub getInstance() {
		return instance;
	}

	// 抽出対象(選択)フラグ初期化RMOの実行
	public BcResult clearSelectionFlag() throws Exception {

		// リクエストの初期化
		RmiRequest rmiReq = new RmiRequest();

		// クラスパスの指定
		rmiReq.setClassName(Z002GeneralRMO.class.getName());

		// メソッドの指定
		rmiReq.setMethodName("clearSelectionFlag"); //$NON-NLS-1$

		// リクエスト
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// The cast assumes the server method returns a BcResult; any other type raises
		// ClassCastException here.
		return (BcResult) rmiRes.getData();
	}

	// 抽出対象(選択)フラグ更新RMOの実行
	public BcResult putSelectionFlag(Map<Integer, Boolean> personIdCheckMap) throws Exception {

		// リクエストの初期化
		RmiRequest rmiReq = new RmiRequest();

		// クラスパスの指定
		rmiReq.setClassName(Z002GeneralRMO.class.getName());

		// メソッドの指定
		rmiReq.setMethodName("putSelectionFlag"); //$NON-NLS-1$

		// データの指定
		rmiReq.addData(personIdCheckMap);

		// リクエスト
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		return (BcResult) rmiRes.getData();
	}

	// 職員番号シフトRMOの実行
	public BcResult personCodeShift() throws Exception {

		// リクエストの初期化
		RmiRequest rmiReq = new RmiRequest();

		// クラスパスの指定
		rmiReq.setClassName(Z002GeneralRMO.class.getName());

		// メソッドの指定
		rmiReq.setMethodName("personCodeShift"); //$NON-NLS-1$

		// 進捗表示
		HswgProcessingPane processingPane = new HswgProcessingPane();
		// The pane is handed the request and sends it itself, so the response is read from the
		// pane afterwards rather than from the agent.
		processingPane.setRequest(rmiReq);
		processingPane.showAsFrame(Z002Words.getInstance().職員番号シフト_就業場所初期化);

		// リクエスト
		RmiRespons rmiRes = processingPane.getResponse();

		// Same BcResult cast as the other methods, applied to the response the pane collected.
		return (BcResult) rmiRes.getData();
	}
	
	// 講習会メンテナンスRMOの実行
	public void educationMaintenance() throws Exception {

		// リクエストの初期化
		RmiRequest rmiReq = new RmiRequest();

		// クラスパスの指定
		rmiReq.setClassName(Z002EducationRMO.class.getName());

		// メソッドの指定
		rmiReq.setMethodName("educationMaintenance"); //$NON-NLS-1$

		// 進捗表示
		HswgProcessingPane processingPane = new HswgProcessingPane();
		processingPane.setRequest(rmiReq);
		// Unlike personCodeShift, the response is never read, so the caller gets no result from
		// this operation.
		processingPane.showAsFrame("講習会メンテ");

	}
	


}
