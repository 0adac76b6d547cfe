/*
 * Builds label-printer command strings and sends them over a serial connection to print a person's
 * ID card label. Callers set serial parameters, open the port and then call
 * outputPersonInformation. That method assembles position, text, line and barcode commands from
 * the builder methods into one job framed by STX and ETX, and writes it through sendData. Incoming
 * bytes are read in serialEvent, which the port calls once this object is registered as its
 * listener. createImage and main render a sample card to a bitmap, and imageCommand can send such
 * a bitmap as a graphic.
 */
package ext.app.easyg2.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.entp.common.EntpConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf5.stub.ZScfDomainPropertyStub;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * SATOラベルプリンタRT-12へのシリアル接続によるラベル印刷
 */
public class EscSatoRt12 implements SerialPortEventListener, EscLabelPrinter {

    /**
     * Created once per instance and reused across open and close; serialEvent reads its portIs
     * stream and sendData writes its portOs stream directly.
     */
    private CommSerialConnection serialCon = new CommSerialConnection();

    /**
     * Stays null until setSerialParameters runs, and open passes it straight to the connection, so
     * that call must come first.
     */
    private CommSerialParameters serialParams;

    /*--------------------------------
     *  Constants
     *--------------------------------*/
    public static final int STX = 0x02;
    /**
     * STX and ETX bracket a whole print job in outputPersonInformation; COM is the escape byte
     * written before every command letter, such as H, V, P, L, X, K, FW, D, GM, Q and Z.
     */
    public static final int ETX = 0x03;
    public static final int COM = 0x1B;
    /**
     * Charset name passed to String.getBytes for full-width text in textCommand; getBytes throws
     * UnsupportedEncodingException if the runtime does not support it.
     */
    public static final String ENCODE = "JIS0208";

    /*--------------------------------
     *  Static
     *--------------------------------*/
    /**
     * デフォルトのシリアルパラメータ（未実装のため常にErrorを送出する）
     */
    public static CommSerialParameters getDefaultSerialParameters(
    ) {
    	// RT-12: 9600 bps, 8 data bits, 1 stop bit, no parity, no flow control on the
    	// first serial port of the system (the job carries binary bitmap bytes, so eight data bits).
    	// (CommSerialParameters' defaults)
    	return new CommSerialParameters();
    }

    /*--------------------------------
     *  Constructor/Initialize
     *--------------------------------*/
    /**
     * @param serialParams シリアルパラメータ
     */
    public void setSerialParameters(CommSerialParameters serialParams) throws Exception {
        this.serialParams = serialParams;
    }

    /**
     * 開く
     */
    @Override
    public void open() throws Exception {
        // Opens the port with the stored parameters, the 4000 argument and the application name;
        // the listener is registered afterwards on the port this call opened.
        this.serialCon.open(this.serialParams, 4000, AfbApplication.getInstance().getApplicationContext().appName);

        /*--------------------------------
         *  データ受信イベントリスナの登録
         *--------------------------------*/
        this.serialCon.getSerialPort().addEventListener(this);
    }

    /**
     * 閉じる
     */
    @Override
    public void close() throws Exception {
        // The isOpen check makes close harmless before open or when called twice.
        if (this.serialCon.isOpen()) {
            this.serialCon.close();
        }
    }
    /*--------------------------------
     *  Communication
     *--------------------------------*/
int retryCnt = 8;
    /**
     * 受信データ処理
     *
     * @param ev イベント情報
     */
    @Override
    public void serialEvent(gnu.io.SerialPortEvent ev) {

        int intVal;
        byte[] byteArray;
        ArrayList byteArrayList;

        // イベント種別で処理分岐
        switch (ev.getEventType()) {

            // 受信データ処理
            case SerialPortEvent.DATA_AVAILABLE:
                byteArrayList = new ArrayList(256);
                intVal = 0;
                // Drains every byte currently readable: read returns -1 when no more data is
                // available, which ends the loop; an IOException is logged and abandons this
                // event.
                while (intVal >= 0) {
                    try {
                        intVal = this.serialCon.portIs.read();
                        if (intVal > -1) {
                            byteArrayList.add(new Byte((byte) intVal));
                        }
                        else {
                            break;
                        }
                    }
                    catch (IOException ex) {
                    	BcLogUtil.error(ex);
                    	return;
                    }
                }

                // 取り出す
                byteArray = new byte[byteArrayList.size()];
                // Unboxes the collected Byte objects into a plain array in arrival order.
                Byte _byte = null;
                for (int i = 0; i < byteArrayList.size(); i++) {
                    _byte = (Byte) byteArrayList.get(i);
                    byteArray[i] = _byte.byteValue();
                }

                break;

            // パリティエラー処理
            case SerialPortEvent.PE:
            	BcLogUtil.debug("Parity error!");
                break;

            default:
                // 今のところ無視
        }
    }

