/*
 * Search condition of the article lists: the article table and a keyword matched against the
 * article's title and body (text_1, text_2).
 */
package ext.module.wbs1.model;

import java.io.Serializable;

/**
 * 記事の検索条件
 */
public class Wbs1ArticleCondition implements Serializable {

    private static final long serialVersionUID = 5094263671823160448L;

    /** 記事のテーブル名 */
    public String tableName;

    /** キーワード */
    public String keyword;
}
