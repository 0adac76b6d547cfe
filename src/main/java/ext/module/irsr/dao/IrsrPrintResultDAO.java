/*
 * Stores and reads print records in irsr_print_result, each linking a reading id to a print date
 * and time, through a singleton DAO. The cached two-column list fixes the order shared by the
 * insert values, the SELECT list and the row reader. A reading counts as printed for the
 * non-printed readings query once a row here has its id and a non-null print_datetime. The
 * single-row query helper closes its statement and returns null when nothing matches.
 */
package ext.module.irsr.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.irsr.model.IrsPrintResult;

import java.util.ArrayList;
import java.util.List;

public class IrsrPrintResultDAO extends OrmAbstractDAO<IrsPrintResult> {

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * lazily and once.
     */
    private static final class SingletonHolder {
        private static final IrsrPrintResultDAO instance = new IrsrPrintResultDAO();
    }

    private IrsrPrintResultDAO() {
        super(new IrsPrintResult[0]);
        this.setTableName("irsr_print_result");
    }
    public static IrsrPrintResultDAO getInstance() {
        return IrsrPrintResultDAO.SingletonHolder.instance;
    }
    /**
     * Column order is readings_id then print_datetime; toValueList, getSelectColumns01 and the row
     * reader all depend on it.
     */
    protected synchronized List<String> getUpdateColumnList()
            throws Exception {
        if (updateColumnList != null)
            return updateColumnList;
        List<String> columnList = new ArrayList<String>();
        columnList.add("readings_id");
        columnList.add("print_datetime");
        updateColumnList = columnList;
        return updateColumnList;
    }

    /*
        取得VALUE列表，顺序与updateColumnList对应.
    */
    public List<Object> toValueList(IrsPrintResult pObj)
            throws Exception {
        List<Object> valueList = new ArrayList<Object>();
        valueList.add(pObj.dosimeterReadingsId);
        valueList.add(pObj.printDateTime);
        return valueList;
    }
    /*
        返回SQL SELECT 字段列表，字段名称格式：asTable.column
    */
    public String getSelectColumns01(String asTable)
            throws Exception {
        // With alias "b" this yields "b.readings_id,b.print_datetime"; a null or empty alias gives
        // unprefixed names.
        String prefix = null;
        if (BcStringUtil.isEmpty(asTable)) {
            prefix = "";
        } else {
            prefix = asTable + ".";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.getUpdateColumnList().size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(prefix + this.getUpdateColumnList().get(i));
        }
        return sb.toString();
    }
    public void putPrintResult(DtsSession dtsSession, IrsPrintResult pObj)
            throws Exception {
        List<String> columnList = this.getUpdateColumnList();
        List<Object> valueList = this.toValueList(pObj);
        this.getPersistenceProxy().putEntity(dtsSession, -1, this.tableName, columnList, valueList, pObj, true);
    }

    /**
     * The proxy reads first with the shared index, then the two fields are taken by position in
     * column-list order.
     */
    public void getPrintResult(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, IrsPrintResult pObj)
            throws Exception {
        this.getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, pObj);
        pObj.dosimeterReadingsId = rs.getInt(columnIndex);
        pObj.printDateTime = rs.getCalendar(columnIndex);
    }

    /**
     * Maps only the first row of the query, returning null when there is none. The statement is
     * closed in finally even if mapping fails.
     */
    public IrsPrintResult getPrintResult(DtsSession dtsSession, CharSequence query)
            throws Exception {
        IrsPrintResult pObj = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                BcInteger columnIndex = new BcInteger();
                pObj = new IrsPrintResult();
                this.getPrintResult(dtsSession, rs, columnIndex, pObj);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return pObj;
    }
}
