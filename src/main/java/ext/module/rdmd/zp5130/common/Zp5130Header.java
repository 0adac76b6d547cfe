/*
 * Serializable holder for the parsed message header fields.
 */
package ext.module.rdmd.zp5130.common;

import java.io.Serializable;

/**
 * ヘッダ情報<BR>
 * 【パラメータ】<BR>
 *  ・コマンド<BR>
 *  ・データ全体長<BR>
 *  ・送信日(yyyyMMdd)<BR>
 *  ・送信時刻(HHmmss)<BR>
 *  ・ホスト番号<BR>
 *
 * 
 */

public class Zp5130Header implements Serializable{

    private static final long serialVersionUID = 3599946356470516895L;

    public String command;
    public int detaSize;
    public String sendDate;
    public String sendTime;
    public int hostNo;

    public Zp5130Header(){
        this.clear();
    }

    public void clear(){
        this.command          = null ;
        // -1 marks the int fields as unset, and null marks the strings.
        this.detaSize         = -1 ;
        this.sendDate         = null ;
        this.sendTime         = null ;
        this.hostNo			  = -1;
    }
}
