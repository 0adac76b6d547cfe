/*
 * Client-side proxy for schema operations on XdtsSchemaRMO, in two styles. Lookups such as table
 * names, view names and model maps call the agent directly and cast the reply. Longer jobs (query
 * generation, copying, size counting and schema comparison) pass the request to an
 * HfxProcessingPane, which shows a titled dialog. The query-generation and copy methods return
 * null, while countSize and schemaCompare read their result from the pane's response once show
 * returns.
 */
package ext.module.xdts.stub;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.rmo.XdtsSchemaRMO;
import ext.module.xmmd.model.XmmdModel;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.stage.Window;

public final class XdtsSchemaStub {
	private static final class SingletonHolder {
		private static final XdtsSchemaStub instance = new XdtsSchemaStub();
	}

	private XdtsSchemaStub() {
	}

	public static XdtsSchemaStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<String> getTableNameList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getTableNameList");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The cast to a list of strings is unchecked; a wrong element type appears only when a
		// name is read.
		List<String> tableNameList = (List<String>) rmiRes.getData();
		return tableNameList;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<String> getViewNameList(int profileId) throws Exception {
		// The local variable is named tableNameList, but this request asks the remote side for
		// view names.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getViewNameList");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<String> tableNameList = (List<String>) rmiRes.getData();
		return tableNameList;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public Map getMmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getMmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The reply is cast to a map of MmdModel keyed by String without a check. The declared
		// return type is a raw Map, so callers lose the generic types.
		Map<String, MmdModel> mmdMap = (Map<String, MmdModel>) rmiRes.getData();
		return mmdMap;
	}

	/**
	 * {@rmo.export}
	 */
	public MmdModel getModelMetaData(int profileId, String tableName) throws Exception {
		// Wraps the single name in a one-element list so that the batch method can be reused. The
		// model is then looked up by the same name. For example, table "A" becomes the list ["A"],
		// and the method returns map.get("A"), which is null if the reply has no entry for that
		// name.
		List<String> tableNameList = new ArrayList<String>();
		tableNameList.add(tableName);

		Map<String, MmdModel> mmdMap = getMmdModelMap(profileId, tableNameList);
		return mmdMap.get(tableName);
	}
	
	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public Map<String, XmmdModel> getXmmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getXmmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Same pattern as getMmdModelMap, but typed to XmmdModel and returning a generic map.
		Map<String, XmmdModel> mmdMap = (Map<String, XmmdModel>) rmiRes.getData();
		return mmdMap;
	}
	
	/**
	 * {@rmo.export}
	 */
	public Object updateQuery(XdtsProcessCondition processCondition, String title) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("updateQuery");
		// Only the process condition is sent; the title is used only as the pane caption and is
		// never added to the request.
		rmiReq.addData(processCondition);

		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		// The pane is shown with no owner window, and the method then returns null in every case.
		processingPane.show(title, null);
		return null;
	}

	/**
	 * {@rmo.export}
	 */
	public Object copyToOther(XdtsProcessCondition processCondition, String title) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("copyToOther");
		// Same shape as updateQuery: only the condition is sent, and no outcome reaches the
		// caller.
		rmiReq.addData(processCondition);

		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, null);
		return null;
	}

	/**
	 * {@rmo.export}
	 */
	public Object createInsertQuery(XdtsProcessCondition processCondition, String title) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("createInsertQuery");
		// As in updateQuery, the title only labels the pane, and the caller gets null.
		rmiReq.addData(processCondition);

		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, null);
		return null;
	}

	/**
	 * {@rmo.export}
	 */
	public Object createCrateTableQuery(XdtsProcessCondition processCondition, String title)
			throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("createCrateTableQuery");
		// The method name string matches this Java method's name; the remote side receives only
		// the condition.
		rmiReq.addData(processCondition);

		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, null);
		return null;
	}

	/**
	 * {@rmo.export}
	 */
	public BcTableModel countSize(int profileId, List<XdtsSchemaObject> schemaObjectList,
			Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("countSize");
		rmiReq.addData(profileId);
		// The profile id and then the object list are added, in that order, before the pane is
		// given the request.
		rmiReq.addData(schemaObjectList);

		new BcMonitor();
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		// The success message is turned off and show is called with a third argument of true,
		// unlike the query-generation methods. The table model is then read from the pane's
		// response.
		processingPane.successfullyMessageEnable = false;
		processingPane.show("テーブルサイズ計算", window, true);
		RmiRespons rmiRes = processingPane.getResponse();
		// If getResponse returns null here, this line throws a NullPointerException before any
		// cast is attempted.
		BcTableModel tableModel = (BcTableModel) rmiRes.getData();
		return tableModel;
	}

	/**
	 * {@rmo.export}
	 */
	public BcResult schemaCompare(XsysCompareCondition compareCondition, Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("schemaCompare");
		rmiReq.addData(compareCondition);

		new BcMonitor();
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.successfullyMessageEnable = false;
		processingPane.show("スキーマ比較", window, true);
		RmiRespons rmiRes = processingPane.getResponse();
		// As in countSize, the result comes from the pane's response after show and is cast to
		// BcResult.
		BcResult result = (BcResult) rmiRes.getData();
		return result;
	}
}
