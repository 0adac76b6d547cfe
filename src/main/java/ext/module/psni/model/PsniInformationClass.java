/*
 * Notice class entity with an id, code, name, note and a parentId for the parent class id. It is a
 * plain serializable object with no base class.
 */
package ext.module.psni.model;

import java.io.Serializable;

/**
 * お知らせ区分エンティティ.
 * <p/>
 *
 */
public class PsniInformationClass implements Serializable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 5760286774502891088L;

    /**
     * 区分ＩＤ.
     */
    public int id;

    /**
     * 区分コード.
     */
    public String code;

    /**
     * 区分名.
     */
    public String name;

    /**
     * 備考.
     */
    public String note;

    /**
     * 親区分ＩＤ.
     */
    public int parentId;

    /**
     * デフォルトのコンストラクタ.
     */
    public PsniInformationClass() {
        super();
        clear();
    }

    /**
     * All ids, including parentId, go to -1, and strings go to null. The constructor calls this
     * method.
     */
    public void clear() {
        id = -1;
        code = null;
        name = null;
        note = null;
        parentId = -1;
    }

}
