/*
 * Reads a single nuclide master row from the ncim_nuclide table by id. There is one lazily created
 * instance, held in a nested holder class. The public getNuclide builds a SELECT, takes at most
 * the first row, and hands it to the protected getNuclide, which copies the columns in order into
 * a new NcimNuclide.
 */
package ext.module.ncim.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.ncim.model.NcimNuclide;

/**
 * 核種マスタＤＡＯ <br>
 * 
 * 
 */
public class NcimNuclideDAO extends OrmAbstractDAO<NcimNuclide> {

	/**
	 * シングルトンホルダー <br>
	 * 
	 * 
	 */
	private static final class SingletonHolder {
		/** instance */
		private static final NcimNuclideDAO instance;

		static {
			// The holder class is initialised only on the first call to getInstance, which gives
			// lazy creation without explicit locking.
			instance = new NcimNuclideDAO();
		}
	}

	/**
	 * 取得。 <br>
	 * 
	 * @return
	 */
	public static NcimNuclideDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * constructor <br>
	 */
	private NcimNuclideDAO() {
		// The table name set here is the one the SELECT in getNuclide uses.
		super(new NcimNuclide[0]);
		setTableName("ncim_nuclide");
	}

	/**
	 * 核種取得 <br>
	 * 
	 * @param dtsSession DTSセッション
	 * @param rs 結果
	 * @param columnIndex 項目位置
	 * @param nuclide 核種
	 * @throws Exception
	 */
	protected void getNuclide(DtsSession dtsSession, SqlResultSet rs,
			BcInteger columnIndex, NcimNuclide nuclide) throws Exception {
		// The same columnIndex is passed to every read, so the order of these reads must match the
		// column order of the SELECT below.
		nuclide.atomicNo = rs.getShort(columnIndex);
		nuclide.element = rs.getString(columnIndex);
		nuclide.mass = rs.getShort(columnIndex);
		nuclide.reiki = rs.getString(columnIndex);
		nuclide.halfLifeN = rs.getFloat(columnIndex);
		nuclide.halfLifeE = rs.getInt(columnIndex);
		nuclide.halfLifeUnit = rs.getString(columnIndex);
		nuclide.groupNo = rs.getByte(columnIndex);
		nuclide.groupCoefficient = rs.getFloat(columnIndex);
		nuclide.priorityNo = rs.getShort(columnIndex);
	}

	/**
	 * 核種取得 <br>
	 * 
	 * @param dtsSession DTSセッション
	 * @param nuclideId 核種ＩＤ
	 * @return
	 * @throws Exception
	 */
	public NcimNuclide getNuclide(DtsSession dtsSession, int nuclideId)
			throws Exception {
		dtsSession.getSqlContext();
		// The id is an int, so concatenating it puts only digits into the query.
		String query = "SELECT atomic_no,element,mass,reiki,half_life_n,half_life_e,half_life_unit,group_no,group_coefficient,priority_no FROM "
				+ tableName + " WHERE " + "id=" + nuclideId;
		NcimNuclide nuc = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The loop breaks after the first row, so at most one nuclide is built; if no row
			// matches, null is returned.
			while (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				nuc = new NcimNuclide();
				getNuclide(dtsSession, rs, columnIndex, nuc);
				break;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement is closed in finally, whether or not the query fails.
			stmt.close();
		}
		return nuc;
	}

}
