/*
 * Saves, deletes and loads eye-test records through MdcuEyeTestDAO. Each method takes its input
 * from the request data and its DtsSession from rmoArg.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.model.MdcuEyeTest;

import java.util.ArrayList;
import java.util.List;

/**
 * 眼検査クラス。
 */
public class MdcuEyeTestRMO extends RmiAbstractRMO {

	/**
	 * 眼検査保存。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putEyeTest(RmiRmoArgument rmoArg) throws Exception {

		MdcuEyeTest eyeTest = (MdcuEyeTest) rmoArg.getRequest().getData();
		List<Integer> personIdList = (List<Integer>) rmoArg.getRequest().getData();

		// A person id list leads to one save per listed person; without it, the object is saved
		// once with the data id it came with.
		if (personIdList != null) {

			for (int i = 0; i < personIdList.size(); i++) {

				{ // 新規登録時の設定。

					// Reset each pass, because the one object is reused and only personId differs
					// between saves.
					eyeTest.setDataId(-1);

					eyeTest.personId = personIdList.get(i);
				}

				MdcuEyeTestDAO.getInstance().putEyeTest(rmoArg.getDtsSession(this), eyeTest);

			}

		}
		else {
			MdcuEyeTestDAO.getInstance().putEyeTest(rmoArg.getDtsSession(this), eyeTest);
		}

	}

	/**
	 * 眼検査削除。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteEyeTest(RmiRmoArgument rmoArg) throws Exception {

		List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();

		ArrayList<Integer> deletedDataIdList = new ArrayList<Integer>();

		for (int i = 0; i < dataIdList.size(); i++) {

			Integer dataId = dataIdList.get(i);

			// Only ids whose delete removed at least one row are returned, so ids that are not
			// found are dropped from the response.
			if (MdcuEyeTestDAO.getInstance().deleteEyeTest(rmoArg.getDtsSession(this), dataId) > 0) {
				deletedDataIdList.add(dataId);
			}

		}

		rmoArg.getRespons().addData(deletedDataIdList);

	}

	/**
	 * 眼検査取得。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getEyeTest(RmiRmoArgument rmoArg) throws Exception {

		int eyeTestId = rmoArg.getRequest().getDataAsNumber().intValue();

		MdcuEyeTest eyeTest = new MdcuEyeTest();

		// The DAO fills eyeTest and reports whether it was found; a miss sends null back to the
		// caller.
		if (MdcuEyeTestDAO.getInstance().getEyeTest(rmoArg.getDtsSession(this), eyeTestId, eyeTest)) {

			rmoArg.getRespons().addData(eyeTest);

		}
		else {
			rmoArg.getRespons().addData(null);
		}

	}

}
