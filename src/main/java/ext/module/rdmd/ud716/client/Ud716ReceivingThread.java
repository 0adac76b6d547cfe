/*
 * Queues raw UD-716 messages and parses them one at a time on its own thread. addReceiveData
 * passes the bytes to the event interface, appends them to receiveDataList and releases threadMon;
 * run waits on threadMon and then drains the list, oldest first. Each message is stored as device
 * data and dispatched by format code. Growth curves with source P are buffered in growList1 until
 * a reading is stored with them.
 */
package ext.module.rdmd.ud716.client;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.stub.RdmdDeviceDataStub;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.module.rdmd.ud716.common.Ud716Parser;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.model.Ud716Reading;
import ext.module.rdmd.ud716.stub.Ud716CalStub;
import ext.module.rdmd.ud716.stub.Ud716ReadingStub;

import java.util.ArrayList;
import java.util.List;

/**
 * 受信スレッド
 */
public class Ud716ReceivingThread extends Thread
{
	/**
	 * ud716Session
	 */
	Ud716Session ud716Session;
	
	/**
	 * スレッド停止使用のモニター
	 */
	final BcMonitor threadMon = new BcMonitor();
	
	/**
	 * 受信データリスト
	 */
	final List<byte[]> receiveDataList = new ArrayList<>();
	
	/**
	 * 成長曲線(読取前の未登録の成長曲線)
	 */
	List<Ud5120Grow> growList1 = new ArrayList<>();
	
	/**
	 * コンストラクタ
	 * @param セッション
	 */
	public Ud716ReceivingThread( Ud716Session ud716Session ) throws Exception
	{
		super();
		this.ud716Session = ud716Session;
		
		setPriority( Thread.NORM_PRIORITY );
		// The monitor is taken before start so that run's first lock waits for the first
		// addReceiveData.
		threadMon.lock();	// Thread.start()するのでロックするのが妥当
		start();
	}

	/**
	 * 実行
	 */
	public void run()
	{
		while( true )
		{
			BcLogUtil.debug("run1");
			threadMon.lock();

			// 以下一時スレッド停止を解除されて実行開始。
			while( true )
			{
				BcLogUtil.debug("run2");
				try {
					// 相手発信データの取得
					byte[] byteArray = null;
					// Only taking and removing the item happens under the list lock, so parsing
					// does not hold up addReceiveData.
					synchronized( receiveDataList )
					{
						if( receiveDataList.size() > 0 )
						{
							byteArray = receiveDataList.get( 0 );
							receiveDataList.remove( 0 );
						}
					}
					// An empty list ends the batch, and run goes back to waiting on threadMon.
					if( byteArray == null )
						break;

					parseData(byteArray);
				}
				catch( Exception ex ){
					// A failing message is logged and skipped, and the loop goes on with the next
					// one.
					BcLogUtil.error( ex );
				}
			}
		}
	}

	/**
	 * 受信データを追加する
	 * @param 受信データ
	 */
	public void addReceiveData( byte[] bytes ) throws Exception
	{
		// The text is built with the platform default charset and sent on the caller's thread,
		// before the bytes are queued.
		ud716Session.ud716EventIf.receivingData(new String(bytes));
		
		synchronized( receiveDataList )
		{
			receiveDataList.add( bytes );
		}
		
		// スレッド停止解除
		threadMon.unLock();
	}

