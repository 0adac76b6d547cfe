/*
 * Saves, deletes and loads blood-test records through MdcuBloodTestDAO. Each method reads its
 * input from the request data and gets its DtsSession from rmoArg.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.model.MdcuBloodTest;

import java.util.ArrayList;
import java.util.List;

/**
 * 血液検査クラス。
 */
public class MdcuBloodTestRMO extends RmiAbstractRMO {

	/**
	 * 血液検査保存。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putBloodTest(RmiRmoArgument rmoArg) throws Exception {

		MdcuBloodTest bloodTest = (MdcuBloodTest) rmoArg.getRequest().getData();
		List<Integer> personIdList = (List<Integer>) rmoArg.getRequest().getData();

		// With a person id list, one record is saved per person from the same object; without one,
		// the object is saved once with the data id it came with.
		if (personIdList != null) {

			for (int i = 0; i < personIdList.size(); i++) {

				{ // 新規登録時の設定。

					// Reset on every pass, because the same object is reused and only personId
					// changes between saves.
					bloodTest.setDataId(-1);

					bloodTest.personId = personIdList.get(i);
				}

				MdcuBloodTestDAO.getInstance().putBloodTest(rmoArg.getDtsSession(this), bloodTest);

			}

		}
		else {
			MdcuBloodTestDAO.getInstance().putBloodTest(rmoArg.getDtsSession(this), bloodTest);
		}

	}

	/**
	 * 血液検査削除。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteBloodTest(RmiRmoArgument rmoArg) throws Exception {

		List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();

		ArrayList<Integer> deletedDataIdList = new ArrayList<Integer>();

		for (int i = 0; i < dataIdList.size(); i++) {

			Integer dataId = dataIdList.get(i);

			// Only ids whose delete affected at least one row are reported back, so ids that are
			// not found are left out and an empty input gives an empty list.
			if (MdcuBloodTestDAO.getInstance().deleteBloodTest(rmoArg.getDtsSession(this), dataId) > 0) {
				deletedDataIdList.add(dataId);
			}

		}

		rmoArg.getRespons().addData(deletedDataIdList);

	}

	/**
	 * 血液検査取得。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getBloodTest(RmiRmoArgument rmoArg) throws Exception {

		int bloodTestId = rmoArg.getRequest().getDataAsNumber().intValue();

		MdcuBloodTest bloodTest = new MdcuBloodTest();

		// The DAO fills the object passed in and returns whether a row was found; when none is
		// found the response carries null, which the caller must check for.
		if (MdcuBloodTestDAO.getInstance().getBloodTest(rmoArg.getDtsSession(this), bloodTestId, bloodTest)) {

			rmoArg.getRespons().addData(bloodTest);

		}
		else {
			rmoArg.getRespons().addData(null);
		}

	}

}
