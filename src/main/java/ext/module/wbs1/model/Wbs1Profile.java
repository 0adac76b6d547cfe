/*
 * Holds per-person profile data keyed by personId: two labelled free-text items and a file id,
 * with both ids rendered as hidden inputs. clone() defers to the parent's copy, and the fields
 * start at Java defaults, 0 and null.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1Profile extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 7632260366574723667L;

    // --------------------------------------------------------------------------------
    // ● [システム項目] - PUBLIC

    @ApcmFieldInput(inputType = "hidden")
    public long personId; // 個人ID

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    @ApcmFieldAnnotation(name = "身長", dataSize = "80")
    public String item1;

    @ApcmFieldAnnotation(name = "体形", dataSize = "80")
    public String item2;

    /**
     * Like personId, a long kept in a hidden input and not shown as a labelled field.
     */
    @ApcmFieldInput(inputType = "hidden")
    public long fileId; // ファイルID

    // --------------------------------------------------------------------------------
    // ★ <<メソッド>> ★
    // --------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
