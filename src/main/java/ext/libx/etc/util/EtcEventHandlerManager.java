/*
 * Provides one process-wide registry, reached through getInstance, that maps a Class key to a
 * synchronized list of handler objects. getEventHandlerList looks up and, when asked, creates the
 * list under a one-permit semaphore. addEventHandler and removeEventHandler both go through it
 * with creation enabled, so touching a key always leaves a list, possibly empty, registered.
 * Callers get the live list stored in the map, not a copy.
 */
package ext.libx.etc.util;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

//------------------------------------------------------------------------------
// イベントハンドラ管理
//------------------------------------------------------------------------------

public class EtcEventHandlerManager
{

    //--------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------

    /**
     * initialization on demand holder.
     */
    private static final class SingletonHolder
    {
        /**
         * The JVM initialises this holder class on the first getInstance call, so the single
         * instance is created lazily and only once without explicit locking.
         */
        private static final EtcEventHandlerManager instance = new EtcEventHandlerManager();
    }

    /**
     * セマフォ.
     */
    private Semaphore semaphore = new Semaphore(1);

    /**
     * リストマップ - class vs list.
     */
    private Map<Class, List<Object>> listMap = new HashMap<>();

    //==========================================================================
    // constructor
    //==========================================================================

    public static EtcEventHandlerManager getInstance()
    {
        return SingletonHolder.instance;
    }

    //==========================================================================
    // function
    //==========================================================================

    /**
     * リスト取得.
     *
     * @param clazz    クラス
     * @param doCleate リスト作成可否
     * @return リスト
     */
    public List<Object> getEventHandlerList(Class clazz, boolean doCleate) throws Exception
    {
        // Acquiring before the try means that if the wait is interrupted, InterruptedException
        // propagates and no release runs for a permit never taken.
        semaphore.acquire();

        List<Object> list = null;
        try {
            list = listMap.get(clazz);
            // With doCleate false, a missing key returns null instead of a new list.
            if (list == null && doCleate) {
                // 存在しなければ新規作成
                list = Collections.synchronizedList(new ArrayList<>());
                listMap.put(clazz, list);
            }
        } catch (Exception ex) {
            // Errors inside the lookup are logged and swallowed, so the method can return null
            // even when doCleate is true.
            BcLogUtil.error(ex);
        } finally {
            // Releasing in finally returns the permit even after an error, keeping later callers
            // from blocking.
            semaphore.release();
        }
        return list;
    }

    public List<Object> getEventHandlerList(Class clazz) throws Exception
    {
        // Creates the list when it is missing.
        return getEventHandlerList(clazz, true);
    }

    /**
     * リスト削除.
     *
     * @param clazz クラス
     * @return (削除された)リスト
     */
    public List<Object> removeEventHandlerList(Class clazz) throws Exception
    {
        semaphore.acquire();
        try {
            // Returns null when nothing was registered for the class.
            return listMap.remove(clazz);
        } finally {
            semaphore.release();
        }
    }

    /**
     * イベントハンドラ登録.
     *
     * @param clazz        クラス
     * @param eventHandler イベントハンドラ
     * @return 実挿入可否
     */
    public boolean addEventHandler(Class clazz, Object eventHandler) throws Exception
    {
        List<Object> eventHandlerList = getEventHandlerList(clazz);
        // The list allows duplicates, so adding the same handler twice stores it twice, and add on
        // this list always reports true.
        return eventHandlerList.add(eventHandler);
    }

    /**
     * イベントハンドラ削除.
     *
     * @param clazz        クラス
     * @param eventHandler イベントハンドラ
     * @return 実削除可否
     */
    public boolean removeEventHandler(Class clazz, Object eventHandler) throws Exception
    {
        List<Object> eventHandlerList = getEventHandlerList(clazz);
        // Removes only the first equal entry; for an unknown class an empty list is created and
        // registered first, and false is returned.
        return eventHandlerList.remove(eventHandler);
    }

}
