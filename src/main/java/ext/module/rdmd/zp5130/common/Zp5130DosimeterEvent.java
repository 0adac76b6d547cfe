/*
 * Serializable holder for an insert or reject report, made of a header, a mode and one dosimeter
 * common entry.
 */
package ext.module.rdmd.zp5130.common;

import java.io.Serializable;

/**
 * 
 * 充電装置（ゲートウェイ）→PCインサート／リジェクト報告コマンド<BR>
 * 【パラメータ】<BR>
 *  ・ヘッダ<BR>
 *  ・挿抜モード<BR>
 *  ・線量計共通情報<BR>
 *
 * 
 */
public class Zp5130DosimeterEvent implements Serializable{

    private static final long serialVersionUID = -1307278958759163035L;
    public Zp5130Header            header     = new Zp5130Header();
    public int                     mode;
    public Zp5130DosimeterCommon   zpDosiCom  = new Zp5130DosimeterCommon();

    public Zp5130DosimeterEvent(){
        this.clear();
    }

    public void clear(){
        header.clear();
        // -1 marks the mode as unset, distinct from EVENT_MODE_reject (0) and EVENT_MODE_insert
        // (1); zpDosiCom is left as it is.
        mode = -1;
    }
}
