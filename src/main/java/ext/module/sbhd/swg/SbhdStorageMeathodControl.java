/*
 * Reference control for the storage-method master. It gives the abstract master control the remote
 * request that loads the storage-method table, along with the id, code and name column names to
 * read from it.
 */
package ext.module.sbhd.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.sbhd.rmo.SbhdShevRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

/**
 * 保管方法マスタの参照コントロール
 */
public class SbhdStorageMeathodControl extends KswgAbstractMasterControl {

	public SbhdStorageMeathodControl() throws Exception {
		super();
	}


	@Override
	public Object[] getSelectedObjects() {
		return null;
	}

	@Override
	public RmiRequest getRequest() {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevRMO.class.getName());
		rmiReq.setMethodName("getStorageMethodTable");

		return rmiReq;
	}

	@Override
	public String getColumneName_id() {
		// Column names carry the sbhdstorage_method table prefix and must match the columns of the
		// table returned by getStorageMethodTable.
		return "sbhdstorage_method.id";
	}

	@Override
	public String getColumneName_code() {
		return "sbhdstorage_method.code";
	}

	@Override
	public String getColumneName_name() {
		return "sbhdstorage_method.name";
	}


}
