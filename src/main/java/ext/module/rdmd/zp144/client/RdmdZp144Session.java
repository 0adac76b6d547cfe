/*
 * Runs a single request and reply session with a reading device over a serial port. open() takes
 * serial parameters from the stub, opens the port, runs the line setup and registers this object
 * for port events, and setMode2 starts a background ReqTask that sends requests. serialEvent reads
 * each reply, dataRecieved strips its framing, and parseResponse decodes it and, in mode 3, picks
 * the next block to read. ReqTask and serialEvent share the request, trend and end-flag fields and
 * each brackets its work with the same monitor. Registered handlers are told of every send, reply
 * and finished reading.
 */
package ext.module.rdmd.zp144.client;

import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.util.BcCollectionUtil;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.module.rdmd.common.BcCRC16;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.zp144.common.Zp144EventHandler;
import ext.module.rdmd.zp144.common.Zp144Request;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Util;
import ext.module.rdmd.zp144.model.Zp144ReadingData;
import ext.module.rdmd.zp144.stub.RdmdZp144ReadingDataStub;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.List;

public class RdmdZp144Session extends RdmdSession implements SerialPortEventListener {

    /**
     * Private so that instances come only from getInstance; serial parameters are filled in later
     * by open().
     */
    private RdmdZp144Session() throws Exception {
        serialDevice = new RdmdSerialDevice();
        serialDevice.typeId = 52401;
    }

    private static volatile RdmdZp144Session instance;

    /**
     * Creates the single session lazily; the second null check inside the class lock keeps two
     * first callers from each building one.
     */
    public static RdmdZp144Session getInstance() throws Exception {
        if (instance == null) {
            synchronized (RdmdZp144Session.class) {
                if (instance == null) {
                    instance = new RdmdZp144Session();
                }
            }
        }
        return instance;
    }

    RdmdSerialDevice serialDevice;

    /**
     * Shared connection: serialEvent reads replies from its input stream and sendRequest writes to
     * its output stream.
     */
    CommSerialConnection serialCon = new CommSerialConnection();

    /**
     * ReqTask.run2 and serialEvent both call sync before and unLock after their work on the shared
     * request and trend fields.
     */
    final BcMonitor monitor = new BcMonitor();

    /**
     * Handlers are called in registration order; adding the same handler twice makes it be called
     * twice.
     */
    public void addzZp144EventHandler(Zp144EventHandler eventHandler) throws Exception {
        zp144EventHandlerList.add(eventHandler);
    }

    /**
     * Removes only the first occurrence and returns whether one was found.
     */
    public boolean removeZp144EventHandler(Zp144EventHandler eventHandler) throws Exception {
        return zp144EventHandlerList.remove(eventHandler);
    }

    @Override
    public RdmdAbstractDevice getDevice() {
        return serialDevice;
    }

