/*
 * Receives readings from a dosimeter reader over a serial port and turns each one into either the
 * start or the end of a dosimeter use. open registers this session as the port's listener,
 * serialEvent drains the input stream into a byte array, and dataRecieved parses it to find or
 * create the dosimeter before notifying every registered session event handler. When a use is
 * already recorded, createMeasurement parses the starting and the current reading, takes their
 * difference, subtracts a time-scaled background, applies the device properties for minimum values
 * and rounding, and fills the measurement's dose slots. The shared Dtc flag isDeviceSetuped gates
 * all of this: it is cleared while a reading is handled, and data that arrives while it is false
 * is dropped.
 */
package ext.module.rdmd.dbr1.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.base.util.BcSIUnit;
import ext.base.util.BcWords;
import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.module.rdmd.dbr1.model.Dbr1Data;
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
import ext.scf4.stub.ScfCalendarStub;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MdDbr1cSession extends RdmdSession implements SerialPortEventListener {

  /**
   * Supplies the serial parameters used by open, the typeId that selects the parser, and the props
   * read in createMeasurement; every one of these paths dereferences it.
   */
  public RdmdSerialDevice serialDevice;
  /**
   * Created once per session; serialEvent reads its portIs and transferData writes its portOs, so
   * both only make sense after open has succeeded.
   */
  CommSerialConnection serialCon = new CommSerialConnection();

  @Override
  public RdmdAbstractDevice getDevice() {
   return serialDevice;
 }

  @Override
  public void open() throws Exception {
    serialCon.open(serialDevice.getSerialParameters(), 4000,
        AfbApplication.getInstance().getApplicationContext().appName);
    // From this point on, DATA_AVAILABLE and other port events arrive in serialEvent.
    serialCon.getSerialPort().addEventListener(this);
  }

  @Override
  public void close() throws Exception {
    // The guard makes close a no-op on a connection that was never opened or is already closed.
    if (serialCon.isOpen()) {
      serialCon.close();
    }
  }

  @Override
  public void serialEvent(SerialPortEvent ev) {
    switch (ev.getEventType()) {
      case SerialPortEvent.DATA_AVAILABLE: {
        ArrayList byteArrayList = new ArrayList(256);
        int intVal = 0;
        // Reads one byte at a time until read returns -1, so everything buffered at the time of
        // this event ends up in a single array.
        while (intVal >= 0) {
          try {
            intVal = serialCon.portIs.read();
            if (intVal > -1) {
              byteArrayList.add(new Byte((byte)intVal));
            } else {
              break;
            }
          } catch (IOException ex) {
            BcLogUtil.debug(ex);
            // On a read failure the bytes collected so far are discarded and no data is passed on.
            return;
          }
        }
        // Unboxes the collected Bytes into a primitive array in arrival order.
        byte[] byteArray = new byte[byteArrayList.size()];
        Byte byteValue = null;
        for (int i=0; i<byteArrayList.size(); i++) {
          byteValue = (Byte)byteArrayList.get(i);
          byteArray[i] = byteValue.byteValue();
        }
        dataRecieved(byteArray);
        break;
      }

      default:
        // Every other event type is only logged.
        BcLogUtil.debug(CommSerialUtil.getEvenText(ev.getEventType()));
        break;
    }
  }

  @Override
  public void transferData(byte[] byteArray) throws Exception {
    for (int i=0; i<byteArray.length; i++) {
      serialCon.portOs.write(byteArray[i]);
    }
    // Each byte is written on its own and the stream is flushed once at the end, so the whole
    // array is pushed out together.
    serialCon.portOs.flush();
  }

  public void dataRecieved(byte[] byteArray) {
    // When the flag is false, another reading is still being processed; this data is logged as
    // SJIS text and thrown away rather than queued.
    if (Dtc.getInstance().isDeviceSetuped == false) {
      BcLogUtil.debug("オペレーションが衝突したため次の受信データを読み捨てました。");
      try {
        BcLogUtil.debug("data=" + new String(byteArray, "SJIS"));
      } catch (Exception ex) {
        BcLogUtil.debug(ex);
      }
      return;
    }

    // Handlers get the raw bytes before any parsing, so they also see readings that fail later.
    for (int i = 0; i < sessionEventHandlerList.size(); i++) {
      RdmdSessionEventHandler sessionEventHandler = sessionEventHandlerList.get(i);
      sessionEventHandler.dataRecieved(byteArray);

    }

    try {

      // The flag is cleared before parsing so that readings arriving meanwhile are dropped; both
      // the normal path and the catch block set it back, so an exception cannot leave the session
      // refusing all data.
      Dtc.getInstance().isDeviceSetuped = false;

      RdmdDeviceData deviceDataSource = new RdmdDeviceData();
      deviceDataSource.deviceTypeId = serialDevice.typeId;
      deviceDataSource.byteArray = byteArray;

      // Throws on unparsable data, an unsupported device type or an exceeded limit; all of these
      // end in the catch block below.
      RdmdDosimeter dosimeter = getDosimeterBySource(deviceDataSource);
      int dosimeterUseId = -1;
      // A dosimeter without a positive data id skips the lookup and is treated as starting a use.
      if (dosimeter.getDataId() > 0) {
        dosimeterUseId = RdmdGenarlStub.getInstance().
            getDosimeterUseIdByDosimeterId(dosimeter.getDataId());
      }

      // Start of use: handlers receive an empty RdmdDosimeterUse together with this reading as its
      // data source.
      if (dosimeterUseId <= 0) {
        // 使用中の記録が無いため、使用開始として扱う
        RdmdDosimeterUse dosimeterUse = new RdmdDosimeterUse();
        for (int i = 0; i < sessionEventHandlerList.size(); i++) {
          RdmdSessionEventHandler sessionEventHandler = sessionEventHandlerList.get(i);
          sessionEventHandler.dosimeterUseStart(this, dosimeter, dosimeterUse, deviceDataSource);
        }
      } else {
        // End of use: loads the stored use and its starting reading through datasource01Id; that
        // reading may be null, and createMeasurement handles that case.
        RdmdDosimeterUse dosimeterUse = RdmdGenarlStub.getInstance().getDosimeterUse(dosimeterUseId);
        RdmdDeviceData deviceDataSource01 = RdmdDeviceDataStub.getInstance().getDeviceData(dosimeterUse.datasource01Id);

        RdexMeasurement measurement = new RdexMeasurement();
        createMeasurement(dosimeter, dosimeterUse, measurement, deviceDataSource01, deviceDataSource);
        for (int i = 0; i < sessionEventHandlerList.size(); i++) {
          RdmdSessionEventHandler sessionEventHandler = sessionEventHandlerList.get(i);
          sessionEventHandler.dosimeterUseEnd(this, dosimeter, dosimeterUse, measurement, deviceDataSource01, deviceDataSource);
        }
      }
      Dtc.getInstance().isDeviceSetuped = true;

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      // The error is logged and then shown in a modal dialog over the main frame.
      JOptionPane.showMessageDialog(
          EasyDesktop.getInstance().getMainFrame(),
          ex.getMessage(),
          BcWords.getInstance().exception,
          JOptionPane.ERROR_MESSAGE
          );
      Dtc.getInstance().isDeviceSetuped = true;
    }
  }


  /**
   * 線量計測定装置から受信したバイト配列からデータのオブジェクトに変換し、オブジェクトのデータから使用する線量計を求める。
   * 場合によっては線量計を生成する。
   * @param deviceDataSource RdmdDeviceData
   * @return RdmdDosimeter
   * @throws Exception
   */
  protected RdmdDosimeter getDosimeterBySource(RdmdDeviceData deviceDataSource) throws Exception {
    Dbr1Data dbr1Data = new Dbr1Data();

    // The parser follows the device typeId: 51001 uses parseWithoutNSpace, 51002 uses
    // parseWithoutNColon, and any other id throws. A parser exception is rethrown with a new
    // message.
    switch (deviceDataSource.deviceTypeId) {
      case 51001:
        try { Dbr1Constants.parseWithoutNSpace(deviceDataSource.byteArray, dbr1Data); }
        catch (Exception ex) {
          throw new Exception("受信データの解析において" +
            "エラーが発生しました。" + "data=" + deviceDataSource.byteArray);
        }
        break;
      case 51002:
        try { Dbr1Constants.parseWithoutNColon(deviceDataSource.byteArray, dbr1Data); }
        catch (Exception ex) {
          throw new Exception("受信データの解析において" +
            "エラーが発生しました。" + "data=" + deviceDataSource.byteArray);
        }
        break;
      default:
        throw new Exception(RdexWords.getInstance().線量計測定デバイス + " ID:" +
                            deviceDataSource.deviceTypeId + " に対応していません。");
    }
    // The dosimeter type is fixed at 101 and the code is the parsed serial number, so a given
    // serial number always resolves to the same stored dosimeter.
    int dosimeterTypeId = 101;
    String dosimeterCode = dbr1Data.serialNo;
    RdmdDosimeter dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(dosimeterTypeId, dosimeterCode);
    // An unknown serial number creates and stores a new dosimeter; the object returned by
    // putDosimeter replaces the local one.
    if (dosimeter == null) {
      dosimeter = new RdmdDosimeter();
      dosimeter.typeId = dosimeterTypeId;
      dosimeter.code = dosimeterCode;
      dosimeter.calculationMode = 1;
      dosimeter.note = "※自動生成";
      dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
    }

    // A limit of zero or less skips the check; a value above a positive limit throws, so this
    // reading records neither a start nor an end.
    if (dosimeter.limit01 > 0) {
      if (BcNumberUtil.parseDouble(dbr1Data.deep) > dosimeter.limit01) {
        String msg = "深層部の値（" + dbr1Data.deep +
            "）が測定限界値１（" + dosimeter.limit01 + "）を超過しました。";
        throw new Exception(msg);
      }
    }

    if (dosimeter.limit02 > 0) {
      if (BcNumberUtil.parseDouble(dbr1Data.shallow) > dosimeter.limit02) {
        String msg = "表層部の値（" + dbr1Data.shallow +
            "）が測定限界値２（" + dosimeter.limit02 + "）を超過しました。";
        throw new Exception(msg);
      }
    }

    return dosimeter;
  }


  /**
   * RdmdDosimeterUseオブジェクトから、詳細なデータを持つRdexMeasurementを生成して引数のRdexMeasurementに設定する
   * @param dosimeter RdmdDosimeter
   * @param dosimeterUse RdmdDosimeterUse
   * @param measurement RdexMeasurement
   * @throws Exception
   */
  protected void createMeasurement(
        RdmdDosimeter dosimeter, RdmdDosimeterUse dosimeterUse, RdexMeasurement measurement,
        RdmdDeviceData deviceDataSource01, RdmdDeviceData deviceDataSource02) throws Exception {

    // The end time is set before copyToMeasurement, so the copy receives the updated use.
    dosimeterUse.endTime = ScfCalendarStub.getInstance().getCalendar();

    RdmdDosimeterUse.copyToMeasurement(dosimeterUse, measurement); // 基礎的な線量値の設定

    // Without the starting reading only the basic values and a note are set, and no doses are
    // calculated.
    if (deviceDataSource01 == null) {
      measurement.note = "使用開始時の初期値データが存在しません。 deviceDataSource01Id=" + measurement.datasource01Id;
      BcLogUtil.debug(measurement.note);
      return;
    }

    Dbr1Data dbr1Data1 = new Dbr1Data();
    Dbr1Data dbr1Data2 = new Dbr1Data();

    // Both readings use the parser for this session's device type, the same choice made in
    // getDosimeterBySource.
    switch (this.serialDevice.typeId) {
      case 51001:
        Dbr1Constants.parseWithoutNSpace(deviceDataSource01.byteArray, dbr1Data1);
        Dbr1Constants.parseWithoutNSpace(deviceDataSource02.byteArray, dbr1Data2);
        break;
      case 51002:
        Dbr1Constants.parseWithoutNColon(deviceDataSource01.byteArray, dbr1Data1);
        Dbr1Constants.parseWithoutNColon(deviceDataSource02.byteArray, dbr1Data2);
        break;
      default:
        throw new Exception("デバイスID：" + this.serialDevice.typeId + " に対応していません。");
    }


    // 経過時間による自然環境補正処理（バックグラウンド差し引き）
  double h1ValidlyMin = 0;
  // A missing deviceCoeficient property defaults to 0, which makes both net differences below zero
  // before the background is subtracted.
  double correctionCoefficient = BcNumberUtil.
        parseDouble(serialDevice.props.getProperty("deviceCoeficient", "0"));

  double bgPer30Days = BcNumberUtil.
      parseDouble(serialDevice.props.getProperty("background.per30Days", "0"));

  double milliSecondsAt30days = 30.0 * 24 * 60 * 60 * 1000;
  long milliSecounds = BcTimeUtil.periodMilliSecounds(measurement.startDate, measurement.endDate);

  // The background scales linearly with elapsed time: with background.per30Days = 30 and 15 days
  // elapsed, bg = 30 × 0.5 = 15.
  double bg = bgPer30Days * (milliSecounds / milliSecondsAt30days);



  // round.mode is used only by the "round" dispose mode; any value other than round.down or
  // round.halfUp, including an empty one, gives ROUND_UP. round.scale defaults to 0.
  int roundMode = 0;
  if (serialDevice.props.getProperty("round.mode", "").equals("round.down"))
    roundMode = java.math.BigDecimal.ROUND_DOWN; // 自由度　小　下方向切り捨て
  else if (serialDevice.props.getProperty("round.mode", "").equals("round.halfUp"))
    roundMode = java.math.BigDecimal.ROUND_HALF_UP; // 自由度　小　四捨五入
  else roundMode = java.math.BigDecimal.ROUND_UP; // 自由度　小　上方向切り捨て
  int roundScale = BcNumberUtil.parseInteger(serialDevice.props.getProperty("round.scale", "0"));


  // 深層部
  double dds1 = toMicroUnitValue(BcNumberUtil.parseDouble(dbr1Data1.deep) , dbr1Data1.deepUnit);
  double dds2 = toMicroUnitValue(BcNumberUtil.parseDouble(dbr1Data2.deep) , dbr1Data2.deepUnit);

  // Net deep dose = (end − start) × coefficient01 × correctionCoefficient, then minus bg, clamped
  // at 0. Example: start 100, end 250, both coefficients 1, bg 15 gives 150 − 15 = 135 µSv.
  double ddr1 = dds2 * dosimeter.coefficient01 * correctionCoefficient -
                dds1 * dosimeter.coefficient01 * correctionCoefficient;
  double ddr2 = ddr1 - bg;
  if (ddr2 <= 0)
    ddr2 = 0;

  RdexDose ddr2Dose = new RdexDose();
  h1ValidlyMin = BcNumberUtil.
        parseDouble(serialDevice.props.getProperty("deepValue.validlyMinimumValue", "0"));
  // At or above the minimum, the value is truncated to whole µSv (135.7 becomes 135). Below it,
  // the dispose mode decides: setMinimumCode sets minCnt to 1, setValidlyMinimumValue stores the
  // minimum, round applies BcMath.integerRound with roundScale and roundMode to the truncated
  // value, and anything else stores 0.
  if (ddr2 >= h1ValidlyMin) {
    ddr2Dose.uSv = (int) ddr2;
  } else {
    String disposeMode = serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "");
    if (disposeMode.equals("setMinimumCode")) ddr2Dose.minCnt = 1;
    else if (disposeMode.equals("setValidlyMinimumValue")) ddr2Dose.uSv = (int) h1ValidlyMin;
    else if (disposeMode.equals("round")) ddr2Dose.uSv = BcMath.integerRound( (int) ddr2, roundScale, roundMode);
    else ddr2Dose.uSv = 0;
  }
BcLogUtil.debug("deep:ddr2DoseValue=" + ddr2Dose.getText(0) + " mSv");

  // The deep result goes to doses[0][0], and doses[0][4] receives the same value.
  measurement.doses[0][0].setValue(ddr2Dose);

  measurement.doses[0][4].setValue(measurement.doses[0][0]);


  // 表面部
  double dss1 = toMicroUnitValue(BcNumberUtil.parseDouble(dbr1Data1.shallow) , dbr1Data1.shallowUnit);
  double dss2 = toMicroUnitValue(BcNumberUtil.parseDouble(dbr1Data2.shallow) , dbr1Data2.shallowUnit);
BcLogUtil.debug("shallow:dss1=" + dss1 + " uSv");
BcLogUtil.debug("shallow:dss2=" + dss2 + " uSv");
  // The shallow dose uses the same formula and the same bg as the deep dose.
  double dsr1 = dss2 * dosimeter.coefficient01 * correctionCoefficient -
                dss1 * dosimeter.coefficient01 * correctionCoefficient;
  double dsr2 = dsr1 - bg;
BcLogUtil.debug("shallow:dsr2=" + dsr2 + " uSv");

  if (dsr2 <= 0)
    dsr2 = 0;

  // Mode 21 splits the shallow dose. h7beta = dsr2 − ddr2, clamped at 0, and h7x = dsr2 − h7beta.
  // Example: dsr2 200 and ddr2 135 give h7beta 65 and h7x 135. If dsr2 < ddr2, h7beta becomes 0
  // and h7x equals dsr2. Both parts use the shallow minimum and the same dispose rules.
  if (dosimeter.calculationMode == 21) {
    double h7beta = dsr2 - ddr2;
    if (h7beta <= 0)
      h7beta = 0;
    RdexDose h7betaDoseValue = new RdexDose();
    double h7ValidlyMin = BcNumberUtil.
          parseDouble(serialDevice.props.getProperty("shallowValue.validlyMinimumValue", "0"));
  if (h7beta >= h7ValidlyMin) {
    h7betaDoseValue.uSv = (int) h7beta;
  } else {
    String disposeMode = serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "");
    if (disposeMode.equals("setMinimumCode")) h7betaDoseValue.minCnt = 1;
    else if (disposeMode.equals("setValidlyMinimumValue")) h7betaDoseValue.uSv = (int) h7ValidlyMin;
    else if (disposeMode.equals("round")) h7betaDoseValue.uSv = BcMath.integerRound( (int) h7beta, roundScale, roundMode);
    else h7betaDoseValue.uSv = 0;
  }

    double h7x = dsr2 - h7beta;
    if (h7x <= 0)
      h7x = 0;
    RdexDose h7xDoseValue = new RdexDose();
  if (h7x >= h7ValidlyMin) {
    h7xDoseValue.uSv = (int) h7x;
  } else {
    String disposeMode = serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "");
    if (disposeMode.equals("setMinimumCode")) h7xDoseValue.minCnt = 1;
    else if (disposeMode.equals("setValidlyMinimumValue")) h7xDoseValue.uSv = (int) h7ValidlyMin;
    else if (disposeMode.equals("round")) h7xDoseValue.uSv = BcMath.integerRound( (int) h7x, roundScale, roundMode);
    else h7xDoseValue.uSv = 0;
  }

    // The sum is built from the parts after their disposal, for example 135 + 65 = 200, so it can
    // differ from handling dsr2 directly.
    RdexDose h7SumDose = new RdexDose();
    h7SumDose.add(h7xDoseValue);
    h7SumDose.add(h7betaDoseValue);
    h7SumDose.setMinCountToOne();

