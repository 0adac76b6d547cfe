/*
 * Stores and loads rdex_dosimeter rows, which hold a code, a dosimeter type ID and a note, through
 * the persistence proxy of OrmAbstractDAO. Writes pair getUpdateColumnList with toValueList, so
 * the two lists must match in length and order. Reads select the common columns from
 * createCommonSelectPhrase followed by code, dosimeter_type_id and note_. They then decode each
 * row with the protected getDosimeter, which walks a shared BcInteger column index in that same
 * order. Lookups go by id or by the pair of type ID and code, and return null when no row matches.
 */
package ext.module.rdex.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.rdex.model.RdexDosimeter;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * RdexDosimeterDAOのクラスです。
 */
public class RdexDosimeterDAO extends OrmAbstractDAO<RdexDosimeter> {

	private static final class SingletonHolder {
		private static final RdexDosimeterDAO instance = new RdexDosimeterDAO();
	}

	/**
	 * 生成されたオブジェクトを初期化します。
	 */
	private RdexDosimeterDAO() {
		super(new RdexDosimeter[0]);
		// The table name set here is the one read later as tableName by the write and lookup
		// methods.
		setTableName("rdex_dosimeter");
	}

	public static RdexDosimeterDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * INSERT/UPDATE時に対象とする列名のリストを取得します。<br>
	 * INSERT/UPDATE時に列名の取得が必要となります。主キー列は含めません。
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		// The column list is built on the first call and kept in updateColumnList, so later calls
		// return the same list object.
		if (updateColumnList != null) {
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("code");
		updateColumnList.add("dosimeter_type_id");
		updateColumnList.add("note_");
		return updateColumnList;
	}

	/**
	 * INSERT/UPDATE時に対象とする値のリストを取得します。<br>
	 * INSERT/UPDATE時に値の取得が必要となります。主キー列は含めません。
	 */
	protected List<Object> toValueList(RdexDosimeter dosimeter) throws Exception {
		// Values go in the same order as getUpdateColumnList (code, dosimeter_type_id, note_),
		// because putEntity matches them by position.
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(dosimeter.code);
		valueList.add(dosimeter.dosimeterTypeId);
		valueList.add(dosimeter.note);
		return valueList;
	}

	public String getSelectColumns01(String asTable) throws Exception {
		String columnPrefix = null;
		// With no alias each column is prefixed by a bare comma; with alias t it becomes "
		// ,t.code", so the list continues after the common phrase.
		if (BcStringUtil.isEmpty(asTable)) {
			columnPrefix = " ,";
		} else {
			columnPrefix = new StringBuilder(" ,").append(asTable).append(".").toString();
		}
		StringBuilder select = new StringBuilder();
		// The common columns come first, so the protected getDosimeter must read them through
		// transResultset before the three columns below.
		select.append(getPersistenceProxy().createCommonSelectPhrase(RdexDosimeter.class, asTable));
		select.append(columnPrefix).append("code");
		select.append(columnPrefix).append("dosimeter_type_id");
		select.append(columnPrefix).append("note_");
		return select.toString();
	}

	/**
	 * 線量計データを保存します。
	 */
	public void putDosimeter(DtsSession dtsSession, RdexDosimeter dosimeter) throws Exception {
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(dosimeter);
		// columnList and valueList go to putEntity together with the entity; they exclude the
		// primary key.
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, dosimeter);
	}

	/**
	 * 指定されたポケット線量計データを読み込みます。
	 * 
	 * @parm dtsSessionデータソースセッション
	 * @parm dosimeterId対象ポケット線量計ID
	 * @return DBから取得した個人ポケット線量計データ。DBに存在しない場合、nullを返す。
	 */
	public RdexDosimeter getDosimeter(DtsSession dtsSession, int dosimeterId) throws Exception {
		dtsSession.getSqlContext();
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT").append(" ").append(getSelectColumns01(null));
		// The FROM clause passes tableName through ScfConstants.toValidViewName_OLD rather than
		// using the raw table name.
		sql.append(" FROM").append(" ").append(ScfConstants.toValidViewName_OLD(tableName));
		sql.append(" WHERE").append(" id=").append(dosimeterId);

		RdexDosimeter dosimeter = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(sql.toString());
			// Only the first row is read; when none matches, dosimeter stays null and null is
			// returned.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				dosimeter = new RdexDosimeter();
				// Delegates to the protected overload, which fills the new entity from the current
				// row starting with a fresh BcInteger.
				getDosimeter(dtsSession, rs, columnIndex, dosimeter);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return dosimeter;
	}

	/** 指定されたデータセットから、線量計データを読み込みます。 */
	protected void getDosimeter(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdexDosimeter dosimeter) throws Exception {
		dtsSession.getSqlContext();

		// 共通列
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, dosimeter);

		// All three reads share columnIndex, so their order must follow getSelectColumns01: code,
		// then dosimeter_type_id, then note_.
		dosimeter.code = rs.getString(columnIndex);
		dosimeter.dosimeterTypeId = rs.getInt(columnIndex);
		dosimeter.note = rs.getString(columnIndex);
	}

	public RdexDosimeter getDosimeterByCode(DtsSession dtsSession, int dosimeterTypeId, String dosimeterCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		// The code is matched through sqlContext.toCondition_string with "=", while the type ID is
		// inserted as a bare integer.
		String sql = " SELECT" + getSelectColumns01(null) + " FROM" + " " + ScfConstants.toValidViewName_OLD(tableName) + " WHERE" + " dosimeter_type_id=" + dosimeterTypeId + " AND" + " code" + sqlContext.toCondition_string("=", dosimeterCode);
		RdexDosimeter dosimeter = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			// If several rows share the type and code, only the first one returned is used.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				dosimeter = new RdexDosimeter();
				getDosimeter(dtsSession, rs, columnIndex, dosimeter);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return dosimeter;
	}

}