    @Override
    public void open() throws Exception {
        BcLogUtil.debug("ZP144 try open...");
        synchronized (serialCon) {
            if (this.serialDevice.getSerialParameters() == null) { // 起動時に設定されたポートを優先
            CommSerialParameters serialParameters = RdmdZp144ReadingDataStub.getInstance().getSerialParameters();
            this.serialDevice.setSerialParameters(serialParameters);
            }

            BcLogUtil.debug("portName=" + this.serialDevice.getSerialParameters().getPortName());

            this.serialCon.open(this.serialDevice.getSerialParameters(), 4000, "appName");

            // Line setup runs after the port is open and before this object is added as event
            // listener.
            MdZp144IrDA.irdaSetup(this.serialCon);

            SerialPort port = this.serialCon.getSerialPort();
            port.addEventListener(this);
        }
        // A new ReqTask is made on every open but not started here; setMode2 starts it.
        this.task = new ReqTask();

        // Handlers are copied to an array first, and an exception from one is logged so the rest
        // still run; every notification loop below does the same.
        Zp144EventHandler[] eventHandlers = this.zp144EventHandlerList.toArray(new Zp144EventHandler[0]);
        for (int i = 0; i < eventHandlers.length; i++) {
            try {
                eventHandlers[i].opened(this);
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }
        BcLogUtil.debug("ZP144 open complete.");
    }

    @Override
    public void close() throws Exception {
        BcLogUtil.debug("RdmdZp144Session.close()");
    }

    @Override
    public void serialEvent(SerialPortEvent ev) {

        switch (ev.getEventType()) {
        case SerialPortEvent.DATA_AVAILABLE: {
            // The task is paused while this reply is read and decoded, then restarted in the
            // finally block.
            this.monitor.sync();

            this.task.suspendThread();
            BcLogUtil.debug("");
            BcLogUtil.debug("SerialPortEvent.DATA_AVAILABLE ------------------------------");
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int intVal = 0;
                // Gathers bytes until read returns -1 and treats everything gathered as one frame;
                // bytes that arrive later start a new frame in the next event, which must again
                // begin with 0x16 0x02.
                while (true) {
                    intVal = this.serialCon.portIs.read();
                    if (intVal == -1) {
                        byte[] bytes = baos.toByteArray();
                        this.dataRecieved(bytes);
                        break;
                    }
                    baos.write(intVal);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                BcLogUtil.debug(ex);
            } finally {
                this.monitor.unLock();
                if (!this.isEnd)
                    this.task.startThread();
            }
            break;
        }
        default: {
            BcLogUtil.debug(CommSerialUtil.getEvenText(ev.getEventType()) );
            break;
        }
        }
    }

    /**
     * States of the frame parser in dataRecieved, in the order a frame is read.
     */
    public static final int DM_syn = 1; // 0x16 syn (frame)
    public static final int DM_stx = DM_syn + 1; // 0x02 stx (start of text)
    public static final int DM_body = DM_stx + 1; //  ... body...
    public static final int DM_etx = DM_body + 1; // 0x03 etx (Completes a data transmission sequence)

    /**
     * Expects 0x16, then 0x02, then body bytes in which 0x16 acts as an escape; 0x16 0x03 ends the
     * body. A byte other than 0x16 or 0x03 after an escape, or a wrong first or second byte,
     * throws.
     */
    protected void dataRecieved(byte[] bytes) throws Exception {

        BcLogUtil.debug("  dataRecieved:bytes=" + BcNumberUtil.toHex(bytes));

        ByteArrayOutputStream frameBody = new ByteArrayOutputStream(100);

        int prevVal = 0x00;
        int prevPrevVal = 0x00;
        int frameState = DM_syn;
        int bodyCnt = 0;
        boolean escape = false;

        // Bytes after the end pair, such as the two check bytes in testX1, match no state case and
        // are ignored.
        for (int i = 0; i < bytes.length; i++) {

            // Bytes are signed here, so 0xFF arrives as -1; write keeps only the low 8 bits, so
            // such values are stored back as 0xFF.
            int curVal = bytes[i];

            switch (frameState) {
            case DM_syn: { // begin
                switch (curVal) {
                case 0x16:
                    frameState = DM_stx;
                    break;
                default:
                    throw new Exception("err dr0001");
                }
                break;
            }
            case DM_stx: {
                switch (curVal) {
                case 0x02:
                    frameState = DM_body;
                    break;
                default:
                    throw new Exception("err dr0002");
                }
                break;
            }
            case DM_body: {
                bodyCnt++;

                // When the escape is followed by 0x03, the last data byte is two places back,
                // since prevVal holds the escape byte.
                if (escape) { // previous byte is escape
                    if (curVal == 0x16) {
                        if (bodyCnt > 2) frameBody.write(prevPrevVal);
                        escape = false;
                    } else if (curVal == 0x03) {
                        frameBody.write(prevPrevVal);
                        frameState = DM_etx; // next state is DM_etx
                    } else {
                        throw new Exception("err dr0003");
                    }
                } else {

                    if (curVal == 0x16) {
                        escape = true;
                        // This break leaves only the state switch, so prevVal and prevPrevVal
                        // still shift and remember the escape byte.
                        break;
                    }

                    // Each body byte is written one step late, when the next non-escape byte
                    // arrives. Example: body A B 0x16 0x03 writes nothing at A, writes A at B,
                    // sets escape at 0x16, then writes B at 0x03 and ends with body A B.
                    if (bodyCnt > 1) {
                        frameBody.write(prevVal);
                    }

                }

                break;
            }
            }

            prevPrevVal = prevVal;
            prevVal = curVal;

        }

        // Handlers first get the unframed body, then below the decoded response and the current
        // trend block number.
        Zp144EventHandler[] eventHandlers = this.zp144EventHandlerList.toArray(new Zp144EventHandler[0]);

        for (int i = 0; i < eventHandlers.length; i++) {
            try {
                eventHandlers[i].dataReceived1(frameBody.toByteArray());
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }

        Zp144Response zp144Response2 = new Zp144Response();

        byte[] bodyBytes = frameBody.toByteArray();
        BcLogUtil.debug("  bodyBytes=" + BcNumberUtil.toHex(bodyBytes));
        this.parseResponse(bodyBytes, zp144Response2);
        this.zp144Response1 = zp144Response2;

        for (int i = 0; i < eventHandlers.length; i++) {
            try {
                eventHandlers[i].dataReceived2(zp144Response2);
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }

            try {
                eventHandlers[i].trendInfo(this.trendBlockNo2);
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }

        }
    }

    @Override
    public void transferData(byte[] byteArray) throws Exception {

    }

    /**
     * The request is stored as outstanding before it is written and the send time after the flush;
     * run3 uses both to wait 100 ms before another send.
     */
    public void sendRequest(Zp144Request zp144Request) throws Exception {
        this.zp144Request1 = zp144Request;
        byte[] byteArray = Zp144Util.toBayteArray(zp144Request);
        BcLogUtil.debug("sendRequest:byteArray=" + BcNumberUtil.toHex(byteArray));
        this.serialCon.portOs.write(byteArray);
        this.serialCon.portOs.flush();
        this.sendTimeMillis = System.currentTimeMillis();

        Zp144EventHandler[] eventHandlers = this.zp144EventHandlerList.toArray(new Zp144EventHandler[0]);
        for (int i = 0; i < eventHandlers.length; i++) {
            try {
                eventHandlers[i].dataSended(BcNumberUtil.toHex(byteArray));
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }

    }

    protected BitSet sendBccBitSet = new BitSet(8);
    protected BitSet sendTmpBitSet = new BitSet(8);

    /**
     * Reads a fixed 16-byte layout: 2-byte command text, then size (1 byte), dosimeter number (2),
     * block number (2), check code (1), all little-endian, then 8 data bytes. Example: block bytes
     * 0x09 0x00 give 9. A body shorter than 16 bytes makes arraycopy throw.
     */
    protected void parseResponse( byte[] bodyBytes, Zp144Response zp144Response) throws Exception {

        BcInteger arrayPos = new BcInteger(0);

        zp144Response.comannd = BcByteUtil.getAsString( bodyBytes, arrayPos, 2 );
        BcLogUtil.debug("  zp144Response.comannd="+zp144Response.comannd );
        zp144Response.size = BcByteUtil.toInt( bodyBytes, arrayPos, 1, ByteOrder.LITTLE_ENDIAN );

        zp144Response.dosimeterNo = BcByteUtil.toInt( bodyBytes, arrayPos, 2, ByteOrder.LITTLE_ENDIAN );
        BcLogUtil.debug("  zp144Response.dosimeterNo="+zp144Response.dosimeterNo );

        zp144Response.blockNo = BcByteUtil.toInt( bodyBytes, arrayPos, 2, ByteOrder.LITTLE_ENDIAN );
        BcLogUtil.debug("  zp144Response.blockNo="+zp144Response.blockNo );
        zp144Response.blockCheckCode = BcByteUtil.toInt( bodyBytes, arrayPos, 1, ByteOrder.LITTLE_ENDIAN );
        BcLogUtil.debug("  zp144Response.blockCheckCode=" + BcNumberUtil.toHex(zp144Response.blockCheckCode) );

        zp144Response.blockData = new byte[8];
        System.arraycopy(bodyBytes, arrayPos.value, zp144Response.blockData, 0, 8);
        // The copy does not go through arrayPos, so the position is moved past the 8 data bytes by
        // hand.
        arrayPos.value += 8;

        BcLogUtil.debug("  zp144Response.blockReadData=" + BcNumberUtil.toHex(zp144Response.blockData) );

        // Every reply is kept; setMode2 gives each run a new list.
        this.zp144ResponseList.add(zp144Response);

        // Cleared before the mode handler runs, so it stays null unless parseResponse_L31 chooses
        // a block; run3 then starts over at block 9.
        this.zp144RequestNext = null;

        // Only modes 1 and 3 decode further; for any other mode the reply is just stored.
        switch (this.mode) {
        case 1:
            this.parseResponse_L11(zp144Response);
            break;
        case 3:
            this.parseResponse_L31(zp144Response);
            break;
        }
        // Once either handler has set isEnd, handlers get every reply gathered since setMode2.
        if ( this.isEnd)
        {
            Zp144EventHandler[] eventHandlers = this.zp144EventHandlerList.toArray(new Zp144EventHandler[0]);
            for (int i = 0; i < eventHandlers.length; i++)
            {
                try
                {
                    eventHandlers[i].dataReceived3(zp144ResponseList);
                }
                catch (Exception ex)
                {
                    BcLogUtil.error(ex);
                }
            }
            return;
        }

    }

    /**
     * Moves to the next list entry after each reply; with three requests, isEnd is set after the
     * third reply.
     */
    protected void parseResponse_L11(Zp144Response zp144Response) throws Exception {
        this.targetRequestIndex++;
        if (this.targetRequestIndex >= this.zp144RequestList.size()) {
            this.isEnd = true;
        }
    }

    Zp144ReadingData zp144ReadingData;

    /**
     * Branches on the block number of the request this reply answers, not on the reply's own block
     * number, so zp144Request1 must still be set when the reply is parsed.
     */
    protected void parseResponse_L31(Zp144Response zp144Response) throws Exception {

        if (this.zp144Request1.blockNo == 9) {

            this.zp144ReadingData = new Zp144ReadingData();

            Calendar now = BcTimeUtil.createCalendar();

            this.zp144ReadingData.readDate = BcTimeUtil.toYyyyMMdd(now);
            this.zp144ReadingData.readTime = BcTimeUtil.toHHmmss(now);
            this.zp144ReadingData.dosimeterNumber = zp144Response.dosimeterNo;

            // Data bytes 0 to 3 are read as useTimeMinits, which is only logged, and bytes 4 to 7
            // as usv, both little-endian.
            int useTimeMinits = BcByteUtil.getAsBigInteger( zp144Response.blockData, 0, 4, ByteOrder.LITTLE_ENDIAN).intValue();
            this.zp144ReadingData.usv = BcByteUtil.getAsBigInteger(zp144Response.blockData, 4, 4, ByteOrder.LITTLE_ENDIAN).intValue();

            BcLogUtil.debug("  useTimeMinits=" + useTimeMinits);
            BcLogUtil.debug("  zp144ReadingData.usv=" + this.zp144ReadingData.usv);

            this.zp144RequestNext = Zp144Util.craeteBlockReadRequest(2);
        } else if (this.zp144Request1.blockNo == 2) { // Block No 2: 線量計番号, Trend間隔
            this.zp144ReadingData.trenedInterval = BcByteUtil.getAsBigInteger(zp144Response.blockData, 2, 2, ByteOrder.LITTLE_ENDIAN).intValue();
            this.zp144RequestNext = Zp144Util.craeteBlockReadRequest(52);
        } else if (this.zp144Request1.blockNo == 52) { // Block No 52: 現在Trend Index

            int currentTrendIdx = BcByteUtil.getAsBigInteger( zp144Response.blockData, 0, 2, ByteOrder.LITTLE_ENDIAN).intValue();
            BcLogUtil.debug("  currentTrendIdx=" + currentTrendIdx );
            // The trend walk starts at the block Zp144Util gives for this index; trendBlockNo1
            // keeps the start and trendBlockNo2 moves.
            this.trendBlockNo1 = Zp144Util.toTrendBlockNo(currentTrendIdx);
            this.trendSlot1 = currentTrendIdx % 2;
            this.trendBlockNo2 = this.trendBlockNo1;

            BcLogUtil.debug("  trendBlockNo=" + this.trendBlockNo2 );

            this.trendList1.clear();
            this.zp144RequestNext = Zp144Util.craeteBlockReadRequest(this.trendBlockNo2);
        } else if (this.zp144Request1.blockNo >= 53 && this.zp144Request1.blockNo < 653) {

            int trendSize = 4;
            int idx = -1;
            // each block holds two trend values; read the second one first, in the newest block
            // from the newest entry's slot
            for (int i = (this.trendBlockNo2 == this.trendBlockNo1) ? 1 - this.trendSlot1 : 0; i < 2; i++) {
                // idx is 1 then 0, so offsets 4 then 0: the value at bytes 4 to 7 is taken before
                // the one at bytes 0 to 3.
                idx = 1 - i;
                int offSet = (trendSize) * idx;

                BcLogUtil.debug("  idx=" + idx + " offSet=" + offSet);

                int trend = BcByteUtil.getAsBigInteger(zp144Response.blockData, offSet, trendSize, ByteOrder.LITTLE_ENDIAN).intValue();

                BcLogUtil.debug("  trend=" + trend);
                // A value of -1, all four bytes 0xFF, ends the walk before it is added.
                if (trend == -1) {
                    BcLogUtil.debug("  trend=0xFFFFFFFF");

                    this.isEnd = true;
                }

                // Reaching the block one above the start means the walk has wrapped all the way
                // round. Example: starting at 60 it reads 60 down to 53, then 352 down to 61, and
                // stops at 61 without adding.
                if (this.trendList1.size() > 0) {
                    if (this.trendBlockNo2 == (this.trendBlockNo1 == 352 ? 53 : this.trendBlockNo1 + 1)) {
                        BcLogUtil.debug("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx trendBlockNo1=" + this.trendBlockNo1 + " trendBlockNo2=" + this.trendBlockNo2);
                        this.isEnd = true;
                    }
                }

                // Values were gathered in descending block and slot order, so they are reversed
                // and joined with ", " into the reading made from the block 9 reply; that reply
                // must have come earlier in this run or zp144ReadingData is null.
                if (this.isEnd) {
                    List<Integer> trendList2 = new ArrayList<Integer>();
                    BcCollectionUtil.reverse(this.trendList1, trendList2);

                    this.zp144ReadingData.trenedValues = BcStringUtil.marge(trendList2, ", ").toString();

                    Zp144EventHandler[] eventHandlers = this.zp144EventHandlerList.toArray(new Zp144EventHandler[0]);
                    for (int j = 0; j < eventHandlers.length; j++) {
                        try {
                            eventHandlers[j].trendInfo2(this.zp144ReadingData);
                        } catch (Exception ex) {
                            BcLogUtil.error(ex);
                        }
                    }

                    // Leaves the two-value loop, so the remaining value of this block is not kept.
                    break;
                }
                this.trendList1.add(trend);
            }

            if (!this.isEnd) {
                // Steps one block back and wraps below 53 to 352, so block 53 is followed by 352.
                this.trendBlockNo2--;
                if (this.trendBlockNo2 < 53)
                    this.trendBlockNo2 = 352;
                this.zp144RequestNext = Zp144Util.craeteBlockReadRequest(this.trendBlockNo2);
            }

        }
    }

    int mode;
    /**
     * Set by the decoders and cleared only by setMode2.
     */
    boolean isEnd;
    public ReqTask task;

    /**
     * Chooses and sends the next request; run2 holds the shared monitor for each step and logs any
     * failure so it does not propagate.
     */
    class ReqTask extends BcThread {
        public ReqTask() throws Exception {
            super();
            this.setPriority(Thread.NORM_PRIORITY);
        }

        public void run2() throws Exception {

            monitor.sync();
            try {
                run3();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            } finally {
                monitor.unLock();
            }
        }

        public void run3() throws Exception {
            // An outstanding request blocks new sends until 100 ms have passed since it was
            // written, after which it is no longer treated as outstanding.
            if (zp144Request1 != null) {
                long lap = System.currentTimeMillis() - sendTimeMillis;
                if (lap < 100) // wait until 100 ms have passed since the last send
                    return;
                zp144Request1 = null;
            }

            // The index moves only when a reply is parsed, so an unanswered entry is sent again
            // after each 100 ms.
            if (mode == 1) {

                BcLogUtil.debug("run2():#21 zp144Request1=" + zp144Request1);

                if (zp144Request1 == null) {
                    Zp144Request zp144Request = zp144RequestList.get(targetRequestIndex);
                    sendRequest(zp144Request);
                }

            } else if (mode == 3) {

                BcLogUtil.debug("run2():#31 brreq1=" + zp144Request1 + " brreq2=" + zp144RequestNext);

                // zp144RequestNext is cleared only when a reply is parsed, so without a reply the
                // same block request is sent again after each 100 ms.
                if (zp144RequestNext != null) {
                    BcLogUtil.debug("run2():#32");
                    sendRequest(zp144RequestNext);
                } else {
                    // With nothing chosen and nothing outstanding, the cycle starts over with
                    // block 9.
                    if (zp144Request1 == null) {
                        BcLogUtil.debug("run2():#33");
                        Zp144Request zp144Request = Zp144Util.craeteBlockReadRequest(9);
                        sendRequest(zp144Request);
                    } else {
                        BcLogUtil.debug("run2():#34");
                        int blockNo = zp144Request1.blockNo;
                    }
                }
            }
        }
    }


    /**
     * The request last sent; cleared by run3 once 100 ms have passed since the send.
     */
    Zp144Request zp144Request1;
    /**
     * Block request chosen by parseResponse_L31 for run3 to send next; cleared at the start of
     * every parse.
     */
    Zp144Request zp144RequestNext;

    Zp144Response zp144Response1;

    int trendBlockNo1;
    /** Slot (0 or 1) of the newest trend entry in block trendBlockNo1. */
    int trendSlot1;
    /**
     * Block currently being read in the trend walk; handlers get it through trendInfo after every
     * reply.
     */
    int trendBlockNo2;

    /**
     * Trend values of the current walk; cleared only when a block 52 reply arrives.
     */
    List<Integer> trendList1 = new ArrayList<Integer>();

    long sendTimeMillis;

    List<Zp144EventHandler> zp144EventHandlerList = new ArrayList<Zp144EventHandler>();

    /**
     * Position in zp144RequestList used in mode 1; reset by setMode2.
     */
    int targetRequestIndex;

    List<Zp144Request> zp144RequestList;

    ArrayList<Zp144Response> zp144ResponseList;

    /**
     * Starts a run: mode 1 sends the given list in order, and mode 3 ignores the list and chooses
     * blocks itself. The list is kept by reference, and an empty list in mode 1 makes run3's
     * get(0) throw, which run2 logs.
     */
    public void setMode2(int mode, List<Zp144Request> zp144RequestList) throws Exception {
        this.mode = mode;
        this.zp144RequestList = zp144RequestList;
        this.isEnd = false;
        this.targetRequestIndex = 0;
        this.zp144ResponseList = new ArrayList<Zp144Response>();
        if (!this.serialCon.isOpen())
            this.open();

        this.task.startThread();
    }

    public static void main(String[] args) {
    }

    /**
     * Builds a sample reply body, computes a CRC16 over it, frames it with 0x16 0x02 and passes it
     * to transferData.
     */
    public void testX1() throws Exception {

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream(16);

        baos1.write("HR".getBytes());

        baos1.write(0x14); // size
        baos1.write(0x00); // dosimete number
        baos1.write(0x00); // dosimete number

        baos1.write(0x09); // block No2
        baos1.write(0x00); // block No1

        baos1.write(0xFF); // main checkcode
        baos1.write(0xFF); // Dn7 to 0
        baos1.write(0xFF); // Dn15 to 8
        baos1.write(0xFF); // Dn23 to 16
        baos1.write(0xFF); // Dn31 to 24
        baos1.write(0xFF); // Dn39 to 32
        baos1.write(0xFF); // Dn47 to 40
        baos1.write(0xFF); // Dn63 to 56

        baos1.write(0x03); // etx: end of 'text'

        byte[] bodyBytes = baos1.toByteArray();

        BcLogUtil.debug("bodyBytes.length=" + bodyBytes.length);

        BcLogUtil.debug("bodyBytes=" + BcNumberUtil.toHex(bodyBytes));

        // The CRC covers the body including its trailing 0x03, but not the 0x16 0x02 header.
        int crc = BcCRC16.getCrc(bodyBytes);

        byte[] crcBytes = BcByteUtil.toByteArray(crc, ByteOrder.LITTLE_ENDIAN);

        BcLogUtil.debug("crcBytes=" + BcNumberUtil.toHex(crcBytes));

        ByteArrayOutputStream baos2 = new ByteArrayOutputStream(20);

        baos2.write(0x16); // syn: Synchronous idle
        baos2.write(0x02); // stx: start of 'text'

        int b;
        for (int i = 0; i < bodyBytes.length; i++) {

            b = bodyBytes[i];
            // Bytes are signed, so 0xFF reads as -1 and is never escaped; the trailing 0x03 does
            // get 0x16 before it, giving the end pair that dataRecieved looks for.
            if (b == 0x16) {
                baos2.write(0x16);
            } else if (b == 0x03) {
                baos2.write(0x16);
            }
            baos2.write(b);
        }

        // Elements 0 and then 1 of crcBytes follow the body; dataRecieved ignores bytes after the
        // end pair.
        baos2.write(crcBytes[0]);
        baos2.write(crcBytes[1]);

        transferData(baos2.toByteArray());
    }

    /**
     * Sends the same reply already framed by hand, with two fixed check bytes in place of a
     * computed CRC.
     */
    public void testX2() throws Exception {

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream(16);
        baos1.write(0x16); // syn: Synchronous idle
        baos1.write(0x02); // stx: start of 'text'

        baos1.write("HR".getBytes());

        baos1.write(0x14); // size
        baos1.write(0x00); // dosimete number
        baos1.write(0x00); // dosimete number

        baos1.write(0x09); // block No2
        baos1.write(0x00); // block No1

        baos1.write(0xFF); // main checkcode
        baos1.write(0xFF); // Dn7 to 0
        baos1.write(0xFF); // Dn15 to 8
        baos1.write(0xFF); // Dn23 to 16
        baos1.write(0xFF); // Dn31 to 24
        baos1.write(0xFF); // Dn39 to 32
        baos1.write(0xFF); // Dn47 to 40
        baos1.write(0xFF); // Dn63 to 56

        baos1.write(0x16); // escape before etx
        baos1.write(0x03); // etx: end of 'text'

        baos1.write(0x07); // crc(lsb)

        baos1.write(0x69); // crc(msb)

        transferData(baos1.toByteArray());
    }



}