BcLogUtil.debug("h7x=" + h7xDoseValue.getText(0) + " mSv");
BcLogUtil.debug("h7bata=" + h7betaDoseValue.getText(0) + " mSv");
BcLogUtil.debug("h7Sum=" + h7SumDose.getText(0) + " mSv");

    // Slot [2][0] holds h7x, [2][1] holds h7beta and [2][4] holds their sum.
    measurement.doses[2][0].setValue(h7xDoseValue);
    measurement.doses[2][1].setValue(h7betaDoseValue);
    measurement.doses[2][4].setValue(h7SumDose);
  } else {
    // In every other mode the whole shallow dose goes to doses[2][0] and is copied to [2][4];
    // doses[2][1] is not set here.
    RdexDose h7SumDoseValue = new RdexDose();
    double h7ValidlyMin = BcNumberUtil.parseDouble(serialDevice.props.
                              getProperty("shallowValue.validlyMinimumValue", "0"));
    h7ValidlyMin = BcNumberUtil.parseDouble(serialDevice.props.
                       getProperty("shallowValue.validlyMinimumValue", "0"));
    if (dsr2 >= h7ValidlyMin) {
      h7SumDoseValue.uSv = (int) dsr2;
    } else {
      String disposeMode = serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "");
      if (disposeMode.equals("setMinimumCode")) h7SumDoseValue.minCnt = 1;
      else if (disposeMode.equals("setValidlyMinimumValue")) h7SumDoseValue.uSv = (int) h7ValidlyMin;
      else if (disposeMode.equals("round")) h7SumDoseValue.uSv = BcMath.integerRound( (int) dsr2, roundScale, roundMode);
      else h7SumDoseValue.uSv = 0;
    }
