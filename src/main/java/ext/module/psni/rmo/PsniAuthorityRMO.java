/*
 * Stores, deletes and reads authority records through PsniAuthorityDAO, and lists them through
 * ScfSqlUtil.generalList. Each method reads its arguments from the request and writes one value
 * back to the response: the saved data ID, the list of deleted IDs, the loaded authority or null,
 * or the list table.
 */
package ext.module.psni.rmo;

import ext.base.core.BcNumberUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniAuthorityDAO;
import ext.module.psni.model.PsniAuthority;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.ArrayList;
import java.util.List;

public class PsniAuthorityRMO extends RmiAbstractRMO {
	public static final String METHOD_deleteAuthority = "deleteAuthority";

	/**
	 * 権限の登録
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putAuthority(RmiRmoArgument rmoArg) throws Exception {
		PsniAuthority authority = (PsniAuthority)rmoArg.getRequest().getData();
		PsniAuthorityDAO.getInstance().putAuthority(rmoArg.getDtsSession(this), authority);
		rmoArg.getRespons().addData(authority.getDataId());
	}
	/**
	 * 権限の削除
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteAuthority(RmiRmoArgument rmoArg) throws Exception {
		// Accepts either a single Integer or a List of IDs; anything else raises
		// IllegalArgumentException carrying the value's text.
		Object arg00 = rmoArg.getRequest().getData();
		List deletedIdList = new ArrayList();
		if (!arg00.getClass().equals(Integer.class)) {
			if (!(arg00 instanceof List)) throw new IllegalArgumentException(arg00.toString());
			List<Integer> dataIdList = (List)arg00;
			Integer dataId;
			for (int i = 0; i < dataIdList.size(); i++) {
				dataId = dataIdList.get(i);
				// Only IDs for which the DAO reports more than zero are returned, so for a request
				// of [3, 5] where 5 no longer exists the response is [3].
				if (PsniAuthorityDAO.getInstance().deleteAuthority(rmoArg.getDtsSession(this), dataId) > 0 ) {
					deletedIdList.add(dataId);
				}
			}
		} else {
			Integer dataId = (Integer)arg00;
			if (PsniAuthorityDAO.getInstance().deleteAuthority(rmoArg.getDtsSession(this), dataId) > 0 ) {
				deletedIdList.add(dataId);
			}
		}
		rmoArg.getRespons().addData(deletedIdList);
	}
	/**
	 * 権限の取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getAuthority(RmiRmoArgument rmoArg) throws Exception {
		PsniAuthority authority = new PsniAuthority();
		// The ID is read before the fallback flag, so the client must send them in that order.
		authority.setDataId( rmoArg.getRequest().getDataAsNumber().intValue() );
		boolean idDefault = rmoArg.getRequest().getDataAsBoolean();
		boolean bool = false;
		if (PsniAuthorityDAO.getInstance().getAuthority(rmoArg.getDtsSession(this), authority.getDataId(), authority)) {
			bool = true;
		}
		else if (idDefault) {
			// DEFAULT
			int defaultAuthorityId = BcNumberUtil.parseInteger(ZScfDomainPropertyDAO.getInstance().getProperty( rmoArg.getDtsSession(this), PsniConstants.SPK_defaultAuthority, "-1"));
			if (defaultAuthorityId > 0 && PsniAuthorityDAO.getInstance().getAuthority(rmoArg.getDtsSession(this), defaultAuthorityId, authority)) {
				bool = true;
			}
		}
		if (bool) {
			if (authority.getDataId() == 201) { // 権限ID 201 はユーザー管理者として扱う
				authority.isUserAdmin = true;
			}
			rmoArg.getRespons().addData(authority);
		}
		else {
			// Null is answered when neither the requested ID nor a usable default could be loaded.
			rmoArg.getRespons().addData(null);
		}
	}
	/**
	 * 権限一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void authorityList(RmiRmoArgument rmoArg) throws Exception {
		// Unlike PsniAuthorityListRMO, this list leaves out note_ and reads the psni_authority
		// table rather than the view.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_authority.id");
		selectQuery.addSelectColumn("psni_authority.code");
		selectQuery.addSelectColumn("psni_authority.name");
		selectQuery.setFromClause("psni_authority");

		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

}
