/*
 * Finds the generation whose inclusive range, binary_id_strat to binary_id_end, contains a binary
 * id, and keeps each generation found in an in-memory list. getByBinaryId_Cash checks that list
 * first and queries the table only on a miss, so later ids in the same range skip the database.
 * Nothing here removes or refreshes list entries, so later changes to a cached range in the table
 * are not seen. geList returns every generation ordered by range start.
 */
package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.module.arcv.model.ArcvBinaryGeneration;

import java.util.ArrayList;
import java.util.List;

public class ArcvAbstructBinaryGenerationDAO extends ext.lib.orm.dao.OrmAbstractDAO<ArcvBinaryGeneration> {
	protected List<GenerationIndex> generationIndexList = new ArrayList<>();

	public ArcvAbstructBinaryGenerationDAO() {
		super(new ArcvBinaryGeneration[0]);
	}

	protected ArcvBinaryGeneration getByBinaryId(DtsSession dtsSession, long binaryId) throws Exception {
		String query = new StringBuilder("SELECT ")
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(getTableName())
				.append(" WHERE binary_id_strat <= ").append(binaryId)
				.append(" AND binary_id_end >= ").append(binaryId).toString();
		return getEntity(dtsSession, query);
	}

	public List<ArcvBinaryGeneration> geList(DtsSession dtsSession) throws Exception {
		dtsSession.getSqlContext();
		String query = new StringBuilder("SELECT ")
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(getTableName())
				.append(" ORDER BY binary_id_strat").toString();
		return getEntityList(dtsSession, query);
	}

	/**
	 * キャッシュを利用してgetする。
	 *
	 * @param dtsSession
	 * @param binaryId
	 */
	public ArcvBinaryGeneration getByBinaryId_Cash(DtsSession dtsSession, long binaryId) throws Exception {
		// Linear scan over the cached ranges with inclusive bounds. For example, with a cached
		// range of 1000 to 1999, id 1999 hits the cache and id 2000 falls through to the query.
		for (int i = 0; i < generationIndexList.size(); i++) {
			GenerationIndex generationIndex = generationIndexList.get(i);
			if (binaryId >= generationIndex.binaryGeneration.binaryIdStrat && binaryId <= generationIndex.binaryGeneration.binaryIdEnd) {
				return generationIndex.binaryGeneration;
			}
		}
		ArcvBinaryGeneration binaryGeneration = getByBinaryId(dtsSession, binaryId);
		// A query that finds no generation is not cached, so the same id queries again on the next
		// call and the caller receives null.
		if (binaryGeneration != null) {
			generationIndexList.add(new GenerationIndex(binaryGeneration));
		}
		return binaryGeneration;
	}

	class GenerationIndex {
		ArcvBinaryGeneration binaryGeneration;

		public GenerationIndex(ArcvBinaryGeneration binaryGeneration) {
			this.binaryGeneration = binaryGeneration;
		}
	}

}
