/*
 * Works out the page count and the inclusive zero-based index range of the current page from
 * dataCount, countPerPage (default 10) and the one-based pageNo, then uses that range to cut a
 * list. The fields are set directly before the getters are called.
 */
package ext.libx.etc.util;

import java.util.List;

//------------------------------------------------------------------------------
// ページネーション
//------------------------------------------------------------------------------

public class EtcPagination
{

    //--------------------------------------------------------------------------
    // field
    //--------------------------------------------------------------------------

    /**
     * データ数.
     */
    public int dataCount;

    /**
     * 1ページ当たりのデータ数.
     */
    public int countPerPage = 10;

    /**
     * ページ番号 (1スタート).
     */
    public int pageNo = 1;

    //==========================================================================
    // constructor
    //==========================================================================

    public EtcPagination()
    {
        // noop
    }

    //==========================================================================
    // function
    //==========================================================================

    /**
     * ページ数計算.
     *
     * @return ページ数
     */
    public int getPageCount() throws Exception
    {
        // Divides as doubles and rounds up: 25 items at 10 per page gives 2.5, so 3. A
        // countPerPage of 0 gives Integer.MAX_VALUE, or 0 when dataCount is also 0.
        return (int) Math.ceil((double) dataCount / countPerPage);
    }

    /**
     * 開始ID.
     *
     * @return 開始ID (0スタート)
     */
    public int getStartId() throws Exception
    {
        // Page 3 at 10 per page starts at index 20.
        return (pageNo - 1) * countPerPage;
    }

    /**
     * 終了ID.
     *
     * @return 終了ID (終了IDを含む)
     */
    public int getEndId() throws Exception
    {
        int endId = getStartId() + countPerPage - 1;
        // Clamps the last page to the data: with 25 items, page 3 ends at 24 instead of 29; with
        // no data the result is -1.
        return Math.min(endId, dataCount - 1);
    }

    /**
     * 部分リスト取得.
     *
     * @param list リスト
     * @return 部分リスト
     */
    public <T> List<T> subList(List<T> list) throws Exception
    {
        // subList's end is exclusive, hence the +1, so page 3 of 25 items covers indices 20..24.
        // The result is a view backed by the original list, and a pageNo past the last page makes
        // the start exceed the end, which subList rejects.
        List<T> subList = list.subList(getStartId(), getEndId() + 1);
        return subList;
    }

    /**
     * 新リスト取得.
     *
     * <p>list.getClass().newInstance()を実行しているので、ArrayListのような普通のListクラスでないと所望の効果は得られない。
     *
     * @param list リスト
     * @return 部分リスト
     */
    public <T> List<T> newList(List<T> list) throws Exception
    {
        List<T> subList = subList(list);

        // newInstance needs an accessible no-argument constructor; the returned list holds copied
        // references and no longer depends on the source list.
        List newList = (List) list.getClass().newInstance();
        newList.addAll(subList);
        return newList;
    }
}
