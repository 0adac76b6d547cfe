/*
 * Client-side stubs that turn each dose-record operation into a remote call: every method builds
 * an RmiRequest naming a server-side RMO class and method, appends its arguments as data, and
 * hands it to the agent from ScfClientContainer. Query and delete methods cast the response
 * payload to the expected type, while the put methods ignore any response. The class keeps no
 * state beyond its single shared instance, so calls need no particular order. Any exception from
 * building or invoking the request reaches the caller unchanged.
 */
package ext.module.rdex.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.model.RdexWearingPosition;
import ext.module.rdex.rmo.RdexDosimeterTypeRMO;
import ext.module.rdex.rmo.RdexEvaluationRMO;
import ext.module.rdex.rmo.RdexMeasurementRMO;
import ext.module.rdex.rmo.RdexPersonalDosimeterRMO;
import ext.module.rdex.rmo.RdexWearingPositionRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Calendar;
import java.util.List;

/**
 * 線量共通
 */
public class RdexGeneralStub {

	/**
	 * Created eagerly when the class loads; the stub has no fields of its own, so one instance can
	 * serve every caller.
	 */
	private static RdexGeneralStub instance = new RdexGeneralStub();

	public static RdexGeneralStub getInstance() {
		return instance;
	}

	// 線量計種類
	//========================================================================
	public void putDosimeterType(RdexDosimeterType dosimeterType) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		// The remote side is addressed by the RMO class's fully qualified name and a method name
		// string, and the compiler never checks that string. Renaming either the RMO class or its
		// method without updating it would break the call at run time while the code still
		// compiles.
		rmiReq.setClassName(RdexDosimeterTypeRMO.class.getName());
		rmiReq.setMethodName("putDosimeterType");
		// Values are attached without names, one addData call each, so the order of these calls is
		// the order the server receives them.
		rmiReq.addData(dosimeterType);

		// Any response from invoke is discarded here; nothing comes back to the caller except an
		// exception thrown by the call.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * 線量計種類を取得する。
	 * @param dosimeterTypeId
	 * @return
	 * @throws Exception
	 */
	public RdexDosimeterType getDosimeterType(int dosimeterTypeId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexDosimeterTypeRMO.class.getName());
		rmiReq.setMethodName("getDosimeterType");
		rmiReq.addData(dosimeterTypeId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response payload is cast directly: a null payload is returned as null, and a payload
		// of any other type raises ClassCastException here rather than in the caller.
		return (RdexDosimeterType)rmiRes.getData();
	}

	// 装着位置
	//========================================================================
	/**
	 * 線量計装着位置を取得する。
	 * @param wearingPositionId
	 * @return
	 * @throws Exception
	 */
	public RdexWearingPosition getWearingPosition(int wearingPositionId) throws Exception {


		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexWearingPositionRMO.class.getName());
		rmiReq.setMethodName("getWearingPosition");
		rmiReq.addData(wearingPositionId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexWearingPosition)rmiRes.getData();
	}

	// 線量計測定の登録
	//========================================================================
	/**
	 * 線量計測定を登録する。
	 * @param measurement
	 * @param personIdList
	 * @throws Exception
	 */
	public void putMeasurement(RdexMeasurement measurement, List<Integer> personIdList) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementRMO.class.getName());
		rmiReq.setMethodName("putMeasurement");
		rmiReq.addData(measurement);
		// The person id list follows the measurement as a second value, so the server gets both
		// together in one request.
		rmiReq.addData(personIdList);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * 線量計測定を削除する。
	 * @param dataIdList
	 * @param domainId
	 * @throws Exception
	 */
	public List deleteMeasurement(List<Integer> dataIdList,int domainId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementRMO.class.getName());
		rmiReq.setMethodName("deleteMeasurement");
		rmiReq.addData(dataIdList);
		rmiReq.addData(domainId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The returned list is raw, so its element type is whatever the server puts in, and
		// callers must cast each element themselves.
		return (List)rmiRes.getData();
	}

	/**
	 * 線量計測定を取得する。
	 * @param measurementId
	 * @return
	 * @throws Exception
	 */
	public RdexMeasurement getMeasurement(int measurementId) throws Exception {


		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementRMO.class.getName());
		rmiReq.setMethodName("getMeasurement");
		rmiReq.addData(measurementId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexMeasurement)rmiRes.getData();
	}

	public RdexMeasurementSummary getMeasurementSummary(int personId) throws Exception {

		// Unlike the other getters, the person id is not sent alone but wrapped in an otherwise
		// empty RdexMeasurement, whose other fields keep the defaults a new instance gets.
		RdexMeasurement measurement = new RdexMeasurement();
		measurement.personId = personId;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementRMO.class.getName());
		// The remote method name here differs from this Java method's name, so trace the server
		// side by the string, not by the method.
		rmiReq.setMethodName("getMeasurementSuammry");
		rmiReq.addData(measurement);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexMeasurementSummary)rmiRes.getData();
	}

	// 被ばく評価の登録
	//========================================================================
	/**
	 * 被ばく評価を登録する。
	 * @param evaluation
	 * @param personIdList
	 * @throws Exception
	 */
	public void putEvaluation(RdexEvaluation evaluation,List<Integer> personIdList) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationRMO.class.getName());
		rmiReq.setMethodName("putEvaluation");
		rmiReq.addData(evaluation);
		// As in putMeasurement, the evaluation and then the list of person ids travel in a single
		// request.
		rmiReq.addData(personIdList);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * 被ばく評価を削除する。
	 * @param dataIdList
	 * @param domainId
	 * @throws Exception
	 */
	public List deleteEvaluation(List dataIdList,int domainId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationRMO.class.getName());
		rmiReq.setMethodName("deleteEvaluation");
		rmiReq.addData(dataIdList);
		// The domain id goes second, after the id list, matching deleteMeasurement's argument
		// order.
		rmiReq.addData(domainId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}

	/**
	 * 被ばく評価を取得する。
	 * @param evaluationId
	 * @return
	 * @throws Exception
	 */
	public RdexEvaluation getEvaluation(int evaluationId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationRMO.class.getName());
		rmiReq.setMethodName("getEvaluation");
		rmiReq.addData(evaluationId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexEvaluation)rmiRes.getData();
	}

	/**
	 * 被ばく評価サマリーを取得する。
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public RdexEvaluationSummary getPersonEvaluationSummary(int personId, Calendar startTime, Calendar endTime) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationRMO.class.getName());
		// The remote method is getEvaluationSummary, not this method's own name. The person id,
		// the start time and the end time are sent in that order.
		rmiReq.setMethodName("getEvaluationSummary");
		rmiReq.addData(personId);
		rmiReq.addData(startTime);
		rmiReq.addData(endTime);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexEvaluationSummary)rmiRes.getData();
	}

	// 個人線量計
	//========================================================================
	/**
	 * 個人線量計を登録する。
	 * @param personalDosimeter
	 * @throws Exception
	 */
	public void putPersonalDosimeter(RdexPersonalDosimeter personalDosimeter) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		rmiReq.setMethodName("putPersonalDosimeter");
		// Only the dosimeter object is sent; no person list accompanies it, unlike the measurement
		// and evaluation puts.
		rmiReq.addData(personalDosimeter);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

}
