/*
 * Registers display models for the dose-history, evaluation-history and summary-dose list columns,
 * and seeds the dosimeter-type table at startup. init() only makes static registrations through
 * ScfMmdServerUtil.addColumnNameAndModel, keyed by qualified column name, with headers taken from
 * RdexWords/RdexWords2 or literal HTML. start() opens one DtsSession and passes it to start_L2().
 * start_L2() first inserts the SG/KG/NG/XG/AG dosimeter types when they are missing. It then reads
 * every dosimeter type so the dosimeter-type column can show vendor codes instead of ids.
 */
package ext.module.rdex.server;

import ext.base.mmd.MmdCellAttribute;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlUtil;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexDateRenderingConverter;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexDosimeterTypeDAO;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDosimeterType;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nlc.module.rdex.common.RdexWords2;

/**
 * モジュールの開始処理
 */
public class RdexServerModule extends ScfAbstractServerModule{
	
	
	/**
	 * 初期化処理。
	 */
	@Override
	public void init() throws Exception {
		

		// ************************************************************************************************************
		// 線量履歴一覧テーブル表示
		// ************************************************************************************************************
				
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.id", 7, "<html><center>被ばく<br>測定ID</center></html>");
		// Date columns pass Date.class and the "yyyy/MM/dd" pattern ahead of the header; the
		// non-date columns in this block pass only the number and the header text.
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.start_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().測定開始日.toHtml(), 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.end_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().測定終了日.toHtml(), 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h1_xg_msv", 8, "<html><center>1cm χ･γ<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h1_bt_msv", 8, "<html><center>1cm β<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h1_nt_msv", 8, "<html><center>1cm Nth<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h1_nf_msv", 8, "<html><center>1cm Nf<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h1_sum_msv", 8, "<html><center>1cm 計<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h3_xg_msv", 8, "<html><center>3mm χ･γ<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h3_bt_msv", 8, "<html><center>3mm β<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h3_nt_msv", 8, "<html><center>3mm Nth<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h3_nf_msv", 8, "<html><center>3mm Nf<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h3_sum_msv", 8, "<html><center>3mm 計<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h7_xg_msv", 8, "<html><center>70um χ･γ<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h7_bt_msv", 8, "<html><center>70um β<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h7_nt_msv", 8, "<html><center>70um Nth<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h7_nf_msv", 8, "<html><center>70um Nf<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.h7_sum_msv", 8, "<html><center>70um 計<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.note_code", 6, RdexWords.getInstance().測定ノート.toHtml() , 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.measurement_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().測定日, 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.report_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().報告日, 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.measurement_by", 12, RdexWords.getInstance().測定者, 2 );
		
