/*
 * Produces the deletion-candidate person list: persons who have no personal dosimeter registered
 * to the enterprise with code 00523. It reads the person search condition from the request, and
 * PsniPersonListFactory builds the base select query from it. It then adds a NOT EXISTS filter
 * against rdex_personal_dosimeter. The built SQL, the selected columns and a titled table context
 * go into an ScfQueryTask, which ScfSqlUtil.generalListNew turns into the list.
 */
package ext.module.zctm.z002.rmo;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.zctm.z002.common.Z002Words;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

/**
 * The Class Z002DeletePersonListRMO.
 */
public class Z002DeletePersonListRMO extends RmiAbstractRMO {

	/**
	 * 削除対象個人リスト作成.
	 */
	public static final String METHOD_personList = "personList" ;

	/**
	 * コンストラクタ.
	 */
	public Z002DeletePersonListRMO() {
	}

	/**
	 * リスト作成メソッド.
	 *
	 * @param rmoArg RMO引数オブジェクト
	 * @exception Exception
	 */
	public void personList(RmiRmoArgument rmoArg) throws Exception {
		//検索条件を取得
		PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData() ;
		// The column set is overwritten here whatever the caller sent, so this list always uses
		// the personList01 columns.
		personCondition.columnSetId = PsniConstants.COLSTID_personList01 ;

		ScfQueryTask queryTask = new ScfQueryTask() ;
		// The task must be filled from the argument first, because its dtsSession is read on the
		// next lines.
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg) ;

		DtsSession dtsSession = queryTask.dtsSession ;
		SqlContext sqlContext = dtsSession.getSqlContext() ;

		PsniPersonListFactory personListFactory = new PsniPersonListFactory() ;
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, null) ;

		//企業コード 00523 の企業を取得し、その企業の個人線量計を持たない個人に絞り込む
		EntpEnterprise entpEntp000523 = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 11, "00523") ;

		SqlWhereElement whereElm = new SqlWhereElement() ;
		// Joined with AND, so the dosimeter filter narrows the factory's own conditions instead of
		// widening them. The enterprise's data ID is concatenated directly into the formula text.
		whereElm.setLogical_AND() ;
		whereElm.setFormula(
			"NOT EXISTS\t(SELECT rdex_personal_dosimeter.person_id FROM rdex_personal_dosimeter"
			+ " WHERE rdex_personal_dosimeter.person_id = psni_person_summary.person_id"
			+ " AND rdex_personal_dosimeter.enterprise_id = "
			+ entpEntp000523.getDataId()
			+ ")") ;
		selectQuery.addWhereElement(whereElm) ;

		//問合せ作成
		queryTask.query = sqlContext.buildSelectQuery(selectQuery) ;
		BcLogUtil.debug("query=" + queryTask.query) ;

		// The column names come from the same query object that built the SQL, so the list headers
		// match the selected columns.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList() ;

		//-- TableContext の生成 --
		BcTableContext tableContext = new BcTableContext() ;
		tableContext.title = Z002Words.getInstance().削除対象個人リスト ;
		// The query's condition list is copied into the table context, which travels with the task
		// into the list generator.
		tableContext.setConditionList(selectQuery.getConditionList()) ;
		queryTask.tableContext = tableContext ;

		//リスト作成
		ScfSqlUtil.generalListNew(queryTask, this) ;
	}
}
