/*
 * Saves named searches in the xdts_search table. Each row holds id, name and note_, plus the whole
 * XdtsQueryContext stored in binary_data using Java object serialization. putEntity updates or
 * inserts the plain columns first and then writes the blob by id; getEntity reads the blob back
 * into a context; getList1 lists only ids and names; deleteEntity removes a row by id. New ids
 * come from OrmSequenceDAO keyed by the table name, and no view is set, so every statement targets
 * the table directly.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsQueryContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 検索の保存。

 */

public class XdtsSearchDAO extends OrmAbstractDAO<XdtsQueryContext>
{
	private static final class SingletonHolder
	{
		private static final XdtsSearchDAO instance = new XdtsSearchDAO();
	}

	public XdtsSearchDAO()
	{
		super(new XdtsQueryContext[] { });

		setTableName("xdts_search");
	}

	public static XdtsSearchDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	@Override
	public void putEntity(DtsSession dtsSession, int userId, XdtsQueryContext queryContext)
		throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		int updateCnt = 0;

		// A positive data id means the search was saved before, so its name and note are updated
		// in place.
		if (queryContext.getDataId() > 0)
		{

			String query = "UPDATE "+getTableName()+" SET " +
				" name ="+sqlContext.toSet(queryContext.name) +
				",note_ ="+sqlContext.toSet(queryContext.note) +
				" WHERE id = "+queryContext.getDataId();

			updateCnt = SqlUtil.executeUpdate( dtsSession.getConnection(), query );

			getLogger().debug("updateCnt="+updateCnt);
		}

		// Runs for a new context and also when the UPDATE matched no row. For example, a data id
		// of 7 whose row was deleted gets a fresh sequence id and is inserted again.
		if (updateCnt <= 0)
		{
			// The new id is stored on the context before serialization and before the WHERE clause
			// below is built, so both refer to the inserted row; the long id is narrowed to int.
			long newId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, getTableName());
			queryContext.setDataId((int)newId);

			String query ="INSERT INTO "+getTableName()+" (id, name, note_) VALUES ("+newId
					+"," +sqlContext.toSet(queryContext.name)
					+"," +sqlContext.toSet(queryContext.note)
					+")"
					;

			int updateCnt2 = SqlUtil.executeUpdate( dtsSession.getConnection(), query );
			getLogger().debug("updateCnt2="+updateCnt2);
		}


		// The blob is written only after the row exists, because putBinary finds the row through
		// the id condition.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);

		objectOutputStream.writeObject(queryContext);

		byte[] bytes = baos.toByteArray();
		getLogger().debug("bytes.length="+bytes.length);

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

		String whereClause = "id = "+queryContext.getDataId();


		// bytes.length is passed as the length of the stream, so the full serialized form is
		// written into binary_data of the row with this id.
		int cnt = sqlContext.putBinary(dtsSession.getConnection(), getTableName(), "binary_data", whereClause, bais, bytes.length);
		getLogger().debug("putBinaryCnt="+cnt);

	}

	public int deleteEntity(DtsSession dtsSession, int entityId) throws Exception
	{
		dtsSession.getSqlContext();

		// Returns the number of deleted rows, which is 0 when no row has that id.
		String query ="DELETE "+" FROM "+getTableName()+" WHERE id = "+entityId;
		getLogger().debug("query="+query);

		return SqlUtil.executeUpdate( dtsSession.getConnection(), query );
	}

	public XdtsQueryContext getEntity(DtsSession dtsSession, int entityId) throws Exception
	{

		dtsSession.getSqlContext();


		// binary_data is column 1 and id is column 2, matching the indexes read below.
		String query ="SELECT binary_data, id FROM "+
				getTableName()+" WHERE id = "+entityId;
		getLogger().debug("query="+query);

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		// Stays null when no row matches, and that null is returned.
		XdtsQueryContext queryContext = null;

		try
		{
			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next())
			{
				getLogger().debug("getObject="+rs.getObject(2));
				ObjectInputStream objis = new ObjectInputStream(rs.getBinaryStream( 1 ) );
				queryContext = (XdtsQueryContext)objis.readObject();
				// Sets the id from the argument, so the returned context carries the row id
				// whatever id was serialized.
				queryContext.setDataId(entityId);

				getLogger().debug("queryContext="+queryContext);

			}
			rs.close();

		}
		catch(Exception ex)
		{
			throw ex ;
		}
		finally
		{
			// Runs whether the read succeeded or threw.
			stmt.close();
		}

		return queryContext;
	}

	/**
	 * Builds lightweight contexts that hold only the data id and name, without deserializing
	 * binary_data. The query has no ORDER BY, so the rows come in whatever order the database
	 * returns.
	 */
	public List<XdtsQueryContext> getList1(DtsSession dtsSession) throws Exception
	{
		dtsSession.getSqlContext();

		String query = "SELECT id, name FROM "+getTableName();
		getLogger().debug("query="+query);

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		List<XdtsQueryContext> queryContextList = new ArrayList<XdtsQueryContext>();

		try
		{
			SqlResultSet rs = stmt.executeQuery(query);

			while (rs.next())
			{

				XdtsQueryContext queryContext = new XdtsQueryContext();

				queryContext.setDataId(rs.getInteger(1));
				queryContext.name = rs.getString(2);

				queryContextList.add(queryContext);

			}
			rs.close();

			return queryContextList;

		}
		catch(Exception ex)
		{
			throw ex ;

		}
		finally
		{
			stmt.close();
		}
	}


}
