/*
 * Wraps each remote operation on examination records in a client-side call. Each method builds an
 * RmiRequest that names an RMO class and a method string, adds its arguments, and hands the
 * request to the agent held by ScfClientContainer. Put methods discard the response, while delete
 * and get methods cast the response data to the expected type. The single shared instance holds no
 * state, so calls are independent and need no order. Any exception from the agent or from a failed
 * cast reaches the caller unchanged.
 */
package ext.module.mdcu.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.rmo.MdcuAnswerRMO;
import ext.module.mdcu.rmo.MdcuBloodTestRMO;
import ext.module.mdcu.rmo.MdcuEyeTestRMO;
import ext.module.mdcu.rmo.MdcuInterviewRMO;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.mdcu.rmo.MdcuSkinTestRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class MdcuGeneralStub {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and always returns
	 * this same object.
	 */
	private static MdcuGeneralStub instance = new MdcuGeneralStub();

	public static MdcuGeneralStub getInstance() {
		return instance;
	}
	
	/**
	 * MdcuInterview 登録
	 */
	public void putInterview(MdcuInterview interview) throws Exception {
		// The class name comes from a class literal, so renaming the RMO class keeps it in step;
		// the method name is a plain string that no compiler check ties to any method.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuInterviewRMO.class.getName());
		rmiReq.setMethodName("putMedicalExaminationInterview");
		rmiReq.addData(interview);
		// The container and agent are looked up on every call rather than cached here, and the
		// response is ignored, so the caller learns of a failure only through an exception.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * MdcuInterview 削除
	 */
	public List deleteInterview(List<Integer> dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuInterviewRMO.class.getName());
		rmiReq.setMethodName("deleteMedicalExaminationInterview");
		rmiReq.addData(dataIdList);
		// The cast only confirms that the object is a List; a wrong element type shows up later,
		// when an element is read as Integer.
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}
	
	/**
	 * MdcuInterview 取得
	 */
	public MdcuInterview getInterview(int interviewId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuInterviewRMO.class.getName());
		rmiReq.setMethodName("getMedicalExaminationInterview");
		rmiReq.addData(interviewId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Throws ClassCastException if the response data is not an MdcuInterview; a null data
		// value passes the cast and is returned as null.
		return (MdcuInterview) rmiRes.getData();
	}
	
	/**
	 * MdcuAnswer 登録
	 */
	public void putInterviewAnswer(MdcuAnswer interviewAnswer, List<Integer> personIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuAnswerRMO.class.getName());
		rmiReq.setMethodName("putInterviewAnswer");
		// Two values are added, the answer first and the person id list second; swapping these
		// calls changes the request the remote side receives.
		rmiReq.addData(interviewAnswer);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * MdcuAnswer 削除
	 */
	public List<Integer> deleteInterviewAnswer(List dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuAnswerRMO.class.getName());
		rmiReq.setMethodName("deleteInterviewAnswer");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Assigning the raw List to the List<Integer> return type is an unchecked conversion, so
		// the element type is not verified here.
		return (List)rmiRes.getData();
	}
	
	/**
	 * MdcuAnswer 取得
	 */
	public MdcuAnswer getInterviewAnswer(int interviewAnswerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuAnswerRMO.class.getName());
		rmiReq.setMethodName("getInterviewAnswer");
		rmiReq.addData(interviewAnswerId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (MdcuAnswer) rmiRes.getData();
	}
	
	/**
	 * MdcuBloodTest　登録
	 */
	public void putBloodTest(MdcuBloodTest bloodTest, List personIdList) throws Exception {
		// Unlike putInterviewAnswer, this takes the person id list as a raw List, so nothing at
		// compile time restricts its elements to Integer.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestRMO.class.getName());
		rmiReq.setMethodName("putBloodTest");
		rmiReq.addData(bloodTest);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * MdcuBloodTest 削除
	 */
	public List deleteBloodTest(List dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestRMO.class.getName());
		rmiReq.setMethodName("deleteBloodTest");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}
	
	/**
	 * MdcuBloodTest 取得
	 */
	public MdcuBloodTest getBloodTest(int bloodTestId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestRMO.class.getName());
		rmiReq.setMethodName("getBloodTest");
		rmiReq.addData(bloodTestId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (MdcuBloodTest) rmiRes.getData();
	}
	
	/**
	 * MdcuEyeTest 登録
	 */
	public void putEyeTest(MdcuEyeTest eyeTest, List personIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuEyeTestRMO.class.getName());
		rmiReq.setMethodName("putEyeTest");
		rmiReq.addData(eyeTest);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * MdcuEyeTest 削除
	 */
	public List deleteEyeTest(List dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuEyeTestRMO.class.getName());
		rmiReq.setMethodName("deleteEyeTest");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}
	
	/**
	 * MdcuEyeTest 取得
	 */
	public MdcuEyeTest getEyeTest(int eyeTestId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuEyeTestRMO.class.getName());
		rmiReq.setMethodName("getEyeTest");
		rmiReq.addData(eyeTestId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (MdcuEyeTest) rmiRes.getData();
	}
	
	/**
	 * MdcuSkinTest 登録
	 */
	public void putSkinTest(MdcuSkinTest skinTest, List personIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuSkinTestRMO.class.getName());
		rmiReq.setMethodName("putSkinTest");
		rmiReq.addData(skinTest);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * MdcuSkinTest 削除
	 */
	public List deleteSkinTest(List dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuSkinTestRMO.class.getName());
		rmiReq.setMethodName("deleteSkinTest");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}
	
	/**
	 * MdcuSkinTest 取得
	 */
	public MdcuSkinTest getSkinTest(int skinTestId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuSkinTestRMO.class.getName());
		rmiReq.setMethodName("getSkinTest");
		rmiReq.addData(skinTestId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (MdcuSkinTest) rmiRes.getData();
	}
	
	/**
	 * MdcuOverallJudgement 総合判定 削除
	 */
	public List<Integer> deleteOverallJudgement(List<Integer> dataIdList) throws Exception {
		// Targets the same MdcuOverallJudgementRMO class as separateOverallJudgement; the whole id
		// list goes as one value in a single request, not as one request per id.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("deleteOverallJudgement");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}

	/**
	 * Sends only the judgement id and returns nothing; whatever the remote method yields is
	 * dropped.
	 */
	public void separateOverallJudgement(int overallJudgementId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("separateOverallJudgement");
		rmiReq.addData(overallJudgementId);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

}
