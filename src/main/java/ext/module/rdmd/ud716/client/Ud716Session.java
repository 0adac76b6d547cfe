/*
 * Runs a serial-port session for a UD-716P reader, framing traffic as STX, payload, ETX and a
 * block check character (BCC). Inbound bytes arrive through serialEvent, which parses frames with
 * a three-state machine. It checks each frame's BCC and answers with an ACK or NAK frame. It then
 * hands good payloads to the receiving thread. Outbound frames are built by transferData and
 * sendData, which share transferMon so that their writes never interleave. Before open is called,
 * setDevice and setEventIF must both have been called, because open reads the device's serial
 * parameters and reports online status to the event interface.
 */
package ext.module.rdmd.ud716.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBitUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.ud5120.client.Ud5120Event;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.module.rdmd.ud716.common.Ud716Parser;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.util.BitSet;

public class Ud716Session extends RdmdSession implements SerialPortEventListener {

    /**
     * Set through setDevice; open reads its serial parameters, so it must be set before open.
     */
    RdmdSerialDevice serialDevice;
    /**
     * Created anew on each open; serialEvent, transferData and sendData all use its portIs and
     * portOs, so they need a completed open.
     */
    CommSerialConnection serialConnection;
    public Ud716ReceivingThread receivingthread;
    /**
     * Used by open, close and sendData(String) without a null check, so setEventIF must run before
     * any of them.
     */
    public Ud5120Event ud716EventIf;
    /**
     * Lock held by transferData and sendData for a whole frame, so an ACK or NAK written from the
     * event thread cannot land inside an outbound frame.
     */
    BcMonitor transferMon = new BcMonitor();

    public Ud716Session() throws Exception {
        receivingthread = new Ud716ReceivingThread(this);
    }

    public void setDevice(RdmdSerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    @Override
    public RdmdAbstractDevice getDevice() {
        return this.serialDevice;
    }

    @Override
    public void open() throws Exception {
        // Closing first releases a port left by an earlier open, so calling open again reconnects
        // rather than holding two connections.
        close();
        BcLogUtil.info("open...");
        CommSerialParameters serialParameters = serialDevice.getSerialParameters();
        BcLogUtil.debug("serialParameters=" + serialParameters);
        serialConnection = new CommSerialConnection();
        String timDescription = AfbApplication.getInstance().getApplicationContext().appName;
        serialConnection.open(serialParameters, 4000, timDescription);
        // Registering this object is what routes incoming bytes to serialEvent.
        serialConnection.getSerialPort().addEventListener(this);
        ud716EventIf.setOnlineStatus(true);
    }

    @Override
    public void close() throws Exception {
        if (serialConnection != null && serialConnection.isOpen()) {
            BcLogUtil.info("close...");
            serialConnection.close();
        }
        // Online status is reported as false even when nothing was open, so close also works as a
        // reset.
        ud716EventIf.setOnlineStatus(false);
    }

    /**
     * States of the receive parser: DM_mark waits for STX, DM_data collects the payload until ETX,
     * and DM_bcc checks the check byte that follows.
     */
    final int DM_mark = 0;
    final int DM_data = 1;
    final int DM_bcc = 2;


    public void serialEvent(SerialPortEvent ev) {
        switch(ev.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE: {
                // The buffer and BCC bits live for the whole handler call, so one call can parse
                // any number of frames in turn.
                StringBuilder recieveBuffer = new StringBuilder(256);
                BitSet bccBitSet = new BitSet(8);
                BitSet tmpBitSet = new BitSet(8);

                int dmMode = DM_mark;
                int intVal = 0;
                char charVal = '\0';
                // Counts negative reads for the whole call and is never reset between frames; once
                // the total reaches 900000000, the handler returns. A failed port read also ends
                // the handler.
                int tmp2 = 0;
                while (true) {

                    // 読み込み待ち
                    try {
                        while (true) {
                            try {
                                intVal = serialConnection.portIs.read();
                            } catch (Exception readEx) {
                                BcLogUtil.error(readEx);
                                return;
                            }
                            if (intVal >= 0) {
                                break;
                            }
                            if (++tmp2 >= 900000000) {
                                return;
                            }
                        }
                        charVal = (char) intVal;
                        // tmpBitSet holds the bits of the current byte, which the data state folds
                        // into the running BCC.
                        BcBitUtil.toBitSet(intVal, tmpBitSet);

                        switch (dmMode) {
                            case DM_mark: {

                                switch (intVal) {
                                    // get data mode
                                    case 2: {
                                        BcBitUtil.setAll(bccBitSet, false);
                                        recieveBuffer.delete(0, recieveBuffer.length());
                                        dmMode = DM_data;
                                    }
                                    break;
                                    default: {
                                        // Any byte outside a frame is logged and dropped, and the
                                        // parser keeps waiting for STX.
                                        BcLogUtil.debug("Warning : マークの状態で" + intVal + "を受信しました。");
                                    }
                                    break;
                                }

                            }
                            break;

                            case DM_data: {
                                // Every byte after STX is folded into the BCC before it is
                                // classified, including ETX and any stray STX, which matches
                                // transferData and sendData.
                                BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);

                                switch (intVal) {
                                    // go to next mode
                                    case 3: {
                                        dmMode = DM_bcc;
                                    }
                                    break;
                                    case 2: {
                                        // A second STX inside a frame is not stored and does not
                                        // restart the frame, but it has already been counted in
                                        // the BCC.
                                        BcLogUtil.debug("Warning : ETX を受信せずに STX を受信しました。");
                                    }
                                    break;
                                    default: {
                                        // got data
                                        recieveBuffer.append(charVal);
                                    }
                                    break;
                                }


                            }
                            break;
                            case DM_bcc: {
                                // For example, the bytes 2, '1', 'A', 3, b move from mark to data,
                                // store "1A", switch to DM_bcc on 3, and accept the frame only if
                                // b equals the BCC folded over '1', 'A' and 3.
                                if (intVal == BcBitUtil.toInt(bccBitSet)) {
                                    Ud716Service.getInstance().logger.info(recieveBuffer);

                                    // The reply prefix depends on the format code: growth frames
                                    // get growACK, and all other frames get rs232cACK, both with
                                    // the ACK code.
                                    String format = Ud716Parser.getFormatCode(recieveBuffer.toString().getBytes());
                                    if (format.equals(Ud716Constants.FORMAT_CODE_grow)) {
                                        sendData(Ud716Constants.growACK, Ud716Constants.ACK);
                                    } else {
                                        sendData(Ud716Constants.rs232cACK, Ud716Constants.ACK);
                                    }

                                    // The reply is sent before the payload is queued, so the
                                    // device is answered even if later processing is slow.
                                    receivingthread.addReceiveData(recieveBuffer.toString().getBytes());

                                } else {
                                    BcLogUtil.debug("BCC verify error:recieve="+intVal+" calc="+BcBitUtil.toInt(bccBitSet));
                                    sendData(Ud716Constants.rs232cNAK, Ud716Constants.NAK);
                                }
                                // The parser returns to waiting for STX whether or not the check
                                // passed.
                                dmMode = DM_mark;
                            }
                            break;
                            default: {
                                BcLogUtil.debug("dmMode=" + dmMode);
                            }
                            
                        }
                    } catch (Exception ex) {
                        // An exception while handling a byte affects only that byte: it is logged,
                        // and the loop goes on reading.
                        BcLogUtil.error(ex);
                    }

                }

            }

            default: {
                BcLogUtil.debug(CommSerialUtil.getEvenText(ev.getEventType()));
            }
        }
    }

