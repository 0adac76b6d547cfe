/*
 * Client-side singleton for reading records and their Grow entries, with every request sent
 * through the ScfClientContainer agent. Reading operations target Ud716ReadingRMO and Grow
 * operations target Ud716GrowRMO; each request names its remote method by string and adds its
 * arguments one by one. getGrowList builds on getGrow, making one remote call for each element id
 * from 1 to 4. The int overload of deleteReading wraps its id in a list and delegates to the list
 * form.
 */
package ext.module.rdmd.ud716.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.model.Ud716Reading;
import ext.module.rdmd.ud716.rmo.Ud716GrowRMO;
import ext.module.rdmd.ud716.rmo.Ud716ReadingRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

public class Ud716ReadingStub {
	/**
	 * Created once when the class loads, and the private constructor blocks any other instance, so
	 * getInstance always returns this object.
	 */
	private static Ud716ReadingStub instance = new Ud716ReadingStub();

	private Ud716ReadingStub() {
	}

	public static Ud716ReadingStub getInstance() {
		return instance;
	}

	/**
	 * 読み出し情報を登録します。
	 * @param reading
	 * @param growList 
	 * reading × growList(4個) 
	 * @return [0]:Ud716Reading、[1]:List<Ud5120Grow>
	 * @throws Exception
	 */
	public Object[] putReading(Ud716Reading reading, List<Ud5120Grow> growList)
			throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716ReadingRMO.class.getName());
		rmiReq.setMethodName("putReading");
		// The reading is added first and the grow list second, the same order the two parameters
		// have in this method.
		rmiReq.addData(reading);
		rmiReq.addData(growList);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		Ud716Reading reading2 = (Ud716Reading) rmiRes.getData();
		List<Ud5120Grow> growList2 = (List<Ud5120Grow>) rmiRes.getData();

		// The result array has fixed positions: index 0 holds the reading and index 1 the grow
		// list, as the Javadoc states.
		Object[] resObjects = new Object[2];

		resObjects[0] = reading2;
		resObjects[1] = growList2;

		return resObjects;
	}

	/**
	 * 複数の読み出し情報を削除します。
	 * @param readingIdList 
	 * @return 削除に成功したnumId
	 * @throws Exception
	 */
	public List<Integer> deleteReading(List<Integer> readingIdList)
			throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716ReadingRMO.class.getName());
		rmiReq.setMethodName("deleteReading");
		rmiReq.addData(readingIdList);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		return (List<Integer>) rmiRes.getData();
	}

	/**
	 * 単数の読み出し情報を削除します。
	 * @param dataId
	 * @return 
	 * @throws Exception
	 */
	public List<Integer> deleteReading(int dataId) throws Exception {
		// Wrapping the id in a one-element list lets a single delete go through the same remote
		// call as a bulk delete.
		List<Integer> dataIdList = new ArrayList<Integer>();
		dataIdList.add(dataId);
		return deleteReading(dataIdList);
	}

	/**
	 * 指定した読み出し情報を返します。
	 * @param readingId
	 * @return 
	 * @throws Exception
	 */
	public Ud716Reading getReading(int readingId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716ReadingRMO.class.getName());
		rmiReq.setMethodName("getReading");
		rmiReq.addData(readingId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		return (Ud716Reading) rmiRes.getData();
	}

	/**
	 * Growを登録します。
	 * @param grow
	 * @return 挿入されたオートナンバーID
	 * @throws Exception
	 */
	public int putGrow(Ud5120Grow grow) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716GrowRMO.class.getName());
		rmiReq.setMethodName("putGrow");
		rmiReq.addData(grow);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		// getDataAsNumber accepts any Number type from the remote side, and intValue narrows it to
		// int, so an id beyond the int range would not survive this conversion.
		return rmiRes.getDataAsNumber().intValue();
	}

	/**
	 * Growを取得します。
	 * @param readingId
	 * @param elementId
	 * @return 
	 * @throws Exception
	 */
	public Ud5120Grow getGrow(int readingId, int elementId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716GrowRMO.class.getName());
		rmiReq.setMethodName("getGrow");
		// readingId is added before elementId, and the pair selects one Grow entry.
		rmiReq.addData(readingId);
		rmiReq.addData(elementId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		return (Ud5120Grow) rmiRes.getData();
	}

	/**
	 * 指定した読み出し情報に関連する表面線量率情報を4個返します。
	 * @param readingId
	 * @return 表面線量率情報のList
	 * @throws Exception
	 */
	public List<Ud5120Grow> getGrowList(int readingId) throws Exception {
		List<Ud5120Grow> growList = new ArrayList<Ud5120Grow>();
		Ud5120Grow glow = null;

		// Element ids run from 1 to 4, so the list always has exactly four entries in element
		// order. A null returned by getGrow is added as it is, which keeps each entry at its
		// element's position.
		for (int i = 0; i < 4; i++) {
			// Each pass is a separate remote call, so building the list takes four round trips.
			glow = getGrow(readingId, (i + 1));
			growList.add(glow);
		}
		return growList;
	}
}
