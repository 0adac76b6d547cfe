/*
 * Client-side singleton that wraps server operations on substance attributes, MSDS editions, MSDS
 * phrases, units, corporations and master tables as remote requests. Most methods fill an
 * RmiRequest with the remote object's class name, a method name and the arguments in the order the
 * server method takes them. They then invoke it through the container's agent and cast or convert
 * the response data. Table methods instead give the request, a new BcTableModel and a BcMonitor to
 * an RmiTableLoader, and call sync on the monitor before returning the model. No method keeps
 * state between calls.
 */
package ext.module.sbab.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabCorporation;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsPhrase;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.rmo.SbabCorporationRMO;
import ext.module.sbab.rmo.SbabMsdsPhraseRMO;
import ext.module.sbab.rmo.SbabMsdsRMO;
import ext.module.sbab.rmo.SbabSubsAttrRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.util.AbstractList;
import java.util.List;

public class SbabGeneralStub {
	/**
	 * Created eagerly, and the private constructor keeps this the only instance.
	 */
	private static SbabGeneralStub instance = new SbabGeneralStub();

	private SbabGeneralStub() { }

	public static SbabGeneralStub getInstance() {
		return instance;
	}

	/** 物質属性を登録する。 */
	public int putSubstanceAttribute(SbabSubsAttr substanceAttribute) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrRMO.class.getName());
		rmiReq.setMethodName("putSubsAttr");
		rmiReq.addData(substanceAttribute);
		try {
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			// The response data is read as a number and narrowed to int; the catch below rethrows
			// unchanged, so callers see the exception from invoke as it was thrown.
			return rmiRes.getDataAsNumber().intValue();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 指定された物質属性IDの物質属性を取得する。 */
	public SbabSubsAttr getSubstanceAttribute(int subsAttrId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrRMO.class.getName());
		rmiReq.setMethodName("getSubsAttr");
		rmiReq.addData(subsAttrId);
		// A second argument of -1 is always sent along with the ID.
		rmiReq.addData(-1);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (SbabSubsAttr) rmiRes.getData();
	}

	/** 指定されたCAS No.に該当する物質属性IDを取得する。該当なしの場合は-1を返す。 */
	public int getSubstanceAttributeIdByCasNo(String casNo) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrRMO.class.getName());
		rmiReq.setMethodName("getSubsAttrIdListByCode");
		rmiReq.addData(casNo);
		rmiReq.addData(SbabConstants.SAIID_casNo);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response is cast to AbstractList, and its first element is expected to be a String
		// holding the ID.
		List subsAttrIdList = (AbstractList) rmiRes.getData();
		int subsAttrId = -1;
		// An empty list keeps -1; with several matches only the first is used, so ["12", "40"]
		// gives 12.
		if (subsAttrIdList.size() > 0) {
			subsAttrId = BcNumberUtil.parseInteger(String.valueOf(subsAttrIdList.get(0)));
		}
		return subsAttrId;
	}

	/** 種類Ⅰ区分マスタのBcTableModelを取得する。 */
	public BcTableModel getCategory01ClassTable() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// No class name is set here, unlike the invoke-based methods; only the method name goes to
		// the loader.
		rmiReq.setMethodName("category01ClassTable");
		BcTableModel tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		// The loader receives the request, the empty model and the monitor, with null passed for
		// the second argument.
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/** PRTR対象物質種類マスタのBcTableModelを取得する。 */
	public BcTableModel getPrtrClassTable() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setMethodName("prtrClassTable");
		BcTableModel tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/** MSDS版を追加する。 */
	public void putMsdsEdition(SbabSubsAttr subsAttr, SbabMsds msds, int mode) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsRMO.class.getName());
		rmiReq.setMethodName("putMsdsEdition");
		rmiReq.addData(subsAttr);
		rmiReq.addData(msds);
		// mode is sent as the third argument unchanged; the values it may take are set by the
		// callers and the server.
		rmiReq.addData(mode);
		// The response is ignored, so failure shows only as a thrown exception.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** 指定された物質属性IDと版番号のMSDSを取得する。 */
	public SbabMsds getMsdsEdition(int subsAttrId, int editionNo) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsRMO.class.getName());
		rmiReq.setMethodName("getMsdsEdition");
		rmiReq.addData(subsAttrId);
		rmiReq.addData(editionNo);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (SbabMsds) rmiRes.getData();
	}

	/** MSDS定型文を登録する。 */
	public void putMsdsPhrase(SbabMsdsPhrase msdsPhrase) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsPhraseRMO.class.getName());
		rmiReq.setMethodName("putMsdsPhrase");
		rmiReq.addData(msdsPhrase);
		// Nothing is returned, so any ID the server assigns is not passed back to the caller.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** MSDS定型文を削除する。 */
	public void deleteMsdsPhrase(int msdsPhraseId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsPhraseRMO.class.getName());
		rmiReq.setMethodName("deleteMsdsPhrase");
		rmiReq.addData(msdsPhraseId);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** 指定されたMSDS定型文IDのMSDS定型文を取得する。 */
	public SbabMsdsPhrase getMsdsPhrase(int msdsPhraseId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsPhraseRMO.class.getName());
		rmiReq.setMethodName("getMsdsPhrase");
		rmiReq.addData(msdsPhraseId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (SbabMsdsPhrase) rmiRes.getData();
	}

	public BcTableModel getUnitTable() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// Unlike the other two table methods, this one also sets a class name, the phrase RMO's.
		rmiReq.setClassName(SbabMsdsPhraseRMO.class.getName());
		rmiReq.setMethodName("getUnitTable");
		BcTableModel tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	public SbabCorporation getCorporation(int corporationId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabCorporationRMO.class.getName());
		rmiReq.setMethodName("getCorporation");
		rmiReq.addData(corporationId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response data is cast directly, so a different type from the server raises
		// ClassCastException here.
		return (SbabCorporation) rmiRes.getData();
	}

}
