/*
 * Sends report-creation requests from the client to server-side RMO classes and has the document
 * helper open the result. Every method follows the same path: it builds an RmiRequest that names
 * the remote class and method, adds the extraction conditions in a fixed order, and passes the
 * request to DcmnDocumentClientHelper with a title word and the desktop main frame as owner. A
 * single, eagerly created instance is shared through getInstance, and it holds no state between
 * calls.
 */
package ext.module.zctm.z003.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.easy.swg.EasyDesktop;
import ext.module.edut.common.EdutWords;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.rmo.Z003AttendanceRecordRMO;
import ext.module.zctm.z003.rmo.Z003DoseMedicalEducationHistoryRMO;
import ext.module.zctm.z003.rmo.Z003EvaluationHistoryRMO;
import ext.module.zctm.z003.rmo.Z003WorkerCertificationRMO;

/**
 * 各種Stub
 */
public final class Z003GeneralStub {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static Z003GeneralStub instance = new Z003GeneralStub();

	/**
	 * Private so that the shared instance is the only one.
	 */
	private Z003GeneralStub() {
	}

	public static Z003GeneralStub getInstance() {
		return instance;
	} // static-getInstance

	/**
	 * 実効線量及び等価線量算定記録を作成
	 * @param workerCondition 従事者抽出条件
	 * @param z003Condition z003抽出条件
	 * @throws Exception 例外
	 */
	public void createEvaluationHistory(RdwkWorkerCondition workerCondition, Z003Condition z003Condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003EvaluationHistoryRMO.class.getName());
		// The remote method is named by a string, so the compiler will not catch a rename on the
		// server side; the same holds for every method here.
		rmiReq.setMethodName("createEvaluationHistory");
		// Keep this order, worker condition before z003 condition, the same in all three
		// two-argument methods.
		rmiReq.addData(workerCondition); // 従事者抽出条件
		rmiReq.addData(z003Condition); // 条件
		DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
		// The words entry is the title and the main frame is the owner; exceptions propagate to
		// the caller, which in Z003ClientModule shows them in an error dialog.
		documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z003Words.getInstance().実効線量及び等価線量算定記録, EasyDesktop.getInstance().getMainFrame());
	} // createEvaluationHistory

	/**
	 * 個人被ばく・健康診断・教育訓練記録を作成
	 * @param workerCondition 従事者抽出条件
	 * @param z003Condition z003抽出条件
	 * @throws Exception 例外
	 */
	public void createDoseMedicalEducationHistory(RdwkWorkerCondition workerCondition, Z003Condition z003Condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003DoseMedicalEducationHistoryRMO.class.getName());
		rmiReq.setMethodName("createDoseMedicalEducationHistory");
		rmiReq.addData(workerCondition); // 従事者抽出条件
		rmiReq.addData(z003Condition); // 条件
		DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
		documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z003Words.getInstance().個人被ばく_健康診断_教育訓練記録, EasyDesktop.getInstance().getMainFrame());
	} // createDoseMedicalEducationHistory

	/**
	 * 放射線業務従事者証明書を作成
	 * @param workerCondition 従事者抽出条件
	 * @param z003Condition z003抽出条件
	 * @throws Exception 例外
	 */
	public void createWorkerCertification(RdwkWorkerCondition workerCondition, Z003Condition z003Condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003WorkerCertificationRMO.class.getName());
		rmiReq.setMethodName("createWorkerCertification");
		rmiReq.addData(workerCondition); // 従事者抽出条件
		rmiReq.addData(z003Condition); // 条件
		DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
		documentClientHelper.sendRequestAndLunchExcel(rmiReq, Z003Words.getInstance().放射線業務従事者証明書, EasyDesktop.getInstance().getMainFrame());
	} // createWorkerCertification

	/**
	 * 教育訓練受講者名簿を作成
	 * @param z003Condition z003抽出条件
	 * @throws Exception
	 */
	public void createAttendanceRecord(Z003Condition z003Condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003AttendanceRecordRMO.class.getName());
		rmiReq.setMethodName("createAttendanceRecord");
		// Unlike the other methods, only the z003 condition is sent, and the title word comes from
		// EdutWords rather than Z003Words.
		rmiReq.addData(z003Condition); // 条件
		DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
		documentClientHelper.sendRequestAndLunchExcel(rmiReq, EdutWords.getInstance().教育訓練受講者名簿, EasyDesktop.getInstance().getMainFrame());
	} // createAttendanceRecord

}
