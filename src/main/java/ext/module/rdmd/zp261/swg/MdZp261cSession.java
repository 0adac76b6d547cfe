/*
 * Drives a serial dosimeter reader. Incoming bytes are assembled into STX/ETX frames, and each
 * frame is checked against a trailing BCC byte. Each complete frame is parsed to find or create
 * the dosimeter it names. A frame for a dosimeter with no open use starts a use, and a frame for
 * one that already has a use ends it and computes a dose measurement from the start and end
 * readings. Handlers in the inherited sessionEventHandlerList are told about raw data and about
 * each start or end. The shared Dtc isDeviceSetuped flag lets only one frame be processed at a
 * time.
 */
package ext.module.rdmd.zp261.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBitUtil;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.stub.RdmdDeviceDataStub;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdmd.zp261.common.Zp261Constants;
import ext.module.rdmd.zp261.model.Zp261Data;
import ext.scf4.stub.ScfCalendarStub;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.math.BigDecimal;
import java.util.BitSet;

import javax.swing.JOptionPane;

public class MdZp261cSession
	extends RdmdSession
	implements SerialPortEventListener {

	/**
	 * Must be set before open, which reads its serial parameters; its typeId also selects the
	 * parsing branch in getDosimeterBySource and createMeasurement.
	 */
	public RdmdSerialDevice serialDevice;

	CommSerialConnection serialCon = new CommSerialConnection();

	@Override
	public RdmdAbstractDevice getDevice() {
		return serialDevice;
	}

	@Override
	public void open() throws Exception {
		// Locking on serialCon keeps open and close from running on the port at the same time.
		synchronized (serialCon) {

			serialCon.open(
				serialDevice.getSerialParameters(),
				4000,
				AfbApplication.getInstance().getApplicationContext().appName
			);

			// The listener is registered after opening, so that serialEvent starts receiving
			// events for this port.
			serialCon.getSerialPort().addEventListener(this);

		}
	}

	@Override
	public void close() throws Exception {
		synchronized (serialCon) {
			// Calling close twice, or calling it before open, does nothing because of this check.
			if (serialCon.isOpen()) {
				serialCon.close();
			}
		}
	}

	/**
	 * Receive state kept across serialEvent calls, because one frame can arrive over several
	 * DATA_AVAILABLE events; the ACK, NAK and DC4 flags mark a reply to this side's own
	 * transmission rather than device data.
	 */
	private boolean isStx = false;
	private boolean iSAck = false;
	private boolean isNak = false;
	private boolean isBc4 = false;
	private StringBuilder inputBuffer = new StringBuilder( 256 );
	private BitSet bccBitSet = new BitSet( 8 );
	private BitSet tmpBitSet = new BitSet( 8 );

	@Override
	public void serialEvent(SerialPortEvent ev) {
	    
		switch (ev.getEventType()) {

		case SerialPortEvent.DATA_AVAILABLE:

			char charVal;
			int intVal = 0;

			// Drains the input stream until read returns -1; a read error is logged and ends the
			// loop until the next event.
			do {
				try {

					intVal = serialCon.portIs.read();

					if (intVal == -1) {
						break;
					}

					charVal = (char)intVal;

					// Every byte is converted to bits before the switch so each branch can fold
					// tmpBitSet into the running BCC.
					BcBitUtil.toBitSet( intVal, tmpBitSet );

					switch (intVal) {

					case 2:
						// STX
						if (isStx) {
							BcLogUtil.debug("Warning : ETX を受ける事なく STX を受信しました。");
						}

						// A new STX resets all flags, the BCC and the buffer, so any unfinished
						// earlier frame is dropped.
						isStx = true;
						iSAck = false;
						isNak = false;
						isBc4 = false;
						BcBitUtil.setAll( bccBitSet, false );

						inputBuffer.delete(0, inputBuffer.length());
						break;

					case 13:
						// CR
						break;

					case 10:
						// LF
						if (iSAck || isNak || isBc4 || inputBuffer.length() == 0) {
							// 送信に対する応答の場合なので、無視
						} else {
							// The frame is delivered on LF, which comes after ETX and BCC, and
							// only when no ACK, NAK or DC4 appeared since STX; the buffer holds
							// only the bytes between STX and ETX.
							dataRecieved(inputBuffer.toString().getBytes("ISO-8859-1"));
							inputBuffer.delete(0, inputBuffer.length());
						}
						break;

					case 3:
						// ETX
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true );
						// ETX itself is folded into the BCC, matching transferData, which includes
						// ETX but never STX in the check.
						if (isStx == false) {
							BcLogUtil.debug("Warning : STX を受信せずに ETX を受信しました。");
							break;
						}

						isStx = false;
						// The byte right after ETX is read here as the BCC instead of going
						// through the switch.
						intVal = serialCon.portIs.read();

						if (intVal < 0) {
							BcLogUtil.debug("not found BCC");
							inputBuffer.delete(0, inputBuffer.length());
						} else {
							// On a missing or mismatched BCC the payload is discarded; the frame
							// still ends at the following LF.
							if (intVal != BcBitUtil.toInt( bccBitSet )) {
								BcLogUtil.debug("BCC verify error!");
								BcLogUtil.debug("recieved BCC=" + intVal);
								BcLogUtil.debug("calced   BCC=" + BcBitUtil.toInt( bccBitSet ));
								inputBuffer.delete(0, inputBuffer.length());
							}
						}
						break;

					case 6:
						// ACK
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true );
						// ACK, NAK and DC4 count toward the BCC and mark the frame as a response,
						// so its LF delivers nothing.
						iSAck = true;
						break;

					case 21:
						// NAK
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true );
						isNak = true;
						break;

					case 20:
						// DC4
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true );
						isBc4 = true;
						break;

					default:
						BcBitUtil.setBCC( bccBitSet, tmpBitSet, true );

						// Bytes outside a frame are logged and dropped, though they still change
						// the BCC until the next STX resets it.
						if (isStx == false) {
							BcLogUtil.debug("Warning : STX を受信せずにデータを受信しました。");
							break;
						}

						inputBuffer.append(charVal);

						break;
					}

				} catch (Exception ex) {
					BcLogUtil.debug(ex);
					break;
				}

			} while (true);
			return;

		default:
			// Other port events are only logged, by their text name.
			BcLogUtil.debug(CommSerialUtil.getEvenText(ev.getEventType()));
			return;
		}
	}


	private BitSet sendBccBitSet = new BitSet( 8 );
	private BitSet sendTmpBitSet = new BitSet( 8 );

	@Override
	public void transferData(byte[] byteArray) throws Exception {

		// Sending uses its own bit sets, so a transfer does not disturb the receive BCC being
		// built in serialEvent.
		BcBitUtil.setAll( sendBccBitSet, false );
		// STX
		serialCon.portOs.write(2);

		for (int i=0; i<byteArray.length; i++) {
			serialCon.portOs.write(byteArray[i]);
			BcBitUtil.toBitSet( byteArray[i], sendTmpBitSet );
			BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true );
		}

		// ETX
		serialCon.portOs.write(3);

		// ETX is added to the BCC after the payload, and the BCC byte goes out between ETX and CR
		// LF, the same layout serialEvent expects.
		BcBitUtil.toBitSet( 3, sendTmpBitSet );
		BcBitUtil.setBCC( sendBccBitSet, sendTmpBitSet, true );
		serialCon.portOs.write( BcBitUtil.toInt( sendBccBitSet) );
		
		// CR LF
		serialCon.portOs.write(13);
		serialCon.portOs.write(10);
		serialCon.portOs.flush();
	}

	public void dataRecieved( byte[] byteArray) {
	    // The flag is false while another frame is being processed, so a frame arriving then is
	    // logged as Shift_JIS text and dropped.
	    if (Dtc.getInstance().isDeviceSetuped == false) {
	        BcLogUtil.debug("オペレーションが衝突したため次の受信データを読み捨てました。");
	        try {
	            BcLogUtil.debug("data=" + new String(byteArray, "SJIS"));
	        } catch (Exception ex) {
	            BcLogUtil.debug(ex);
	        }
	        return;
	    }

        // Handlers see the raw bytes before parsing, even if parsing later fails.
        for (int i=0; i<sessionEventHandlerList.size(); ++i) {
            RdmdSessionEventHandler sessionEventHandler =  sessionEventHandlerList.get( i );
            sessionEventHandler.dataRecieved(byteArray);
        }

        // The flag is cleared for the whole start or end processing and set back to true on both
        // the success and the error path, so one failure does not block later frames.
        try {
            // 処理中に受信したデータは読み捨てる
            Dtc.getInstance().isDeviceSetuped = false;

            RdmdDeviceData deviceDataSource = new RdmdDeviceData();
            deviceDataSource.deviceTypeId = serialDevice.typeId;
            deviceDataSource.byteArray = byteArray;

            RdmdDosimeter dosimeter = getDosimeterBySource( deviceDataSource );

            // A dosimeter without a positive data id, or without a positive use id, is treated as
            // not in use, so this frame starts a use; otherwise it ends the current one.
            int dosimeterUseId = -1;
            if (dosimeter.getDataId() > 0) {
                dosimeterUseId = RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId( dosimeter.getDataId() );
            }

            if (dosimeterUseId <= 0) {
                // 使用開始
                RdmdDosimeterUse dosimeterUse = new RdmdDosimeterUse();
                for (int i=0; i<sessionEventHandlerList.size(); ++i) {
                    RdmdSessionEventHandler sessionEventHandler =  sessionEventHandlerList.get( i );
                    sessionEventHandler.dosimeterUseStart( this, dosimeter, dosimeterUse, deviceDataSource );
                }
            } else {
                // 使用終了
                RdmdDosimeterUse dosimeterUse = RdmdGenarlStub.getInstance().getDosimeterUse( dosimeterUseId );
                // The start reading is the device data saved when the use began; createMeasurement
                // handles it being null.
                RdmdDeviceData deviceDataSource01 = RdmdDeviceDataStub.getInstance().getDeviceData( dosimeterUse.datasource01Id );

                RdexMeasurement measurement = new RdexMeasurement();
                createMeasurement( dosimeter, dosimeterUse, measurement, deviceDataSource01, deviceDataSource );

                for (int i=0; i<sessionEventHandlerList.size(); ++i) {
                    RdmdSessionEventHandler sessionEventHandler =  sessionEventHandlerList.get( i );
                    sessionEventHandler.dosimeterUseEnd( this, dosimeter, dosimeterUse, measurement, deviceDataSource01, deviceDataSource );
                }
            }

            Dtc.getInstance().isDeviceSetuped = true;

        } catch (Exception ex) {
            BcLogUtil.debug(ex);
            // Errors are shown in a dialog over the main frame as well as logged.
            JOptionPane.showMessageDialog(
                    EasyDesktop.getInstance().getMainFrame(),
                    ex.getMessage(),
                    BcWords.getInstance().exception,
                    JOptionPane.ERROR_MESSAGE
            );
            Dtc.getInstance().isDeviceSetuped = true;
        }
	}

    private RdmdDosimeter getDosimeterBySource( RdmdDeviceData deviceDataSource) throws Exception {
        Zp261Data zp261pData = new Zp261Data();

        switch (deviceDataSource.deviceTypeId) {
        
        case 52301:
            try {
                Zp261Constants.parseData( deviceDataSource.byteArray, zp261pData );
            } catch (Exception ex) {
                throw new Exception("受信データの解析においてエラーが発生しました。" + "data=" + deviceDataSource.byteArray);
            }
            break;
        
        default:
            throw new Exception("デバイスID:" + deviceDataSource.deviceTypeId + " に対応していません。");
        }

        final int dosimeterTypeId = 211;
        final String dosimeterCode = zp261pData.apdCode;
        RdmdDosimeter dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode( dosimeterTypeId, dosimeterCode );
        
        if (dosimeter == null) {
            dosimeter = new RdmdDosimeter();
            dosimeter.typeId = dosimeterTypeId;
            dosimeter.code = dosimeterCode;
            dosimeter.note = "※自動生成";
            dosimeter = RdmdDosimeterStub.getInstance().putDosimeter( dosimeter );
        }
        
        return dosimeter;
    }

	/**
	 * Sets the use end time, copies the use into the measurement, and fills dose slot [0][0] from
	 * the difference of the two readings. When the start data is missing, only a note is written
	 * and no dose is set. Unknown device types are logged and leave the copied measurement as it
	 * is.
	 */
	protected void createMeasurement(
			RdmdDosimeter dosimeter,
			RdmdDosimeterUse dosimeterUse,
			RdexMeasurement measurement,
			RdmdDeviceData deviceDataSource01,
			RdmdDeviceData deviceDataSource02
			) throws Exception {

		dosimeterUse.endTime = ScfCalendarStub.getInstance().getCalendar();
		RdmdDosimeterUse.copyToMeasurement( dosimeterUse, measurement );

		if (deviceDataSource01 == null) {
			measurement.note = "使用開始時の初期値データが存在しません。 deviceDataSource01Id=" + measurement.datasource01Id;
			BcLogUtil.debug(measurement.note);
			return;
		}

		Zp261Data zp261pData1 = new Zp261Data();
		Zp261Data zp261pData2 = new Zp261Data();

		switch (serialDevice.typeId) {

		case 52301:
			Zp261Constants.parseData( deviceDataSource01.byteArray, zp261pData1 );
			Zp261Constants.parseData( deviceDataSource02.byteArray, zp261pData2 );

			double limitVal = 0;

			// The minimum valid value comes from the device property validlyMinimumValue,
			// defaulting to "0".
			limitVal = BcNumberUtil.parseDouble(
					serialDevice.props.getProperty(
							"validlyMinimumValue",
							"0"
					)
			);
			BcLogUtil.debug("最小有効値='" + limitVal + "'");

			RdexDose doseValue = new RdexDose();

			BigDecimal tmpBd = null;
			double     tmpDouble = 0;

			BcLogUtil.debug("初期値:'" + zp261pData1.doseSummaryNum + "'");
			BcLogUtil.debug("終了値:'" + zp261pData2.doseSummaryNum + "'");

			doseValue.clear();

			// Dose is the end total minus the start total, times the dosimeter's coefficient01,
			// clamped at zero; e.g. start 120, end 150.5 and coefficient 1.0 give 30.5.
			tmpDouble = zp261pData2.doseSummaryNum - zp261pData1.doseSummaryNum;
			tmpDouble = tmpDouble * dosimeter.coefficient01;

			if (tmpDouble < 0) {
				tmpDouble = 0;
			}

			// At or above the minimum, the value is truncated to whole uSv (30.5 becomes 30);
			// below it, only minCnt is set to 1. With the default minimum of 0, a clamped 0 still
			// counts as uSv 0.
			if (tmpDouble >= limitVal) {
				tmpBd = new BigDecimal( Double.toString( tmpDouble ) );
				doseValue.uSv = (int)tmpDouble;
			} else {
				doseValue.minCnt = 1;
			}
			measurement.doses[ 0 ][ 0 ].setValue( doseValue );
			
			// Slot [0][4] is set from slot [0][0], so both carry the same dose.
			measurement.doses[ 0 ][ 4 ].setValue( measurement.doses[ 0 ][ 0 ] );

			measurement.noteCode = "";
			measurement.energyCode = "";
			measurement.measurementBy = RdmdConstants.getDeviceName( serialDevice.typeId );
			break;

		default:
			BcLogUtil.debug("デバイスID:" + serialDevice.typeId + " に対応していません。");
			return;
		}
	}

}
