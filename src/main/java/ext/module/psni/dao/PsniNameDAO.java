/*
 * Reads and deletes psni_name rows, mostly through the inherited ORM helpers. Selects go against
 * viewName, using the column list from getColumnNameList, and deletes go against tableName.
 * getNameList assembles a query whose filters are all optional, and getName reuses it with no date
 * filter and keeps only the first row of the ordered result.
 */
package ext.module.psni.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.model.PsniName;

import java.util.List;

public class PsniNameDAO extends OrmAbstractDAO<PsniName> {

	// singleton ------------------------------
	private static final class SingletonHolder {

		private static final PsniNameDAO instance = new PsniNameDAO();			
	}

	private PsniNameDAO() {
		super(new PsniName[0]);
		setTableName("psni_name");
	}

	public static PsniNameDAO getInstance() {
		return SingletonHolder.instance;
	}
	// singleton -----------------------------
	
	
	public int deleteName(DtsSession dtsSession, int psniNameId) throws Exception {
		
		// Physically removes the row with this id through the persistence proxy and passes its
		// result back unchanged.
		int resValue = getPersistenceProxy().physicalDeleteByDataId(
				dtsSession, tableName, psniNameId);
		return resValue;
	}
	

	/**
	 * Each filter is added only when its argument is above 0, so 0 or a negative value means
	 * "any"; for example getNameList(s, 5, 0, 0, 0) returns every name of person 5 across all
	 * classes, sequences and dates.
	 */
	public List<PsniName> getNameList(DtsSession dtsSession, int personId, int nameClassId, int seq, int baseDate) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(null));
		selectQuery.setFromClause(viewName);

		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("person_id = ").append(personId).toString());
			selectQuery.addWhereElement(whereElement);
		}
		
		if (nameClassId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("name_class_id = ").append(nameClassId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (seq > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("seq = ").append(seq).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (baseDate > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Keeps only rows whose sy_apply_start/sy_apply_end range covers baseDate, as
			// sqlContext.toCondition_between1 defines that range.
			whereElement.setFormula(sqlContext.toCondition_between1("sy_apply_start", "sy_apply_end", baseDate, true));
			selectQuery.addWhereElement(whereElement);
		}

		// This order makes getName deterministic: within a person and class it yields the lowest
		// seq and then the earliest sy_apply_start.
		selectQuery.getOrderByList().add("person_id");
		selectQuery.getOrderByList().add("name_class_id");
		selectQuery.getOrderByList().add("seq");
		selectQuery.getOrderByList().add("sy_apply_start");

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}


	public PsniName getName(DtsSession dtsSession, int personId, int nameClassId, int seq) throws Exception {

		// A baseDate of 0 turns the date filter off, so the row returned may be one that no longer
		// applies or not yet applies.
		int baseDate = 0;

		List<PsniName> entityList = this.getNameList(dtsSession, personId, nameClassId, seq, baseDate);

		return BcCollectionUtil.getElement(entityList, 0);
	}

	
	public int deleteByPersonId(DtsSession dtsSession, int personId) throws Exception {

		// Removes every name of the person directly, bypassing the persistence proxy, and returns
		// the count from SqlUtil.executeUpdate.
		String query = new StringBuilder("DELETE FROM ").append(tableName).append(" WHERE ").append("person_id=").append(personId).toString();
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}

}
