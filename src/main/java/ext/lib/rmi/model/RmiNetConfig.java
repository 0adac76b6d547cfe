/*
 * Holds the settings for one RMI line connection as public, mutable fields with defaults: the
 * current remote and local address-port pairs, connect retry limits, response wait and retry
 * limits, chunk size (1024*1024 = 1,048,576 bytes), heartbeat interval (1000*60 = 60,000 ms), and
 * a table of remote addresses whose "address" and "priority" columns are reached through the two
 * column-index constants.
 */
package ext.lib.rmi.model;

import ext.base.net.BcAddressPort;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.io.Serializable;

/** RMI回線接続設定
 *
 */
public class RmiNetConfig implements Serializable {

	/**
	 * Fixed serialization version, so serialized instances stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = 967233267500115854L;


	/** 現在接続している相手先アドレス:ポート */
	public BcAddressPort currentRemoteHostAddressPort = null;
	/** 自分自身のホスト:ポート */
	public BcAddressPort localHostAddressPort = null;
	/** 接続リトライの回数 */
	public int connectRetryCountMax = 40;
	/** 接続リトライの間隔(ms) */
	public long connectRetryIntervalMillis = 200;
	/** レスポンス受信待ち(ms)*/
	public long recieveFirstWaitMillis =  80;
	/** レスポンス受信リトライ間隔(ms)*/
	public int recieveRetryIntervalMillis = 200;
	/** レスポンス受信リトライ数上限*/
	public int recieveRetryCountMax = 200;
	/** チャンクサイズ(byte) */
	public long chunkSize = 1024*1024;
	/** ハートビートインターバル(ms) */
	public long heartBeatInterval = 1000*60;
	
	/** 接続先IP表 */
	public BcTableModel remoteHostAddressTable = BcTableUtil.toTableModel("address","priority");

	/** 接続先IP表_列ID_接続先IP */
	final public static int columnId_address = 0;
	/** 接続先IP表_列ID_優先順位 */
	final public static int columnId_priority = 1;


}
