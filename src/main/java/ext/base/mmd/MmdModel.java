/*
 * Holds one model's metadata: its names, a list of MmdField, an optional primary key and named
 * indexes stored as MmdKey. Fields are placed by their one-based ordinalPosition, while getField
 * and removeField take zero-based list indexes. addField appends by assigning the next position
 * and then delegating to setField. Access to fieldList and indexMap is synchronized on fieldList,
 * but primaryKey and the scalar fields are not locked.
 */
package ext.base.mmd;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MMDのモデル情報です。
 *
 **/
public class MmdModel implements Serializable, Cloneable
{
    private static final long serialVersionUID = -5536967804112713946L;

    /** ID。 */
    public int id;

    /** モデル名。 */
    public String modelName;

    /** モデルクラス名。 */
    public String javaClassName;

    /** テーブル名。 */
    public String tableName;

    /** 表示名。 */
    public String displayName;

    /** 単語コード。*/
    public String wordCode;

    /** 注釈。*/
    public String note;

    /** 仮の表示名。*/
    public String displayNameWork;

    /** フィールドのリスト（MmdFieldのリスト）。*/
    public List<MmdField> fieldList;

    /** プライマリーキー。 */
    public MmdKey primaryKey;

    /** インデックスのハッシュマップ。値のタイプはMmdKey。*/
    public Map<String, MmdKey> indexMap;

    /**
     * インスタンスを構築します。
     *
     **/
    public MmdModel()
    {
        this.fieldList = new ArrayList<MmdField>();
        this.indexMap = new HashMap<String, MmdKey>();
        // Both collections are created once and only emptied by clear(), so fieldList, which
        // serves as the lock object, never changes.
        clear();
    }

    /** クリヤします。*/
    public void clear()
    {
        this.id = 0;
        this.modelName = null;
        this.javaClassName = null;
        this.tableName = null;
        this.displayName = null;
        this.wordCode = null;
        this.note = null;
        this.displayNameWork = null;
        this.fieldList.clear();
        this.primaryKey = null;
        this.indexMap.clear();
    }

    /**
     * 指定した順位のカラム情報を設定します。
     * 配列要素が十分でない場合、自動的に要素が追加されます。
     *
     * @param mmdField MmdField
     **/
    public void setField(MmdField mmdField)
    {
        synchronized (this.fieldList)
        {
            // The list is padded with nulls until ordinalPosition - 1 is a valid index. An empty
            // list with ordinalPosition 3 gets three nulls and the field goes into slot 2; a
            // position already inside the list overwrites that slot.
            int gap = mmdField.ordinalPosition - this.fieldList.size();
            if (gap > 0)
            {
                for (int i=0; i<gap; i++)
                    this.fieldList.add(null);
            }
            // This uses the model's tableName as it is at the time of the call, so tableName
            // should be set before fields are added.
            mmdField.tableColumnName = MmdUtil.createTableColumnName(tableName, mmdField.columnName);
            this.fieldList.set(mmdField.ordinalPosition - 1, mmdField);
        }
    }


    /**
     * 指定されたindexのフィールド情報を削除します。
     *
     **/
    public MmdField removeField(int index)
    {
       synchronized(this.fieldList)
       {
           // Later fields move down one index, but their ordinalPosition values are left
           // unchanged.
           return this.fieldList.remove(index);
       }
    }

    /**
     * フィールドを追加します。
     *
     * @param mmdField MmdField
     **/
    public void addField(MmdField mmdField)
    {
        synchronized(this.fieldList)
        {
            // Taking the next one-based position means setField pads nothing and appends. The lock
            // is reentrant, so the nested synchronized block in setField does not block.
            mmdField.ordinalPosition = this.fieldList.size() + 1;
            this.setField(mmdField);
        }
    }

    /**
     * 指定した順位のカラム情報を取得します。
     *
     **/
    public MmdField getField(int index)
    {
       synchronized(this.fieldList)
       {
           return this.fieldList.get(index);
       }
    }

    /**
     * カラム数を取得します。
     *
     **/
    public int getFieldCount()
    {
        synchronized (this.fieldList)
        {
            return this.fieldList.size();
        }
    }


    /**
     * primaryKeyの内容をセットします。
     *
     **/
    public void setPrimaryKey(MmdKey primaryKey)
    {
        // Unlike the field and index accessors, this setter is not synchronized.
        this.primaryKey = primaryKey;
    }

    /**
     * primaryKeyを取得します。
     *
     **/
    public MmdKey getPrimaryKey()
    {
        return this.primaryKey;
    }


    /**
     * インデックスを追加します。
     *
     **/
    public void addIndex(MmdKey mmdKey)
    {
        // indexMap is also guarded by the fieldList lock, and an index whose name already exists
        // replaces the earlier one.
        synchronized(this.fieldList)
        {
            this.indexMap.put(mmdKey.name, mmdKey);
        }
    }

    /**
     * 指定された名前のインデックスを取得します。
     *
     **/
    public MmdKey getIndex(String indexName)
    {
       synchronized(this.fieldList)
       {
           return this.indexMap.get(indexName);
       }
    }

    /**
     * 名前を指定して指定したフィールドの順位を取得します。
     * 見つからない場合は-1を戻します。
     *
     * @param fieldName String 検索フィールド名。
     */
    public int getFieldIndexByName(String fieldName)
    {
        int resValue = -1;

        // Names that BcStringUtil.isEmpty rejects return -1 without scanning the list.
        if (BcStringUtil.isEmpty(fieldName))
            return resValue;

        synchronized(this.fieldList)
        {
            for (int i=0; i<this.getFieldCount(); i++)
            {
                MmdField field = this.getField(i);
                // The first match wins, and the result is a zero-based index, one less than the
                // field's ordinalPosition as long as removeField has not shifted the list.
                if (field != null && fieldName.equals(field.fieldName))
                {
                    resValue = i;
                    break;
                }
            }
        }
        return resValue;
    }

    /**
     * カラム名を指定してカラム情報を取得します。
     * 見つからない場合はnullを戻します。
     * 大文字・小文字の差は無視します。
     *
     **/
    public MmdField getFieldByColumnName(String columnName)
    {
        if (BcStringUtil.isEmpty(columnName))
            return null;

        synchronized(this.fieldList)
        {
            for (int i=0; i<this.getFieldCount(); i++)
            {
                MmdField mmdField = this.getField(i);
                // The first case-insensitive match is returned; a field whose columnName is null
                // never matches, because equalsIgnoreCase(null) is false.
                if (mmdField != null && columnName.equalsIgnoreCase(mmdField.columnName))
                    return mmdField;
            }
        }
        return null;
    }


    /**
     * 暫定的なモデルの表示名を取得します。
     *
     * displayNameWork → displayName → modelName → tableName → "null"の順に、空でない最初の値を返します。
     *
     * @return String
     * @exception Exception 各種例外
     */
    public String getProvisionalDisplayName() throws Exception
    {
        if (!BcStringUtil.isEmpty(this.displayNameWork))
            return this.displayNameWork;
        else if (!BcStringUtil.isEmpty(this.displayName))
            return this.displayName;
        else if (!BcStringUtil.isEmpty(this.modelName))
            return this.modelName;
        else if (!BcStringUtil.isEmpty(this.tableName))
            return this.tableName;
        else
            return "null";
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return BcCloneUtil.createClone(this);
    }
}
