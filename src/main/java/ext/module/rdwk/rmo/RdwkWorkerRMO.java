/*
 * Remote methods that save, delete, fetch and renew worker records through RdwkWorkerDAO, reading
 * their arguments from the request and writing results to the response. putWorker either saves one
 * edited record or copies one template record to many persons. putWorkerAsRenewal closes each
 * listed record and can add a follow-on record linked to it.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcPermissionException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.psni.common.PsniWords;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;

import java.util.ArrayList;
import java.util.List;

public class RdwkWorkerRMO extends RmiAbstractRMO
/**
 * 従事者情報 RMO（リモートメソッド）
**/
{
	public void putWorker(RmiRmoArgument rmoArg) throws Exception {
		RdwkWorker worker = (RdwkWorker)rmoArg.getRequest().getData();
		List<Integer> personIdList = (List<Integer>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// With a person list, the same worker object is saved once per person. Its identifiers are
		// reset to -1 and preWorkerId is cleared each time, just as putWorkerAsRenewal prepares
		// its new record.
		if (personIdList != null) {
			for (int i = 0; i < personIdList.size(); i++) {
				worker.setObjectId(-1L);
				worker.setNoid(-1L);
				worker.setDataId(-1);
				
				worker.personId = personIdList.get(i);
				worker.preWorkerId = -1;
				
				RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
			}
		} else {
			// Only the single-record path checks the timestamp for exclusive control before
			// saving.
			EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, RdwkWorkerDAO.getInstance().getTableName(), worker);
			RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
		}
	}
	public void deleteWorker(RmiRmoArgument rmoArg) throws Exception {
		int workerId = rmoArg.getRequest().getDataAsNumber().intValue();
		int authorityDomainId = rmoArg.getRequest().getDataAsNumber().intValue();
		// The enterprise check runs only when an authority domain above 0 is given; if the worker
		// is missing, nothing is thrown and the delete still runs.
		if (authorityDomainId > 0) {
			RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(rmoArg.getDtsSession(this), workerId);
			if (worker != null && worker.enterpriseId != authorityDomainId) throw new BcPermissionException(PsniWords.getInstance().hasNotAuthority);
		}

		List deletedList = new ArrayList();
		// The response list holds the id only when the DAO reports at least one deleted row;
		// otherwise it is empty.
		if (RdwkWorkerDAO.getInstance().deleteWorker(rmoArg.getDtsSession(this), workerId) > 0) {
			deletedList.add(Integer.valueOf(workerId));
		}
		rmoArg.getRespons().addData(deletedList);
	}
	public void getWorker(RmiRmoArgument rmoArg) throws Exception {
		int workerId = rmoArg.getRequest().getDataAsNumber().intValue();

		RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(rmoArg.getDtsSession(this), workerId);		
		if (worker != null) {
			rmoArg.getRespons().addData(worker);
		} else {
			rmoArg.getRespons().addData(null);
		}
	}
	public void putWorkerAsRenewal(RmiRmoArgument rmoArg) throws Exception {
		// 引数の取得
		int endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(rmoArg.getRequest().getDataAsString()));
		boolean isRenewalEntry = Boolean.parseBoolean(rmoArg.getRequest().getDataAsString());
		int renewalStartDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(rmoArg.getRequest().getDataAsString()));
		List<Integer> workerIdList = (List<Integer>)rmoArg.getRequest().getData();

		for (int i = 0; i < workerIdList.size(); i++) {
			Integer workerId = workerIdList.get(i);
			RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(rmoArg.getDtsSession(this), workerId.intValue());
			// Ids with no record are skipped without error.
			if (worker == null) continue;
			
			// The existing record is saved with its new end date before any renewal copy is made.
			worker.endDate = endDate;
			RdwkWorkerDAO.getInstance().putWorker(rmoArg.getDtsSession(this), worker);

			if (isRenewalEntry) {
				// The clone keeps the old record's data but gets reset identifiers, an open end
				// date of 0 and a registration class of 2. Its preWorkerId points back to the
				// record it renews.
				RdwkWorker newWorker = (RdwkWorker)worker.clone();
				newWorker.setObjectId(-1L);
				newWorker.setNoid(-1L);
				newWorker.setDataId(-1);
				newWorker.startDate = renewalStartDate;
				newWorker.endDate = 0;
				newWorker.preWorkerId = worker.getDataId();
				newWorker.registrationClassId = 2;
				RdwkWorkerDAO.getInstance().putWorker(rmoArg.getDtsSession(this), newWorker);
			}
		}
	}
}