		// Builds a lookup from each wearing-position id in RdexConstants.wearingPositions to a
		// cell attribute that carries its display name with no abbreviation; registering it below
		// lets the column show names in place of raw ids.
		Map<Object, Object> wearingPositionIdMap = new HashMap<Object, Object>();
		for( int i = 0; i < RdexConstants.wearingPositions.length; i++ ) {
			int wearingPositionId = RdexConstants.wearingPositions[i];
			String name = RdexWords2.getInstance().toWearingPositionName(wearingPositionId);
			String abbrev = null;
			MmdCellAttribute mmdCellAttribute = new MmdCellAttribute(name, abbrev);
			// Keys are autoboxed Integers, so values looked up in this map must also be Integer
			// for a match; if two positions repeat an id, the later name wins.
			wearingPositionIdMap.put(wearingPositionId, mmdCellAttribute);
		}
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.wearing_position_id", String.class, null, 0, 0,
				8, "<html><center>装着部位</center></html>", wearingPositionIdMap, 2);
		
		// Registers the third-level dose column (index 4, element 2 of
		// RdexMeasurementDAO.doseColumns) for each of the three depths. The header is the depth
		// name from RdexWords2.depthNames over "(mSv)", centred; for i = 0 it comes out as
		// "<html><center>" + depthNames[0] + "<br>(mSv)</center></html>".
		for( int i = 0; i < 3; i++ ) {
			String columnName = RdexMeasurementDAO.getInstance().doseColumns[i][4][2];
			String fieldName = RdexWords2.getInstance().depthNames[i];
			String unitLabel = "mSv";
			StringBuilder sb = new StringBuilder();
			sb.append("<html><center>");
			sb.append(fieldName);
			sb.append("<br>(").append(unitLabel).append(")</center></html>");
			String header = sb.toString();
			ScfMmdServerUtil.addColumnNameAndModel(columnName, Integer.class, null, 3,2,8, header,null);

			// The same column is registered a second time under the "rdex_measurement2." qualifier
			// with the same header, so a query that aliases the measurement table a second time
			// still resolves to this model.
			ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement2."+columnName, Integer.class, null, 3,2,8,header,null );
		}
		// ************************************************************************************************************
		// 線量履歴一覧テーブル表示 ここまで
		// ************************************************************************************************************
		
		
		// ************************************************************************************************************
		// 線量算定履歴一覧テーブルの表示
		// ************************************************************************************************************
		
		ScfMmdServerUtil.addColumnNameAndModel( "rdex_evaluation.id", 7, "<html><center>被ばく<br>算定ID</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.start_date", Date.class, "yyyy/MM/dd", 9, RdexWords.getInstance().測定開始日.toHtml(), 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.end_date", Date.class, "yyyy/MM/dd", 9, RdexWords.getInstance().測定終了日.toHtml(), 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.d1_msv", 8, "<html><center>実効<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.d2_msv", 9, "<html><center>水晶体<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.d3_msv", 8, "<html><center>皮膚<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.d4_msv", 9, "<html><center>組織その他<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.d5_msv", 8, "<html><center>腹部<br>(mSv)</center></html>" );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.note_code", 6, RdexWords.getInstance().算定ノート.toHtml(), 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.evaluation_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().算定日, 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.measurement_date", Date.class, "yyyy/MM/dd", 10, RdexWords.getInstance().測定日, 0 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.measurement_by", 12, RdexWords.getInstance().測定者, 2 );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation.evaluation_by", 12, RdexWords.getInstance().算定者, 2 );
		
		// 線量算定履歴 ( rdex_evaluation ) 被ばく区分
		Map<Object, Object> exposureClassIdMap = new HashMap<Object, Object>();
		// Same pattern as the wearing-position map: each exposure class id is mapped to its name
		// from RdexWords.toExposureClassName so the exposure-class column shows names in place of
		// ids.
		for( int i = 0; i < RdexConstants.exposureClassIds.length; i++ ) {
			int exposureClassId = RdexConstants.exposureClassIds[i];
			String name = RdexWords.getInstance().toExposureClassName(exposureClassId);
			String abbrev = null;
			MmdCellAttribute mmdCellAttribute = new MmdCellAttribute(name, abbrev);
			exposureClassIdMap.put(exposureClassId, mmdCellAttribute);
		}
		ScfMmdServerUtil.addColumnNameAndModel(
				"rdex_evaluation.exposure_class_id", String.class, null, 0, 0, 6
				, "<html><center>被ばく<br>区分</center></html>"
				, exposureClassIdMap
				, 2
				);

		// Five evaluation regions, matched by index between RdexEvaluationDAO.doseColumns[i][2]
		// and RdexWords2.evaluationRegionNames[i]; both arrays must hold at least five entries.
		// Each column is also registered under the "rdex_evaluation2." qualifier.
		for( int i = 0; i < 5; i++ ) {
			String columnName = RdexEvaluationDAO.getInstance().doseColumns[i][2];
			String fieldName = RdexWords2.getInstance().evaluationRegionNames[i];
			String header = EtcHtmlUtil.connectBrTagCenter(fieldName, "(mSv)");
			ScfMmdServerUtil.addColumnNameAndModel(columnName, Integer.class, null, 3, 2, 8, header, null );
			ScfMmdServerUtil.addColumnNameAndModel("rdex_evaluation2."+columnName, Integer.class, null, 3, 2, 8, header, null );
		}
		// ************************************************************************************************************
		// 線量算定履歴一覧テーブルの表示 ここまで
		// ************************************************************************************************************
		

		// ************************************************************************************************************
		// 線量積算一覧テーブルの表示
		// ************************************************************************************************************
		ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.id", 7, "<html><center>被ばく<br>サマリID</center></html>");
		// Unlike the other date columns, these two get no Date.class and no pattern. Instead the
		// returned MmdField is given RdexDateRenderingConverter by class name, so that converter
		// decides how the value is shown.
		MmdField mmdField = ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.start_date", 9, RdexWords.getInstance().積算開始日.toHtml(), 0);
		mmdField.renderingConverterClassName = RdexDateRenderingConverter.class.getName();
		mmdField = ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.end_date", 9, RdexWords.getInstance().積算終了日.toHtml(), 0);
		mmdField.renderingConverterClassName = RdexDateRenderingConverter.class.getName();
		
		// The header is built only from the RdexWords2 summary-dose label through
		// connectBrTagCenter, with no unit line added here.
		ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.dose_usv", Integer.class, null, 3, 2, 8
				, EtcHtmlUtil.connectBrTagCenter( RdexWords2.getInstance().積算線量 ), null );
		ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.dose_min", 8, "<html><center>"+RdexWords.getInstance().検出限界未満回数_html+"</center></html>");
		
		ScfMmdServerUtil.addColumnNameAndModel("rdex_summary_dose.note_", 34, "<html><center>備考</center></html>");
		
		ScfMmdServerUtil.addColumnNameAndModel("rdex_dosimeter_vendor.name", 14, "<html><center>線量計区分</center></html>", 2 );
		// Registers a model for the literal "COUNT(*)" column name, so an aggregate column in a
		// query result also gets a header.
		ScfMmdServerUtil.addColumnNameAndModel("COUNT(*)", 6, "<html><center>件数</center></html>");
		// ************************************************************************************************************
		// 線量積算一覧テーブルの表示 ここまで
		// ************************************************************************************************************
		
		
		
	}
	
	
	
	/**
	 * 開始処理。
	 */
	@Override
	public void start( ) throws Exception {
		
		// トランザクションとなるDtsSessionを作成。
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		// The session is created with this module as its argument and is always released in the
		// finally block below, whether start_L2 succeeds or throws.
		DtsSession dtsSession = sessionFactory.createSession(this);
		// Turns off the lending timeout on the session's connection, which keeps the connection
		// held while the startup work runs.
		dtsSession.getConnection().lendinglTimeoutDisabled();
		try {
			start_L2( dtsSession );
			
		}catch( Exception e ) {
			throw e;
		}finally {
			if( dtsSession != null ) {
				dtsSession.desturuct();
			}
		}
	}

	public void start_L2( DtsSession dtsSession ) throws Exception {
		
		// Must run before the type list is read, so that types inserted on this start already
		// appear in the column map built below.
		createGnBadgeType( dtsSession );
		
		// サーバー起動時に線量計種別を読み込み、表示用の対応表を登録する
		List<RdexDosimeterType> dosimeterTypeList = RdexDosimeterTypeDAO.getInstance().getDosimeterTypeListAll(dtsSession);
		// Maps each dosimeter type's data id to a cell attribute holding its vendor code, so the
		// dosimeter-type column shows codes such as "SG" in place of ids. Because this map is
		// loaded from the database, the column is registered here rather than in init().
		Map<Object, Object> dosimeterTypeMap = new HashMap<Object, Object>();
		for( int i=0; i < dosimeterTypeList.size(); i++ ) {
			RdexDosimeterType dosimeterType = dosimeterTypeList.get(i);
			MmdCellAttribute mmdCellAttribute = new MmdCellAttribute(dosimeterType.vendorCode, null);
			dosimeterTypeMap.put(dosimeterType.getDataId(), mmdCellAttribute);
		}
		ScfMmdServerUtil.addColumnNameAndModel("rdex_measurement.dosimeter_type_id", String.class, null, 0, 0
		, 7, "<html><center>線量計<br>種別</center></html>", dosimeterTypeMap, 2);
	}
	
	// SG 種別が未登録なら、SG/KG/NG/XG/AG の線量計種別を登録する
	public void createGnBadgeType( DtsSession dtsSession ) throws Exception {
		// Only the SG type is looked up, with the fixed arguments 11 and 20170401. If it exists,
		// all five types are assumed present and nothing is inserted.
		RdexDosimeterType dosimeterType = RdexDosimeterTypeDAO.getInstance().getDosimeterTypeByProviderCode(dtsSession, 11, "SG", 20170401);
		if(  dosimeterType != null ) {
			return;
		}
		
		// Rows use fixed ids 41 through 45, sy_oid equal to id, code_01 of the zero-padded id,
		// class_id 11 and priority 200 plus id. Inserting them again therefore collides with the
		// existing ids.
		String query = "INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, sy_timestamp, sy_user_id, id, code_01, name, class_id, vendor_code, priority, note_) VALUES (41, -1, null, -1, 41, '0041', 'SG:Ｘ・γ、β線用', 11, 'SG', 241, null)";
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);
		
		query = "INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, sy_timestamp, sy_user_id, id, code_01, name, class_id, vendor_code, priority, note_) VALUES (42, -1, null, -1, 42, '0042', 'KG:Ｘ・γ、β、熱中性子、高速中性子線用', 11, 'KG', 242, null)";
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);
		
		query = "INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, sy_timestamp, sy_user_id, id, code_01, name, class_id, vendor_code, priority, note_) VALUES (43, -1, null, -1, 43, '0043', 'NG:Ｘ・γ、β、熱中性子、高速中性子線用（精密測定用）', 11, 'NG', 243, null)";
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);
		
		query = "INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, sy_timestamp, sy_user_id, id, code_01, name, class_id, vendor_code, priority, note_) VALUES (44, -1, null, -1, 44, '0044', 'XG:環境線量測定用（Ｘ・γ、β線）', 11, 'XG', 244, null)";
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);
		
		query = "INSERT INTO rdex_dosimeter_type (sy_oid, sy_noid, sy_timestamp, sy_user_id, id, code_01, name, class_id, vendor_code, priority, note_) VALUES (45, -1, null, -1, 45, '0045', 'AG:環境線量測定用（Ｘ・γ、β線、熱中性子、高速中性子線）', 11, 'AG', 245, null)";
		SqlUtil.executeUpdate(dtsSession.getConnection(), query);
		
		// The commit happens only after all five inserts succeed. A failed insert throws before
		// this line and leaves the batch uncommitted on this session.
		dtsSession.commit();
	}
	
}
