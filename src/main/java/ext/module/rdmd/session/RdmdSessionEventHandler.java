package ext.module.rdmd.session;

import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;

import java.util.EventListener;

/**
 * セッションから出てくるイベントハンドラ
 */
public interface RdmdSessionEventHandler extends EventListener{

    /**
     * 接続が開いたときのイベント。
     */
    public void deviceOpend();

    /**
     * 接続が閉じたときのイベント。
     */
    public void deviceCloced();

    /**
     * データを受信したときに通知。
     */
    public void dataRecieved(byte[] recvData);


    /**
     * 線量計使用の開始が記録されたときの通知。
     */
    public void dosimeterUseStart(final RdmdSession session ,RdmdDosimeter dosimeter ,RdmdDosimeterUse dosimeterUse ,RdmdDeviceData deviceDataSource);

    /**
     * 線量計使用の終了が記録されたときの通知。
     */
    public void dosimeterUseEnd(final RdmdSession session ,RdmdDosimeter dosimeter ,RdmdDosimeterUse dosimeterUse ,RdexMeasurement measurement ,RdmdDeviceData startDeviceData ,RdmdDeviceData endDeviceData);

}
