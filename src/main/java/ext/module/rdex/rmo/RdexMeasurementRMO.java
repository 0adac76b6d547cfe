/*
 * Serves remote requests on measurement records by saving, deleting and fetching them, summing a
 * person's dose over a period, and creating confirmation data. Each operation reads its input from
 * the argument's request, takes a data session from that same argument, and passes the work to the
 * measurement DAO singleton. Any result goes back through the argument's response. Incoming DOM
 * messages only open and then close a main session.
 */
package ext.module.rdex.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcPermissionException;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.mqsv.common.MqsvMessageEventHandler;
import ext.module.psni.common.PsniWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class RdexMeasurementRMO extends RmiAbstractRMO implements MqsvMessageEventHandler {

	/**
	 * 更新测量记录
	 */
	public void putMeasurement(RmiRmoArgument rmoArg) throws Exception {
		RdexMeasurement measurement = (RdexMeasurement) rmoArg.getRequest().getData();
		List<Integer> personIdList = (List<Integer>) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		if (personIdList != null) {
			// The same measurement object is reused for every person, so its ids are reset to -1
			// before each save and only the person id changes.
			for (int i = 0; i < personIdList.size(); ++i) { // 循环赋予人员Id
				measurement.setObjectId(-1L);
				measurement.setNoid(-1L);
				measurement.setDataId(-1);
				measurement.personId = personIdList.get(i).intValue();

				RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
			}
		} else {
			// Without a person list, the record's timestamp is checked against the table before
			// the single save.
			EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, RdexMeasurementDAO.getInstance().getTableName(), measurement);
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
		}
	}

	/**
	 * 删除测量记录
	 */
	public void deleteMeasurement(RmiRmoArgument rmoArg) throws Exception {
		List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();
		int authorityDomainId = rmoArg.getRequest().getDataAsNumber().intValue();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<Integer> deletedDataIdList = new ArrayList<Integer>();

		// 指定了权限域时，检查每条记录所属企业
		if (authorityDomainId > 0) {
			// All records are checked before any are deleted, so one record from another
			// enterprise throws before anything is removed. Ids with no stored record are skipped
			// here.
			for (int i = 0; i < dataIdList.size(); ++i) {
				Integer measurementId = dataIdList.get(i);
				RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, measurementId.intValue());
				if (measurement == null) {
					continue;
				}

				if (measurement.enterpriseId != authorityDomainId) {
					throw new BcPermissionException(PsniWords.getInstance().hasNotAuthority);
				}
			}
		}

		for (int i = 0; i < dataIdList.size(); ++i) {
			// Only ids whose delete reports more than zero rows are returned. For example, with
			// ids [5, 7] where 7 no longer exists, the response holds [5].
			if (RdexMeasurementDAO.getInstance().deleteMeasurement(dtsSession, dataIdList.get(i).intValue()) > 0) {
				deletedDataIdList.add(dataIdList.get(i));
			}
		}

		rmoArg.getRespons().addData(deletedDataIdList);
	}

	/**
	 * 查询测量记录
	 */
	public void getMeasurement(RmiRmoArgument rmoArg) throws Exception {
		int measurementId = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, measurementId);
		rmoArg.getRespons().addData(measurement);
	}

	/**
	 * 查询人员一段时间内累计剂量汇总信息
	 */
	public void getMeasurementSuammry(RmiRmoArgument rmoArg) throws Exception {
		RdexMeasurement tmpMeasurement = (RdexMeasurement) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The period, dosimeter type and wearing position all come from the request's measurement
		// object. The last argument is always -1.
		RdexMeasurementSummary measurementSummary = RdexMeasurementDAO.getInstance().getMeasurementSuammry(dtsSession, tmpMeasurement.personId, tmpMeasurement.enterpriseId,
				tmpMeasurement.startDate, tmpMeasurement.endDate, tmpMeasurement.dosimeterTypeId, tmpMeasurement.wearingPositionId, -1);

		rmoArg.getRespons().addData(measurementSummary);
	}

	/**
	 * 生成确认数据
	 */
	public void createConfirmData(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		RdexMeasurementDAO.getInstance().createConfirmData(dtsSession);
	}

	/**
	 * MQ消息接收：仅打开并关闭会话
	 */
	@Override
	public void domRecieved(Document xmlDoc) {
		try {
			DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
			// The session is not used, only created and then destroyed. If creation throws, the
			// error is logged and the method returns normally.
			DtsSession dtsSession = dtsSessionFactory.createSession("");

			dtsSession.desturuct();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
