/*
 * Bundles the parts of a general query in public fields: site id, selected column names, FROM
 * clause, a list of per-column EtcColumnCondition objects, ORDER BY column names, a row limit and
 * a query string. The constructor and clear leave both lists empty and non-null, so callers can
 * append without null checks. clone delegates to BcCloneUtil.
 */
package ext.libx.etc.model;

import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------------
// common condition
//------------------------------------------------------------------------------

public class EtcGeneralCondition implements Serializable, Cloneable
{

    //--------------------------------------------------------------------------
    // frame-field
    //--------------------------------------------------------------------------

    private static final long serialVersionUID = -1917026227799446099L;

    /**
     * 拠点ID.
     */
    public int profileId;

    /**
     * カラム選択 - column list
     */
    public List<String> tableColumnNameList = new ArrayList<>();

    /**
     * FROM句 - from clause.
     */
    public String fromClause;

    /**
     * カラム条件リスト - column condition list.
     */
    public List<EtcColumnCondition> columnConditionList;

    /**
     * 並び順 - order by clause
     */
    public String orderByColumnNames;

    /**
     * 表示数制限 - row limit
     */
    public int rowLimit;

    /**
     * クエリ文字列
     */
    public String query;

    //==========================================================================
    // constructor
    //==========================================================================

    public EtcGeneralCondition()
    {
        // clear also replaces the list the field initialiser created, so a new instance starts
        // with fresh empty lists.
        clear();
    }

    //==========================================================================
    // function
    //==========================================================================

    /**
     * 値クリア.
     */
    public void clear()
    {
        // Both int settings are cleared to -1 rather than 0.
        profileId = -1;
        fromClause = null;
        // New list objects are assigned instead of emptying the old ones, so a list a caller
        // already holds keeps its contents after clear.
        tableColumnNameList = new ArrayList<>();
        columnConditionList = new ArrayList<>();
        orderByColumnNames = null;
        // The cleared row limit is -1; the shown code gives no other meaning to it.
        rowLimit = -1;
        query = null;
    }

    /**
     * 複製作成.
     *
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The copy comes from BcCloneUtil.createClone, so whether the lists are shared with the
        // original depends on that method.
        return BcCloneUtil.createClone(this);
    }
}
