/*
 * An article of one of the article tables (the table is chosen per Wbs1ArticleDAO instance): its
 * title and body texts, its placement (sint1, listed when positive) and category (sint3).
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 記事
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Article extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 458088254504582074L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** 配置 */
    public int sint1;

    /** 区分 */
    public int sint2;

    /** 分類 */
    public int sint3;

    /** 題目 */
    public String text1;

    /** 本文 */
    public String text2;

    public Wbs1Article() {
        clear();
    }

    public void clear() {
        id = -1L;
        sint1 = -1;
        sint2 = -1;
        sint3 = -1;
        text1 = null;
        text2 = null;
    }
}
