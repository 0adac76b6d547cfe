/*
 * Drives a label printer over a serial connection. Static methods build command sequences as int
 * arrays, sendData writes them to the port, and serialEvent, which runs on the serial event
 * thread, parses each reply into a fresh EscPt9300PcStatus and publishes it in curStatus.
 * checkStatus and outputGraphic clear curStatus, send, and then watch for it to become non-null,
 * so the listener must be registered first; open registers it and then runs checkStatus.
 * outputGraphic rotates an image into raster lines centered across PIN_CNT_MAX pins and ends with
 * print and reset commands.
 */
package ext.app.easyg2.swg;

import ext.base.core.BcBitUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcMessageCreator;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * PT9300 Pc用
 * 
 */
public class EscPt9300Pc implements SerialPortEventListener {

	private CommSerialConnection serialCon;


	/**
	 * Pin count across the print head; outputGraphic centers validPinCnt pins within it.
	 */
	public static final int PIN_CNT_MAX = 384;
	public static final int PIN_CNT_36 = 384;
	public static final int PIN_CNT_24 = 234;
	public static final int PIN_CNT_18 = 234; //実測


	/**
	 * Written by serialEvent and read by checkStatus and outputGraphic; null means no reply has
	 * been parsed since it was last cleared.
	 */
	public volatile EscPt9300PcStatus curStatus;

	/**
	 * Number of one-second waits checkStatus allows for a reply, about 8 seconds in all.
	 */
	protected int retryCnt = 8;

	public EscPt9300Pc() {
		serialCon = new CommSerialConnection();
	}
	
/*-------------------------------------------------------------------------------------------*/
	
	public static CommSerialParameters getDefaultSerialParameters() {
		// PT-9300PC: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
		// first serial port of the system (the rate getBoudRateCommand is documented with; raster bytes need eight data bits).
		// (CommSerialParameters' defaults)
		return new CommSerialParameters();
	}

	/**
	 * The listener is added before checkStatus because checkStatus only sees a reply through
	 * serialEvent; if the status request gets no answer, open throws.
	 */
	public void open(CommSerialParameters serialParams, int timeOut, String communicationPortName) throws Exception {
		serialCon.open(serialParams, timeOut, communicationPortName);
		serialCon.getSerialPort().addEventListener(this);
		this.checkStatus();
	}
	
	public void close() throws Exception {
		if (serialCon.isOpen()) {
			serialCon.close();
		}
	}

/*-------------------------------------------------------------------------------------------*/

	/**
	 * 初期化 
	 * @header	1Bh,40h
	 * 
	 */
	public static int[] getInitializeCommand() throws Exception {
		return new int[] {
			0x1B,0x40
		};
	}
	
	
	/**
	 * 0x00の送信
	 * 
	 * */
	public static int[] getNullCommand() throws Exception {

		// Sends a single 0, since a new int array starts zeroed.
		return new int[1];
		
	}

	/**
	 * ステータス返信
	 * @header	1Bh,69h,53h
	 * 
	 */
	public static int[] getStatusCommand() throws Exception {
		return new int[] {
			0x1B,0x69,0x53
		};
	}

	/**
	 * 	getBoudRateCommand()
	 * 	ボーレートの変更コマンド
	 *  
	 * 	@header	0x1B,0x69,0x42
	 *
	 *	@param	boudRate	ボーレート
	 */
	public static int[] getBoudRateCommand(int boudRate) {
		// The baud rate is split into a low byte then a high byte. 9600 gives a high byte of 37
		// and a low byte of 9600 - 9472 = 128, so the command ends 128, 37.
		int highBoudRate = boudRate / 256;
		int lowBoundRate = boudRate - (highBoudRate * 256);
		return new int[]{
			0x1B,0x69,0x42,lowBoundRate,highBoudRate
		};
	}
	
	
	/**
	 * 	getSetModeCommand()
	 *  印刷モード(オートカットモード、ミラー印字モード)を設定します 
	 *  
	 * 	@header	0x1B,0x69,0x4D
	 *  @param	isAutoTapeCut		オートテープカットモード    ON  OFF
	 *  @param	isMillerPrint		ミラー印字モード
	 *  
	 */
	public static int[] getSetModeCommand(boolean isAutoTapeCut, boolean isMillerPrint) {
		// Only bit 6 (auto cut) and bit 7 (mirror) can be set; bits 0 to 5 stay clear. The byte
		// value comes from BcBitUtil.toInt.
		BitSet bitSet = new BitSet(8);
		bitSet.clear(0);
		bitSet.clear(1);
		bitSet.clear(2);
		bitSet.clear(3);
		bitSet.clear(4);

		if (isAutoTapeCut) {
			bitSet.set(6);
		}else {
			bitSet.clear(6);
		}
		if (isMillerPrint) {
			bitSet.set(7);
		}else {
			bitSet.clear(7);
		}
		return new int[] {
			0x1B,0x69,0x4D,BcBitUtil.toInt(bitSet)
		};
	}

