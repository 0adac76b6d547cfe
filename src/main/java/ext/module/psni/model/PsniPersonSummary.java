/*
 * Summary row for one person, keyed by personId. It holds copies of name, kana, birthday and sex,
 * plus fixed-size arrays of general slots: 10 char keys, 10 integers, 24 texts and 2 notes. Each
 * array's annotation declares the same length that clear() allocates, so the two must change
 * together. PsniPersonWrapperDAO fills the identity fields from the basic record, the integer
 * slots from the group relations and notes[1] with search keywords.
 */
package ext.module.psni.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.libx.person.model.PsnPerson;

import java.io.Serializable;

/**
 * 被曝者統計要約エンティティ.
 * <p/>
 *
 */
@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class PsniPersonSummary extends OrmAbstractEntity implements Serializable, Cloneable, PsnPerson {
    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 8997104151723762721L;

    /**
     * 被曝者ID.
     */
    public int personId;

    /**
     * 名前.
     */
    public String name;

    /**
     * 読み仮名.
     */
    public String nameKana;

    /**
     * 生年月日.
     */
    public int birthday;

    /**
     * 性別コード.
     */
    public String sex;

    /* 個別データ（任意のキー） */
    @OrmPersistenceField(columnName = "char_key_??", arrayLength = 10, baseNumber = 1)
    public String[] charKeys;

    /* 個別データ（任意のキー） */
    @OrmPersistenceField(columnName = "int_??", arrayLength = 10, baseNumber = 1)
    public int[] integers;

    /* 個別データ（テキスト保管可能数） */
    @OrmPersistenceField(columnName = "text_??", arrayLength = 24, baseNumber = 1)
    public String[] texts;

    /* 個別データ（テキスト保管可能数） */
    @OrmPersistenceField(columnName = "note_??", arrayLength = 2, baseNumber = 1)
    public String[] notes;


    /**
     * デフォルトコンストラクタ.
     */
    public PsniPersonSummary() {
        // The arrays are allocated only in clear(), so a fresh instance always has them at full
        // length.
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        personId = -1;
        name = null;
        nameKana = null;
        birthday = 0;
        sex = null;

        // Each call allocates new arrays instead of wiping the old ones, so arrays held elsewhere
        // keep their old contents.
        charKeys = new String[10];
        for (int i = 0; i < 10; i++) {
            charKeys[i] = null;
        }
        // Integer slots start at -1, the same value PsniPersonWrapperDAO writes when a person has
        // no group in a class.
        integers = new int[10];
        for (int i = 0; i < 10; i++) {
            integers[i] = -1;
        }
        texts = new String[24];
        for (int i = 0; i < 24; i++) {
            texts[i] = null;
        }
        notes = new String[2];
        for (int i = 0; i < 2; i++) {
            notes[i] = null;
        }
    }


    /* （非 Javadoc）
     * @see ext.libx.person.model.PsnPerson#getPersonName()
     */
    @Override
    public String getPersonName() throws Exception {
        return name;
    }


    /* （非 Javadoc）
     * @see ext.libx.person.model.PsnPerson#getBirthday()
     */
    @Override
    public int getBirthday() throws Exception {
        return birthday;
    }


    /* （非 Javadoc）
     * @see ext.libx.person.model.PsnPerson#getSex()
     */
    @Override
    public String getSex() throws Exception {
        return sex;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // This override copies no arrays itself. Whether a clone shares charKeys, integers, texts
        // and notes depends on super.clone().
        return super.clone();
    }
}
