/*
 * Notice entity holding a title and body text, together with its id, a person id and a class id.
 * It is a plain serializable object with no base class.
 */
package ext.module.psni.model;

import java.io.Serializable;

/**
 * お知らせエンティティ.
 * <p/>
 *
 */
public class PsniInformation implements Serializable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = -1275198446136823086L;

    /**
     * お知らせＩＤ.
     */
    public int id;

    /**
     * ユーザーID.
     */
    public int personId;

    /**
     * 区分ＩＤ.
     */
    public int classId;

    /**
     * タイトル.
     */
    public String title;

    /**
     * 本文.
     */
    public String text;

    /**
     * デフォルトのコンストラクタ.
     */
    public PsniInformation() {
        super();
        clear();
    }

    /**
     * Ids go to -1 and texts to null. The constructor calls this method, so a new object has id -1
     * until one is assigned.
     */
    public void clear() {
        id = -1;
        personId = -1;
        classId = -1;
        title = null;
        text = null;
    }

}