	/**
	 * 	getExtentionModeCommand()
	 *  印刷にするラベルサイズを固定する
	 *  
	 * 	@header	0x1B,0x69,0x4B,00|64
	 */
	public static int[] getExtentionModeCommand() {
		// Every bit is left clear, so the mode byte is BcBitUtil.toInt of a BitSet with no bits
		// set.
		BitSet bitSet = new BitSet(8);
		
		bitSet.clear(2); //Dragon標準
		bitSet.clear(3); //Dragon標準
		bitSet.clear(4); //Dragon標準
		bitSet.clear(5); //Dragon標準
		
		bitSet.clear(6); //ラベルサイズ固定
		
		bitSet.clear(7); //Dragon標準		
		
		return new int[]{
			0x1B,0x69,0x4B,BcBitUtil.toInt(bitSet)
		};
	}


	/**
	 * 	getCompressionModeCommand()
	 *  PT-9300PC 印刷モード(非圧縮、圧縮)を設定します 常に非圧縮で送る  
	 *  
	 * 	@header	0x4D
	 * 	@param	01h	圧縮モード
	 * 	@param	00h	非圧縮モード
	 * 
	 */
	public static int[] getCompressionModeCommand() {
		
		return new int[] {
			0x4D,
			0x00 //非圧縮モード
		};
		
	}
	
	/**
	 * 	getGraphicTransferMode()
	 *  転送モードを指定 
	 * 	@header	0x1B,0x69,0x52
	 * 	@param 	gMode 1 TIFFのラスター・グラフィック転送モード 
	 *             2 PackBits のラスター・グラフィック転送モード
	 */
	public static int[] getGraphicTransferMode(int gMode) throws Exception {
		return new int[] {
			0x1B,0x69,0x52,gMode
		};
	}

	/**
	 *  ラスターグラフィック転送
	 * 	@header	47h のヘッダを付ける（ラスターグラフィック転送）
	 *
	 *  @param	byteCount	転送するバイト数
	 */
	public static int[] getRasterGraphicTransferHeader(int byteCount) throws Exception {
		// The byte count follows 0x47 as a low byte then a high byte, so a 39-byte line gives
		// 0x47, 39, 0.
		int byteCount1= byteCount / 256;
		int byteCount2 = byteCount - (byteCount1 * 256);
		return new int[] {
			0x47,byteCount2,byteCount1
		};
	}

	/**
	 *  ゼロラスターの転送
	 * 	@header 5Ah ゼロラスターの転送（印刷するラスターがすべてゼロである際の転送）
	 * 
	 */
	public static int[] getZeroRasterCommand() throws Exception {
		return new int[] {
			0x5A
		};
	}
	
	/**
	 *  印刷
	 * 	@header 0Ch 印刷指令
	 */
	public static int[] getPrintCommand() throws Exception {
		return new int[] {
			0x0C
		};
	}

	/**
	 *  印刷
	 * 	@header 1Ah 排出付き印刷指令
	 */
	public static int[] getPrintAndDischargeCommand() throws Exception {
		return new int[] {
			0x1A
		};
	}


	
/*-------------------------------------------------------------------------------------------*/

	public void serialEvent(SerialPortEvent ev) {

		// Parity errors are only logged, and event types other than data arrival are ignored.
		switch (ev.getEventType()) {
		case SerialPortEvent.PE:
			BcLogUtil.debug("Parity error!");
			break;
		case SerialPortEvent.DATA_AVAILABLE:

			int b = 0;

			ArrayList byteList = new ArrayList(256);
			// Drains the input stream until read returns -1. An IOException drops the whole reply
			// and leaves curStatus untouched.
			while (b >= 0) {
				try {
					b = serialCon.portIs.read();

					if (b > -1) {
						byteList.add(new Byte((byte) b));
					}else {
						break;
					}
				} catch (IOException e) {
					BcLogUtil.debug(e);
					return;
				}
			}

			byte[] bytes = new byte[byteList.size()];

			Byte curByte = null;
			for (int i = 0; i < byteList.size(); i++) {
				curByte = (Byte)byteList.get(i);
				bytes[i] = curByte.byteValue();
			}

			// A reply of any length replaces curStatus. parse fills the fields only for exactly 32
			// bytes, so a reply of any other length publishes a status with every field at its
			// default.
			try {
				EscPt9300PcStatus status = new EscPt9300PcStatus(); 
				this.parse(bytes,status);
				curStatus = status;
				
			}catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			break;
		}
	}
	

