/*
 * Acts as a ZP5130 device over TCP for testing: a low-priority thread listens on a fixed port,
 * accepts one client at a time and reads messages until the link fails. Each message header is
 * parsed, and the commands H00, H10 and H60 get fixed replies, each a header followed by prepared
 * data frames. When the connection ends, the server socket is closed and listening starts again. A
 * console panel that holds a reference to this emulator is opened as a frame.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.core.BcInteger;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.rdmd.zp5130.common.Zp5130Constants;
import ext.module.rdmd.zp5130.common.Zp5130Header;
import ext.module.rdmd.zp5130.common.Zp5130Parser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * ZP5130 エミュレータ<br>
 */
public class MdZp5130Emulator extends Thread {
	
	/**
	 * クラス内変数
	 */
	boolean isStop = false;
	final BcMonitor threadMon = new BcMonitor();
	
	/**
	 * Fixed listening port; on many systems ports below 1024 need raised privileges to bind.
	 */
	int portNo = Integer.getInteger("zp5130.port", 800); // -Dzp5130.port=<port>: a port this user may bind
	ServerSocket serverSocket;
	/**
	 * The socket and both streams are replaced on each accept, and sendData always writes to the
	 * current connection.
	 */
	Socket socket;
	OutputStream os;
	InputStream is;
		
	MdZp5130cEmulatorConsolePanel consolePanel;
	
	boolean isDebug = false;
	
	/**
	 * コンストラクタ<br>
	 */
	public MdZp5130Emulator() throws Exception {
		super();
		
		super.setPriority(MIN_PRIORITY);
		// The thread is started before the console panel is created, so listening may begin while
		// consolePanel is still null.
		super.start();

		consolePanel = new MdZp5130cEmulatorConsolePanel(this);
		consolePanel.showAsFrame();
	}
	
	public void run()
	{
		while(true)
		{
			// Each call serves one connection and returns; it also returns at once if binding or
			// accepting fails, so the loop simply tries again.
			acceptLoop();
		}
	}
	
	public void acceptLoop()
	{
		//ポートを開き '接続待ち'入る
		try
		{
			serverSocket = new ServerSocket(portNo);
			BcLogUtil.debug("emulator: portNo=" + portNo + " で接続待ち");
			socket = serverSocket.accept();
			os = socket.getOutputStream();
			is = socket.getInputStream();
		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			return;
		}
			
		while(!isStop)
		{
			try {
				// A null read is treated the same as an exception, and so is any exception from
				// transData; all of these close the connection.
				byte[] byteArray = BcStreamUtil.read(is);
				if(byteArray != null)
				{
					transData(byteArray);
				}else
				{
					throw new Exception("byteArray is null");
				}
			} catch (Exception ex) {
				closeSocket();
				// 接続が切れたら待ち受けからやり直す
				break;
			}
		}
		// Closing the server socket frees the port so the next acceptLoop can bind it again.
		closeServerSocket();
	}

	//データを 送信する
	public void sendData(byte[] byteArray) throws Exception{
		
		// Needs an accepted connection; before the first accept os is null.
		os.write(byteArray);
		os.flush();
	}
		
	//ソケットを 閉じる
	public void closeServerSocket(){
		try{
			serverSocket.close();
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
	}
	
	public void closeSocket(){
		// Each stream and the socket are closed in separate try blocks, so one failure does not
		// leave the others open.
		try{
			is.close();
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
		try{
			os.close();
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
		try{
			socket.close();
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
	}

	//---------------------------------------------------------------
	/**
	 * 測定器からデータを受信する処理<br>
	 */
	 protected void transData(byte[] byteArray) throws Exception {

		BcInteger offSet = new BcInteger(0);
		Zp5130Header resHeader = new Zp5130Header();
		// Parsing starts at offset 0, so each message read is expected to begin with a header.
		Zp5130Parser.getInstance().parseHeader(byteArray, offSet, resHeader);
		if(resHeader.detaSize >= 24 && byteArray.length > resHeader.detaSize){ // 一度の読込みに続く電文: ヘッダの全体長で分ける
			transData(java.util.Arrays.copyOf(byteArray, resHeader.detaSize));
			transData(java.util.Arrays.copyOfRange(byteArray, resHeader.detaSize, byteArray.length));
			return;
		}
		
		if(isDebug){
			Zp5130Parser.getInstance().printHeader(resHeader);
		}
		
		// Commands are matched as strings; any other command is ignored and gets no reply.
		if(resHeader.command.equals("H00")){ //設定値設定要求

			//-----------------------------------
			//「設定値設定要求」を受信
			
			BcLogUtil.debug("emulator:「設定値設定要求」を受信");

			StringBuilder resStrBuf = Zp5130Constants.createHeader("R00", 0, 1);	
			this.sendData(resStrBuf.toString().getBytes());
			
			//-----------------------------------
			//個別データを送信
			
			String data = "R9000333200202180825200100200199990001010620010822199906010006300005000000000500000000060000000000000000000003200000000000000200202180733130                                      0000299990002010620000218200004010003800006000000000000000001580000000000000000000003000000000000000200202180539490                                      00";
				
			this.sendData(data.getBytes());
		}
		else if(resHeader.command.equals("H60")){ //シャットダウン要求

			//-----------------------------------
			//「シャットダウン要求」を受信
			
			BcLogUtil.debug("emulator:「シャットダウン要求」を受信");

			StringBuilder resStrBuf = Zp5130Constants.createHeader("R60", 0, 1);	
			this.sendData(resStrBuf.toString().getBytes());
		
			// Closing here makes the next read in acceptLoop fail, which sends the emulator back
			// to waiting for a connection.
			this.closeSocket();
		}
		else if(resHeader.command.equals("H50")){ //ブロックリード要求

			BcLogUtil.debug("emulator:「ブロックリード要求」を受信");

			// 状態 0, 要求のポケット番号・線量計番号・ブロック番号, 予備, 線量値(γ,β,中性子 各3個: 1/1000 単位の4バイト, 下位バイトが先), 固定値
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(24 + 82).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			buf.put(Zp5130Constants.createHeader("R50", 82, 1).toString().getBytes()).put((byte)'0').put(byteArray, 24, 17).put("00000000".getBytes());
			for(int value : new int[]{12345, 12345, 12345, 0, 0, 0, 0, 0, 0}){
				buf.putInt(value);
			}
			this.sendData(buf.put("00000000000000000000".getBytes()).array());
		}
		else if(resHeader.command.equals("H10")){ //正当性要求
	
			//-----------------------------------
			//「正当性要求」を受信
			
			BcLogUtil.debug("emulator:「正当性要求」を受信");

			// The R10 header is sent first, then two fixed frames in separate writes, one for each
			// dosimeter.
			StringBuilder resStrBuf = Zp5130Constants.createHeader("R10", 0, 1);	
			this.sendData(resStrBuf.toString().getBytes());

			//-----------------------------------
			//個別データを送信 線量計ぶん送信
			
			String data = "R80001782002021808252001100199990001010620010822199906010006300005000000000500000000060000000000000000000003200000000000000200202180733130                                      00";

			this.sendData(data.getBytes());	
			
			
			data = "R80001782002021808252001100299990002010620000218200004010003800006000000000000000001580000000000000000000003000000000000000200202180539490                                      00";

			this.sendData(data.getBytes());
		}
	}
	
	/**
	 * メイン<br>
	 * @param args
	 */
	public static void main(String[] args) {
		
		try {
			// The constructor starts the thread and shows the console; main then returns while the
			// non-daemon thread keeps the process alive.
			new MdZp5130Emulator();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}
	}
}
//---------------------------------------------------------------------------------
