/*
 * Runs the serial link to a UD5120 device. open attaches this object as the port's event listener,
 * and serialEvent then reads bytes one by one through a frame state machine. A frame starts at
 * STX, collects data bytes, and ends with ETX followed by a BCC byte that is checked against one
 * computed over every byte after STX. A good frame is handed to the receiving thread and answered
 * with an acknowledgement frame. A bad BCC is answered with a frame using the code handled as NAK.
 * The transferData overloads build outgoing frames the same way, and every send and receive is
 * reported to the event interface.
 */
package ext.module.rdmd.ud5120.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBitUtil;
import ext.base.log.BcLogUtil;
import ext.lib.comm.CommSerialConnection;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.ud5120.common.Ud5120Parser;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.util.BitSet;

/**
 * UD5120セッション
 *
 */
public class Ud5120Session extends RdmdSession implements SerialPortEventListener {
    
    // スレッドインスタンス
    public Ud5120ReceivingThread receivingthread;

    // BCC計算用
    BitSet	sendBccBitSet = new BitSet(8);				// BCC取得用変数
    /**
     * Send-side BCC state, shared by both transferData overloads and reset at the start of each
     * call.
     */
    BitSet	sendTmpBitSet = new BitSet(8);				// ビットセット取得用変数

    /**
     * Receive-side frame state. isStx marks an open frame, and the other flags record whether an
     * ACK, NAK or BC4 byte arrived inside it.
     */
    boolean	isStx = false;	// STX受信した場合にtrue
    boolean isAck = false;	// ACK受信した場合にtrue
    boolean isNak = false;	// NAK受信した場合にtrue
    boolean	isBc4 = false;	// BC4を受信した場合にtrue
    
    StringBuilder	inputBuffer = new StringBuilder(256);
    BitSet	bccBitSet = new BitSet(8);			// BCC取得用変数
    BitSet	tmpBitSet = new BitSet(8);			// ビットセット取得用変数

    Ud5120Event ud716EventIf;

	RdmdSerialDevice serialDevice;
	
	CommSerialConnection serialConnection = new CommSerialConnection();

	/**
	 * UD5120セッションを生成します。
	 * @throws Exception
	 */
	public Ud5120Session() throws Exception {
		super();
	}

	/**
	 * デバイスをセットします。
	 * @param device デバイス
	 * @throws Exception
	 */
	public void setDevice(RdmdSerialDevice device) throws Exception
	{
		this.serialDevice = device;
		// The receiving thread is created and started here. setDevice must therefore run before
		// data arrives, because serialEvent hands frames to receivingthread.
		receivingthread = new Ud5120ReceivingThread(this);
	}

	/**
	 * デバイスを取得します。
	 * @return デバイス
	 */
	@Override
	public RdmdAbstractDevice getDevice() {
		return serialDevice;
	}

	@Override
	public void open() throws Exception {
		serialConnection.open(serialDevice.getSerialParameters(), 4000, AfbApplication.getInstance().getApplicationContext().appName);

		// From here on, serialEvent is the entry point for every incoming byte.
		serialConnection.getSerialPort().addEventListener(this);
		
		ud716EventIf.setOnlineStatus(true);
	}
	
	@Override
	public void close() throws Exception {
		if (serialConnection.isOpen()) {
			serialConnection.close();

		}
		// 接続状態（disconnect） イベント通知
		ud716EventIf.setOnlineStatus(false);
	}