	/**
	 * データ解析
	 * @param 受信データ
	 * @throws Exception 
	 */
	public void parseData(byte[] byteArray) throws Exception
	{
		// Raw bytes are stored before the format code is checked, so messages that are only logged
		// or ignored below are kept too.
		RdmdDeviceData dataSource = new RdmdDeviceData();
		dataSource.deviceTypeId		= ud716Session.getDevice().typeId;
		dataSource.byteArray		= byteArray;
		RdmdDeviceDataStub.getInstance().putDeviceData(dataSource);

		// フォーマットコード別にパース
		String formatCode = Ud716Parser.getFormatCode(byteArray);
		if( formatCode.equals( "1" ) ){
			parseCal(dataSource);
		} else if( formatCode.equals( "G" ) ){
			parseGrow(dataSource);
		} else if( formatCode.equals( "2" ) ){
			parseReading(dataSource);
		} else if( formatCode.equals("P")){
			BcLogUtil.debug("パラメータ");
		} else if( formatCode.equals(" ")){
			BcLogUtil.debug("パラメータ２");
		} else if( formatCode.equals("E")){
			BcLogUtil.debug("ECF:エレメント毎の感度補正係数");
		} else if( formatCode.equals("C")){
		} else {
			String msg = "未対応のフォーマットコード : code='" + formatCode + "'";
			BcLogUtil.debug( msg );
		}
	}

	/**
	 * 線量計感度情報を解析する
	 * @param 受信データ
	 * @throws Exception 
	 */
	protected void parseCal( RdmdDeviceData dataSource ) throws Exception
	{
		Ud716Cal cal = new Ud716Cal();
		Ud716Parser.parseCal( dataSource.byteArray, cal );
		
		Ud716CalStub.getInstance().putCal(cal);
	}

	/**
	 * 線量計計測値を解析する
	 * @param 受信データ
	 * @throws Exception 
	 */
	protected void parseReading( RdmdDeviceData deviceData ) throws Exception
	{
		Object[] resObjects;
		
		Ud716Reading reading1 = new Ud716Reading();
		RdmdDosimeter tmpDosimeter = new RdmdDosimeter();
		Ud716Parser.parseReading( deviceData.byteArray, tmpDosimeter, reading1 );
		// Only a temporary dosimeter is filled here. Its code, plus the type id mapped from the
		// reading's dosimeter type, finds the master record.
		tmpDosimeter.typeId = Ud716Constants.getDosimeterTypeIdByCode(reading1.dosimeterType);
		
		
		// 線量計マスタ取得
		RdmdDosimeter dosimeter;
		dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(tmpDosimeter.typeId, tmpDosimeter.code);
		
		// 線量計マスタがない場合登録
		if(dosimeter==null) {
			dosimeter = new RdmdDosimeter();
			dosimeter.typeId = tmpDosimeter.typeId;
			dosimeter.code   = tmpDosimeter.code;
			dosimeter.note   = "※自動生成";
			dosimeter        = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
		}
		reading1.dosimeterId = dosimeter.getDataId();
		
		// Ud716Reading登録(保持している成長曲線と共に)
		resObjects = Ud716ReadingStub.getInstance().putReading(reading1, growList1);
		// Curves buffered since the last stored reading are saved with this one, and the buffer is
		// then emptied. If putReading throws, they stay buffered for the next reading.
		Ud716Reading reading2 = (Ud716Reading)resObjects[0];
		growList1.clear();
		ud716Session.ud716EventIf.addReading(reading2.getDataId());
	}

	/**
	 * 成長曲線を解析する
	 * @param 受信データ
	 * @throws Exception 
	 */
	protected void parseGrow( RdmdDeviceData dataSource ) throws Exception
	{
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		// Source P curves wait in growList1 and are shown in the UI at once. Source F needs
		// nothing, and any other source throws, which run logs.
		Ud5120Grow grow = Ud716Parser.parseGrow( dataSource.byteArray, dosimeter );

		// 読取前までの成長曲線は保持する。読取時に登録
		if( BcStringUtil.equals( grow.curveSource, "P" ) ) {
			growList1.add(grow);
			
			// UI側に追加
			ud716Session.ud716EventIf.addGrow(grow, dosimeter);
			
		// 成長曲線マスタ由来の場合は何もしない
		} else if( BcStringUtil.equals( grow.curveSource, "F" ) ) {
		// 他の値の場合、想定外
		} else {
			throw new Exception( "Unknown curve source '" + grow.curveSource + "'" ) ;
		}
	}
}
