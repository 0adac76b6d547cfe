/*
 * Builds and runs the list query for people currently inside, and sends the rows back to the
 * client as a table. entryList starts from the person query that PsniPersonListFactory builds on
 * gwio_entry.person_id. It then appends columns, WHERE terms and the sort key, in that order,
 * before the SQL text is built. The condition elements collected along the way become the table's
 * condition list shown with the title.
 */
package ext.module.gwio.rmo;

import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * 入域中のクライアント側リスト表示のためのRMOクラスです。
 *
 */
public class GwioEntryListRMO extends RmiAbstractRMO {
	
	/**
	 * 入域リスト取得処理を実行します。<br>
	 * <ol>
	 *   <li>DTS（データベース接続）を生成します。
	 *   <li>リスト用のSQLクエリー文を作成し、実行します。
	 *   <li>実行結果をクライアント側に送信します。
	 * </ol>
	 * @param rmoArg リモートコール実行時の情報を保持するクラスです。
	 */
	public void entryList( RmiRmoArgument rmoArg ) throws Exception{
		//  人条件データを取得します。
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		// リスト条件データを取得します。
		GwioGatewayEventListCondition gatewayEventListCondition = (GwioGatewayEventListCondition)rmoArg.getRequest().getData();
		
		// DTS（データベース接続）の生成
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// リスト用の select ..from を生成します。
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The factory supplies the select list, the FROM text and the person conditions. The
		// methods below only append to this query object, so they must run after it is created and
		// before buildSelectQuery.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "gwio_entry.person_id");
		
		// リスト要素（カラム名）を追加
		setColumnNameList(dtsSession, selectQuery, gatewayEventListCondition);
		
		// 「WHERE」句（条件）の解析を行います。
		parseCondition(dtsSession, selectQuery, gatewayEventListCondition);
		
		// ソートキーを設定します。
		setOrderByPhrase(dtsSession, selectQuery, gatewayEventListCondition);
		
		// 「FROM」句を設定します。
		getFromClause(dtsSession, selectQuery, gatewayEventListCondition);
		// SQLクエリーを生成します。
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		// On failure the statement is closed before the exception is rethrown to the caller.
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			
			// 「select ～ from」句によるテーブルカラムのリストを生成します。
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());
			
			// The title is the 入域中 word followed by リスト. The condition list carries the
			// enterprise, period and area labels that parseCondition added.
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = GwioWords.getInstance().入域中 + "リスト";
			tableContext.setConditionList(selectQuery.getConditionList());
			
