/*
 * Builds and runs the entry/exit history list for the client in one of two shapes chosen by
 * listMode. Detail mode (11, or any value other than 21) lists one row per event. Summary mode
 * (21) appends the total stay in seconds and a row count. The person query from
 * PsniPersonListFactory, keyed on gwio_gateway_event.person_id, is extended with columns, WHERE
 * terms and a sort key before it runs. In summary mode two result columns are relabelled after the
 * column list is built from the metadata.
 */
package ext.module.gwio.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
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
 * GW入退の列表リスト取得のためのRMOクラスです。
 *
 */
public class GwioGatewayEventListRMO extends RmiAbstractRMO {
	
	/**
	 * GW入退の列表リスト取得処理を実行します。<br>
	 * <ol>
	 *   <li>DTS（データベース接続）を生成します。
	 *   <li>リスト用のSQLクエリー文を作成し、実行します。
	 *   <li>実行結果をクライアント側に送信します。
	 * </ol>
	 * @param rmoArg リモートコール実行時の情報を保持するクラスです。
	 */
	public void gatewayEventList( RmiRmoArgument rmoArg ) throws Exception{
		//  人条件データを取得します。
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		// リスト条件データを取得します。
		GwioGatewayEventListCondition gatewayEventListCondition = (GwioGatewayEventListCondition)rmoArg.getRequest().getData();
		
		// DTS（データベース接続）の生成
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// リスト用の select ..from を生成します。
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The person query must exist before the column, WHERE and order methods append to it. All
		// of them must run before buildSelectQuery turns it into text.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "gwio_gateway_event.person_id");
		
		// リスト要素（カラム名）を追加
		String title = GwioWords.getInstance().入退履歴 + "リスト";
		// tmpColIdx records how many columns the factory already selected, which is the index of
		// the first summary column. It stays 0 in detail mode, where it is never read.
		int tmpColIdx = 0;
		// Any listMode other than 21, including the -1 left by clear, falls through to the detail
		// columns.
		switch(gatewayEventListCondition.listMode){
			case GwioGatewayEventListCondition.LIST_MODE_summary:
				tmpColIdx = selectQuery.getSelectColumnList().size();
				setColumnNameList21(dtsSession, selectQuery, gatewayEventListCondition);
				break;
			default:
				setColumnNameList11(dtsSession, selectQuery, gatewayEventListCondition);
		}
		
		// 「WHERE」句（条件）の解析を行います。
		parseCondition(dtsSession, selectQuery, gatewayEventListCondition);
		
		// ソートキーを設定します。
		setOrderByPhrase(dtsSession, selectQuery, gatewayEventListCondition);
		
		
		// 「FROM」句を設定します。
		getFromClause(dtsSession, selectQuery, gatewayEventListCondition);
		// SQLクエリーを生成します。
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try{
			SqlResultSet rs = stmt.executeQuery(query);
			
			// 「select ～ from」句によるテーブルカラムのリストを生成します。
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());
			
			//リスト表項目を調整
			BcTableColumn tableColumn;
			MmdField mmdField;
			// The summary relabelling relies on column positions. The column at tmpColIdx is the
			// SUM of period_sec; it is shown under the 滞在時間 word plus 積算, with a width of 60. For
			// example, with 4 person columns the SUM sits at index 4.
			switch(gatewayEventListCondition.listMode){
				case GwioGatewayEventListCondition.LIST_MODE_summary:
					// 滞在時間積算の表示に変更＜＜日本語表記＞＞
					tableColumn = (BcTableColumn)tableColumnList.get(tmpColIdx);
					mmdField = tableColumn.getMmdField();
					mmdField.fieldName = GwioWords.getInstance().滞在時間+ "積算";
					// The column is declared as String here instead of the type derived from the
					// result set metadata.
					mmdField.javaClassType = String.class;
					tableColumn.setHeaderValue(mmdField.fieldName);
					tableColumn.setPreferredWidth(60);
					// 件数表示に変更＜＜日本語表記＞＞＜＜集計用に整数型に変更＞＞
					tableColumn = (BcTableColumn)tableColumnList.get(tmpColIdx + 1);
					// This field belongs to the column right after the SUM (index 5 when
					// the SUM is at 4). It is renamed 件数, typed Integer and set 40 wide.
					mmdField = tableColumn.getMmdField();
					mmdField.fieldName = "件数";
					mmdField.javaClassType = Integer.class;
					tableColumn.setHeaderValue(mmdField.fieldName);
					tableColumn.setPreferredWidth(40);
					break;
				default:
					//Do Nothing.
			}

			// The title was built before the first switch and is the same in both modes. The
			// conditions come from parseCondition.
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = title;
			tableContext.setConditionList(selectQuery.getConditionList());
			
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}catch(Exception ex){
			// On failure the statement is closed before the exception is rethrown.
			stmt.close(); 
			throw ex;
		}
	}
	
	/**
	 * SQLクエリーSELECT文のための、リスト要素のリストを作成します。(LIST_MODE_detail11=11)<br>
	 * @return 引数（selectColumnNameList）にリスト配列を追加しますので、特に何も返しません。<br>
	 * 
	 */
	public void setColumnNameList11(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// カラム数影響：9
		selectQuery.getSelectColumnList().add("gwio_gateway_event.id");						// ID
		// These columns follow the person columns, in the order the client table shows them: ID,
		// in and out times, stay as text, area code and name, enterprise code and short name, then
		// purpose.
		selectQuery.getSelectColumnList().add("gwio_gateway_event.in_time");				// 入域日時
		selectQuery.getSelectColumnList().add("gwio_gateway_event.out_time");				// 退域日時
		selectQuery.getSelectColumnList().add("gwio_gateway_event.period_str");				// 滞在時間（文字列）
		selectQuery.getSelectColumnList().add("entp_area.code");							// 場所コード
		selectQuery.getSelectColumnList().add("entp_area.name");							// 場所
		selectQuery.getSelectColumnList().add("entp_enterprise.code");						// 企業コード
		selectQuery.getSelectColumnList().add("entp_enterprise.name_short");				// 企業名（略称のみ）
		selectQuery.getSelectColumnList().add("gwio_gateway_event.purpose");				// 目的
	}

	/**
	 * SQLクエリーSELECT文のための、リスト要素のリストを作成します。(LIST_MODE_summary=21)<br>
	 * 集計するためのカラムを指定する。<br>
	 * @return 引数（selectColumnNameList）にリスト配列を追加しますので、特に何も返しません。<br>
	 * 
	 */
	public void setColumnNameList21(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// Sums period_sec, the stay in seconds, and counts the rows. These two land at tmpColIdx
		// and tmpColIdx+1 in the select list.
		selectQuery.getSelectColumnList().add("SUM(gwio_gateway_event.period_sec)");	// 滞在時間（秒）集計 
		selectQuery.getSelectColumnList().add("COUNT(*)");								// レコード数
	}
	
	/**
	 * SQLクエリーSELECT文の「FROM」句を作成します。<br>
	 * 検索の主キーにJOIN句を追加してSELECT文の「FROM」句をカスタマイズします。<br>
	 * JOIN句は、主キーを含むテーブル(ビュー）によっては不要な場合もあります。<br>
	 */
	public void getFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// Wraps the factory's FROM text. gwio_gateway_event is left-joined to the enterprise and
		// area views, and the existing person FROM text is nested as a third left join.
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		StringBuilder sb = new StringBuilder(512).append(prefix);
		sb.append(" (( gwio_gateway_event");
		sb.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON gwio_gateway_event.enterprise_id = entp_enterprise.id)");
		sb.append(" LEFT JOIN entp_area__vv AS entp_area ON gwio_gateway_event.area_id = entp_area.id)");
		sb.append(" LEFT JOIN ").append(body);
		selectQuery.setFromClause(sb);
	}
	
	/**
	 * リスト表示のための検索条件解析を行います。
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition) throws Exception{
		// Each filter adds an AND term. Unlike the entry list, both in_time and out_time must be
		// set here, so only completed visits are counted or listed.
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlWhereElement whereElement;
		BcConditionElement conditionElement;
		
		// For enterpriseId 5 the formula is gwio_gateway_event.enterprise_id=5, and the label
		// value is read from the name column of entp_enterprise where id=5.
		if(gatewayEventListCondition.enterpriseId > 0){
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("gwio_gateway_event.enterprise_id=" + gatewayEventListCondition.enterpriseId); 
			selectQuery.addWhereElement(whereElement);

			// リスト表示用のタイトル生成のための条件追加
			conditionElement = new BcConditionElement(EntpWords.getInstance().enterprise, sqlContext.getString(dtsSession.getConnection(), "entp_enterprise", "name", "id=" + gatewayEventListCondition.enterpriseId, ""));
			selectQuery.addCondition(conditionElement);
		}
		// gwio_gateway_event.in_time IS NOT NULL
		whereElement = new SqlWhereElement();
		// This term is always added, so rows without an entry time are excluded.
		whereElement.setLogical_AND();
		whereElement.setFormula("gwio_gateway_event.in_time Is Not Null");
		selectQuery.addWhereElement(whereElement);
		// gwio_gateway_event.out_time IS NOT NULL
		whereElement = new SqlWhereElement();
		// This term is always added too, so events with no exit time never appear: people who are
		// still inside are left out of this list.
		whereElement.setLogical_AND();
		whereElement.setFormula("gwio_gateway_event.out_time Is Not Null");
		selectQuery.addWhereElement(whereElement);
		
		// 期間（入退日時）
		if(gatewayEventListCondition.inTime != null || gatewayEventListCondition.outTime != null){
			// The term is added when at least one bound is set, and it applies to in_time only, so
			// an event is matched by when it started. The label value is the period text that
			// BcTimeUtil.toPeriodString formats as yyyy/MM/dd HH:mm:ss.
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_date("gwio_gateway_event.in_time", gatewayEventListCondition.inTime, gatewayEventListCondition.outTime)); 
			selectQuery.addWhereElement(whereElement);

			// 「検索期間」生成
			conditionElement = new BcConditionElement( GwioWords.getInstance().入域期間 );
			conditionElement.value = BcTimeUtil.toPeriodString(gatewayEventListCondition.inTime, gatewayEventListCondition.outTime, "yyyy/MM/dd HH:mm:ss"); 
			selectQuery.addCondition(conditionElement);
		}
		// 区域ID（場所ID）
		if(gatewayEventListCondition.areaId > 0){
			// An areaId of -1 or 0 means any area. For 3 the formula is
			// gwio_gateway_event.area_id=3, and the label is that area's name.
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("gwio_gateway_event.area_id=" + gatewayEventListCondition.areaId); 
			selectQuery.addWhereElement(whereElement);

			// リスト表示用のタイトル生成のための条件追加
			conditionElement = new BcConditionElement(EntpWords.getInstance().区域, sqlContext.getString(dtsSession.getConnection(), "entp_area", "name", "id=" + gatewayEventListCondition.areaId, ""));
			selectQuery.addCondition(conditionElement);
		}

	}

	/**
	 * ソートキーを設定します。
	 */
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, GwioGatewayEventListCondition gatewayEventListCondition){
		// Only detail mode orders the rows, by entry time. Summary mode and unset modes add
		// nothing to the ORDER BY list.
		switch(gatewayEventListCondition.listMode){
			case GwioGatewayEventListCondition.LIST_MODE_detail11:
				selectQuery.getOrderByList().add("gwio_gateway_event.in_time");
				break;
			default:
				//Do Nothing.
		}
	}
}
