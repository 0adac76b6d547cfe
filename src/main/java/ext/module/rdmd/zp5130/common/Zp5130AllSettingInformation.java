/*
 * Holds one settings response: a header, a count field and an ordered list of dosimeter common
 * entries, which addDosimeterCommon appends and getDosimeterCommon reads back by position.
 */
package ext.module.rdmd.zp5130.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * ゲートウェイ→PC設定応答コマンド<BR>
 * 【パラメータ】<BR>
 *  ・ヘッダ<BR>
 *  ・設定値設定数<BR>
 *  ・線量計共通情報一覧<BR>
 *
 * 
 */
public class Zp5130AllSettingInformation implements Serializable{

    private static final long serialVersionUID = -7201395311893802094L;
    public Zp5130Header  header             = new Zp5130Header();
    /**
     * clear does not touch this count, and adding entries does not update it, so this class never
     * ties it to the list size.
     */
    public int settingoDosiCount;
    private Vector zpDosiComList            = new Vector();

    public Zp5130AllSettingInformation(){
        this.clear();
    }

    public void clear(){
        header.clear();
        zpDosiComList.clear();
    }

    /**
     * 線量計共通項目、線量計情報、作業データの設定を行う
     * @param zpDosiCom 追加する線量計共通情報
     */
    public void addDosimeterCommon(Zp5130DosimeterCommon zpDosiCom) {
        this.zpDosiComList.add(zpDosiCom);
    }

    /**
     * 線量計共通項目、線量計情報、作業データを取得を行う
     * @param idx 取得する位置
     * @return 指定位置の線量計共通情報
     */
    public Zp5130DosimeterCommon getDosimeterCommon(int idx) {
        // The list is untyped, so this cast works only if nothing but Zp5130DosimeterCommon was
        // added; an index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
        return (Zp5130DosimeterCommon)zpDosiComList.get(idx);
    }
}
