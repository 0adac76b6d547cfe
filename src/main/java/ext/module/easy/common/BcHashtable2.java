/*
 * Stores values under a pair of keys by keeping an outer Hashtable whose values are inner
 * Hashtables, one per outer key, created on the first add for that key. add, get and getString
 * first look up the inner table by the outer key and then the value by the inner key; a missing
 * outer key gives null rather than an error. init empties every inner table and then drops it from
 * the outer one.
 */
package ext.module.easy.common;

import ext.base.log.BcLogUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  2次元ハッシュテーブル
 */
public class BcHashtable2
{
    /**
     *  外ハッシュテーブル
     */
    protected Hashtable outerTable;
    /**
     *  コンストラクタ
     */
    public BcHashtable2()
    {
        // The outer table must exist before init runs, because init enumerates it. It is empty at
        // this point, so init does nothing during construction.
        outerTable = new Hashtable();
        init();
    }
    /**
     *  初期化
     */
    public void init()
    {
        Object hoge = null;
        Hashtable ht = null;
        
        // 外のハッシュテーブルのキー列挙
        for(Enumeration e1=outerTable.keys(); e1.hasMoreElements();)
        {
            // 外のハッシュテーブルに登録されているキーを取得
            hoge = e1.nextElement();
            // 外のハッシュテーブルのキーＸに関連付けられているオブジェクトを取得
            ht = (Hashtable)outerTable.get(hoge);
            // 外のハッシュテーブルに登録されている内部ハッシュテーブルのキー列挙
            for(Enumeration e2=ht.keys(); e2.hasMoreElements();)
            {
                // 内部ハッシュテーブルに登録されているオブジェクトを削除
                ht.remove(e2.nextElement());
            }
            // 外のハッシュテーブルから内部ハッシュテーブルを削除
            outerTable.remove(hoge);
        }
    }
    /**
     *  外部ハッシュテーブルに内部ハッシュテーブルを追加
     *  @param outerKey     外ハッシュテーブルに追加するキー値
     *  @param innerKey     内ハッシュテーブルに追加するキー値
     *  @param value        内ハッシュテーブルに登録する値
     */
    public void add(Object outerKey, Object innerKey, Object value)
    {
        // キーX-キーYに関連付けられた値を取得
        Object value2 = get(outerKey, innerKey);
        // A duplicate key pair is only logged; the put below still replaces the old value.
        // Hashtable rejects null keys and values, so a null outerKey, innerKey or value throws
        // NullPointerException.
        if(value2 != null)
        {
            // 同一条件のものがあった場合
            BcLogUtil.debug("キー重複:'" + outerKey + "'  '" + innerKey + "'");
        }
        // キーＸに関連付けられたハッシュテーブルを取得
        Hashtable ht = (Hashtable)outerTable.get(outerKey);
        // まだないので新しいハッシュテーブルを作成して外側のハッシュテーブルに追加
        if(ht == null)
        {
            // The inner table is created lazily, so an outer key is only present once it holds at
            // least one value.
            ht = new Hashtable();
            outerTable.put(outerKey,ht);
        }
        // データをinnerTableに保存
        ht.put(innerKey, value);
    }
    /**
     *  内部ハッシュテーブルに登録されている値を取得
     *  @param outerKey     外ハッシュテーブルのキー値
     *  @param innerKey     内ハッシュテーブルのキー値
     */
    public Object get(Object outerKey, Object innerKey)
    {
        Object value = null;
        // キーＸに関連付けられたハッシュテーブルを取得
        Hashtable ht = (Hashtable)outerTable.get(outerKey);
        if(ht == null)
        {
            // 指定されたキーX-キーYに関連付けられた値はないので、nullを返す
        } else {
            // キーＹに関連付けられた値を取得
            value = ht.get(innerKey);
        }
        return value;
    }
    /**
     *  内部ハッシュテーブルに登録されている文字列を取得
     *  @param outerKey     外ハッシュテーブルのキー値
     *  @param innerKey     内ハッシュテーブルのキー値
     *  @return 内ハッシュテーブルに登録されている文字列
     */
    public String getString(Object outerKey, Object innerKey)
    {
        String value = null;
        // キーＸに関連付けられたハッシュテーブルを取得
        Hashtable ht = (Hashtable)outerTable.get(outerKey);
        // This is the same lookup as get, but the cast below means a non-String value stored under
        // these keys throws ClassCastException instead of being returned.
        if(ht == null)
        {
            // 指定されたキーX-キーYに関連付けられた値はないので、nullを返す
        } else {
            // キーＹに関連付けられた文字列を取得
            value = (String)ht.get(innerKey);
            if(value == null)
            {
            } else {
                // 要素が取得できたとき
            }
        }
        return value;
    }
}
