/*
 * Serves remote calls for saved search records: each public method reads its argument from the
 * request, gets a DtsSession through rmoArg.getDtsSession(this), delegates to the XdtsSearchDAO
 * singleton and appends the DAO's result to the response. No state is kept between calls.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsSearchDAO;
import ext.module.xdts.model.XdtsQueryContext;

import java.util.List;

/**
 * このクラスは、検索情報のためのRemote Method Objectクラスです
 *
 */
public class XdtsSearchRMO extends RmiAbstractRMO {

	/**
	 * Each constant holds exactly the name of one public method below, so callers can name a
	 * method without writing the literal string.
	 */
	public static final String METHOD_putEntity = "putEntity";
	public static final String METHOD_deleteEntity = "deleteEntity";
	public static final String METHOD_getEntity = "getEntity";
	public static final String METHOD_getList1 = "getList1";

	/**
	 * 検索情報をデータベースに登録し，あとでクライアントに返します
	 * 
	 * @param rmoArg
	 */
	public void putEntity(RmiRmoArgument rmoArg) throws Exception {
		XdtsQueryContext queryContext = (XdtsQueryContext) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsSearchDAO.getInstance().putEntity(dtsSession, queryContext);
		// The response carries the same object that was handed to the DAO, so whatever the DAO set
		// on it reaches the client.
		rmoArg.getRespons().addData(queryContext);
	}

	/**
	 *指定ＩＤの検索情報をデータベースから削除します。
	 * 
	 * <pre>
	 * <table border="1" cellpadding="3" cellspacing="0" bordercolor="" width=80%>
	 * <tr valign="top">
	 * <td width=20%>引数</td><td width=80%>データ型</td>
	 * <tr>
	 * <td>id</td><td>検索情報のＩＤ</td>
	 * </table>
	 * </pre>
	 */
	public void deleteEntity(RmiRmoArgument rmoArg) throws Exception {
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		int cnt = XdtsSearchDAO.getInstance().deleteEntity(dtsSession, entityId);
		// The DAO's int result is sent back as is; this method does not check it.
		rmoArg.getRespons().addData(cnt);
	}

	/**
	 * 指定ＩＤの検索情報をデータベースから取得し，あとでクライアントに返します
	 * 
	 * @param rmoArg
	 */
	public void getEntity(RmiRmoArgument rmoArg) throws Exception {
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsQueryContext queryContext = XdtsSearchDAO.getInstance().getEntity(dtsSession, entityId);
		rmoArg.getRespons().addData(queryContext);
	}

	/**
	 * データベースから検索情報リストを取得し，あとでクライアントに返します
	 *
	 */
	public void getList1(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// Nothing is read from the request here, so the list depends only on the DAO and the
		// session.
		List<XdtsQueryContext> queryContextList = XdtsSearchDAO.getInstance().getList1(dtsSession);
		rmoArg.getRespons().addData(queryContextList);
	}
}
