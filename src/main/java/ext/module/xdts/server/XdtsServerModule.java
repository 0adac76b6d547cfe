/*
 * Registers display metadata for each column of the xdts_datasource_profile table with
 * ScfMmdServerUtil when the module starts. Each column is keyed as table.column and gets an
 * integer and an HTML header label centered in its cell. The two timestamp columns use a longer
 * overload that also gives the value type, a date pattern and an alignment.
 */
package ext.module.xdts.server;

import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Timestamp;

import javax.swing.SwingConstants;

public class XdtsServerModule extends ScfAbstractServerModule {

    public XdtsServerModule() {
        super();
    }

    @Override
    public void start() throws Exception {
        // A <br> inside a header, as here, breaks the label onto two lines.
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.profile_name", 16, "<html><center>プロファイル<br>名</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.driver", 20, "<html><center>ドライバ</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.url_", 20, "<html><center>URL</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.user_", 12, "<html><center>ユーザ</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.password_", 12, "<html><center>パスワード</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.parameters_", 16, "<html><center>パラメータ</center></html>");
        
        // The pattern uses a 24-hour clock (HH) and zero-padded fields, and the cell values are
        // centered by SwingConstants.CENTER.
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.regist_timestamp", Timestamp.class, "yyyy/MM/dd HH:mm:ss", 17, "<html><center>登録日時</center></html>", SwingConstants.CENTER);
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.connection_timestamp", Timestamp.class, "yyyy/MM/dd HH:mm:ss", 17, "<html><center>最終接続<br>日時</center></html>", SwingConstants.CENTER);
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.connection_count", 8, "<html><center>接続回数</center></html>");
        
        ScfMmdServerUtil.addColumnNameAndModel("xdts_datasource_profile.note_", 20, "<html><center>備考</center></html>");
    }
}
