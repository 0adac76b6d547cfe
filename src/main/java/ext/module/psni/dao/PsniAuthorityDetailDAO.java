/*
 * Gives authorities integer-property access stored in psni_authority_detail, keyed by the
 * authority_id column; the inherited property DAO does the reading and writing.
 */
package ext.module.psni.dao;

import ext.scf5.dao.ZScfAbstractIntPropertyDAO;

public class PsniAuthorityDetailDAO extends ZScfAbstractIntPropertyDAO {

	private static PsniAuthorityDetailDAO instance = new PsniAuthorityDetailDAO();

	/**
	 * コンストラクタ。
	 */
	public PsniAuthorityDetailDAO() {
		super();

		setTableName("psni_authority_detail");
		setDataIdColumnName("authority_id");
	}
	
	/**
	 * インスタンスを取得する。
	 * 
	 * @return　オブジェクト
	 */
	public static PsniAuthorityDetailDAO getInstance() {
		return instance;
	}

}
