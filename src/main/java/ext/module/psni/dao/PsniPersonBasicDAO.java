/*
 * Reads person basics from psni_person_basic through its "__v1" view using the ORM query builder,
 * while logical deletes go to the table through the persistence proxy. Hand-written SQL loads
 * per-person key/value properties and counts the persons in the view. setCondition turns a
 * PsniPersonWrapper into labelled condition elements for display, mixing fields from personBasic
 * and personSummary.
 */
package ext.module.psni.dao;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf.server.ScfServerContainer;

import java.util.List;
import java.util.Properties;

public class PsniPersonBasicDAO extends OrmAbstractDAO<PsniPersonBasic> {

	// singleton ------------------------------
	private static final class SingletonHolder {

		private static final PsniPersonBasicDAO instance = new PsniPersonBasicDAO();			
	}

	private PsniPersonBasicDAO() {

		super(new PsniPersonBasic[0]);
		
		this.setTableName("psni_person_basic");
		this.setViewName(this.getTableName() + "__v1");
	}

	public static PsniPersonBasicDAO getInstance() {
		return SingletonHolder.instance;
	}	
	// singleton -----------------------------

	
	public int logicalDeletePerson(final DtsSession dtsSession, final int personId, boolean msgEnabled) throws Exception {
		
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();
		for (int i = 0; i < serverContainer.getModuleCount(); i++) {
			
			serverContainer.getModule(i);
		}

		int deletedCount = getPersistenceProxy().logicalDeleteByDataId(
				dtsSession, tableName, personId, PsniPersonBasic.class);
	
		return deletedCount;
	}
	

	public List<PsniPersonBasic> getPersonBasicList(DtsSession dtsSession, int personId) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(null));
		selectQuery.setFromClause(viewName);
		
		// With a personId of 0 or less, no filter is added and every person in the view is
		// returned, ordered by id.
		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("id = ").append(personId).toString());
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.getOrderByList().add("id");

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		List<PsniPersonBasic> entityList = getEntityList(dtsSession, query);
		return entityList;
	}

	
	public PsniPersonBasic getPersonBasic(DtsSession dtsSession, int personId) throws Exception {
		
		int baseDate = 0;

		List<PsniPersonBasic> entityList = this.getPersonBasicList(dtsSession, personId);
		
		// Returns the first entry of the id-ordered list for this person.
		return BcCollectionUtil.getElement(entityList, 0);
	}


	public void getPersonGeneralProperties(final DtsSession dtsSession, final int personId, final Properties props) throws Exception {
	
		dtsSession.getSqlContext();

		SqlStatement stmt;
		SqlResultSet rs;
		String query = new StringBuilder("SELECT key_,value_ FROM psni_person_basic_property WHERE person_id=")
				.append(personId)
				.toString();
		
		stmt = dtsSession.getConnection().createStatement();
		
		try {
			rs = stmt.executeQuery(query);
	
			// The properties are cleared only after the query succeeds, so a failing query leaves
			// the caller's values intact; if a key repeats, the later row overwrites the earlier
			// one.
			props.clear();

			while (rs.next()) {
				props.setProperty(rs.getString(1), rs.getString(2));
			}
			rs.close();

		} catch (Exception ex) {
		
			throw ex;
		
		} finally {
		
			stmt.close();
		}
		return;
	}

	
	/**
	 * Appends six label/value pairs in a fixed order without clearing the list; personBasic and
	 * personSummary must both be non-null, or the field access throws.
	 */
	public void setCondition(final DtsSession dtsSession, final PsniPersonWrapper personWrapper, final List list) throws Exception {
		
		// 氏名
		list.add(new BcConditionElement(PsnPersonWords.getInstance().fullName.toString(), personWrapper.personBasic.name));

		// 生年月日
		list.add(new BcConditionElement(PsnPersonWords.getInstance().birthday.toString(), BcTimeUtil.toString(personWrapper.personBasic.birthday, "yyyy/MM/dd")));

		// 性別
		list.add(new BcConditionElement(PsnPersonWords.getInstance().sex.toString(), PsniPersonUtil.sexCodeToJpName(personWrapper.personBasic.sexCode)));

		// 個人コード１ 
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		// The code class is mapped to an index into charKeys by PsniConstants, and that index must
		// lie within the array.
		list.add(new BcConditionElement(PsniWords.getInstance().個人コード１,
				personWrapper.personSummary.charKeys[charKeysIndex]));
		
		// 個人コード２ 
		charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
		list.add(new BcConditionElement(PsniWords.getInstance().個人コード２,
				personWrapper.personSummary.charKeys[charKeysIndex]));

		// 職業
		list.add(new BcConditionElement(BsnGeneralWords.getInstance().occupation, personWrapper.personSummary.texts[7]));
		
		return;
	}

	
	public int getPersonCount(final DtsSession dtsSession) throws Exception {

		dtsSession.getSqlContext();

		// Counts only the rows visible through the view, not the raw table; the method returns 0
		// if the query yields no row.
		String query = new StringBuilder("SELECT COUNT(*) FROM ").append(this.getViewName()).toString();
		
		int resValue = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {

			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				
				resValue = rs.getInt(1);
			}
			rs.close();

		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return resValue;
	}

}
