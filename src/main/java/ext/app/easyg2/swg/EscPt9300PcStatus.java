/*
 * Holds the fields of one 32-byte status reply as EscPt9300Pc.parse fills them, each byte stored
 * signed. parse matches fields by name, so declaration order doesn't follow byte order, and parse
 * derives isListeng from the phase bytes.
 */
package ext.app.easyg2.swg;

import java.io.Serializable;

/**
 * ステータス
 * 
 */
 public class EscPt9300PcStatus implements Serializable {


	
	private static final long serialVersionUID = -2491461758420725753L;

	
	/**
	 * Escpos Status
	 * TZに準拠
	 * 
	 */
	public byte headMark;
	public byte size;

	public byte reserve01;
	public byte reserve02;
	public byte reserve03;
	public byte reserve05;
	public byte reserve04;
	public byte reserve06;


	public byte errorInfo1;
	public byte errorInfo2;

	public byte mediaWidth;
	public byte mediaType;

	public byte reserve11;
	public byte reserve12;
	public byte reserve13;
	public byte reserve15;
	public byte reserve14;
	public byte reserve16;

	public byte statusType;
	public byte phaseType;
	public byte phaseNoUpper;
	public byte phaseNoLower;
	public byte noticeNo;
	public byte reserve21;
	/**
	 * Receives bytes 24 to 31; parse copies into this array, so it must keep 8 entries.
	 */
	public byte[] reserve22 = new byte[8];
	
	//ユーザ追加

	public boolean isListeng;

}