    @Override
    public void transferData(byte[] byteArray) throws Exception {
        // The BCC covers the payload bytes and ETX but not STX, which is the same span the receive
        // parser checks.
        synchronized (transferMon) {
            BitSet bccBitSet = new BitSet(8);
            BitSet tmpBitSet = new BitSet(8);
            BcBitUtil.setAll(bccBitSet, false);

            // header
            serialConnection.portOs.write(Ud716Constants.STX);
            // データ
            for (int i = 0; i < byteArray.length; i++) {
                serialConnection.portOs.write(byteArray[i]);
                BcBitUtil.toBitSet(byteArray[i], tmpBitSet);
                BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);
            }

            // footer
            serialConnection.portOs.write(Ud716Constants.ETX);

            // BCC
            BcBitUtil.toBitSet(Ud716Constants.ETX, tmpBitSet);
            BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);
            serialConnection.portOs.write(BcBitUtil.toInt(bccBitSet));
            serialConnection.portOs.flush();
        }
    }


    /**
     * Builds a reply frame: STX, the text prefix, the single response code byte, ETX, then the BCC
     * over everything after STX.
     */
    public void sendData(byte[] byteArray, int resCode) throws Exception {
        synchronized (transferMon) {
            BitSet bccBitSet = new BitSet(8);
            BitSet tmpBitSet = new BitSet(8);
            BcBitUtil.setAll(bccBitSet, false);

            // header
            serialConnection.portOs.write(Ud716Constants.STX);
            // データ
            for (int i = 0; i < byteArray.length; i++) {
                serialConnection.portOs.write(byteArray[i]);
                BcBitUtil.toBitSet(byteArray[i], tmpBitSet);
                BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);
            }
            // res code
            serialConnection.portOs.write(resCode);
            BcBitUtil.toBitSet(resCode, tmpBitSet);
            BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);

            // footer
            serialConnection.portOs.write(Ud716Constants.ETX);

            // BCC
            BcBitUtil.toBitSet(Ud716Constants.ETX, tmpBitSet);
            BcBitUtil.setBCC(bccBitSet, tmpBitSet, Ud716Constants.isBccEven);
            serialConnection.portOs.write(BcBitUtil.toInt(bccBitSet));
            serialConnection.portOs.flush();
        }
    }

    public void sendData(String str, int resCode) throws Exception {
        // The event interface is told about the reply before it is written, and the text is
        // converted with the platform default charset.
        ud716EventIf.sendingData(str, resCode);
        sendData(str.getBytes(), resCode);
    }

    public void setEventIF(Ud5120Event ud716EventIf) {
        this.ud716EventIf = ud716EventIf;
    }
}