    /*--------------------------------
     *  ESC
     *--------------------------------*/
    /**
     * データ送信
     *
     * @param byteArray 送信データ
     * @throws IOException
     */
    public void sendData(byte[] byteArray) throws Exception {
        // Writes the whole buffer, then flushes so buffered bytes are pushed out now rather than
        // waiting for more data.
        this.serialCon.portOs.write(byteArray);
        this.serialCon.portOs.flush();
    }

    /**
     * データ送信
     *
     * @param intArray 送信データ
     * @throws IOException
     */
    public void sendData(int[] intArray) throws Exception {
        for (int i = 0; i < intArray.length; i++) {
            // OutputStream.write(int) keeps only the low eight bits, so a value such as STX (0x02)
            // goes out as one byte.
            this.serialCon.portOs.write(intArray[i]);
        }
        this.serialCon.portOs.flush();
    }

    /*--------------------------------
     *  ESC
     *--------------------------------*/
    /**
     * 時間制御用
     *
     * @param miiliSeconds
     */
    public void tmpWait(int miiliSeconds) {
        try {
            // Sleeps the calling thread; an interruption is logged and swallowed, so the caller
            // cannot tell that the wait was cut short.
            Thread.sleep(miiliSeconds);
        }
        catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    /*
     * 文字出力コマンド
     * esc.textCommand(20, 180, 8, 2, 2, personIndicateMark, false);
     */
    public String textCommand(int x, int y, int pitch, int hz, int vz, String str,
                       boolean isZenkaku)
                       throws Exception {
    	// Each position or size section is written only when its value is non-negative, so -1
    	// leaves it out. Trace of textCommand(20, 180, 8, 2, 2, "ABC", false): ESC H0020, ESC
    	// V0180, ESC P08, ESC L0202, ESC X22,ABC, with numbers zero-padded to the widths in the
    	// Esc-H-4 style notes.
    	StringBuilder sb = new StringBuilder(256);
    	//Esc-H-4
    	if (x >= 0) {
	    	sb.append((char)COM);
	    	sb.append("H");
	    	sb.append(BcStringUtil.fillPrefix(x, 4, '0'));
    	}
    	//Esc-V-4
    	if (y >= 0) {
	    	sb.append((char)COM);
	    	sb.append("V");
	    	sb.append(BcStringUtil.fillPrefix(y, 4, '0'));
    	}
    	//Esc-P-2
    	if (pitch >= 0) {
	    	sb.append((char)COM);
	    	sb.append("P");
	    	sb.append(BcStringUtil.fillPrefix(pitch, 2, '0'));
    	}
    	//Esc-L-2-2
    	if (hz >= 0 || vz >= 0) {
	    	// Both size values are written whenever either one is non-negative, so passing -1 for
	    	// only one still puts that negative value into this field.
	    	sb.append((char)COM);
	    	sb.append("L");
	    	sb.append(BcStringUtil.fillPrefix(hz, 2, '0'));
	    	sb.append(BcStringUtil.fillPrefix(vz, 2, '0'));
    	}
    	//文字列
    	if (BcStringUtil.isEmpty(str) == false) {
    		//半角文字列の場合
    		if (isZenkaku == false) {
    	    	sb.append((char)COM);
    	    	sb.append("X22,");
    	    	sb.append(str);
    		}
    		//全角文字列の場合
    		else {
    	    	sb.append((char)COM);
    	    	sb.append("K2H");
    	    	// Full-width text is encoded with the JIS0208 charset and sent as hexadecimal text
    	    	// after K2H, so only ASCII hex digits go on the wire. An empty or null string adds
    	    	// no text command, but the position and size commands are still written.
    	    	sb.append(BcNumberUtil.toHex(str.getBytes(ENCODE), true, null, null));
    		}
    	}
    	return sb.toString();
    }

    /*
     * 直線コマンド
     * esc.lineCommand(20, 10, 5, 6, 772, -1);
     */
    public String lineCommand(int x, int y, int hw, int vw, int hl, int vl)
        throws Exception {
    	// Trace of lineCommand(80, 100, 5, 5, 780, 8), as used for the card border: ESC H0080, ESC
    	// V0100, ESC FW0505H0780V0008. FW and both widths are always written; the H and V length
    	// parts appear only for values above zero, so 0 or -1 leaves them out.
    	StringBuilder sb = new StringBuilder(256);
    	//Esc-H-4
    	if (x >= 0) {
	    	sb.append((char)COM);
	    	sb.append("H");
	    	sb.append(BcStringUtil.fillPrefix(x, 4, '0'));
    	}
    	//Esc-V-4
    	if (y >= 0) {
	    	sb.append((char)COM);
	    	sb.append("V");
	    	sb.append(BcStringUtil.fillPrefix(y, 4, '0'));
    	}
    	//Esc-FW-2-2-H4-V4
    	sb.append((char)COM);
    	sb.append("FW");
    	sb.append(BcStringUtil.fillPrefix(hw, 2, '0'));
    	sb.append(BcStringUtil.fillPrefix(vw, 2, '0'));
    	if (hl > 0) {
    		sb.append("H");
    		sb.append(BcStringUtil.fillPrefix(hl, 4, '0'));
    	}
    	if (vl > 0) {
    		sb.append("V");
    		sb.append(BcStringUtil.fillPrefix(vl, 4, '0'));
    	}
    	return sb.toString();
    }

    /*
     * バーコードコマンド
     * esc.barcodeCommand(20, 250, 2, 60, "01234");
     */
    public String barcodeCommand(int x, int y, int bz, int bh,
                          String barcodeData) throws Exception {
    	// Trace of barcodeCommand(100, 480, 2, 60, "*00000123*"): ESC H0100, ESC V0480, ESC
    	// D102060*00000123*. Here D1 is fixed, 02 is bz and 060 is bh padded to three digits.
    	// Empty data leaves only the header.
    	StringBuilder sb = new StringBuilder(256);
    	//Esc-H-4
    	if (x >= 0) {
	    	sb.append((char)COM);
	    	sb.append("H");
	    	sb.append(BcStringUtil.fillPrefix(x, 4, '0'));
    	}
    	//Esc-V-4
    	if (y >= 0) {
	    	sb.append((char)COM);
	    	sb.append("V");
	    	sb.append(BcStringUtil.fillPrefix(y, 4, '0'));
    	}
    	//Esc-D-1-2-3
    	sb.append((char)COM);
    	sb.append("D");
    	sb.append("1");
    	sb.append(BcStringUtil.fillPrefix(bz, 2, '0'));
    	sb.append(BcStringUtil.fillPrefix(bh, 3, '0'));

    	if (BcStringUtil.isEmpty(barcodeData) == false) {
    		sb.append(barcodeData);
    	}
    	return sb.toString();
    }

    /**
     * Unlike the other builders, this method sends at once instead of returning a string. It
     * writes the position, ESC N, ESC GM, the bitmap byte count as five zero-padded digits and a
     * comma, then the raw bitmap bytes from EscBitMapUtil. For a 1234-byte bitmap the header ends
     * with GM01234,.
     */
    public void imageCommand(int x, int y, BufferedImage bufferedImage)
        throws Exception {
    	byte[] bitMapBytes = EscBitMapUtil.getFileBytes(bufferedImage);
    	StringBuilder sb = new StringBuilder(256);
    	//Esc-H-4
    	if (x >= 0) {
	    	sb.append((char)COM);
	    	sb.append("H");
	    	sb.append(BcStringUtil.fillPrefix(x, 4, '0'));
    	}
    	//Esc-V-4
    	if (y >= 0) {
	    	sb.append((char)COM);
	    	sb.append("V");
	    	sb.append(BcStringUtil.fillPrefix(y, 4, '0'));
    	}
    	//Esc-N-Esc-GM-5
    	sb.append((char)COM);
    	sb.append("N");
    	sb.append((char)COM);
    	sb.append("GM");
    	sb.append(BcStringUtil.fillPrefix(bitMapBytes.length, 5, '0'));
    	sb.append(",");
    	// The header holds only ASCII characters, so the default-charset getBytes gives one byte
    	// per character.
    	this.sendData(sb.toString().getBytes());
    	this.sendData(bitMapBytes);
        BcLogUtil.debug("imageCommand:end");
    }

    /*--------------------------------
     *   出力
     *--------------------------------*/
    /**
     * ラベル印刷発行
     *
     * @param person 個人情報
     * @param sect 所属グループ（null可）
     * @param mon 排他制御用モニタ（null可）
     */
    public void outputPersonInformation(PsniPersonBasic person, GrpmGroup sect, BcMonitor mon)
        throws Exception {

    	//排他制御
    	if (mon != null) {
    		// Takes the lock before anything is built or sent, so two callers sharing the monitor
    		// cannot interleave their jobs on the port; unLock at the end pairs with this call.
    		mon.lock();
    	}
    	try {
    	
        StringBuilder sb = new StringBuilder();
        // The job starts with STX and ESC A; ESC Q1, ESC Z and ETX, written later, close it.
        sb.append((char)STX);

        sb.append((char)COM);
    	sb.append("A");

    	// Offsets added to every coordinate below, so changing them moves the whole layout
    	// together.
    	int xm = 0;
    	int ym = 0;

    	//大見出し：被ばく管理ＩＤカード(1)
        sb.append(textCommand(140+xm, 40+ym, 8, 2, 2,
                                 "被ばく管理ＩＤカード", true));
    	//わく線表示
        sb.append(lineCommand(80+xm, 100+ym, 5, 5,
                                                 780, 8));
    	//名前大見出し(2)
        sb.append(textCommand(80+xm, 140+ym, 8, 1, 1,
                PsnPersonWords.getInstance().fullName.toString(), true));
    	//スペースを全角に。
    	//名前表示(3)
        String tmpStr = BcStringUtil.replace(person.name, " ", BcUnicode.FULLWIDTH_SPACE_STR).toString();
    	// Half-width spaces in the name were already replaced with full-width ones, so the whole
    	// name goes through the full-width hex path.
    	sb.append(textCommand(100+xm, 180+ym, 8, 2, 2,
                                 tmpStr, true));
    	//区分大見出し(4)
        if (sect != null) {
	    	// The section heading and name are printed only when sect is non-null; otherwise
	    	// nothing is printed at y 260 and 300.
	    	sb.append(textCommand(80+xm, 260+ym, 8, 1, 1,
	    			GrpmWords.getInstance().getGroupClassName(1),
	                                 true));

	    	//スペースを全角に。
	    	//区分名表示
	    	tmpStr = BcStringUtil.replace(sect.name, " ", BcUnicode.FULLWIDTH_SPACE_STR).toString();
	    	sb.append(textCommand(100+xm, 300+ym, 8, 2, 2,
	                            tmpStr, true));
        }
        //個人コード(5)
        String personCodeLabel = PsniWords.getInstance().個人コード１;
        // Example: a data id of 123 pads to 00000123, and the barcode then carries *00000123*, the
        // value wrapped in asterisks.
        String personCodeValue = BcStringUtil.fillPrefix(person.getDataId(), 8, '0');
        sb.append(textCommand(80+xm, 380+ym, 8, 1, 1,
        		personCodeLabel, true));
        // The code value is printed as half-width text through the X22 command, with pitch 4.
        sb.append(textCommand(100+xm, 420+ym, 4, 2, 2,
        		personCodeValue, false));

        sb.append(barcodeCommand(100+xm, 480+ym, 2, 60,
                        "*"+personCodeValue+"*"));

        //発行元(6)
        String userName = ZScfDomainPropertyStub.getInstance().getDomainProperty(EntpConstants.SPK_userOrgName, "");
    	// The organisation name comes from a domain property that defaults to empty; when it is
    	// empty, textCommand still writes the position and size but no text.
    	sb.append(textCommand(500+xm, 550+ym, 8, 1, 1,
                                 userName, true));
    	////////////////////////////////////////////////////////////
        sendData(sb.toString().getBytes());
        ////////////////////////////////////////////////////////////
        //印刷枚数指定と終了
        sb = new StringBuilder();
        // Sent as a second write after the body: ESC Q1 and ESC Z follow the label data, and ETX
        // closes the frame opened by STX.
        sb.append((char)COM);
        sb.append('Q');
        sb.append('1');
        sb.append((char)COM);
        sb.append('Z');
        sb.append((char)ETX);
        ////////////////////////////////////////////////////////////
        sendData(sb.toString().getBytes());
        ////////////////////////////////////////////////////////////
   	
    	} finally {
    	//排他制御
    	if (mon != null) {
    		mon.unLock();
    	}
    	}
    }
    
    /**
     * 画像生成
     */
    public BufferedImage createImage(
        PsniPersonWrapper personWrapper
    ) throws Exception {
    	// Renders a 600 by 400 one-bit image with the title, the full-name heading and the
    	// person's name on baselines 100, 200 and 300; only personBasic.name is read from the
    	// wrapper.
    	int width = 600;
    	int height = 400;
        BufferedImage bufferedImage
            = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.black);
        Font font1 = new Font("Serif",
        		Font.BOLD, 80);
        Font font2 = new Font("Serif",
        		Font.PLAIN, 40);
        Font font3 = new Font("Serif",
        		Font.BOLD, 100);
        g.setFont(font1);
        g.drawString("被ばく管理ＩＤカード", 100, 100);
        g.setFont(font2);
        g.drawString(PsnPersonWords.getInstance().fullName.toString(), 80, 200);
        g.setFont(font3);
        g.drawString(personWrapper.personBasic.name, 80, 300);
        return bufferedImage;
    }
    
