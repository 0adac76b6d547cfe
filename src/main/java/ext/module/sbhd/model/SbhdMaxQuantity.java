/*
 * Holds one row that pairs a room ID and an item attribute ID with a maximum quantity. The public
 * fields are mutable and serializable, and clear() resets them; the constructor also calls
 * clear().
 */
package ext.module.sbhd.model;

import java.io.Serializable;

/**
 * 表示:　SQLResultSetからSQL文の実行結果として取得される可変のデータを保持するデータクラス。
 */
public class SbhdMaxQuantity implements Serializable {
    private static final long serialVersionUID = 4290019722935477831L;

    /**
     * 機能：　部屋 ID フィールド（ <code>areaId</code> ） 説明：　部屋の ID。<br>
     * 制約：　非共有。 可変。
     */
    public int areaId;

    /**
     * 機能：　アイテム属性ID フィールド( <code>subsAttrId</code> ) 説明：　アイテム属性の ID。<br>
     * 制約：　非共有。 可変。
     */
    public int subsAttrId;

    /**
     * 機能：　最大数量 フィールド（ <code>maxQuantity</code> ） 説明：　アイテムの最大数量。<br>
     * 制約：　非共有。 可変。
     */
    public double maxQuantity;

    /**
     * 機能：　インスタンスを初期化して返す。 説明：　インスタンスのフィールドに既定の値をセットする。
     */
    public SbhdMaxQuantity() {
        clear();
    }

    /**
     * 機能：　当該インスタンスを、既定の値をセットした状態に初期化する。 説明：　当該インスタンスの各フィールドに既定の値をセットする。 <br>
     * 副作用：　当該インスタンスの各フィールドを変更する。
     */
    public void clear() {
        // The IDs use -1 as their not-set value. The maximum quantity starts at 0 instead, so a
        // cleared instance reads as a zero limit.
        areaId = -1;
        subsAttrId = -1;
        maxQuantity = 0;
    }
}
