/*
 * Stores, reads and deletes dosimeter records in rdmd_dosimeter for callers holding a DtsSession,
 * through a single lazily created instance. Three pieces must keep one column order.
 * getUpdateColumnList and toValueList produce parallel name and value lists that putDosimeter
 * hands to the persistence proxy. getSelectColumns01 builds the SELECT list that the result-set
 * reader getDosimeter consumes in sequence. A lookup by type and code first resolves an id with
 * getDosimeterIdByCode, then loads the full row by that id.
 */
package ext.module.rdmd.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.rdmd.model.RdmdDosimeter;

import java.util.ArrayList;
import java.util.List;

public class RdmdDosimeterDAO extends OrmAbstractDAO<RdmdDosimeter>
{
	//-------------------------------------------------------------------------
    //シングルトンイニシャライザ
	//-------------------------------------------------------------------------
    /**
     * Singleton
     */
    private static final class SingletonHolder
    {
        private static final RdmdDosimeterDAO instance = new RdmdDosimeterDAO();
    }

	//-------------------------------------------------------------------------
    //コンストラクタ
	//-------------------------------------------------------------------------
    /**
     * Singleton constructor.
     */
    private RdmdDosimeterDAO()
    {
        super(new RdmdDosimeter[]{});

        setTableName("rdmd_dosimeter");
    }

    /**
     * Returns the RdmdDosimeterDAO.
     *
     * @return  このクラスのインスタンス
     */
    public static RdmdDosimeterDAO getInstance()
    {
        return SingletonHolder.instance;
    }

	//-------------------------------------------------------------------------
    //更新対象カラムリスト
	//-------------------------------------------------------------------------
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		// The list is built once and kept in the inherited updateColumnList field. Later calls
		// return that same list object, so callers must not modify it.
		if(updateColumnList != null)
			return updateColumnList;

		updateColumnList = new ArrayList<String>();

        // Position matters: entry n here names the column for entry n of toValueList, so adding a
        // column means adding it at the same place in both.
        updateColumnList.add("type_id");
        updateColumnList.add("code");
        updateColumnList.add("mode_id");
        updateColumnList.add("calculation_mode");
        updateColumnList.add("coefficient_01");
        updateColumnList.add("coefficient_02");
        updateColumnList.add("coefficient_03");
        updateColumnList.add("coefficient_04");
        updateColumnList.add("limit_01");
        updateColumnList.add("limit_02");
        updateColumnList.add("note_");

