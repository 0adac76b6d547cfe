/*
 * Holds one column's search criterion in public mutable fields: column name, SQL type code, an
 * AND/OR flag for multi-key search, the pattern-match kind and the value. The constructor calls
 * clear to set defaults, and clone delegates to BcCloneUtil.
 */
package ext.libx.etc.model;

import ext.base.util.BcCloneUtil;
import ext.lib.sql.SqlConstants;

import java.io.Serializable;

//------------------------------------------------------------------------------
// カラム検索条件
//------------------------------------------------------------------------------

public class EtcColumnCondition implements Serializable, Cloneable
{

    //--------------------------------------------------------------------------
    // frame-field
    //--------------------------------------------------------------------------

    private static final long serialVersionUID = 4622121304037253365L;

    /**
     * テーブルカラム名.
     */
    public String tableColumnName;

    /**
     * SQL種別.
     */
    public int sqlType;

    /**
     * マルチキー検索のand条件可否.
     */
    public boolean isAnd;

    /**
     * パターンマッチ種別.
     */
    public SqlConstants.PatternMatch patternMatch;

    /**
     * 値.
     */
    public Object value;

    //==========================================================================
    // constructor
    //==========================================================================

    public EtcColumnCondition()
    {
        // clear never touches sqlType, so a new instance keeps the int default 0 and a reused
        // instance keeps its earlier sqlType.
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
        tableColumnName = null;
        // After clearing, multi-key conditions combine with AND and matching is partial.
        isAnd = true;
        patternMatch = SqlConstants.PatternMatch.partialMatch;
        // A null value is the cleared state; whatever builds the query decides how to treat it.
        value = null;
    }

    /**
     * 複製作成.
     *
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The copy is made by BcCloneUtil.createClone, so how deep it goes depends on that method
        // and not on Object.clone.
        return BcCloneUtil.createClone(this);
    }
}
