/*
 * Copies tables from a source session to a target session and builds related structures. copyRows
 * opens the error file and walks the condition's schema objects through copyRows_L2 into
 * copyRows_L3. copyRows_L3 picks a target table name and runs one XsysTableCopyTask per table, and
 * the target is committed afterwards only in final commit mode. The other methods turn a word
 * manager into a table model, read column metadata per table, and list every table of a connection
 * as an enabled schema object. The class holds no state beyond its single instance.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class XdtsServerUtil {

    /**
     * Holder idiom: the JVM creates the instance while initializing this class on the first
     * getInstance call, which is lazy and thread-safe without locking.
     */
    private static final class SingletonHolder {

        private static final XdtsServerUtil instance = new XdtsServerUtil();
    }

    private XdtsServerUtil() {
    }

    public static XdtsServerUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void copyRows(XdtsProcessCondition processCondition, DtsSession sourceSession, DtsSession targetSession, BcLogger logger) throws Exception {

        File errorFile = new File(processCondition.errorFilePath);
        logger.info("errorFile=" + errorFile.getPath());
        // Parent directories are created first so the stream below can open a file whose directory
        // does not exist yet.
        BcFileUtil.makeParent(errorFile);

        OutputStreamWriter errorWriter = null;
        try {
            // Passing false truncates the file instead of appending, so each run starts a fresh
            // error file written as UTF-8.
            errorWriter = new OutputStreamWriter(new FileOutputStream(errorFile, false), "UTF-8");
            copyRows_L2(processCondition, sourceSession, targetSession, errorWriter, logger);
            // The commit runs only after every table was copied without an exception; a null
            // commitMode or any other mode skips it here.
            if (XdtsConstants.CommitMode.FINAL.equals(processCondition.commitMode)) {
                targetSession.commit();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (errorWriter != null) {
                errorWriter.close();
            }
        }
    }

    public void copyRows_L2(XdtsProcessCondition processCondition, DtsSession sourceSession, DtsSession targetSession, Writer errorWriter, BcLogger logger) throws Exception {

        // Tables are copied in list order; an exception from one table ends the loop, so later
        // tables are not copied.
        for (int i = 0; i < processCondition.schemaObjectList.size(); i++) {
            XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);
            copyRows_L3(processCondition, sourceSession, targetSession, schemaObject, errorWriter, logger);
        }
    }

    public void copyRows_L3(XdtsProcessCondition processCondition, DtsSession sourceSession, DtsSession targetSession, XdtsSchemaObject schemaObject, Writer errorWriter, BcLogger logger) throws Exception {

        logger.info("tanleName=" + schemaObject.name1);

        String tableName2 = null;
        // The target name is name2 if set, else newTableName with ${tableName} replaced, else
        // null; for example newTableName bk_${tableName} with name1 orders gives bk_orders.
        if (!BcStringUtil.isEmpty(schemaObject.name2)) {
            tableName2 = schemaObject.name2;
        } else if (!BcStringUtil.isEmpty(processCondition.newTableName)) {
            tableName2 = processCondition.newTableName.replace("${tableName}", schemaObject.name1);
        }
        XsysTableCopyTask tableCopyTask = new XsysTableCopyTask();
        tableCopyTask.setCondition(sourceSession);
        tableCopyTask.setCondition(targetSession, processCondition, schemaObject.name1, tableName2);
        tableCopyTask.taskProcess();
    }

    public BcTableModel toTableModel(DtsWordManagerImpl wordManager) throws Exception {

        BcTableColumnModel tableColumnModel = XdtsUtil.createWordTableColumnModel();

        BcTableModel tableModel = new BcTableModel(tableColumnModel);
        Iterator<Entry<String, Map<String, String>>> wordEntries = wordManager.wordMap.entrySet().iterator();
        int cnt = 0;
        // One row is added per pair of word code and language, holding the language key and its
        // text in the second and third columns and a fixed remark text in the fourth.
        for (Entry<String, Map<String, String>> wordEntry : wordManager.wordMap.entrySet()) {

            cnt += 1;

            // The counter counts word codes, not rows, so 250 words log cnt=100 and cnt=200
            // however many languages each has.
            if (cnt % 100 == 0) {
                BcLogUtil.info("cnt=" + cnt);
            }

            String wordCode = wordEntry.getKey();

            Map<String, String> langMap = wordEntry.getValue();
            for (Entry<String, String> langEntry : langMap.entrySet()) {
                String wordValue = langEntry.getValue();
                List<Object> row = new ArrayList<>();
                row.add(wordCode);
                row.add(langEntry.getKey());
                row.add(langEntry.getValue());
                row.add("備考");
                tableModel.addRow(row);
            }
        }

        return tableModel;
    }

    public Map<String, MmdModel> createMmdModelMap(DtsSession dtsSession, Collection<String> tableNameCollection) throws Exception {

        Map<String, MmdModel> mmdMap = new HashMap<String, MmdModel>();
        SqlContext sqlContext = dtsSession.getSqlContext();
        Iterator<String> itr = tableNameCollection.iterator();
        while (itr.hasNext()) {
            String tableName = itr.next();
            MmdModel mmdModel = sqlContext.createModelMetaData(dtsSession.getConnection(), tableName, true);
            for (int j = 0; j < mmdModel.getFieldCount(); j++) {
                mmdModel.getField(j);
            }
            // A repeated table name in the collection replaces the earlier entry, so the map holds
            // one model per distinct name.
            mmdMap.put(tableName, mmdModel);
        }

        return mmdMap;
    }

    public List<XdtsSchemaObject> createSchemaObjectList(DtsSession dtsSession, BcLogger logger) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();
        List<String> tableNameList = sqlContext.getTableNameList(dtsSession.getConnection());
        logger.info("tableNameList.size()=" + tableNameList.size());
        List<XdtsSchemaObject> schemaObjectList = new ArrayList<XdtsSchemaObject>();
        for (int i = 0; i < tableNameList.size(); i++) {
            XdtsSchemaObject schemaObject = new XdtsSchemaObject();
            schemaObject.name1 = tableNameList.get(i);
            logger.info("tableName=" + schemaObject.name1);
            // Every table starts enabled and without name2, so copyRows_L3 takes the target name
            // from newTableName.
            schemaObject.enabled = true;
            schemaObjectList.add(schemaObject);
        }
        return schemaObjectList;
    }
}
