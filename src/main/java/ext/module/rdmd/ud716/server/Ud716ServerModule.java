/*
 * Registers, when the module starts, a display model for each database column that this module's
 * tables can show. Each model is keyed by a table-qualified column name and has numeric settings,
 * an HTML header label and, for some columns, a value class, a format or a value map. The
 * calibration columns are registered first, then the reading columns, with the four element
 * columns generated in a loop. Tables built from these names, such as the reading list, get their
 * headers and value display from these registrations.
 */
package ext.module.rdmd.ud716.server;

import ext.base.mmd.MmdCellAttribute;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdmd.ud5120.common.Ud5120Words;
import ext.module.rdmd.ud716.common.Ud716Words;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.HashMap;
import java.util.Map;

public class Ud716ServerModule extends ScfAbstractServerModule
{

	/**
	 * The keys must match the qualified names used in SELECT lists exactly, for example those
	 * produced by Ud716ReadingRMO.setSelectColumnNameList.
	 */
	@Override
	public void init() throws Exception
	{
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.id", 8, "<html><center>CAL ID</center></html>", 4 );
		// Date-time columns use the overload that takes a value class and a format pattern, here
		// yyyy/MM/dd HH:mm:ss.
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.reading_date_time", java.sql.Date.class, "yyyy/MM/dd HH:mm:ss", 18, EtcHtmlUtil.connectBrTagCenter( Ud5120Words.getInstance().読取日時 ) );
		// Headers come either from word tables wrapped by connectBrTagCenter or from literal HTML
		// strings that use <br> to split the header over two lines.
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.reader_no", 6, EtcHtmlUtil.connectBrTagCenter( Ud5120Words.getInstance().リーダ番号 ), 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.message_no", 4, EtcHtmlUtil.connectBrTagCenter( Ud5120Words.getInstance().電文番号 ), 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.operation_mode", 4, "<html><center>操作<br>モード</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.exposure", 8, "<html><center>CAL値</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.exposure_unit", 8, "<html><center>CAL値<br>単位</center></html>", 2 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.exposure_usv", 8, "<html><center>CAL値<br>(uSv)</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.bg_exposure", 8, "<html><center>BG</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.bg_exposure_unit", 6, "<html><center>BG<br>単位</center></html>", 2 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.bg_exposure_usv", 8, "<html><center>BG<br>(uSv)</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.sensitivity_coefficient", 8, "<html><center>リーダ感度d<br>補正係数</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.hotomaru_voltage", 8, "<html><center>ホトマル<br>高圧(V)</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.lamp_voltage", 8, "<html><center>ランプ<br>電圧(100mv)</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.reader_function", 10, "<html><center>リーダ<br>ファンクション(100mv)</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.mark", 6, "<html><center>マーク</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.p_counter_conversion", 8, "<html><center>Pカウンタ<br>変換定数</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.f_counter_conversion", 8, "<html><center>Fカウンタ<br>変換定数</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.error_code_1", 6, "<html><center>エラー<br>コード1</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.error_code_2", 6, "<html><center>エラー<br>コード2</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.error_code_3", 6, "<html><center>エラー<br>コード3</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.error_code_4", 6, "<html><center>エラー<br>コード4</center></html>", 4 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_cal.note_", 20, "<html><center>備考</center></html>", 2 );

		// ud716_reading
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.id", 6, EtcHtmlUtil.connectBrTagCenter( Ud5120Words.getInstance().読取ID ), 4 );
		// This registration matches the calibration date column except for its key, so both tables
		// show the date in the same format.
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.reading_date_time", java.sql.Date.class, "yyyy/MM/dd HH:mm:ss", 18, EtcHtmlUtil.connectBrTagCenter( Ud5120Words.getInstance().読取日時 ) );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.reading_seq", 6, EtcHtmlUtil.connectBrTagCenter( Ud716Words.getInstance().読取連番 ), 4 );
		// dosimeter_type ends with the setting 0, the same value the unit columns and grow_flag
		// use, while numeric value columns use 4.
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.dosimeter_type", 8, "<html><center>線量計<br>種別</center></html>", 0 );
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.sensitivity_coefficient", 8, EtcHtmlUtil.connectBrTagCenter( Ud716Words.getInstance().感度補正係数 ), 4 );

		// 線量
		for( int i=0; i<4; i++ ){
			String columnName = null;
			String headerValue = null;
			int num = i+1;

			columnName = new StringBuilder().append("rdmd_ud716_reading.element_").append(num).append("_exposure").toString();
			headerValue = new StringBuilder().append("<html><center>EL").append(num).append("</center></html>").toString();
			ScfMmdServerUtil.addColumnNameAndModel( columnName, 8, headerValue, 4 );

			columnName = new StringBuilder().append("rdmd_ud716_reading.element_").append(num).append("_exposure_unit").toString();
			headerValue = new StringBuilder().append("<html><center>EL").append(num).append("<br>単位</center></html>").toString();
			// The unit column differs from the value columns, with size 6 and final setting 0
			// instead of 8 and 4.
			ScfMmdServerUtil.addColumnNameAndModel( columnName, 6, headerValue, 0 );

			columnName = new StringBuilder().append("rdmd_ud716_reading.element_").append(num).append("_exposure_usv").toString();
			headerValue = new StringBuilder().append("<html><center>EL").append(num).append("<br>(uSv)</center></html>").toString();
			ScfMmdServerUtil.addColumnNameAndModel( columnName, 8, headerValue, 4 );
		}

		// The map turns the stored values 0 and 1, the only values putReading writes to growFlag,
		// into the labels 無 and 有.
		Map<Object, Object> growFlagMap = new HashMap<Object, Object>();
		growFlagMap.put( new Integer(0), new MmdCellAttribute("無", null ) );
		growFlagMap.put( new Integer(1), new MmdCellAttribute("有", null ) );

		// grow_flag uses the longer overload, which takes String as the value class, no format,
		// extra numeric settings and the value map.
		ScfMmdServerUtil.addColumnNameAndModel( "rdmd_ud716_reading.grow_flag", String.class, null, 0, 0, 6, "<html><center>グロー<br>データ</center></html>", growFlagMap, 0 );

	}

}
