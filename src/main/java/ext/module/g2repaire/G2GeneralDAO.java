/*
 * Turns CSV numbers into five-character codes and resolves those codes to database ids with plain
 * SQL on the session's connection. Each lookup builds its own statement, closes it in finally, and
 * returns -1 when no row matches, which G2DosefileRepaier treats as a reason to skip the row.
 */
package ext.module.g2repaire;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

/**
 * 汎用DAOです。
 *
 */
public class G2GeneralDAO {
	// ---------------------------------------------------------------------
	// クラスメソッド
	// ---------------------------------------------------------------------
	/**
	 * 唯一のインスタンスです。
	 */
	private static G2GeneralDAO instance = new G2GeneralDAO();

	/**
	 * 唯一のインスタンスを返します。
	 *
	 * @return 唯一のインスタンス
	 */
	public static G2GeneralDAO getInstance() {
		return G2GeneralDAO.instance;
	}

	// ---------------------------------------------------------------------
	// メソッド
	// ---------------------------------------------------------------------
	/**
	 * 事業所番号を5桁の事業所コードに変換します。
	 *
	 * @param officeNumber 事業所番号
	 * @return 事業所コード
	 * @throws Exception 例外
	 */
	public String toOfficeCode(int officeNumber) throws Exception {
		// Pads with leading '0' to length 5, so 42 becomes "00042".
		String officeCode = BcStringUtil.fillPrefix(Integer.toString(officeNumber), 5, '0');
		return officeCode;
	}

	/**
	 * 文字列を5桁の個人コードに変換します。
	 *
	 * @param tmpStr 元の文字列
	 * @return 個人コード
	 * @throws Exception 例外
	 */
	public String toPersonCode(String tmpStr) throws Exception {
		// Same padding for a person number given as text, so "7" becomes "00007".
		String newStr = BcStringUtil.fillPrefix(tmpStr, 5, '0');
		return newStr;
	}

	/**
	 * 事業所IDを返します。
	 *
	 * @param dtsSession データベースセッション
	 * @param officeCode 事業所コード
	 * @return 事業所ID
	 * @throws Exception 例外
	 *
	 */
	public int getOfficeId(DtsSession dtsSession, String officeCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		StringBuilder query = new StringBuilder();
		query.append("SELECT id FROM e1_enterprise WHERE NL_CODE");
		// toCondition_string supplies the comparison text for the code that follows NL_CODE.
		query.append(sqlContext.toCondition_string("=", officeCode));
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs;
		int value = -1;
		try {
			rs = stmt.executeQuery(query.toString());
			// With several matching rows the last one read wins; with none, the starting value -1
			// is returned.
			while (rs.next()) {
				value = rs.getInteger(1);
			}
		} catch (Exception ex) {
			// The rethrow adds nothing to the exception; the try exists so that finally always
			// closes the statement.
			throw ex;
		} finally {
			stmt.close();
		}
		return value;
	}

	/**
	 * 事業所IDを返します。
	 *
	 * @param dtsSession データベースセッション
	 * @param officeNumber 事業所番号
	 * @return 事業所ID
	 * @throws Exception 例外
	 */
	public int getOfficeId(DtsSession dtsSession, int officeNumber) throws Exception {
		// Pads the number first, so both overloads look up the same code form.
		return getOfficeId(dtsSession, this.toOfficeCode(officeNumber));
	}

	/**
	 * 個人IDを返します。
	 *
	 * @param dtsSession データベースセッション
	 * @param enterpriseId 事業所ID
	 * @param dosimeterCode 個人番号
	 * @return 個人ID
	 * @throws Exception 例外
	 */
	public int getPersonIdByDosimeterCode(DtsSession dtsSession, int enterpriseId, String dosimeterCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Only dosimeter rows with CLASS_ID 1 are searched.
		int classId = 1;
		StringBuilder query = new StringBuilder();
		query.append(" SELECT PERSON_ID");
		query.append(" FROM E3_PERSONAL_DOSIMETER");
		query.append(" WHERE ENTERPRISE_ID=" + enterpriseId + " AND");
		query.append(" CLASS_ID=" + classId + " AND");
		query.append(" CODE");
		query.append(sqlContext.toCondition_string("=", dosimeterCode));
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs;
		int value = -1;
		try {
			rs = stmt.executeQuery(query.toString());
			// As in getOfficeId, the last match wins, and -1 means no dosimeter with this code in
			// this enterprise.
			while (rs.next()) {
				value = rs.getInteger(1);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return value;
	}
}