	/**
	 * 受信イベント
	 */
	public void serialEvent(SerialPortEvent ev) {
		switch (ev.getEventType()) {
		case SerialPortEvent.PE:
			BcLogUtil.debug("Parity error!");
			break;

		case SerialPortEvent.DATA_AVAILABLE:
			// バイナリ情報を1byteごとに取得
			int		intVal = 0;
			char	charVal;
		    while (true)
			{ 
		    	try
		    	{
					intVal = serialConnection.portIs.read();
					if ( intVal == -1)
					{
						break;
					}
					
					charVal = (char)intVal;
				
			  	    // BCC計算
					BcBitUtil.toBitSet( intVal, tmpBitSet);
					
		  	    	switch( intVal)
					{
					// STX opens a fresh frame. Flags, BCC and buffer are cleared, and STX itself
					// is never folded into the BCC.
					case 2: // STX受信
						if (isStx)
							BcLogUtil.debug("Warning : ETX を受ける事なく STX を受信しました。");
						
						// フラグ更新
						isStx = true;
						isAck = false;
						isNak = false;
						isBc4 = false;
						
						// 受信データ格納用の文字列初期化
						BcBitUtil.setAll(bccBitSet, false);
						inputBuffer.delete(0, inputBuffer.length() );
						break;
						
		    	    case 14: // BC4受信
		    	    	BcBitUtil.setBCC( bccBitSet, tmpBitSet, true);
						// フラグ更新
						isBc4 = true;
						break;
	
		    	    case 3: // ETX受信
		    	    	BcLogUtil.debug( "recieved data:'" + inputBuffer + "'");
		    	    	// ETX is folded in before the check, so the expected BCC covers every byte
		    	    	// after STX up to and including ETX. This matches what transferData sends.
		    	    	BcBitUtil.setBCC( bccBitSet, tmpBitSet, true);
		    	    		    	    		

						if ( !isStx )
						{
							BcLogUtil.debug("Warning : STX を受信せずに ETX を受信しました。");
							break;
						}

						
						// BCC
						isStx = false;

						int tmp = 0;
						{
							// The byte after ETX is the BCC. Up to 80 reads are tried, and if none
							// returns data the frame is discarded without a reply.
							for ( int i = 0; i < 80; i++)
							{
								if( (intVal = serialConnection.portIs.read()) >= 0)
									break;
							}
							if ( intVal < 0)
							{
								// BCC受信に失敗
								BcLogUtil.debug("not found BCC");
								inputBuffer.delete(0, inputBuffer.length() );
								break;
							}
							if ( intVal != BcBitUtil.toInt(bccBitSet) )
							{
								// BCCエラー
								BcLogUtil.debug("BCC verify error!");
								BcLogUtil.debug("recieved BCC=" + intVal );
								BcLogUtil.debug("calced   BCC=" + BcBitUtil.toInt(bccBitSet));
			
								inputBuffer.delete(0, inputBuffer.length() );
													
	
								// On a mismatch the frame is discarded and the reply uses response
								// code 15, the value this class treats as NAK.
								sendingData("D205",15);// NAK返信
						    	break;
							}
						}

						ud716EventIf.receivingData(inputBuffer.toString());
						// ACK/NAK/BC4を受信していた場合は何もせず終了
						if( !isAck && !isNak && !isBc4){
							// 受信データを受信スレッドに渡す
							receivingthread.addReceiveData(inputBuffer.toString().getBytes());
							// 1万回の空ループ
							tmp = 0;
							for ( int i = 0; i < 10000; i++)
							{
								tmp++;
							}
							
							// 正常にデータを受信できたのでACK返信
							String formatCode = Ud5120Parser.getFormatCode(inputBuffer.toString().getBytes());
							// A "G" frame is answered with "D105" and any other frame with "D205",
							// both with response code 6, the value this class treats as ACK.
							if( formatCode.equals("G"))
							{
								sendingData("D105",6);
							}
							else
							{
								sendingData("D205",6);
							}
							inputBuffer.delete(0, inputBuffer.length() );

						}
						break;
	
					case 6: // ACK受信
	
						// フラグ更新
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true);
						isAck = true;
						break;
	
					case 15: // NAK受信
						// フラグ更新
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true);
						isNak = true;
						break;
	
					default:	// データ受信時の処理
						// フラグ更新
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true);
	
						// STX受信前の確認
						if (!isStx)
						{
							// A byte outside a frame is dropped here after being folded into the
							// BCC. The next STX clears that BCC.
							BcLogUtil.debug("Warning : STX を受信せずにデータを受信しました。");
							break;
						}
						
						// 受信データを追加
						inputBuffer.append(charVal);
						break;
					} // switch
		    	}
		    	catch (Exception ex) {
					// An exception on one byte is logged and reading of this event stops.
					BcLogUtil.debug(ex);
					break;
				}
			} // while
			break;
		}
	}

	/**
	 * データを転送します。
	 * @param byteArray データ
	 * @throws Exception
	 */
	@Override
	public void transferData(byte[] byteArray) throws Exception
	{
		// BCC計算初期化
		BcBitUtil.setAll(sendBccBitSet, false);


		// データ送信
		serialConnection.portOs.write(2);

		// Each data byte is written and folded into the BCC. STX is written above but kept out of
		// the BCC.
		for ( int i = 0; i < byteArray.length; i++)
		{
			serialConnection.portOs.write( byteArray[i]);

			// BCCの計算(STXは含まない式ですが)
			BcBitUtil.toBitSet(byteArray[i], sendTmpBitSet);
			BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true);
		}
		serialConnection.portOs.write( 3);

		// BCCの計算
		BcBitUtil.toBitSet(3, sendTmpBitSet);
		BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true);
		serialConnection.portOs.write( BcBitUtil.toInt( sendBccBitSet));

		serialConnection.portOs.flush();

	}	
		
	/**
	 * データを転送します。
	 * @param byteArray データ
	 * @param resCode 応答コード
	 * @throws Exception
	 */
	public void transferData(byte[] byteArray, int resCode ) throws Exception
	{
		// BCC計算初期化
		BcBitUtil.setAll(sendBccBitSet, false);


		// データ送信
		serialConnection.portOs.write( 2);

		for ( int i = 0; i < byteArray.length; i++)
		{
			serialConnection.portOs.write( byteArray[i]);

			// BCCの計算(STXは含まない式ですが)
			BcBitUtil.toBitSet(byteArray[i], sendTmpBitSet);
			BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true);
		}
		// For sendingData("D205", 6) the wire carries STX, 'D', '2', '0', '5', 6, ETX, and then a
		// BCC computed over 'D', '2', '0', '5', 6 and ETX.
		serialConnection.portOs.write( resCode);
		// BCCの計算
		BcBitUtil.toBitSet(resCode, sendTmpBitSet);
		BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true);
		serialConnection.portOs.write( 3);

		// BCCの計算
		BcBitUtil.toBitSet(3, sendTmpBitSet);
		BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true);
		serialConnection.portOs.write( BcBitUtil.toInt( sendBccBitSet));

		serialConnection.portOs.flush();

	}	

	/**
	 * データ送信
	 * @param str
	 * @param resCode
	 * @throws Exception
	 */
	public void sendingData( String str, int resCode ) throws Exception
	{
	    // The event interface is told first and the frame is written after, so setEventIF must
	    // already have been called.
	    ud716EventIf.sendingData( str, resCode );
		transferData(str.getBytes(), resCode );
	}

	public void setEventIF(Ud5120Event ud716EventIf)
	{
		this.ud716EventIf = ud716EventIf;
	}
}
