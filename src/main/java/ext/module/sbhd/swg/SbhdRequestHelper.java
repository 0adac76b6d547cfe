/*
 * Client-side gateway that turns each operation on handled-substance headers, handling equipment,
 * usage processes and transfer slips into an RmiRequest and sends it to the server. Each request
 * names a remote class and a method by string. Single-object calls go through the container
 * agent's invoke, and the caller unwraps the response by casting getData or reading
 * getDataAsNumber. Table fetches instead pass the request to an RmiTableLoader that fills a new
 * BcTableModel, then wait on a BcMonitor before returning. The only shared state is the singleton
 * instance; every call builds its own request.
 */
package ext.module.sbhd.swg;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.sbhd.model.SbhdProcess;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;
import ext.module.sbhd.model.SbhdTransfer;
import ext.module.sbhd.model.SbhdTransferClass;
import ext.module.sbhd.rmo.SbhdProcessRMO;
import ext.module.sbhd.rmo.SbhdShevRMO;
import ext.module.sbhd.rmo.SbhdShhdRMO;
import ext.module.sbhd.rmo.SbhdTransferRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.util.List;

public class SbhdRequestHelper {

	/*
	 * シングルトン
	 */
	private static SbhdRequestHelper instance;
	private SbhdRequestHelper(){ };
	/**
	 * The outer null check skips locking once the instance exists. The inner check, made while
	 * holding the class lock, stops a thread that waited on the lock from building a second
	 * instance.
	 */
	public static SbhdRequestHelper getInstance() {
		if( instance == null ){
			synchronized(SbhdRequestHelper.class) {
				if( instance == null ){
					instance = new SbhdRequestHelper();
				}
			}
		}
		return instance;
	}

	/*
	 * 取扱物質ヘッダの登録
	 */
	public void putHandlingHeader(SbhdShhd shhd) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// The target is sent as the fully qualified name of the RMO class, so moving or renaming
		// that class changes what the server is asked for.
		rmiReq.setClassName(SbhdShhdRMO.class.getName());
		// Remote method names are plain strings with no compile-time check, so each must match a
		// method on the named RMO exactly.
		rmiReq.setMethodName("putShhd");
		rmiReq.addData(shhd);
		// The response is discarded, so a failed registration shows up only as an exception thrown
		// out of invoke.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/*
	 * 取扱物質ヘッダの取得
	 */
	public SbhdShhd getHandlingHeader(int shhdId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShhdRMO.class.getName());
		rmiReq.setMethodName("getShhd");
		rmiReq.addData(shhdId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The cast assumes the remote getShhd returns an SbhdShhd: another type throws
		// ClassCastException, while a null result passes the cast and is returned as null.
		SbhdShhd shhd = (SbhdShhd)rmiRes.getData();
		return shhd;
	}

	/*
	 * 取扱分類テーブルの取得
	 */
	public BcTableModel getHandlingClassTable() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevRMO.class.getName());
		rmiReq.setMethodName("getHandlingClassTable");

		BcTableModel tableModel = new BcTableModel();
		// This path takes no data arguments and uses a loader instead of invoke, so the result
		// arrives as a table model rather than a single object.
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		// sync is called on the monitor the loader was given before the model is returned, so
		// callers receive the model only after that synchronisation.
		mon.sync();
		return tableModel;
	}

	/*
	 * 取扱機器の登録
	 */
	public int putHandling(SbhdShev shev) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevRMO.class.getName());
		rmiReq.setMethodName("putShev");
		rmiReq.addData(shev);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The numeric response is narrowed with intValue, so a value outside int range would wrap
		// instead of failing.
		return rmiRes.getDataAsNumber().intValue();
	}

	/*
	 * 取扱機器の削除
	 */
	@SuppressWarnings("rawtypes")
	public List deleteHandling(List<Integer> dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevRMO.class.getName());
		rmiReq.setMethodName("deleteShev");
		rmiReq.addData(dataIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The raw List is returned unchecked, and its element type depends entirely on what
		// deleteShev sends back.
		return (List)rmiRes.getData();
	}

	/*
	 * 取扱機器の取得
	 */
	public SbhdShev getHandling(int handlingId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevRMO.class.getName());
		rmiReq.setMethodName("getShev");
		rmiReq.addData(handlingId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (SbhdShev)rmiRes.getData();
	}

	/*
	 * 使用工程の登録
	 */
	public int putProcess(SbhdProcess process) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdProcessRMO.class.getName());
		rmiReq.setMethodName("putProcess");
		rmiReq.addData(process);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Like putHandling, this returns the server's numeric reply narrowed to int.
		return rmiRes.getDataAsNumber().intValue();
	}

	/*
	 * 使用工程の取得
	 */
	public SbhdProcess getProcess(int processId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdProcessRMO.class.getName());
		rmiReq.setMethodName("getProcess");
		rmiReq.addData(processId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Same cast rule as the other getters: a wrong type throws, and null is returned as null.
		return (SbhdProcess)rmiRes.getData();
	}

	/*
	 * 搬送分類の取得
	 */
	public SbhdTransferClass getTransferClass(int transferClassId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdTransferRMO.class.getName());
		rmiReq.setMethodName("getTransferClass");
		rmiReq.addData(transferClassId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (SbhdTransferClass)rmiRes.getData();
	}

	/*
	 * 搬送分類一覧テーブルの取得
	 */
	public BcTableModel getTransferClassTable() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdTransferRMO.class.getName());
		rmiReq.setMethodName("getTransferClassTable");

		BcTableModel tableModel = new BcTableModel();
		// Same load-then-sync pattern as getHandlingClassTable, aimed at the transfer RMO.
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/*
	 * 搬送票の登録
	 */
	public int putTransfer(SbhdTransfer transfer) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdTransferRMO.class.getName());
		rmiReq.setMethodName("putTransfer");
		rmiReq.addData(transfer);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getDataAsNumber().intValue();
	}

	/*
	 * 搬送票の取得
	 */
	public SbhdTransfer getTransfer(int transferId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdTransferRMO.class.getName());
		rmiReq.setMethodName("getTransfer");
		rmiReq.addData(transferId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The cast to SbhdTransfer depends on the remote getTransfer returning that type.
		return (SbhdTransfer)rmiRes.getData();
	}

}