		return( updateColumnList );
	}

	//-------------------------------------------------------------------------
    //RdmdDosimeter→リストへの変換
	//-------------------------------------------------------------------------
	public List<Object> toValueList(final Object dataObject) throws Exception
	{
		final List<Object> valueList = new ArrayList<Object>();

		// The cast throws ClassCastException for anything other than an RdmdDosimeter. No id or
		// common fields go into this list, only the eleven editable columns.
		final RdmdDosimeter dosimeter = (RdmdDosimeter)dataObject;

        valueList.add(dosimeter.typeId);
        valueList.add(dosimeter.code);
        valueList.add(dosimeter.modeId);
        valueList.add(dosimeter.calculationMode);
        valueList.add(dosimeter.coefficient01);
        valueList.add(dosimeter.coefficient02);
        valueList.add(dosimeter.coefficient03);
        valueList.add(dosimeter.coefficient04);
        valueList.add(dosimeter.limit01);
        valueList.add(dosimeter.limit02);
        valueList.add(dosimeter.note);

		return valueList;
	}


	//-------------------------------------------------------------------------
	//共通抽出カラム
	//-------------------------------------------------------------------------
	public String getSelectColumns01(String asTable) throws Exception
	{
		String columns = null;

		String asTable2 = null;
		// A null or empty alias gives bare column names, while an alias of d gives d.type_id,
		// d.code and so on.
		if(BcStringUtil.isEmpty(asTable))
			asTable2 = "";
		else
			asTable2 = asTable + ".";

		// The common columns from the proxy come first. The eleven dosimeter columns follow in the
		// same order that getDosimeter reads them back.
		columns = getPersistenceProxy().createCommonSelectPhrase(RdmdDosimeter.class, asTable)
				+ "," + asTable2 + "type_id"
				+ "," + asTable2 + "code"
				+ "," + asTable2 +  "mode_id"
				+ "," + asTable2 +  "calculation_mode"
				+ "," + asTable2 +  "coefficient_01"
				+ "," + asTable2 +  "coefficient_02"
				+ "," + asTable2 +  "coefficient_03"
				+ "," + asTable2 +  "coefficient_04"
				+ "," + asTable2 +  "limit_01"
				+ "," + asTable2 +  "limit_02"
				+ "," + asTable2 +  "note_";

		return(columns);
	}

	//-------------------------------------------------------------------------
    //線量計情報の挿入/更新
	//-------------------------------------------------------------------------
	/**
	 * 線量計情報を挿入または更新します。
	 * 
	 * @param   dtsSession		接続セッション
	 * @param   dosimeter		線量計情報
	 * @return					更新オブジェクト
	 */
	public RdmdDosimeter putDosimeter(DtsSession dtsSession, RdmdDosimeter dosimeter) throws Exception
	{
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(dosimeter);

		// The proxy decides between insert and update. The same dosimeter object that was passed
		// in is returned.
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, dosimeter);

		return(dosimeter);
	}

	//-------------------------------------------------------------------------
    //線量計情報の削除
	//-------------------------------------------------------------------------
	/**
	 * 線量計IDを指定して、線量計情報を削除します。
	 * 
	 * @param   dtsSession		接続セッション
     * @param   dosimeterId		線量計ID
     * @return  個数
	 */
	public int deleteDosimeter(DtsSession dtsSession, int dosimeterId) throws Exception
	{
		dtsSession.getSqlContext();
		int resValue = 0;

		SqlStatement st = dtsSession.getConnection().createStatement();
		try
		{
		    //線量計削除
			String query = " DELETE FROM rdmd_dosimeter WHERE ID=" + dosimeterId;
			// Only this count of removed dosimeter rows is returned. The number of usage rows
			// removed below is discarded.
			resValue = st.executeUpdate(query);

		    //線量計利用条件削除
			query = " DELETE FROM rdmd_dosimeter_use WHERE DOSIMETER_ID=" + dosimeterId;
			// Usage conditions that reference the dosimeter are removed with the same statement,
			// right after the dosimeter row.
			st.executeUpdate(query);
		}catch(Exception ex){
			throw (ex);
		}finally{
			st.close();
		}

		return(resValue);
	}

	//-------------------------------------------------------------------------
    //線量計情報の取得(指定したIDから特定する)
	//-------------------------------------------------------------------------
	/**
	 * 特定の線量計情報を取得します。取得できた場合は、true を返します。
	 * 
	 * @param   dtsSession		接続セッション
     * @param   dosimeterId		線量計ID
     * @param   dosimeter       線量計情報オブジェクト
	 */
	public boolean getDosimeter(DtsSession dtsSession, int dosimeterId, RdmdDosimeter dosimeter) throws Exception
	{
		dtsSession.getSqlContext();

		String query =
			" SELECT " + getSelectColumns01(null) + " FROM" +
			" " + tableName +
			" WHERE" +
			" ID=" + dosimeterId;

		boolean resValue = false;

		SqlStatement st = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = st.executeQuery(query);
			// Only the first row is read. If no row matches, false is returned and the caller's
			// dosimeter object is left untouched.
			if(rs.next())
			{
				// A new column position object is created for this row and shared by every read in
				// the reader below.
				BcInteger rsColumnIndex = new BcInteger();
				getDosimeter(dtsSession, rs, rsColumnIndex, dosimeter );

				resValue = true;
			}

			rs.close();
		}catch(Exception ex){
			throw(ex);
		}finally{
			st.close();
		}

		return(resValue);
	}

	//-------------------------------------------------------------------------
    //線量計情報の取得(結果セットから読み込む)
	//-------------------------------------------------------------------------
	/**
	 * 結果セットの現在行から線量計情報を読み込みます。
	 *	getDosimeterから呼び出される。
	 */
	protected void getDosimeter(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdmdDosimeter dosimeter) throws Exception
	{
		dtsSession.getSqlContext();

		// Reads follow the SELECT order of getSelectColumns01: the proxy handles the common
		// columns, then the eleven getters below take the dosimeter columns through the same
		// columnIndex. Reordering either side puts values into the wrong fields.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, dosimeter);

		dosimeter.typeId = rs.getInt(columnIndex);
		dosimeter.code = rs.getString(columnIndex);
		dosimeter.modeId = rs.getShort(columnIndex);
		dosimeter.calculationMode = rs.getShort(columnIndex);
		dosimeter.coefficient01 = rs.getDouble(columnIndex);
		dosimeter.coefficient02 = rs.getDouble(columnIndex);
		dosimeter.coefficient03 = rs.getDouble(columnIndex);
		dosimeter.coefficient04 = rs.getDouble(columnIndex);
		dosimeter.limit01 = rs.getDouble(columnIndex);
		dosimeter.limit02 = rs.getDouble(columnIndex);
		dosimeter.note = rs.getString(columnIndex);
	}

	//-------------------------------------------------------------------------
    //線量計種別ID、線量計コードから、線量計IDを取得
	//-------------------------------------------------------------------------
	public int getDosimeterIdByCode(DtsSession dtsSession, int dosimeterTypeId, String dosimeterCode) throws Exception
	{
		SqlContext context = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		// Stays -1 when no row has this type and code. If several rows match, the first row
		// returned wins.
		int resValue = -1;

		try
		{
			// The code string goes through the SQL context's toSet before it is placed in the
			// query, while the int type id is concatenated directly.
			String query =
				" SELECT ID FROM rdmd_dosimeter WHERE type_id="+dosimeterTypeId
				+ " AND" +
				" code="+context.toSet(dosimeterCode);
			SqlResultSet rs = stmt.executeQuery(query);
			if(rs.next()){
				resValue = rs.getInt(1);
			}
			rs.close();

		}catch(Exception ex){
			throw(ex);
		}finally{
			stmt.close();
		}

		return(resValue);
	}

	//-------------------------------------------------------------------------
    //指定線量計種別ID、線量計コードから、線量計情報を取得
	//-------------------------------------------------------------------------
	/**
	 * 種類IDと線量計コードを指定して、線量計情報を取得します。
	 * 
	 * @param  dtsSession			接続セッション
	 */
	public RdmdDosimeter getDosimeterByCode(DtsSession dtsSession, int dosimeterTypeId, String dosimeterCode) throws Exception
	{
		int dosimeterId = getDosimeterIdByCode(dtsSession, dosimeterTypeId, dosimeterCode);
		// Both the -1 not-found result and any id of 0 or less are treated as absent and give
		// null.
		if(dosimeterId <= 0)
			return(null);

		RdmdDosimeter dosimeter = new RdmdDosimeter();

		// The found flag is ignored here, so the object is returned whether or not the row was
		// read.
		getDosimeter(dtsSession, dosimeterId, dosimeter);
		return(dosimeter);
	}
}
