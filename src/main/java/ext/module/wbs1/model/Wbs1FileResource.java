/*
 * Describes a stored file by name, extension, MIME type, image size and note, keyed by a
 * sequence-numbered id. The constructor calls clear(), which resets inherited state and then the
 * business fields. clone() returns a copy of the same type.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1FileResource extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -2000882788492678848L;

    // --------------------------------------------------------------------------------
    // ● [システム項目] - PUBLIC

    @OrmPersistenceField(sequence = {1, 1})
    public long id; // ID

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    public String fileName; // ファイル名
    public String fileExtention; // ファイル拡張子
    public String mimeType; // MimeType
    public int imageWidth; // 画像幅
    public int imageHeight; // 画像高さ
    public String note; // 備考

    // --------------------------------------------------------------------------------
    // ★ <<構 築>> ★
    // --------------------------------------------------------------------------------

    public Wbs1FileResource() {
        this.clear();
    }

    /**
     * Leaves id untouched, so clearing an existing object keeps its key; a freshly constructed
     * object has id 0 from Java's default.
     */
    @Override
    public void clear() {
        super.clear();

        // ▼ 業務項目
        this.fileName = null; // ファイル名
        this.fileExtention = null; // ファイル拡張子
        this.mimeType = null; // MimeType
        // Width and height become -1 rather than 0 after clearing, so an unset size differs from a
        // real zero size.
        this.imageWidth = -1; // 画像幅
        this.imageHeight = -1; // 画像高さ
        this.note = null; // 備考
    }

    // --------------------------------------------------------------------------------
    // ★ <<メソッド>> ★
    // --------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the parent's clone and casts the copy back, so callers of this public
        // override get a Wbs1FileResource without casting.
        Wbs1FileResource obj = (Wbs1FileResource) super.clone();
        return obj;
    }

}
