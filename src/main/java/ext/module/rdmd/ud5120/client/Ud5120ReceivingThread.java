/*
 * Collects raw frames handed over by the session and parses them one at a time on this separate
 * thread, in arrival order. addReceiveData runs on the caller's thread: it queues the bytes,
 * releases the monitor and notifies the session's handlers and event interface. run() drains the
 * queue, and parseData stores each frame raw before dispatching it by format code. Calibration
 * frames go to the calibration store, and grow frames update a shared field. Measurement frames
 * resolve or create their dosimeter and store a reading together with the last grow.
 */
package ext.module.rdmd.ud5120.client;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.rdex.model.RdexDose;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.stub.RdmdDeviceDataStub;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.ud5120.common.Ud5120Parser;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;
import ext.module.rdmd.ud5120.stub.Ud5120CalStub;
import ext.module.rdmd.ud5120.stub.Ud5120ReadingStub;

import java.util.ArrayList;

/**
 * Ud5120データ受信スレッド
 *
 */
public class Ud5120ReceivingThread
extends Thread
{
	Ud5120Session	measureSession;

	/**モニター */
	BcMonitor		threadMon = new BcMonitor();
	/**キュー*/
	ArrayList		dataQueueList = new ArrayList();

	/**
	 * Last result from a "G" frame. parseMeasurement passes it to putReading, so it is null until
	 * a "G" frame has been parsed, and each later "G" frame replaces it.
	 */
	Ud5120Grow grow;


	/**
	 * Ud5120データ受信スレッドを生成します。
	 * @param measureSession
	 * @throws Exception
	 */
	public Ud5120ReceivingThread(Ud5120Session measureSession)
	throws Exception
	{
		super();
		//
		this.measureSession = measureSession;
		//
		setPriority(Thread.NORM_PRIORITY);
		// The monitor is taken here before start(), so it is already held when run() calls lock()
		// at the top of its first pass; addReceiveData calls unLock() after each queued frame.
		threadMon.lock();
		start();
	}

	/**
	 * キューに溜まったデータを順に解析します。
	 */
	public void run()
	{
		byte[]	bytes;
		//
		try
		{
			while(true)
			{
				// Each pass takes the monitor again, then the inner loop drains the queue and
				// breaks back here only once the queue is empty.
				threadMon.lock();
				while(true)
				{
					bytes = null;
					try
					{
						synchronized(dataQueueList)
						{
							if(dataQueueList.size() > 0)
							{
								bytes = (byte[])dataQueueList.get(0);
								dataQueueList.remove(0);
							}
						}
						if(bytes == null)
						{
							break;
						}
						// A failure in one frame is logged by the catch below and the loop goes on
						// to the next frame, so a bad frame does not end the thread.
						parseData(bytes);
					}
					catch(Exception ex)
					{
						BcLogUtil.debug(ex);
					}
				}
			}
		}
		catch (Exception ex)
		{
			BcLogUtil.debug(ex);
		}
	}

	 final RdexDose dose = new RdexDose();
	/**
	 * Ud5120データを追加します。
	 * ここで追加されたデータは、別のスレッドでパース処理が行われます。
	 * @param bytes
	 */
	public void addReceiveData(byte[] bytes) throws Exception
	{
		synchronized(dataQueueList)
		{
			dataQueueList.add(bytes);
		}
		// The frame is queued before the monitor is released, so the drain in run() can find it.
		// The handler and event notifications below still run on the caller's thread.
		threadMon.unLock();

		//セッションイベントハンドラのデータを受信したことを通知します。
		for (int i = 0; i < measureSession.sessionEventHandlerList.size(); i++)
		{
			RdmdSessionEventHandler sessionEventHandler = measureSession.sessionEventHandlerList.get(i);
			sessionEventHandler.dataRecieved(bytes);
		}
		measureSession.ud716EventIf.receivingData(new String(bytes));
	}


	/**
	 *
	 * 受信データ解析
	 * @param bytes
	 * @throws Exception
	 */
	public void parseData(byte[] bytes) throws Exception
	{
		RdmdDeviceData deviceDataSource = new RdmdDeviceData();
		deviceDataSource.deviceTypeId = measureSession.getDevice().typeId;
		deviceDataSource.byteArray = bytes;
		// Every frame is stored raw before its format code is checked, including the ones that are
		// only logged or not recognised.
		RdmdDeviceDataStub.getInstance().putDeviceData(deviceDataSource);

		String formatCode = Ud5120Parser.getFormatCode(bytes);
		if ( formatCode.equals("1"))
		{
			parseCal( deviceDataSource );
		}
		else if ( formatCode.equals("2"))
		{
			parseMeasurement( deviceDataSource );
		}
		else if ( formatCode.equals("P"))
		{
			BcLogUtil.debug("パラメータ");
		}
		else if ( formatCode.equals(" "))
		{
			BcLogUtil.debug("パラメータ２");
		}
		else if ( formatCode.equals("E"))
		{
			BcLogUtil.debug("ECF:エレメント毎の感度補正係数");
		}
		else if ( formatCode.equals("G"))
		{
			parseGrow( deviceDataSource );
		}
		else
		{
			String msg = "未対応のフォーマットコード : code='" + formatCode + "'";
			BcLogUtil.debug(msg);
		}

	}

	protected void parseCal(RdmdDeviceData deviceDataSource ) throws Exception
	{
		Ud5120Cal cal = new Ud5120Cal();
		Ud5120Parser.parseCal(deviceDataSource.byteArray, cal);
		Ud5120CalStub.getInstance().putCal(cal);
	}


	protected void parseMeasurement(RdmdDeviceData deviceDataSource ) throws Exception
	{
		// 線量計情報の読み込み
		RdmdDosimeter	tmpDosimeter =  new RdmdDosimeter();
		Ud5120Reading reading = Ud5120Parser.parseReading(deviceDataSource.byteArray,tmpDosimeter);
		// parseReading fills the code on tmpDosimeter. The type is then fixed to 241, so the
		// lookup matches a dosimeter by that type and the parsed code.
		tmpDosimeter.typeId = 241;
		RdmdDosimeter dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(tmpDosimeter.typeId, tmpDosimeter.code);
		if (dosimeter == null)
		{
			dosimeter = new RdmdDosimeter();
			dosimeter.typeId = tmpDosimeter.typeId;
			dosimeter.code = tmpDosimeter.code;

			dosimeter.note =  "※自動生成";
			// The returned instance is kept because the reading is linked to its data id below.
			dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
		}
		reading.dosimeterId = dosimeter.getDataId();

		// 読み取りデータの保存
		Object[] resObjects = Ud5120ReadingStub.getInstance().putReading(reading, grow);
		Ud5120Reading measurement = (Ud5120Reading) resObjects[0];
		Ud5120Grow returnedGrow = (Ud5120Grow) resObjects[1];

		// Eventとしてモニタにデータ通知
		measureSession.ud716EventIf.addReading(measurement.getDataId());
		// putReading returns reading then grow. The monitor receives a grow only when the second
		// element is non-null.
		if(returnedGrow != null)
		{
			measureSession.ud716EventIf.addGrow(returnedGrow, tmpDosimeter);
		}

	}

	protected void parseGrow(RdmdDeviceData deviceDataSource ) throws Exception
	{
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		// This overwrites the field that later measurement frames pass to putReading. The
		// dosimeter is a fresh object that only parseGrow fills.
		grow = Ud5120Parser.parseGrow( deviceDataSource.byteArray,dosimeter);
		measureSession.ud716EventIf.addGrow(grow, dosimeter);
	}

}
