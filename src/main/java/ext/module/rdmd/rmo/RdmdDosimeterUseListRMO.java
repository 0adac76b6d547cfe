/*
 * Builds and runs the dosimeter usage-record list query and sends the result back as a table
 * response. The entry method starts from a person-list query made by PsniPersonListFactory. It
 * then fills that query through three helpers in order: the selected columns, the filters with
 * their readable condition labels, and the sort order. After that it executes the query, adjusts
 * two column headers and hands the rows to ScfSqlUtil.setRespons. getFromClause rewrites the FROM
 * clause to left-join the measurement tables, but dosimeterUseList does not call it.
 */
package ext.module.rdmd.rmo;

import ext.base.core.BcStringUtil;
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
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

import nlc.module.apcm.common.RadWords;

/**
 * 線量計使用実績リストのRmoクラス。
 */
public class RdmdDosimeterUseListRMO extends RmiAbstractRMO {

	/**
	 * 線量計使用実績リストを取得する。
	 * 
	 * @param rmoArg RmoのArgument
	 */
	public void dosimeterUseList( RmiRmoArgument rmoArg ) throws Exception {

		// getData reads the request's items in turn: the person condition, then the dose condition.
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		RdexDoseCondition doseCondition = (RdexDoseCondition)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The query is created first so that the helpers below add to the factory's column list,
		// filters and order list rather than replacing them; the string argument names the
		// measurement column the factory links persons through.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery( dtsSession, personCondition, "rdex_measurement.PERSON_id" );

		//列名要素を設定する。
		setColumnNameList( dtsSession, selectQuery, doseCondition );

		//From句を設定する。
		getFromClause( dtsSession, selectQuery, doseCondition );

		//条件を設定する。
		parseCondition( dtsSession, selectQuery, doseCondition );

		//ソート条件を設定する。
		setOrderByPhrase( dtsSession, selectQuery, doseCondition );

		// The SQL text is built only here, so every change to selectQuery must be made before this
		// line to take effect.
		StringBuilder query = sqlContext.buildSelectQuery( selectQuery );
		//検索タイトルを取得する
		String title = new StringBuilder().append( RdexWords.getInstance().線量計 ).append( "使用実績リスト" ).toString();
		// When isInperfect is set, parseCondition also adds the flawed-record filter, and this
		// title is swapped to describe that list instead.
		if( doseCondition.isInperfect ) {
			title = new StringBuilder().append( "不適格な" ).append( RadWords.getInstance().外部被ばく測定データ ).append( "リスト" ).toString();
		}

		SqlStatement stmt = ScfSqlUtil.createStatement( dtsSession );
		try {
			SqlResultSet rs = stmt.executeQuery( query );
			// Column descriptors come from the result-set metadata, matched against the select
			// column list built by setColumnNameList.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList( dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList() );

			for( int i = 0; i < tableColumnList.size(); i++ ) {
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get( i );
				MmdField mmdField = tableColumn.getMmdField();
				// Only columns whose field maps to the measurement start or end time get a fixed
				// header and a width of 128; every other column keeps the header derived from
				// metadata.
				if( BcStringUtil.equalsIgnoreCase( mmdField.tableColumnName, "rdex_measurement.start_time" ) ) {
					tableColumn.setHeaderValue( "使用開始日時" ); //$NON-NLS-1$
					tableColumn.setPreferredWidth( 128 );
				} else if( BcStringUtil.equalsIgnoreCase( mmdField.tableColumnName, "rdex_measurement.end_time" ) ) {
					tableColumn.setHeaderValue( "使用終了日時" ); //$NON-NLS-1$
					tableColumn.setPreferredWidth( 128 );
				}
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = title;
			// The readable labels that parseCondition added with addCondition travel with the
			// table, so the client can show which filters produced it.
			tableContext.setConditionList( selectQuery.getConditionList() );

			ScfSqlUtil.setRespons( dtsSession, rs, tableColumnList, tableContext, rmoArg );

		} catch( Exception ex ) {
			// The statement is closed here only on failure, and the exception is rethrown
			// unchanged.
			stmt.close();
			throw ex;
		}
	}

	/**
	 * 検索対象列を設定する。
	 * 
	 * @param dtsSession セッション
	 * @param selectQuery 検索クエリ
	 * @param doseCondition 検索条件
	 */
	public void setColumnNameList( DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition ) throws Exception {
		//必須フィールド
		selectQuery.getSelectColumnList().add( 0, "rdex_measurement.id" );
		// Indexed inserts place these five key columns ahead of whatever columns the factory query
		// already held. For example, a list [A, B] becomes id, start_date, end_date, type name,
		// code, A, B.
		selectQuery.getSelectColumnList().add( 1, "rdex_measurement.start_date" );
		selectQuery.getSelectColumnList().add( 2, "rdex_measurement.end_date" );
		selectQuery.getSelectColumnList().add( 3, "rdex_dosimeter_type.name" );
		selectQuery.getSelectColumnList().add( 4, "rdmd_dosimeter.code" );
		// Plain add appends, so these four columns always follow the factory's own columns.
		selectQuery.getSelectColumnList().add( "entp_enterprise.name_short" );
		selectQuery.getSelectColumnList().add( "entp_area.name" );
		selectQuery.getSelectColumnList().add( "rdex_measurement.purpose" );
		selectQuery.getSelectColumnList().add( "rdex_measurement.note_" );
	}

	/**
	 * From句を組み立てて検索クエリに設定する。
	 * 
	 * @param dtsSession セッション
	 * @param selectQuery 検索クエリ
	 * @param doseCondition 検索条件
	 * @throws Exception
	 */
	public void getFromClause( DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition ) throws Exception {
		StringBuilder alias = new StringBuilder();
		StringBuilder where = new StringBuilder();
		// The existing FROM clause is split into an alias part and a where part, which are
		// reassembled around the join chain below.
		EasySqlUtil.temp( selectQuery.getFromClause(), alias, where );

		StringBuilder fromClause = new StringBuilder( 512 );
		// Each LEFT JOIN is nested in its own parentheses. Measurements with no dosimeter,
		// enterprise, type or area still appear, with nulls in those columns.
		fromClause.append( alias );
		// table
		fromClause.append( " (((( rdex_measurement LEFT JOIN rdmd_dosimeter ON rdex_measurement.dosimeter_id = rdmd_dosimeter.id)"
				+ " LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdex_measurement.enterprise_id = entp_enterprise.id)"
				+ " LEFT JOIN rdex_dosimeter_type ON rdex_measurement.DOSIMETER_TYPE_id = rdex_dosimeter_type.id)"
				+ " LEFT JOIN entp_area__vv AS entp_area ON rdex_measurement.AREA_id = entp_area.id)" );
		// where
		fromClause.append( " LEFT JOIN " + where );
		// This replaces the whole FROM clause on the query; it does not add to it.
		selectQuery.setFromClause( fromClause );
	}

	/**
	 * リスト編集画面からの検索条件を解析する。
	 * 
	 * @param dtsSession セッション
	 * @param selectQuery 検索クエリ
	 * @param doseCondition 検索条件
	 * @throws Exception
	 */
	public void parseCondition( DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition ) throws Exception {
		// Every filter below is added only when its condition field is set, so an empty condition
		// leaves the factory's filters unchanged.
		SqlContext sqlContext = dtsSession.getSqlContext();
		// 事業所
		if( 0 < doseCondition.enterpriseId ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The id is concatenated straight into the SQL text. The guard above means only
			// positive ids reach this point.
			whereElement.setFormula( "rdex_measurement.enterprise_id=" + doseCondition.enterpriseId );
			selectQuery.addWhereElement( whereElement );

			// Besides the filter itself, a display entry is recorded whose value is the enterprise
			// name looked up by id.
			selectQuery.addCondition( new BcConditionElement( "線量の管轄" + EntpWords.getInstance().enterprise, sqlContext.getString( dtsSession.getConnection(), "entp_enterprise",
					"name", "id=" + doseCondition.enterpriseId, "" ) ) );
		}

		//期間
		if( 0 < doseCondition.startDate || 0 < doseCondition.endDate ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_yyyyMMdd( "rdex_measurement.start_date", doseCondition.startDate, doseCondition.endDate ) );
			selectQuery.addWhereElement( whereElement );

			BcConditionElement condition = new BcConditionElement( RdexWords.getInstance().測定期間 );
			// The label is formatted from the same two bounds, so it always matches the filter
			// applied.
			condition.value = BcTimeUtil.toPeriodString( doseCondition.startDate, doseCondition.endDate, "yyyy/MM/dd HH:mm:ss" );
			selectQuery.addCondition( condition );
		}

		// 線量計種別
		if( 0 < doseCondition.dosimeterTypeId ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Works like the enterprise filter, keyed on dosimeter type, and shows the type name
			// as its label.
			whereElement.setFormula( "rdex_measurement.DOSIMETER_TYPE_id=" + doseCondition.dosimeterTypeId );
			selectQuery.addWhereElement( whereElement );

			selectQuery.addCondition( new BcConditionElement( RdexWords.getInstance().線量計種別, sqlContext.getString( dtsSession.getConnection(), "rdex_dosimeter_type",
					"name", "id=" + doseCondition.dosimeterTypeId, "" ) ) );
		}

		// 線量計装着部位
		if( 0 < doseCondition.wearingPositionId ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Works like the enterprise filter, keyed on wearing position, and shows the position
			// name as its label.
			whereElement.setFormula( "rdex_measurement.wearing_position_id=" + doseCondition.wearingPositionId );
			selectQuery.addWhereElement( whereElement );

			selectQuery.addCondition( new BcConditionElement( RdexWords.getInstance().線量計装着部位, sqlContext.getString( dtsSession.getConnection(), "rdex_wearing_position",
					"name", "id=" + doseCondition.wearingPositionId, "" ) ) );
		}

		//線量表示対象
		if( doseCondition.isDoseTermEvent ) {
			// The three tests are joined with AND into one formula, keeping only rows with both
			// dates and a dosimeter set; this filter adds no display label.
			StringBuilder whereBuf = new StringBuilder( 256 );
			sqlContext.margeCondition( whereBuf, "AND", "rdex_measurement.start_date > 0" );
			sqlContext.margeCondition( whereBuf, "AND", "rdex_measurement.end_date > 0" );
			sqlContext.margeCondition( whereBuf, "AND", "rdex_measurement.dosimeter_id > 0" );

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( whereBuf.toString() );
			selectQuery.addWhereElement( whereElement );
		}

		//不適格検索
		if( doseCondition.isInperfect ) {
			// The tests are joined with OR, so a row qualifies if any single field is missing or
			// non-positive, or if its start time is after a non-null end time.
			StringBuilder whereBuf = new StringBuilder( 256 );
			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.person_id Is Null" );
			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.person_id <= 0" );

			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.enterprise_id Is Null" );
			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.enterprise_id <= 0" );

			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.wearing_position_id Is Null" );
			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.wearing_position_id <= 0" );

			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.start_date <= 0" );
			sqlContext.margeCondition( whereBuf, "OR", "rdex_measurement.end_date <= 0" );

			sqlContext.margeCondition( whereBuf, "OR",
					"(rdex_measurement.start_time > rdex_measurement.end_time AND rdex_measurement.end_time Is Not Null)" );

			SqlWhereElement whereElement = new SqlWhereElement();
			// The whole OR group becomes one AND element, so the other filters still apply to the
			// flawed rows.
			whereElement.setLogical_AND();
			whereElement.setFormula( whereBuf.toString() );
			selectQuery.addWhereElement( whereElement );
		}
	}

	/**
	 * 検索リストの順番設定
	 * 
	 * @param dtsSession セッション
	 * @param selectQuery 検索クエリ
	 * @param doseCondition 検索条件
	 */
	public void setOrderByPhrase( DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition ) {
		// Rows are sorted by start date and then by start time, which orders records that share
		// the same day.
		selectQuery.getOrderByList().add( "rdex_measurement.start_date" );
		selectQuery.getOrderByList().add( "rdex_measurement.start_time" );
	}
}
