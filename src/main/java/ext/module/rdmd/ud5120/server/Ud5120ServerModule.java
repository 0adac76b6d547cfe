/*
 * Registers the server-side column definitions for the UD5120 calibration and reading result
 * tables, so that each column key of the form "table.column" is given a header label and display
 * settings. Every registration goes through ScfMmdServerUtil.addColumnNameAndModel from init(),
 * which the framework base class is expected to call, and nothing here is read back. Headers are
 * small HTML fragments that centre the text and use <br> for a second line, either written inline
 * or built by EtcHtmlUtil.connectBrTagCenter from the shared Ud5120Words labels. The grow flag
 * column additionally carries a map that turns stored integer codes into displayed cell
 * attributes.
 */
package ext.module.rdmd.ud5120.server;

import ext.base.mmd.MmdCellAttribute;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdmd.ud5120.common.Ud5120Words;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Server module that holds no state of its own; everything it sets up lives in the
 * ScfMmdServerUtil registry.
 */
public class Ud5120ServerModule extends ScfAbstractServerModule {
    /**
     * Performs all registrations in one pass, and any exception from the registry propagates to
     * the caller. Keys must match the column names the queries return, so renaming a database
     * column means changing the key string here too.
     */
    @Override
    public void init() throws Exception {
        // Code-to-label table for the grow flag column: stored value 0 is shown as 無 (none) and 1
        // as 有 (present). A value outside these two keys has no entry in the map.
        Map<Object,Object> growFlagMap = new HashMap<Object, Object>();
        growFlagMap.put(new Integer(0), new MmdCellAttribute("無",null));
        growFlagMap.put(new Integer(1), new MmdCellAttribute("有",null));

        // Calibration table columns start here. The headers of the calibration and reading blocks
        // are registered independently, so a label changed in one block is not reflected in the
        // other.
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.id",8,"<html><center>CAL ID</center></html>",4);
        // Date columns use the overload that takes a class and a date pattern, so a value is
        // rendered as year/month/day followed by 24-hour time, for example 2020/01/02 13:04:05.
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.reading_date_time",Date.class,"yyyy/MM/dd HH:mm:ss",18,EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取日時));
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.reader_no",6,EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().リーダ番号),4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.message_no",4,EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().電文番号),4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.exposure_average",10,"<html><center>CAL平均値</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.exposure_average_unit",10,"<html><center>CAL平均値<br>単位</center></html>",2);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.exposure_average_usv",10,"<html><center>CAL平均値<br>(uSv)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.bg_exposure_average",10,"<html><center>BG平均値</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.bg_exposure_unit",10,"<html><center>BG平均値<br>単位</center></html>",2);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.bg_exposure_usv",10,"<html><center>BG平均値<br>(uSv)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.sensitivity_coefficient",8,"<html><center>リーダ感度<br>補正係数</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.hotomaru_voltage",8,"<html><center>ホトマル<br>高圧(V)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.heater_temperature",10,"<html><center>ヒータ温度<br>(℃)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.reading_count",4,"<html><center>読取<br>回数</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.note_",20,"<html><center>備考</center></html>",2);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_cal.operation_mode",10,"<html><center>操作<br>モード</center></html>",4);
        // Reading table columns start here. The rdmd_ud5120_element_type.name key further down
        // belongs to a joined table but is registered alongside the reading columns.
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.id",6,EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取ID),4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.reading_date_time",Date.class,"yyyy/MM/dd HH:mm:ss",17,"<html><center>読取日時</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.reader_no",7,EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().リーダ番号),4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.reading_seq",4,"<html><center>読取<br>連番</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.ab_mode",4,"<html><center>A/B</center></html>",0);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.exposure",8,"<html><center>線量</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.exposure_unit",8,"<html><center>線量<br>単位</center></html>",2);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.exposure_usv",8,"<html><center>線量<br>(uSv)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.bg_exposure",8,"<html><center>BG平均値</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.bg_exposure_unit",8,"<html><center>BG平均値<br>単位</center></html>",2);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.bg_exposure_usv",8,"<html><center>BG平均値<br>(uSv)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.sensitivity_coefficient",8,"<html><center>リーダ感度<br>補正係数</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.hotomaru_voltage",8,"<html><center>ホトマル<br>高圧(V)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.heater_temperature",8,"<html><center>ヒータ<br>温度(℃)</center></html>",4);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.dosimeter_code",8,"<html><center>線量計<br>コード</center></html>",0);
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_element_type.name",8,"<html><center>線量計<br>種別</center></html>",0);
        // Only column registered with the String.class overload and a value map. The stored flag
        // is looked up in growFlagMap, so a value of 1 is shown through the 有 attribute.
        ScfMmdServerUtil.addColumnNameAndModel("rdmd_ud5120_reading.grow_flag",String.class,null,0,0,10,"<html><center>グロー<br>カーブ</center></html>" ,growFlagMap,2);
    }
}
