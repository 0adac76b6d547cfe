/*
 * Registers display metadata for edut table columns when the server module initialises. Each call
 * gives a column key, a width and an HTML header label. Date columns use a longer form that also
 * passes java.sql.Date, the yyyy/MM/dd format and a trailing argument. Some labels are fixed
 * Japanese text, and others insert words read from EdutWords, EntpWords and BcWords at init time.
 */
package ext.module.edut.server;

import ext.base.util.BcWords;
import ext.module.edut.common.EdutWords;
import ext.module.entp.common.EntpWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;

public class EdutServerModule extends ScfAbstractServerModule {

    //##############################################################################
    //  標準の初期化処理
    //##############################################################################
    @Override
    public void init() throws Exception {

		// MMD の適用
    	ScfMmdServerUtil.addColumnNameAndModel("edut_attendance.id", 8, "<html><center>受講<br>ID</center></html>");
		// The <br> inside each label splits the HTML header text across two lines.
		ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.id", 8, "<html><center>講習会<br>ID</center></html>");
    	ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.code", 10, "<html><center>講習会<br>コード</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.name", 20, "<html><center>" + EdutWords.getInstance().講習会名 + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.class_name", 14, "<html><center>" + EdutWords.getInstance().講習会 + "<br>種別</center></html>");
        // Date columns use the overload that adds the value class and display pattern before the
        // width and label.
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.start_date", Date.class, "yyyy/MM/dd", 8, "<html><center>講習会<br>実施日</center></html>", 0);
        // Plain-text column, using the overload with a trailing argument after the label, like the
        // date columns.
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.date_term", 20, "<html><center>実施期間</center></html>", 2);
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.place", 20, "<html><center>" + EdutWords.getInstance().実施場所 + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.candidate", 20, "<html><center>" + EdutWords.getInstance().受講対象者 + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.enterprise_names", 20, "<html><center>" + EntpWords.getInstance().enterprise + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("edut_lecture.note_", 20, "<html><center>" + BcWords.getInstance().note + "</center></html>");
        // These two keys have no table prefix, unlike the edut_lecture and edut_attendance keys
        // above.
        ScfMmdServerUtil.addColumnNameAndModel("attendance_date_1", Date.class, "yyyy/MM/dd", 9, "<html><center>受講日１</center></html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("attendance_date_2", Date.class, "yyyy/MM/dd", 9, "<html><center>受講日２</center></html>", 0);

    }

}
