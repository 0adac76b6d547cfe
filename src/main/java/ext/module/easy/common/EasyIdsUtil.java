/*
 * Converts between ids and the text forms used to store or query several ids in one field.
 * idToConditionString wraps one id in the STRAT and END marks, and toIdList splits a
 * DELIMITER-separated string, strips those marks and parses each token. createWhereCondition
 * splits the same way but builds an OR-joined SQL condition, and its int overload routes through
 * the string form.
 */
package ext.module.easy.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

/**
 *  IDを複数格納する為の項目セットに対するユーティリティ
 */
public class EasyIdsUtil
{
    public static final String DELIMITER = BcStringUtil.COMMA_STR;
    public static final String STRAT = BcStringUtil.PARENTHESES_STRAT_STR;
    public static final String END = BcStringUtil.PARENTHESES_END_STR;


    /**
     *  インスタンス化不可
     */
    private EasyIdsUtil()
    {
    }
    /**
     *  IDから条件文字列に変換します
     */
    public static String idToConditionString(int id)
    {
        // For id 5 this gives STRAT + "5" + END. toIdList strips both marks again, so the result
        // round-trips.
        return STRAT + id + END;
    }
    /**
     *  IDを格納している文字列リスト化します
     */
    public static List<Integer> toIdList(String ids)
    {
        List<String> valueList = BcStringUtil.stringTokenize(ids, DELIMITER, false, true);
        List<Integer> intValueList = new ArrayList<Integer>();
        for (int i=0; i<valueList.size(); i++) {
            String val = valueList.get(i);
            //STRAT,ENDを除去
            val = val.replace(STRAT, "");
            val = val.replace(END, "");
            intValueList.add(BcNumberUtil.parseInteger(val));
        }
        return intValueList;
    }

    /**
     * <span class="ja">
     *
     * プライマリーキー値を示すユニークな文字列が格納されているカラムをWHERE句に対し、
     * ユニークな文字列で検索を行う場合に使用するWHERE句作成ユーティリティ。
     * 検索文字列が空の場合nullとする。
     * WHERE句作成時、対象カラムに対し完全一致利用することを前提とする。
     *
     * </span>
     *
     *  @param  sqlContext          SqlContext/SQLコンテキスト
     *  @param  tableName           String/テーブル名
     *  @param  columnName          String/カラム名
     *  @param  attributeValues     String/対象カラムに対して検索をする文字列
     *  @return WHERE句の文字列
     *
     */
    public static String createWhereCondition(SqlContext sqlContext, String tableName,String columnName,String attributeValues) throws Exception
    {
        //検索文字列が空の場合null
        if(BcStringUtil.isEmpty(attributeValues)){ return null; }
        StringBuilder   strBuf  = new StringBuilder();

        //カンマ区切りの場合
        List<String> valueList = BcStringUtil.stringTokenize(attributeValues, DELIMITER, false, true);
        for (int i=0; i<valueList.size(); i++) {
            String val = valueList.get(i);

            // Terms are joined with OR, so a row matching any listed value qualifies. For "3,7"
            // with table t and column c, the output is "(t.c" + toKeyword("3") + " OR t.c" +
            // toKeyword("7") + ")".
            if (i>0) {
                strBuf.append(" OR ");
            }
            if (BcStringUtil.isEmpty(tableName) == false) {
                strBuf.append(tableName + ".");
            }
            // Nothing is inserted between the column name and toKeyword's result, so that result
            // must supply the comparison itself.
            strBuf.append(columnName + sqlContext.toKeyword(val));
        }
        //全体を括弧で囲む
        return "(" + strBuf + ")";
    }
    /**
     *  参照項目を選択可能な変更処理用のWhere句文字列生成
     */
    public static String createWhereCondition(SqlContext sqlContext, String tableName,String columnName, int attributeValue) throws Exception
    {
        // The int becomes a single token, so the result always has exactly one term and is never
        // null.
        return createWhereCondition(sqlContext, tableName,columnName, Integer.toString(attributeValue));
    }
}
