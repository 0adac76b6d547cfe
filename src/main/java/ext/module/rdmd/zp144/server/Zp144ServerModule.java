/*
 * On module init, registers a display model for each reading column selected by the list query.
 * Each registration gives a width and an HTML header. The date and time columns also get a
 * java.sql type and format pattern, and registration keys must equal the qualified column names
 * used in the query.
 */
package ext.module.rdmd.zp144.server;

import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;
import java.sql.Time;

/**
 * ZP144モジュールのサーバーモジュールを表します。
 * 
 */
public class Zp144ServerModule extends ScfAbstractServerModule {

	/** 
	 * ZP144モジュールを初期化します。
	 */
	@Override
	public void init() throws Exception {
		
		// 列IDの列幅を設定します(サーバー用)。
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.id", 6,
				"<html><center>ID</center></html>");

		// The read date is shown as a Date in yyyy/MM/dd, even though the entity holds it as an
		// int.
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.read_date",
			Date.class, "yyyy/MM/dd", 9,	"<html><center>読込日</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.read_time",
			Time.class, "HH:mm:ss", 8,	"<html><center>読込時刻</center></html>");
	
		// The <br> splits the header over two lines so the narrow width of 8 still fits it.
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.dosimeter_number", 8,
			"<html><center>線量計<br>番号</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.usv", 8,
			"<html><center>線量（uSv）</center></html>");
	
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.trened_interval", 8,
			"<html><center>トレンド<br>間隔（分）</center></html>");
	
		// The trend values and the note are free text, so both columns get width 40, five times
		// the numeric columns.
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.trened_values", 40,
			"<html><center>トレンド値</center></html>");
	
		ScfMmdServerUtil.addColumnNameAndModel("rdmd_zp144_reading_data.note_", 40,
			"<html><center>備考</center></html>");
	}
}