	/**
	 *  シリアルポートへの送信
	 * 
	 */

	protected void sendData(byte[] b) throws Exception {
		serialCon.portOs.write(b);
		serialCon.portOs.flush();
	}

	/**
	 * OutputStream.write(int) sends only the low 8 bits of each value, so command values must lie
	 * in 0..255; a single flush follows the whole sequence.
	 */
	protected void sendData(int[] ib) throws Exception {
		
		for (int i = 0; i < ib.length; i++) {
			serialCon.portOs.write(ib[i]);
		}
		
		serialCon.portOs.flush();
	}


	protected void tmpWait(int miiliSeconds) {
		try {
			Thread.sleep(miiliSeconds); 
		}catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
	
	
	/**
	 * curStatus is cleared before sending so that a stale status cannot end the wait. The loop
	 * polls once a second for up to retryCnt tries and throws if no reply came.
	 */
	public void checkStatus() throws Exception {
		curStatus = null;
		
		this.sendData(EscPt9300Pc.getStatusCommand()); //ステータス

		for(int i = 0;i < retryCnt;i++) {
			this.tmpWait(1000);
			if (curStatus != null) {
				break;
			}
		}
		
		if (curStatus == null) {			
			throw new Exception("応答なし");
		}
	}
	
	/**
	 * parse()
	 * byte[]からのステータス解析 プリンタからのバイト配列を解析し組み立てる
	 * 
	 */
	protected void parse(byte[] bytes,EscPt9300PcStatus status) {
		
		//response parse
		if (bytes.length != 32) {
			return;
		}
		// Byte positions are fixed: error bytes at 8 and 9, media at 10 and 11, phase information
		// at 18 to 21, and eight reserved bytes at 24 to 31.
		status.headMark = bytes[0];
		status.size = bytes[1];
		
		status.reserve01 = bytes[2];
		status.reserve02 = bytes[3];		
		status.reserve03 = bytes[4];
		status.reserve04 = bytes[5];
		status.reserve05 = bytes[6];
		status.reserve06 = bytes[7];
		
		status.errorInfo1 = bytes[8];
		/*
		0x80	#7 Not use

		0x40	#6 Not use
		
		0x20	#5 パワーオフ
		
		0x10	#4 Not use
		
		0x08	#3 Not use
		
		0x04	#2 カッタージャム(正常/カッタージャム)
		
		0x02	#1 テープ終了(テープあり/テープなし)
		
		0x01	#0 テープなし(テープあり/テープなし)
		 */
		status.errorInfo2 = bytes[9];
		/*
		0x80	#7 Not use
		
		0x40	#6 Not use
		
		0x20	#5 キャンセルキー(なし/あり)
		
		0x10	#4 カバーオープン(なし/あり)
		
		0x08	#3 通信バッファフル(なし/あり)
		
		0x04	#2 通信エラー(なし/あり)
		
		0x02	#1 展開バッファフル(なし/あり)
		
		0x01	#0 メディア交換(なし/あり)
		 */
		
		status.mediaWidth = bytes[10];
		status.mediaType = bytes[11];
		
		status.reserve11 = bytes[12];
		status.reserve12 = bytes[13];
		status.reserve13 = bytes[14];
		status.reserve14 = bytes[15];
		status.reserve15 = bytes[16];
		status.reserve16 = bytes[17];

		status.statusType = bytes[18];
		status.phaseType = bytes[19];
		status.phaseNoUpper = bytes[20];
		status.phaseNoLower = bytes[21];
		status.noticeNo = bytes[22];
		status.reserve21 = bytes[23];
		for (int i = 0; i < 8; i++) {
			status.reserve22[i] = bytes[24 + i];
		}
		
		// isListeng becomes true only for phase type 0 with phase number 0, 0. The other known
		// phases are only logged, and unknown ones pass silently.
		status.isListeng = false;
		
		switch (status.phaseType) {
		case 0x00:
			
			switch (status.phaseNoUpper) {
			case 0x00:
				
				switch (status.phaseNoLower) {
				case 0x00:
					BcLogUtil.debug("フェーズ:受信待ち");
					status.isListeng = true;
					break;
				case 0x01:
					BcLogUtil.debug("フェーズ:フィード中");
					break;
				}
				break;
				
			}
			
			break;
		case 0x01:

			switch (status.phaseNoUpper) {
			case 0x00:
				
				switch (status.phaseNoLower) {
				case 0x00:
					BcLogUtil.debug("フェーズ:印刷中");
					break;
				case 0x14:
					BcLogUtil.debug("フェーズ:受信中カバーオープン");
					break;
				}
				break;
				
			}
			
			break;
		}
		
	}

	
	/**
	 * 	setStatusMessage()
	 *  Statusからエラーなどをメッセージとして代入
	 * @param	status
	 * @param	msgList
	 */
	public void setStatusMessage(EscPt9300PcStatus status,List msgList) throws Exception {
		// Appends one message for each set error bit, checking bits 0, 1, 2 and 5 of errorInfo1
		// and bits 0 to 5 of errorInfo2. msgList is never cleared here, so callers that reuse a
		// list clear it first, and an empty list afterwards means no error bits were set.
		BitSet errorInfo = new BitSet();
		BcBitUtil.toBitSet(status.errorInfo1,errorInfo);
		if (errorInfo.get(0)) {
			msgList.add(("メディアなし"));
		}
		if (errorInfo.get(1)) {
			msgList.add(("メディア終了"));
		}
		if (errorInfo.get(2)) {
			msgList.add(("カッタージャム"));
		}
		if (errorInfo.get(5)) {
			msgList.add(("パワーオフ"));
		}   
		
		BcBitUtil.toBitSet(status.errorInfo2,errorInfo);
		if (errorInfo.get(0)) {
			msgList.add(("メディア交換"));
		}
		if (errorInfo.get(1)) {
			msgList.add(("展開バッファフル"));
		}
		if (errorInfo.get(2)) {
			msgList.add(("通信エラー"));
		}
		if (errorInfo.get(3)) {
			msgList.add(("通信バッファフル"));
		}
		if (errorInfo.get(4)) {
			msgList.add(("カバーオープン"));
		}   
		if (errorInfo.get(5)) {
			msgList.add(("キャンセルキー"));
		}   

	}

	/* ------------------------------------------------------------------------------------------------ */

	/**
	 * outputGraphic()
	 * 用意した画像を処理するために幅を回転して印刷する
	 * @param validPinCnt
	 * @param bufferedImage
	 * @throws Exception
	 */
	public void outputGraphic(int validPinCnt, BufferedImage bufferedImage) throws Exception { 
		
		// Refuses to print while the status holds any error bit, before any print data is sent.
		this.checkStatus();

		ArrayList msgList = new ArrayList();
		this.setStatusMessage(this.curStatus,msgList);

		if (msgList.size() > 0) {
			throw new Exception(BcMessageCreator.getInstance().createMessage("ステイタス取得結果",msgList).toString());
		}
		
		//初期化
		this.sendData(EscPt9300Pc.getInitializeCommand()); 
		//印刷モード設定
		this.sendData(EscPt9300Pc.getSetModeCommand(true,false)); 		
		//固定モード切り替え
		this.sendData(EscPt9300Pc.getExtentionModeCommand()); 		
		//圧縮しない100%!
		this.sendData(EscPt9300Pc.getCompressionModeCommand());
		//送信モードの指定 1:TIFFのラスター・グラフィック転送モード
		this.sendData(EscPt9300Pc.getGraphicTransferMode(1)); 
		
		Raster raster = bufferedImage.getData(new Rectangle(0,0,bufferedImage.getWidth(),bufferedImage.getHeight()));

		// Centers the printable pins; with 234 valid pins the offset is (384 - 234) / 2 = 75.
		int offSetPinCnt = (PIN_CNT_MAX - validPinCnt) / 2; //オフセット

		// Each image column becomes one raster line, taken from the rightmost column to the
		// leftmost, so the image's height runs across the print head.
		for (int i = 0; i < bufferedImage.getWidth(); i++) {

			//副走査方向のラスターデータを取得
			
			int[] interimInts = getPortraitRasterArray(raster,(bufferedImage.getWidth() - i - 1),offSetPinCnt,validPinCnt);

			//ラスターの転送
			curStatus = null;
			// A line with no set bits is sent as the one-byte zero raster command instead of a
			// header plus data.
			if (BcMath.summary(interimInts) == 0) {
				//ゼロラスター
				this.sendData(EscPt9300Pc.getZeroRasterCommand()); 
			}else {
				//データ転送
				this.sendData(
					BcCollectionUtil.marge(
						EscPt9300Pc.getRasterGraphicTransferHeader(interimInts.length),
						interimInts										
					)
				); 				
			}
			
			// No status request is sent for each line; only a reply the printer pushes after
			// curStatus was cleared for this line is checked here.
			if (this.curStatus != null) {
				//テープ切れ等が発生してないか
				msgList.clear();
				this.setStatusMessage(this.curStatus,msgList);
				if (msgList.size() > 0) {
					throw new Exception(BcMessageCreator.getInstance().createMessage("デバイスからのステイタス",msgList).toString());
				}
			}
			
			
		}
		
		//制御コードを送る

		this.sendData(EscPt9300Pc.getPrintCommand());//印刷
		// A short pause follows the print command, and then the setup sequence is sent again,
		// ending with a zero raster and a second print command.
		tmpWait(200); 
		
		//終了処理
		//初期化
		this.sendData(EscPt9300Pc.getInitializeCommand());
		//印刷モード設定
		this.sendData(EscPt9300Pc.getSetModeCommand(true,false));
		//固定モード切り替え
		this.sendData(EscPt9300Pc.getExtentionModeCommand());
		//圧縮しない100%!
		this.sendData(EscPt9300Pc.getCompressionModeCommand());
		//送信モードの指定 1:TIFFのラスター・グラフィック転送モード
		this.sendData(EscPt9300Pc.getGraphicTransferMode(1));
		//ゼロラスターを送る
		this.sendData(EscPt9300Pc.getZeroRasterCommand());
		
		//印刷
		this.sendData(EscPt9300Pc.getPrintCommand());//制御コード
		
	}

	/**
	 * getPortraitRasterArray()
	 * ラスター、グラフィックの指定エリア内データを任意のサイズに区切って取得する
	 * @param raster
	 * @param x
	 * @param offSetPinCnt
	 * @param validPinCnt
	 * @return
	 */
	private int[] getPortraitRasterArray(Raster raster,int x,int offSetPinCnt,int validPinCnt) {
		
		int pinCnt = offSetPinCnt + validPinCnt;

		// The line covers offset plus valid pins, rounded up to whole bytes. For example, 75 + 234
		// = 309 pins is 38 full bytes plus 5 bits, so the line takes 39 bytes, or 312 bits.
		int arrayCnt = pinCnt / 8;
		if ((pinCnt - (arrayCnt * 8)) > 0) {
			arrayCnt = arrayCnt + 1;
		}

		int[] interim = new int[arrayCnt];

		int colorSample = 0;
		int yPoint = -1;
		BitSet bitSet = new BitSet(8);
		int bitPos = -1;
		int ip = -1;
		
		for (int i = 0; i < (arrayCnt * 8); i++) {
			
			// Pins outside the valid range, and rows past the raster height, default to sample 1
			// (white) and so leave their bit clear.
			colorSample = 1;
			
			// yPoint advances only inside the valid range, so pin offSetPinCnt reads raster row 0
			// at column x.
			if ((i >= offSetPinCnt) && (i < (offSetPinCnt) + validPinCnt)) {
				yPoint++;
				if (yPoint < raster.getHeight()) {
					colorSample = raster.getSample(x,yPoint,0);
				}
			}
			
			bitPos++;

			if (bitPos >= 8) {
				bitPos = 0;
			}

			//1が白。0が黒
			if (colorSample == 1) {
				// Sample 1 clears the bit and any other value sets it, with the first pin of each
				// byte in BitSet index 7. All 8 positions are rewritten for each byte, so the
				// reused BitSet carries nothing over.
				bitSet.clear(8 - bitPos - 1);
			}else {
				bitSet.set(8 - bitPos - 1);
			}

			if (bitPos == 7) {
				ip++;
				interim[ip] = BcBitUtil.toInt(bitSet);
			}
			
		}
		return interim;

	}
	
	
	/**
	 * Returns the left offset that places the text in a box of the given width, using the
	 * TextLayout bounds. With width 100 and text 40 wide, CENTER gives 30 and RIGHT gives 60; any
	 * other alignment gives 0, and a negative result (text wider than the box) is clamped to 0.
	 */
	public static double getXpoint(double width, Font font, String text, int aline) {
		FontRenderContext fontRC = new FontRenderContext(new AffineTransform(),false, false);
		TextLayout l = new TextLayout(text, font, fontRC);
		Rectangle2D r = l.getBounds();

		double x = 0;
		// 中央・右寄せ以外は左寄せ
		switch (aline) {

		case SwingConstants.CENTER:
			x = (width - r.getWidth()) / 2;
			break;
		case SwingConstants.RIGHT:
			x = width - r.getWidth();
			break;
		}
		if (x < 0) {
			x = 0;
		}
		return x;
	}
	
}