    /**
     * このClassをテストするメイン
     */
    public static void main(
            String[] args
    ) {
    	// Renders a sample card, shows it in a resizable frame centred by SwgUtil and saves its
    	// bitmap bytes to a file; nothing is sent to the printer, so no serial port is opened.
    	EscSatoRt12 satoRt12 = new EscSatoRt12();
    	
        try{
        	
        	PsniPersonWrapper personWrapper = new PsniPersonWrapper();
        	personWrapper.personBasic.name = "山田 花子";
        	
        	BufferedImage bufferedImage = satoRt12.createImage(personWrapper);

        	SwgImagePanel imagePanel = new SwgImagePanel();

            imagePanel.setKeepRatio(true);
            imagePanel.setImage(bufferedImage);
            JFrame frame = new JFrame();
            frame.getContentPane().add(imagePanel, BorderLayout.CENTER);
            frame.setResizable(true);
        	SwgUtil.setCenter(frame, 400.0, 200.0);
            
            frame.setVisible(true);
            
            byte[] bitMapBytes = EscBitMapUtil.getFileBytes(bufferedImage);

            BcFileUtil.save(new File(args.length > 0 ? args[0] : "d:\\temp\\_test.bmp"), bitMapBytes); // 保存先は引数で指定できる
	
        }catch (Exception ex){
            BcLogUtil.error(ex);
        }
    }
}
