/*
 * Reads binary index records from this DAO's own table, either one record by id or every record
 * sharing a binary name. getListByBinalyName builds its name condition through the session's
 * SqlContext and returns the matches in ascending id order.
 */
package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.util.List;

/**
 * binary_index
 * インデクスのみを格納。
 */
public class ArcvAbstractBinaryIndexDAO extends ext.lib.orm.dao.OrmAbstractDAO<ArcvBinaryIndex> {
	public ArcvAbstractBinaryIndexDAO() {
		super(new ArcvBinaryIndex[0]);
	}

	public ArcvBinaryIndex getById(DtsSession dtsSession, long binaryId) throws Exception {
		String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(tableName)
				.append(" WHERE id = ").append(binaryId).toString();
		return getEntity(dtsSession, query);
	}

	public List<ArcvBinaryIndex> getListByBinalyName(DtsSession dtsSession, String binalyName) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(tableName)
				.append(" WHERE binary_name ").append(sqlContext.toCondition_string("=", binalyName)).append(" ORDER BY id").toString();
		return getEntityList(dtsSession, query);
	}

}
