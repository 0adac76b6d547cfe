/*
 * Single DAO over the psni_property table. All behaviour comes from the integer-property base
 * class; this class only fixes the table name.
 */
package ext.module.psni.dao;

import ext.scf5.dao.ScfAbstractIntPropertyDAO;

/**
 * プロパティマスタデータオブジェクト.
 * <p/>
 *
 */
public class PsniPropertyDAO extends ScfAbstractIntPropertyDAO {


    /**
     * Created eagerly at class load. Because the constructor is public, other instances can still
     * be made.
     */
    private static PsniPropertyDAO instance = new PsniPropertyDAO();



    /**
     * コンストラクタ
     */
    public PsniPropertyDAO() {
        super();
        this.setTableName("psni_property");
    }



    /**
     * インスタンスを取得します
     *
     * @return
     */
    public static PsniPropertyDAO getInstance() {
        return instance;
    }
}
