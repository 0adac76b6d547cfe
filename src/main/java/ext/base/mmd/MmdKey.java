/*
 * Describes a primary key or an index by its name, a uniqueness flag and a list of MmdIndexElement
 * entries. The list is created once in the constructor, and clear() empties it instead of
 * replacing it, so existing references to it stay valid. clone delegates to
 * BcCloneUtil.createClone.
 */
package ext.base.mmd;

import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MMDのキー情報（プライマリーキーあるいはインデックス）です。
 *
 **/
public class MmdKey implements Serializable, Cloneable
{
    private static final long serialVersionUID = 6365342908690857896L;

    /** キー名。 */
    public String name;

    /** ユニークか否か。 */
    public boolean isUnique;

    /** 索引のインデックスを構成する論理フィールド（PoJoのフィールド）のリスト。 */
    public List<MmdIndexElement> indexElementList;

    /**
     * インスタンスを構築します。
     *
     **/
    public MmdKey()
    {
        this.indexElementList = new ArrayList<MmdIndexElement>();
        clear();
    }

    /** クリヤします。*/
    public void clear()
    {
        this.name = null;
        this.isUnique = false;
        this.indexElementList.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return BcCloneUtil.createClone(this);
    }
}
