/*
 * Runs one session with a dosimeter charging unit over a TCP socket, keeping a live map of which
 * dosimeter sits in which pocket and turning insert, remove and block-read events into dosimeter
 * use records. open() builds the monitor panel, connects, reads the grace period and sends the
 * configuration frame, while receive threads call back into insertDosimeter, rejectDosimeter and
 * setBlockReadData. Removing a dosimeter starts a use either at once or after a grace period, via
 * a candidate map that a timer task drains. Pocket state is guarded by locking pocketNoMap, and
 * outgoing frames all go through transferData so each one is also logged on the monitor panel.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSocketDevice;
import ext.module.rdmd.guest.DtcGuiRootPanel;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.stub.RdmdDeviceDataStub;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdmd.zp5130.common.Zp5130Constants;
import ext.module.rdmd.zp5130.common.Zp5130DosimeterBlock;
import ext.module.rdmd.zp5130.common.Zp5130DosimeterCommon;
import ext.scf4.stub.ScfCalendarStub;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MdZp5130Session extends RdmdSession {

	public RdmdSocketDevice socketDevice;
	MdZp5130RecieveThread recieveThread;
	MdZp5130RecieveQueueThread queueThread;
	MdZp5130MonitorPanel monitorPanel;

	/**
	 * Holds what each occupied pocket reports, keyed by the pocket number string from the device;
	 * a missing key means the pocket is empty.
	 */
	Map<String,Zp5130DosimeterCommon> pocketNoMap = new HashMap<>();	//キーはポケットのNO。
	/**
	 * Use starts waiting out the grace period, keyed by dosimeter code with MdZp5130UseCandidate
	 * values; reinserting the dosimeter drops its entry.
	 */
	Map useCandidateMap = new HashMap<>();	//キーは線量計No.

	/**
	 * Per-session cache so each dosimeter code is looked up or created in storage only once.
	 */
	Map<String,RdmdDosimeter> dosimeterNoMap = new HashMap<>();

	Timer dataVerifyTimer;
	int dataVarifyCount;

	/**
	 * Grace period in seconds before a removed dosimeter's use is committed; zero or less commits
	 * at once, and it stays -1 until open() reads it.
	 */
	int delaySec = -1;
	int useCommitCheckDelaySec = 10;

	Timer dosimeterUseCheckTimer;

	Socket socket;
	OutputStream os;

	boolean isDebug = false;

	@Override
	public RdmdAbstractDevice getDevice(){
		return socketDevice;
	}

	/*
	-------------------------------------------------------------------------
	セッションを開く
	-------------------------------------------------------------------------
	*/
	@Override
	public void open() throws Exception {
		//メインフレームにモニタを登録
		if(monitorPanel == null){
			// Created before connecting because transferData writes every outgoing frame to this
			// panel.
			monitorPanel = new MdZp5130MonitorPanel(this);
			String title = RdexWords.getInstance().線量計測定デバイス + "モニタ";
			EasyDesktop.getInstance().addToTab(title, monitorPanel);
		}

		//充電器に接続
		conectToHost();

		// Read after connecting and before any removal can arrive, so rejectDosimeter sees the
		// configured value.
		delaySec = BcNumberUtil.parseInteger(socketDevice.props.getProperty("gracePeriodForInuse","-1"));

		//設定値設定
		sendConfigureData();
	}

	/*
	-------------------------------------------------------------------------
	セッションを閉じる
	-------------------------------------------------------------------------
	*/
	@Override
	public void close() throws Exception {

		// Timers are cancelled first so no scheduled task sends on or reads state from a socket
		// that is being torn down.
		cancelDataVerifyTimer();
		cancelDosimeterUseCheckTimer();

		if(recieveThread != null){
			recieveThread.staopThread();
			recieveThread = null;
		}

		if(queueThread != null){
			queueThread.setStop();
			queueThread = null;
		}

		if(socket != null){
			socket.close();
			socket = null;
		}

	}

	//充電装置に接続
	protected boolean conectToHost() throws Exception {

		BcLogUtil.debug("充電装置への接続を開始しました。");

		boolean resBool = false;

		//ホスト名指定
		String hostAddress = getDevice().props.getProperty("host.address","");
		// An empty address stops the connect with a message instead of letting Socket fail on it.
		if(hostAddress.length() == 0){
			throw new Exception("充電装置のアドレスが設定されていません。");
		}

		//ポート番号指定
		int hostPortNo = -1;
		try {
			// A malformed port leaves -1, which the Socket constructor rejects, so it ends up as
			// the connect error below.
			hostPortNo = BcNumberUtil.parseInteger(getDevice().props.getProperty("host.port","-1"));
		}
		catch(NumberFormatException nfe){
		}

		BcLogUtil.debug("充電装置 address='" + hostAddress + "'");
		BcLogUtil.debug("充電装置 portNo=" + hostPortNo);

		//指定したホスト名とポート番号でソケット生成
		try {
			socket = new Socket(hostAddress,hostPortNo);
		}
		catch(Exception ex){
			// Any failure, from an unknown host to a refused connection or a bad port, is reported
			// with the same message and the cause is dropped.
			throw new Exception("充電装置 " + hostAddress + " への接続において"
					+ "エラーが発生しました。"
			);
		}

		BcLogUtil.debug("接続完了 socket=" + socket);

		//受信スレッド開始
		recieveThread = new MdZp5130RecieveThread(this);
		// The receive thread reads from this socket, so it must be started after the socket exists
		// and before anything is sent, or early replies would not be read.
		recieveThread.setInputStream(socket.getInputStream());
		recieveThread.start();

		//受信キュースレッド生成
		queueThread = new MdZp5130RecieveQueueThread(this);

		//出力ストリーム確保
		os = socket.getOutputStream();

		BcLogUtil.debug("host name     = " + socket.getInetAddress().getHostName());
		BcLogUtil.debug("local address = " + socket.getLocalAddress());
		BcLogUtil.debug("local port    = " + socket.getLocalPort());

		return resBool;
	}

	/*
	-------------------------------------------------------------------------
	データ送信
	-------------------------------------------------------------------------
	*/
	@Override
	public void transferData(byte[] byteArray) throws Exception {
		// Logging comes before the write, so a frame shows on the monitor even if the write then
		// throws.
		monitorPanel.addSendEvent(null,new String(byteArray));
		os.write(byteArray);
		os.flush();
	}

	//充電装置の設定値設定（設定値設定要求）
	protected void sendConfigureData() throws Exception {

		StringBuilder dataStrBuf = new StringBuilder(128);

		// Property values are appended back to back with no separators in a fixed order, so the
		// device reads fields by position; a missing property adds nothing.
		dataStrBuf.append(socketDevice.props.getProperty("mode",""));

		dataStrBuf.append(socketDevice.props.getProperty("gammaRays.operationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("betaRays.operationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.operationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("operationWarning.useTime",""));

		dataStrBuf.append(socketDevice.props.getProperty("gammaRays.examinationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("betaRays.examinationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.examinationWarning.doseValue",""));
		dataStrBuf.append(socketDevice.props.getProperty("examinationWarning.useTime",""));

		dataStrBuf.append(socketDevice.props.getProperty("proofreading.termOfValidity",""));

		dataStrBuf.append(socketDevice.props.getProperty("gammaRays.proofreading.fixedNumber.max",""));
		dataStrBuf.append(socketDevice.props.getProperty("gammaRays.proofreading.fixedNumber.min",""));
		dataStrBuf.append(socketDevice.props.getProperty("betaRays.proofreading.fixedNumber.max",""));
		dataStrBuf.append(socketDevice.props.getProperty("betaRays.proofreading.fixedNumber.min",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.proofreading.fixedNumber1.max",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.proofreading.fixedNumber1.min",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.proofreading.fixedNumber2.max",""));
		dataStrBuf.append(socketDevice.props.getProperty("neutronRays.proofreading.fixedNumber2.min",""));

		// The H00 header carries the body length, for example 40 when the appended values total 40
		// characters.
		StringBuilder headerStrBuf = Zp5130Constants.createHeader("H00",dataStrBuf.length(),1);
		headerStrBuf.append(dataStrBuf);
		transferData((headerStrBuf.toString()).getBytes());

		BcLogUtil.debug("設定値設定要求を送信しました。");
	}

	//データ確認
	protected void deataVerify() throws Exception {

		synchronized(pocketNoMap){

			StringBuilder dataBuf = new StringBuilder(128);

			// Lists pockets 1 to 256 in order, sending each loaded dosimeter code or eight spaces
			// for an empty pocket, so the device can compare the whole pocket map with its own.
			for(int i = 0; i < 256; i++){
				String dosimeterCode = getDosimeterCodeByPocketNo(Integer.toString(i+1));
				if(dosimeterCode != null){
					dataBuf.append(dosimeterCode);
				}
				else {
					dataBuf.append(BcStringUtil.fill(" ", 8));
				}
			}

			StringBuilder headerStrBuf = Zp5130Constants.createHeader("H10",dataBuf.length(),1);
			headerStrBuf.append(dataBuf);
			transferData((headerStrBuf.toString()).getBytes());

			dataVarifyCount++;
			monitorPanel.dataVerifyCountField.setText(Integer.toString(dataVarifyCount));

			// Once the counter passes 1000, every later verify clears the monitor log.
			if(dataVarifyCount > 1000){
				monitorPanel.clearLog();
			}

		}

	}

	//シャットダウン（シャットダウン要求）
	protected void shutdown() throws Exception {

		StringBuilder dataBuf = new StringBuilder(128);

		// The shutdown request is a bare H60 header with a zero-length body.
		StringBuilder headerStrBuf = Zp5130Constants.createHeader("H60",dataBuf.length(),1);
		headerStrBuf.append(dataBuf);
		transferData((headerStrBuf.toString()).getBytes());

		BcLogUtil.debug("シャットダウン要求を送信しました。");
	}

	//ポケットに搭載された通知
	public RdmdDosimeterUse insertDosimeter(
			Zp5130DosimeterCommon zpDosiCom,
			RdmdDeviceData deviceDataSource) throws Exception {

		RdmdDosimeterUse dosimeterUse = null;

		String msg = "insertDosimeter:pocketNo='" + zpDosiCom.pocketNo + "' dosimeterCode='" + zpDosiCom.dosimeterNo + "'";
		DtcGuiRootPanel.getInstance().setStatus(msg);

		synchronized(pocketNoMap){

			//搭載チェック。搭載されていた場合は警告を通知する
			Zp5130DosimeterCommon zpDosiCom2 = getDosimeterCommonByPocketNo(zpDosiCom.pocketNo);
			// A pocket that already has an entry only raises a status warning; the new dosimeter
			// then overwrites it.
			if(zpDosiCom2 != null){
				msg = "ポケットNo. " + zpDosiCom.pocketNo + " に実装情報があります。";
				DtcGuiRootPanel.getInstance().setStatus(msg);
			}

			monitorPanel.pocketPanel.setDosimeterInformation(
					zpDosiCom.pocketNo,
					zpDosiCom.dosimeterNo,
					BcTimeUtil.toString(BcTimeUtil.createCalendar(),"yyyy/MM/dd HH:mm:ss"));

			pocketNoMap.put(zpDosiCom.pocketNo,zpDosiCom);

			// Reinserting a dosimeter before its grace period ends cancels its pending use start.
			useCandidateMap.remove(zpDosiCom.dosimeterNo);
			monitorPanel.useCandidatePanel.removeDosimeter(zpDosiCom.dosimeterNo);

			RdmdDosimeter dosimeter = getDosimeter(zpDosiCom.dosimeterNo);
			// A data id of 0 or less means the dosimeter has no stored record, so no use can be
			// open and null is returned.
			if(dosimeter.getDataId() > 0){
				dosimeterUse = RdmdGenarlStub.getInstance().getDosimeterUseByDosimeterId(dosimeter.getDataId());
			}
		}

		return dosimeterUse;
	}

	//ブロック読取
	public void setBlockReadData(Zp5130DosimeterBlock dosimeterBlock,boolean isFirst) throws Exception {
		synchronized(pocketNoMap){

			String dosimeterCode2 = getDosimeterCodeByPocketNo(dosimeterBlock.pocketNo);

			// A block whose dosimeter code differs from the one recorded for that pocket, or that
			// names an empty pocket, is logged and ignored.
			if(!BcStringUtil.equals(dosimeterBlock.dosimeterNo,dosimeterCode2)){

				String msg = "Warning! dosimeterBlock.dosimeterNo='" + dosimeterBlock.dosimeterNo + "' dosimeterCode2='" + dosimeterCode2 + "'";
				BcLogUtil.warning(msg);
				return;
			}

			RdmdDosimeter dosimeter = getDosimeter(dosimeterBlock.dosimeterNo);

			//使用情報
			RdmdDosimeterUse dosimeterUse = null;

			if(dosimeter.getDataId() > 0){
				dosimeterUse = RdmdGenarlStub.getInstance().getDosimeterUseByDosimeterId(dosimeter.getDataId());
			}
			// Without an open use there is nothing to close, so the reading is dropped.
			if(dosimeterUse == null){
				return;
			}

			RdmdDeviceData deviceDataSource01 = null;
			if(dosimeterUse.datasource01Id > 0){
				deviceDataSource01 = RdmdDeviceDataStub.getInstance().getDeviceData(dosimeterUse.datasource01Id);
			}

			RdmdDeviceData deviceDataSource02 = null;

			//計測データ作成
			RdexMeasurement measurement = new RdexMeasurement();
			createMeasurement(dosimeter,dosimeterUse,measurement,dosimeterBlock);

			//個人線量は足し込まない

			if(!isFirst){

				RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter,dosimeterUse,measurement,null);

				for(int i = 0; i < sessionEventHandlerList.size(); i++){
					RdmdSessionEventHandler sessionEventHandler = sessionEventHandlerList.get(i);
					sessionEventHandler.dosimeterUseEnd(this,dosimeter,dosimeterUse,measurement,deviceDataSource01,deviceDataSource02);
				}

			}
			else {

				RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter,dosimeterUse,measurement,null);

			}
		}
	}

	//ポケットから取り外された通知
	public void rejectDosimeter(String pocketNo,RdmdDeviceData deviceDataSource,boolean doUseSart) throws Exception {

		synchronized(pocketNoMap){

			String msg = "rejectDosimeter:pocketNo='" + pocketNo;
			DtcGuiRootPanel.getInstance().setStatus(msg);

			Zp5130DosimeterCommon zpDosiCom = pocketNoMap.get(pocketNo);

			if(zpDosiCom != null){

				// The entry is cleared before the use start is handled, so a later insert into
				// this pocket does not see the old dosimeter.
				pocketNoMap.remove(pocketNo);
				monitorPanel.pocketPanel.setDosimeterInformation(pocketNo,"","");

				if(doUseSart){

					Calendar calendar = BcTimeUtil.createCalendar();
					MdZp5130UseCandidate useCandidate = new MdZp5130UseCandidate(calendar,deviceDataSource);

					// With a grace period of 30 seconds, a dosimeter removed at 10:00:00 is queued
					// and committed by the check task on its first run at or after 10:00:30.
					if(delaySec <= 0){
						commitDosimeterUseStart(zpDosiCom.dosimeterNo,useCandidate);
					}
					else {
						useCandidateMap.put(zpDosiCom.dosimeterNo,useCandidate);
						monitorPanel.useCandidatePanel.addDosimeter(zpDosiCom.dosimeterNo);
					}
				}
			}
		}
	}

	protected void commitDosimeterUseStart(String dosimeterCode,MdZp5130UseCandidate useCandidate) throws Exception {

		if(isDebug){
			BcLogUtil.debug("使用開始確定：dosimeterCode='" + dosimeterCode + "'");
		}

		RdmdDosimeter dosimeter = getDosimeter(dosimeterCode);

		if(dosimeter.getDataId() > 0){

			int dosimeterUseId = RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId());

			//通常はKEYが無いはず。これはデータエラー
			if(dosimeterUseId > 0){

				RdmdDosimeterUse dosimeterUse = RdmdGenarlStub.getInstance().getDosimeterUse(dosimeterUseId);

				dosimeterUse.note = "error:19735";
				RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter,dosimeterUse,null,null);
			}
		}

		RdmdDosimeterUse dosimeterUse = new RdmdDosimeterUse();
		dosimeterUse.dosimeterTypeId = dosimeter.typeId;
		dosimeterUse.wearingPositionId = 2;
		// The use starts at the removal time, not at the moment it is committed, so the grace
		// period does not shorten the recorded use.
		dosimeterUse.startTime = useCandidate.rejectDateTime;

		// The new use is passed only to the handlers, and this method does not store it.
		for(int i = 0; i < sessionEventHandlerList.size(); i++){
			RdmdSessionEventHandler sessionEventHandler = sessionEventHandlerList.get(i);
			sessionEventHandler.dosimeterUseStart(this,dosimeter,dosimeterUse,useCandidate.deviceDataSource);
		}
	}

	/**
	 * Takes no lock itself; insertDosimeter calls it while already holding the pocketNoMap lock.
	 */
	public Zp5130DosimeterCommon getDosimeterCommonByPocketNo(String pocketNo){
		Zp5130DosimeterCommon zpDosiCom = pocketNoMap.get(pocketNo);
		return zpDosiCom;
	}

	//ポケットNoより線量計コードを得る
	public String getDosimeterCodeByPocketNo(String pocketNo){

		synchronized(pocketNoMap){

			Zp5130DosimeterCommon zpDosiCom = pocketNoMap.get(pocketNo);
			if(zpDosiCom != null){
				return zpDosiCom.dosimeterNo;
			}

			return null;
		}
	}


	//計測データを生成する
	protected void createMeasurement(
			RdmdDosimeter dosimeter,
			RdmdDosimeterUse dosimeterUse,
			RdexMeasurement measurement,
			Zp5130DosimeterBlock dosimeterBlock) throws Exception {

		// The end time comes from the calendar service at the moment the block is processed.
		dosimeterUse.endTime = (ScfCalendarStub.getInstance()).getCalendar();
		RdmdDosimeterUse.copyToMeasurement(dosimeterUse,measurement);

		RdexDose doseValue = new RdexDose();

		//積算値を記録
		doseValue.clear();
		// The accumulated dose is cut to whole microsieverts by the int cast, so 12.7 is stored as
		// 12.
		doseValue.uSv = (int)dosimeterBlock.gammaRay2;
		measurement.doses[0][0].setValue(doseValue);

		//合計値を記録
		doseValue.clear();
		// The total in slot 4 sums slots 0, 1 and 2 of the first row; here only slot 0 was set,
		// unless copyToMeasurement filled the others.
		doseValue.setValue(measurement.doses[0][0]);
		doseValue.add(measurement.doses[0][1]);
		doseValue.add(measurement.doses[0][2]);
		// A positive minimum count is capped at 1 in the total, so adding up three components
		// cannot report more than one.
		if(doseValue.minCnt > 0){
			doseValue.minCnt = 1;
		}
		measurement.doses[0][4].setValue(doseValue);

		measurement.noteCode = "";
		measurement.energyCode = "";
		measurement.measurementBy = RdmdConstants.getDeviceName(socketDevice.typeId);
	}

	public RdmdDosimeter getDosimeter(String dosimeterCode) throws Exception {

		// Cached dosimeters are returned without a storage lookup, so later storage changes to
		// them are not seen during this session.
		RdmdDosimeter dosimeter = dosimeterNoMap.get(dosimeterCode);
		if(dosimeter != null){
			return dosimeter;
		}

		int dosimeterTypeId = 221;

		dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(dosimeterTypeId,dosimeterCode);

		//無い場合は作成
		if(dosimeter == null){
			dosimeter = new RdmdDosimeter();
			dosimeter.typeId = dosimeterTypeId;
			dosimeter.code = dosimeterCode;
			dosimeter.note = "※自動生成";
			dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
		}

		dosimeterNoMap.put(dosimeterCode,dosimeter);

		return dosimeter;
	}

	//充電装置データ確認用タイマー
	protected void setDataVerifyTimer(){

		// The interval is given in seconds and defaults to 0, which schedules nothing; 60 gives a
		// first verify after 60000 ms and then one every 60000 ms.
		int verifyDelaySec = BcNumberUtil.parseInteger(socketDevice.props.getProperty("dataVerify.delayTime","0"));

		long delayTimeMiils = verifyDelaySec * 1000;

		if(delayTimeMiils > 0){

			DeatVerifyTask task = new DeatVerifyTask();

			dataVerifyTimer = new Timer();
			dataVerifyTimer.schedule(task, delayTimeMiils, delayTimeMiils);
		}
	}

	protected void cancelDataVerifyTimer(){
		if(dataVerifyTimer != null){
			dataVerifyTimer.cancel();
			dataVerifyTimer = null;
		}
	}

	class DeatVerifyTask extends TimerTask {

		public DeatVerifyTask(){
		}

		@Override
		public void run(){

			try {
				//定期データ確認
				deataVerify();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	//使用開始確定チェック用タイマー
	protected void setDosimeterUseChectTimer() {

		DosimeterUseCheckTask task = new DosimeterUseCheckTask();

		dosimeterUseCheckTimer = new Timer();
		// The first argument after the task is the start delay in milliseconds, and the period is
		// the same value in seconds converted to milliseconds.
		dosimeterUseCheckTimer.schedule(
				task,
				useCommitCheckDelaySec,
				useCommitCheckDelaySec * 1000
				);
	}

	protected void cancelDosimeterUseCheckTimer(){
		if(dosimeterUseCheckTimer != null){
			dosimeterUseCheckTimer.cancel();
			dosimeterUseCheckTimer = null;
		}
	}

	//使用開始確定チェックタスク
	class DosimeterUseCheckTask extends TimerTask {

		public DosimeterUseCheckTask(){
		}

		@Override
		public void run(){

			// Holding this lock keeps the map still while the task walks and removes entries.
			synchronized(pocketNoMap){

				Calendar calendar = BcTimeUtil.createCalendar();

				Iterator iterator = useCandidateMap.keySet().iterator();
				String dosimeterCode = null;
				MdZp5130UseCandidate useCandidate = null;
				while(iterator.hasNext()){
					dosimeterCode = (String)iterator.next();
					useCandidate = (MdZp5130UseCandidate)useCandidateMap.get(dosimeterCode);

					//猶予秒数を超えていたら使用開始を確定する
					if(calendar.getTime().getTime() - useCandidate.rejectDateTime.getTime().getTime() >= delaySec * 1000){
						try {
							// Removal goes through the iterator, which is the only way to drop
							// entries while iterating without a ConcurrentModificationException.
							iterator.remove();
							monitorPanel.useCandidatePanel.removeDosimeter(dosimeterCode);
							commitDosimeterUseStart(dosimeterCode,useCandidate);
						}
						//例外はログに記録して続行する
						catch(Exception ex){
							BcLogUtil.error(ex);
						}
					}
				}
			}
		}
	}
}
