/*
 * Backs a password-reset form: the person's key in a hidden field, the mail address, a
 * confirmation key and the new password entered twice, each labelled and constrained through the
 * form annotations. With no constructor or clear(), fields start at Java defaults: 0 for personId
 * and null for the strings.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1PasswordReset extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -3508633104351501455L;

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    @ApcmFieldAnnotation(name = "個人ID")
    @ApcmFieldInput(inputType = "hidden")
    public int personId;

    @ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
    @ApcmFieldInput(inputType = "email", required = "true", columnCount = "60")
    public String loginId;

    @ApcmFieldAnnotation(name = "認証キー", dataSize = "8")
    @ApcmFieldInput(required = "true")
    public String certificationKey;

    /**
     * The pattern accepts only ASCII letters and digits, eight or more; for example "abc12345"
     * matches and "abc-1234" does not.
     */
    @ApcmFieldAnnotation(name = "新しいパスワード", dataSize = "40")
    @ApcmFieldInput(inputType = "password", required = "true", pattern = "^([a-zA-Z0-9]{8,})$", inputDescription = "半角英数字8文字以上", characterCounter = "true")
    public String newPassword1;

    /**
     * Carries no pattern, only required; comparing it with newPassword1 is not done in this class.
     */
    @ApcmFieldAnnotation(name = "新しいパスワードの確認", dataSize = "40")
    @ApcmFieldInput(inputType = "password", required = "true")
    public String newPassword2;

    // --------------------------------------------------------------------------------
    // ★ <<メソッド>> ★
    // --------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
