/*
 * Prepares the rdwk module when the server starts. It opens a session on the main data source and
 * copies the module's integer properties into the shared RdwkWords category names. It then
 * registers column names for the item, worker application and worker tables through
 * ScfMmdServerUtil, each with a number and an HTML header. start owns the session and always
 * releases it, while start_L2 does all the work on the session it is given. Later header loops
 * read item names from the same RdwkWords singleton, so the property copy runs before any column
 * is registered.
 */
package ext.module.rdwk.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

import java.sql.Date;

public class RdwkServerModule extends ScfAbstractServerModule {

    /**
     * Left empty; all module setup happens in start.
     */
    @Override
    public void init() throws Exception {

    }

    @Override
    public void start() throws Exception {
        // The session is created from the main factory with this module as argument, and every
        // read in start_L2 goes through it.
        DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
        DtsSession dtsSession = sessionFactory.createSession(this);

        // Done before start_L2 so that every read in the setup runs on a connection with the
        // lending timeout disabled.
        dtsSession.getConnection().lendinglTimeoutDisabled();
        try {
            this.start_L2(dtsSession);
        } catch (Exception ex) {
            // A failure from start_L2 is rethrown unchanged, so a startup error still reaches the
            // caller after the finally block has run.
            throw ex;
        } finally {
            // The finally block releases the session whether start_L2 succeeded or threw, so no
            // session outlives this method.
            if (dtsSession != null) {
                dtsSession.desturuct();
            }
        }
        return;
    }

    /**
     * Uses a session it does not close, since the caller owns it. It first fills the RdwkWords
     * category names and then registers every column header, so a name read in the loops below
     * sees the values loaded here.
     */
    public void start_L2(DtsSession dtsSession) throws Exception {
        // 項目名称の設定
        ScfAbstractIntPropertyDAO propertyDAO = ZScfPropertyDAOManager.getInstance().getDao("rdwk_property");
        // All integer properties of the rdwk_property DAO are read in one call and then looked up
        // by id.
        ZScfIntProperties intProps = propertyDAO.getPropertyAsIntProps(dtsSession);

        // Copies exactly eight entries: index i of propertyItemIds gives the property id whose
        // value is stored in categoryNames[i], e.g. i = 0 stores the value for propertyItemIds[0]
        // in categoryNames[0]. Both arrays need at least eight entries, or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            int propId = RdwkConstants.propertyItemIds[i];
            RdwkWords.getInstance().categoryNames[i] = intProps.get(propId);
        }

        // 各カラムの定義
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_01.id", 8, "<html><center>ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_01.code", 8, "<html><center>コード</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_01.name", 16, "<html><center>名称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_01.name_short", 8, "<html><center>略称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_01.enterprise_id", 10, "<html><center>事業所ID</html>");
        // rdwk_item_02 through rdwk_item_05 repeat the rdwk_item_01 set with the same numbers and
        // headers, so each new item table needs its own block.
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_02.id", 8, "<html><center>ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_02.code", 8, "<html><center>コード</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_02.name", 16, "<html><center>名称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_02.name_short", 8, "<html><center>略称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_02.enterprise_id", 10, "<html><center>事業所ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_03.id", 8, "<html><center>ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_03.code", 8, "<html><center>コード</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_03.name", 16, "<html><center>名称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_03.name_short", 8, "<html><center>略称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_03.enterprise_id", 10, "<html><center>事業所ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_04.id", 8, "<html><center>ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_04.code", 8, "<html><center>コード</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_04.name", 16, "<html><center>名称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_04.name_short", 8, "<html><center>略称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_04.enterprise_id", 10, "<html><center>事業所ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_05.id", 8, "<html><center>ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_05.code", 8, "<html><center>コード</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_05.name", 16, "<html><center>名称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_05.name_short", 8, "<html><center>略称</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_item_05.enterprise_id", 10, "<html><center>事業所ID</html>");
        // Worker application columns; a <br> in a header splits its text over two lines when
        // rendered as HTML.
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.id", 10, "<html><center>従事者登録<br>申請ID</html>");
        // Date columns use the longer overload. Besides the number and header, it passes
        // Date.class, the yyyy/MM/dd pattern and a trailing 0.
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.application_date", Date.class, "yyyy/MM/dd", 9, "<html><center>申請日</center></html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.application_time", 8, "<html><center>申請時刻</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.judgement_date", Date.class, "yyyy/MM/dd", 9, "<html><center>判定日</center></html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.judgement_time", 8, "<html><center>判定時刻</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.status_name", 9, "<html><center>ステイタス</center></html>");
        // Adds one column for each item index from 0 to 4, named by toItemNameColumnName with the
        // header taken from RdwkWords; e.g. if getItemName(0) returns X, the header becomes
        // <html><center>X</html>.
        for (int i = 0; i < 5; i++) {
            String tableColumnName = new StringBuilder().append("rdwk_worker_application.").append(RdwkConstants.toItemNameColumnName(i)).toString();
            String columnHeaderValue = RdwkWords.getInstance().getItemName(i);
            ScfMmdServerUtil.addColumnNameAndModel(tableColumnName, 20, new StringBuilder().append("<html><center>").append(columnHeaderValue).append("</html>").toString());
        }
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker_application.note_", 20, "<html><center>備考</html>");

        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker.id", 8, "<html><center>従事者<br>登録ID</html>");
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker.start_date", Date.class, "yyyy/MM/dd", 9, "<html><center>従事者<br>登録日</center></html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker.end_date", Date.class, "yyyy/MM/dd", 9, "<html><center>従事者<br>取消日</center></html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker.registration_class_name", 8, "<html><center>従事者<br>登録区分</html>", 0);
        // Unlike the application loop, which stops at index 4, this loop covers every index of
        // propertyItemIds, so the worker table gets a name column for each configured property
        // item.
        for (int i = 0; i < RdwkConstants.propertyItemIds.length; i++) {
            String tableColumnName = new StringBuilder().append("rdwk_worker.").append(RdwkConstants.toItemNameColumnName(i)).toString();
            String columnHeaderValue = RdwkWords.getInstance().getItemName(i);
            ScfMmdServerUtil.addColumnNameAndModel(tableColumnName, 20, new StringBuilder().append("<html><center>").append(columnHeaderValue).append("</html>").toString());
        }
        ScfMmdServerUtil.addColumnNameAndModel("rdwk_worker.note_", 20, "<html><center>備考</html>");
    }
}
