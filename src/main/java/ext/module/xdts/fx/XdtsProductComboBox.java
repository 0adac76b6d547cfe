/*
 * Combo box listing the productName of every DatabaseProduct except NULL. It converts between the
 * selected position and the enum constant in both directions.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.context.SqlContextFactory.DatabaseProduct;

public class XdtsProductComboBox
        extends FxComboBox {
    /**
     * コンストラクタです。
     * @throws Exception 例外
     */
    public XdtsProductComboBox()
            throws Exception {
        for (DatabaseProduct databaseProduct : DatabaseProduct.values()) {
            if (DatabaseProduct.NULL.equals(databaseProduct) == false) {
                getItems().add(databaseProduct.productName);
            }
        }
    }

    /**
     * 当クラスで指定された DatabaseProduct 値を返す。
     * @return {@link DatabaseProduct}
     */
    public DatabaseProduct getDatabaseProduct() {
        // A list position maps to an ordinal by adding one, which holds only while NULL is the
        // first constant. With nothing selected, the index is -1 and ordinal 0 is requested.
        int index = getSelectionModel().getSelectedIndex();
        return BcLangUtil.getByOrdinal(DatabaseProduct.class, index + 1);
    }

    /**
     * DatblaseProduct の ID を設定する。
     * @param productId DatabaseProduct の ID
     */
    public void setSqlContextId(int productId) {
        DatabaseProduct databaseProduct = SqlContextFactory.getDatabaseProduct(productId);
        // 先頭の NULL は項目に含まれないため、項目の位置は ordinal - 1
        getSelectionModel().select(databaseProduct.ordinal() - 1);
    }
}
