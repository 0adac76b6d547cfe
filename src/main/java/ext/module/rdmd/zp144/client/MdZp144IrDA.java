/*
 * Drives the RTS and DTR control lines of an already opened serial port through a fixed timed
 * sequence that open() runs right after opening; it writes no data and only toggles lines and
 * sleeps.
 */
package ext.module.rdmd.zp144.client;

import ext.base.log.BcLogUtil;
import ext.lib.comm.CommSerialConnection;

import gnu.io.SerialPort;

public class MdZp144IrDA {
    public static void irdaSetup(CommSerialConnection serialCon) throws Exception {
        BcLogUtil.debug("irdaSetup:");
        SerialPort port = serialCon.getSerialPort();
        int mode = 2;

        int bps = 4;
        int step = 0;

        if (mode == 1) {

            switch (bps) {
            case 4:
                port.setRTS(true);
                port.setDTR(false);
                break;
            case 5:
                port.setRTS(false);
                port.setDTR(true);
                break;
            case 8:
                port.setRTS(true);
                port.setDTR(true);
                break;
            }

        } else {

            // The loop below pulses RTS 4 - step times, so bps 4 gives step 4 and no pulses, bps 8
            // gives step 1 and three pulses, and an unlisted bps keeps step 0 and gets four
            // pulses.
            switch (bps) {
            case 4:
                step = 4;
                break;
            case 5:
                step = 3;
                break;
            case 6:
                step = 0;
                break;
            case 8:
                step = 1;
                break;
            }

            // Both lines go high for 100 ms, then DTR gets one 10 ms low pulse before any RTS
            // pulses.
            port.setRTS(true);
            port.setDTR(true);
            Thread.sleep(100);
            port.setDTR(false);
            Thread.sleep(10);
            port.setDTR(true);
            Thread.sleep(10);
            // pulse RTS once per remaining step to select the transfer rate
            for (; step < 4; step++) {
                port.setRTS(false);
                Thread.sleep(10);
                port.setRTS(true);
                Thread.sleep(10);
            }
        }
    }

}
