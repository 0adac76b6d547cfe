/*
 * Backs a sign-up form: a hidden person key, the mail address used as login id, a password entered
 * twice, a nickname and a sex code, each with labels and input rules for rendering. It is keyed by
 * personId and copied through the parent's clone(). With no clear(), fields start at 0 and null.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1UserRegistration extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -8455982307250347186L;

    // --------------------------------------------------------------------------------
    // ● [業務項目] - PUBLIC

    @ApcmFieldAnnotation(name = "個人ID")
    @ApcmFieldInput(inputType = "hidden")
    public int personId;

    @ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
    @ApcmFieldInput(inputType = "email", required = "true", placeholder = "you@example.com", autocomplete = "email", columnCount = "60")
    public String loginId;

    /**
     * The pattern requires eight or more ASCII letters or digits, and dataSize declares 20;
     * "abcd1234" passes the pattern at exactly 8 characters.
     */
    @ApcmFieldAnnotation(name = "パスワード", dataSize = "20")
    @ApcmFieldInput(inputType = "password", required = "true", pattern = "^([a-zA-Z0-9]{8,})$", inputDescription = "半角英数字8文字以上", autocomplete = "new-password", characterCounter = "true")
    public String password;

    /**
     * Only required and autocomplete are set here; the pattern check applies to password alone.
     */
    @ApcmFieldAnnotation(name = "パスワード（確認）", dataSize = "20")
    @ApcmFieldInput(inputType = "password", required = "true", autocomplete = "new-password")
    public String password2;

    @ApcmFieldAnnotation(name = "お名前またはニックネーム", dataSize = "40")
    @ApcmFieldInput(required = "true", autocomplete = "nickname")
    public String nickname;

    @ApcmFieldAnnotation(name = "性別")
    @ApcmFieldInput(required = "true")
    public String sexCode;

    // --------------------------------------------------------------------------------
    // ★ <<メソッド>> ★
    // --------------------------------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
