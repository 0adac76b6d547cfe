/*
 * Holds one DBR1 reading as raw text fields: measurement date and time, serial number, start date
 * and time, and deep, shallow and neutron doses, each with its unit. It performs no parsing or
 * checks.
 */
package ext.module.rdmd.dbr1.model;

import java.io.Serializable;

/**
 * DBR1のデータ
 */
public class Dbr1Data implements Serializable{
    
    private static final long serialVersionUID = 3894878151184892382L;
    /**
     * シーケンス
     */
    public int id;
    /**
     * 測定日文字列
     */
    public String dateStr;
    /**
     * 測定時刻文字列
     */
    public String timeStr;
    /**
     * シリアル
     */
    public String serialNo;
    /**
     * 測定開始日
     */
    public String radosDateStr;
    /**
     * 測定開始時刻
     */
    public String radosTimeStr;
    /**
     * 深層線量
     */
    public String deep;
    /**
     * 深層線量の単位
     */
    public String deepUnit;
    /**
     * 表層線量
     */
    public String shallow;
    /**
     * 表層線量の単位
     */
    public String shallowUnit;
    /**
     * 中性子線量(XD)
     */
    public String neutron;
    /**
     * 中性子線量の単位
     */
    public String neutronUnit;
    
    /**
     * コンストラクタ
     */
    public Dbr1Data(){
        // clear sets id to -1 and every string to null. The constructor calls it, and a caller can
        // call it again to reuse the object for another record.
        clear();
    }
    /**
     * 初期化
     */
    public void clear(){
        id = -1;
        dateStr = null;
        timeStr = null;
        serialNo = null;
        radosDateStr = null;
        radosTimeStr = null;
        deep = null;
        deepUnit = null;
        shallow = null;
        shallowUnit = null;
        neutron = null;
        neutronUnit = null;
    }
}