			// The result set, column list and context go to the response here; this is the only
			// point where the method returns rows to the client.
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}catch(Exception ex){
			stmt.close(); 
			throw ex;
		}
	}
	
	/**
	 * SQLクエリーSELECT文のための、リスト要素のリストを作成します。<br>
	 * @return 引数（selectColumnNameList）にリスト配列を追加しますので、特に何も返しません。<br>
	 * 
	 */
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// These columns follow whatever the person factory already put in the select list, so
		// their positions in the result depend on that earlier count.
		selectQuery.getSelectColumnList().add("gwio_entry.id");			// ID
		selectQuery.getSelectColumnList().add("gwio_entry.in_time");		// 入域日時
		selectQuery.getSelectColumnList().add("entp_area.name");	// 場所
		selectQuery.getSelectColumnList().add("gwio_entry.PURPOSE");	// 目的
		selectQuery.getSelectColumnList().add("gwio_entry.note_");		// 特記事項

		// The enterprise short name is listed only when there is no enterprise filter (-1 or 0).
		// With a filter every row shares one enterprise, and its name appears in the conditions
		// instead.
		if(gatewayEventListCondition.enterpriseId <= 0){
			selectQuery.getSelectColumnList().add("entp_enterprise.name_short");							// 取引先					
		}
	}
	
	/**
	 * SQLクエリーSELECT文の「FROM」句を作成します。<br>
	 * 検索の主キーにJOIN句を追加してSELECT文の「FROM」句をカスタマイズします。<br>
	 * JOIN句は、主キーを含むテーブル(ビュー）によっては不要な場合もあります。<br>
	 */
	public void getFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// Wraps the factory's FROM text. gwio_entry is left-joined to the enterprise and area
		// views, and the existing person FROM text is nested as a third left join.
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		StringBuilder sb = new StringBuilder(512).append(prefix);
		sb.append(" (( gwio_entry");
		sb.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON gwio_entry.enterprise_id = entp_enterprise.id)");
		sb.append(" LEFT JOIN entp_area__vv AS entp_area ON gwio_entry.area_id = entp_area.id)");
		sb.append(" LEFT JOIN ").append(body);
		selectQuery.setFromClause(sb);
	}
	
	/**
	 * リスト表示のための検索条件解析を行います。
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// Each active filter adds an AND term to the WHERE clause and a BcConditionElement label
		// for display. A filter whose ID is not above zero, or whose two times are both null, adds
		// nothing.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlWhereElement whereElement;
		BcConditionElement conditionElement;
		
		// For enterpriseId 5 the formula becomes gwio_entry.enterprise_id=5, and the label value
		// is read from the NAME column of entp_enterprise with the condition ID=5.
		if(gatewayEventListCondition.enterpriseId > 0){
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("gwio_entry.enterprise_id=" + gatewayEventListCondition.enterpriseId); 
			selectQuery.addWhereElement(whereElement);

			// リスト表示用のタイトル生成のための条件追加
			conditionElement = new BcConditionElement(EntpWords.getInstance().enterprise, sqlContext.getString(dtsSession.getConnection(), "entp_enterprise", "NAME", "ID=" + gatewayEventListCondition.enterpriseId, ""));
			selectQuery.addCondition(conditionElement);
		}

		// gwio_entry.in_time IS NOT NULL
		whereElement = new SqlWhereElement();
		// This term is always added, so entries without an entry time never appear, whatever the
		// other filters are.
		whereElement.setLogical_AND();
		whereElement.setFormula("gwio_entry.in_time Is Not Null");
		selectQuery.addWhereElement(whereElement);
		
		// 日時
		if(gatewayEventListCondition.inTime != null || gatewayEventListCondition.outTime != null){
			// Either bound alone is enough to add the term. toCondition_period_date receives the
			// other bound even when it is null and builds the range on in_time.
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_date("gwio_entry.in_time", gatewayEventListCondition.inTime, gatewayEventListCondition.outTime)); 
			selectQuery.addWhereElement(whereElement);

			// リスト表示用のタイトル生成のための条件追加
			conditionElement = new BcConditionElement( GwioWords.getInstance().入域期間 , gatewayEventListCondition.inTime +  " ～ " + gatewayEventListCondition.outTime);
			selectQuery.addCondition(conditionElement);
		}
		// 区域ID（場所ID）
		if(gatewayEventListCondition.areaId > 0){
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("gwio_entry.AREA_ID=" + gatewayEventListCondition.areaId); 
			selectQuery.addWhereElement(whereElement);

			// リスト表示用のタイトル生成のための条件追加
			conditionElement = new BcConditionElement(EntpWords.getInstance().区域, sqlContext.getString(dtsSession.getConnection(), "entp_area", "NAME", "ID=" + gatewayEventListCondition.areaId, ""));
			selectQuery.addCondition(conditionElement);
		}

	}

	/**
	 * ソートキーを設定します。
	 */
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition){
		// Only detail mode (11) sorts, by entry time. Other modes, including the -1 left by clear,
		// add no sort key.
		switch(gatewayEventListCondition.listMode){
			case GwioGatewayEventListCondition.LIST_MODE_detail11:
				selectQuery.getOrderByList().add("gwio_entry.in_time");
				break;
			default:
				//Do Nothing.
		}
	}
}