BcLogUtil.debug("h7Sum=" + h7SumDoseValue.getText(0) + " mSv");
    measurement.doses[2][0].setValue(h7SumDoseValue);

    measurement.doses[2][4].setValue(measurement.doses[2][0]);

  }

  measurement.noteCode = "";
  measurement.energyCode = "";
  // The measuring device's name is taken from the session's device typeId.
  measurement.measurementBy = RdmdConstants.getDeviceName(serialDevice.typeId);
}





/**
 * "Sv" gives multiplier 0; otherwise the prefix before "Sv" goes to BcSIUnit.getMultiplier, and
 * the result is argVal × 10^(multiplier + 6). Example: if getMultiplier returns −3 for the prefix,
 * 1.5 becomes 1500 µSv. A unit without "Sv" makes substring(0, -1) throw
 * StringIndexOutOfBoundsException.
 */
protected double toMicroUnitValue(double argVal, String fromUnit) throws Exception {
  final int micro = -6;

  int multiplier = 0;
  double resVal = 0;
  if (fromUnit.equals("Sv")) {
    multiplier = 0;
  } else {
    int pos = fromUnit.indexOf("Sv");
    multiplier = BcSIUnit.getMultiplier(fromUnit.substring(0, pos));
  }
  resVal = argVal * Math.pow(10, multiplier - micro);
  return resVal;
}




}
