/*
 * Reads and writes rdex_dosimeter_type rows through the persistence proxy and the getEntity and
 * getEntityList helpers of OrmAbstractDAO. Lookup by vendor code first adjusts the code by wearing
 * start date, then checks codeMap under the key "classId-vendorCode", and only then queries. On
 * Access the query compares vendor_code case-sensitively with StrComp, while other databases use
 * plain equality. The instance is a lazily created singleton shared by all callers, and with it
 * codeMap.
 */
package ext.module.rdex.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.model.RdexDosimeterType;
import ext.scf.common.ScfConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RdexDosimeterTypeDAOのクラスです。
 */
public class RdexDosimeterTypeDAO extends OrmAbstractDAO<RdexDosimeterType> {

	private static final class SingletonHolder {
		private static final RdexDosimeterTypeDAO instance = new RdexDosimeterTypeDAO();
	}

	/**
	 * Cache keyed by classId, a hyphen and the vendor code; classId 3 with code "ABC" is looked up
	 * as "3-ABC".
	 */
	protected Map<String, RdexDosimeterType> codeMap = new HashMap<String, RdexDosimeterType>();

	/**
	 * 生成されたオブジェクトを初期化します。
	 */
	private RdexDosimeterTypeDAO() {
		super(new RdexDosimeterType[0]);
		setTableName("rdex_dosimeter_type");
	}

	public static RdexDosimeterTypeDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ポケット線量計種別データを保存します。
	 * 
	 * @param dtsSession対象データソースセッション
	 * @param dosimeterType登録対象ポケット線量計種別データ
	 * @exception Exception処理異常発生時にスローします。
	 */
	public void putDosimeterType(DtsSession dtsSession, RdexDosimeterType dosimeterType) throws Exception {
		// Saving is handed wholly to putEntitys_3 with the table name from getTableName.
		getPersistenceProxy().putEntitys_3(dtsSession, getTableName(), dosimeterType);
	}

	/**
	 * 指定されたポケット線量計種別データを読み込みます。
	 * 
	 * @parm dtsSessionデータソースセッション
	 * @parm dosimeterTypeId対象ポケット線量計種別ID
	 * @return DBから取得した個人ポケット線量計種別データ。DBに存在しない場合、nullを返す。
	 */
	@SuppressWarnings("unused")
	public RdexDosimeterType getDosimeterType(DtsSession dtsSession, int dosimeterTypeId) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		sb.append(" FROM ").append(ScfConstants.toValidViewName_OLD(tableName));
		sb.append(" WHERE ").append("id=").append(dosimeterTypeId);
		// getEntity runs the built SELECT and maps the row into the entity, and the result is cast
		// back to RdexDosimeterType.
		return getEntity(dtsSession, sb.toString());
	}

	/**
	 * 指定された外部線量計種別ベンダーコードに対応する 線量計種別データを取得します。
	 * 
	 * @parm dtsSessionデータソースセッション
	 * @param classId対象クラスID
	 * @param dosimeterTypeVenderCode外部線量計種別ベンダーコード
	 * @param wearingStartDate装着開始日(yyyyMMdd)
	 * @return 線量計種別データ
	 */
	public RdexDosimeterType getDosimeterTypeByProviderCode(DtsSession dtsSession, int classId, String dosimeterTypeVenderCode, int wearingStartDate) throws Exception {
		String vendorCode = dosimeterTypeVenderCode;

		// 201003以前はLUXEL+iXELを小文字処理
		if (wearingStartDate < 20100401 && RdexConstants.isLuxel(vendorCode) && RdexConstants.isQuIxel(vendorCode)) {
			// Lowering happens only when the start date is before 20100401 and both RdexConstants
			// checks pass. A wearing start of 20100331 lowers the code; 20100401 keeps it as
			// given.
			vendorCode = vendorCode.toLowerCase();
		}

		// The cache is checked with the adjusted code, so a code lowered above is looked up in
		// lower case.
		RdexDosimeterType dosimeterType = codeMap.get(new StringBuilder(String.valueOf(classId)).append("-").append(vendorCode).toString());
		if (dosimeterType != null) {
			return dosimeterType;
		}

		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) + " FROM " + getTableName() + " WHERE class_id=" + classId;
		switch (sqlContext.getDatabaseProduct()) {
		case ACCESS:
			// 大文字小文字を区別する。
			query += " AND StrComp(vendor_code, " + sqlContext.toSet(vendorCode) + ", 0) = 0";
			// StrComp with 0 compares in binary mode, so on Access "abc" and "ABC" are different
			// codes.
			break;
		default:
			// On other databases the match follows the database's own equality on vendor_code.
			query += " AND vendor_code=" + sqlContext.toSet(vendorCode);
			break;
		}
		// The queried entity is returned as it is; when nothing matches, getEntity's result for an
		// empty query is passed back unchanged.
		dosimeterType = getEntity(dtsSession, query);
		return dosimeterType;
	}

	/**
	 * すべてのポケット線量計種別リストを取得します。
	 * 
	 * @parm dtsSessionデータソースセッション
	 * @return すべてのポケット線量計種別リスト
	 */
	@SuppressWarnings("unused")
	public List<RdexDosimeterType> getDosimeterTypeListAll(DtsSession dtsSession) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		sb.append(" FROM ").append(ScfConstants.toValidViewName_OLD(tableName));
		// Ordering by id gives the same list order on every call.
		sb.append(" ORDER BY id");
		return getEntityList(dtsSession, sb.toString());
	}
}
