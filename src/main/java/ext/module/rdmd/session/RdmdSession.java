/*
 * Base for a thread that holds one connection to a device and tells registered handlers when it
 * opens and closes. Subclasses supply the device, open, close and transferData, and call
 * notifyDeviceOpen and notifyDeviceClose. Those methods run every handler in turn on the caller's
 * thread.
 */
package ext.module.rdmd.session;

import ext.base.log.BcLogUtil;
import ext.module.rdmd.device.RdmdAbstractDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 各機器と接続するときのセッション。
 * データを転送しイベントを送出する。
 */
public abstract class RdmdSession extends Thread{

    public RdmdSession(){
        // 優先度設定。
        super.setPriority(Thread.NORM_PRIORITY);
    }


    public abstract RdmdAbstractDevice getDevice();


    /****************************************/
    /************** エベント送出制御 ******************/
    /****************************************/
    public final List<RdmdSessionEventHandler> sessionEventHandlerList = new ArrayList();

    /**
     * イベントハンドラを登録。
     * ここでの通知は直列的に処理されることに注意(イベント内処理に時間がかかるとほかのイベント通知も遅れる)
     */
    public void addSessionEventHandler(final RdmdSessionEventHandler sessionEventHandler){

        // There is no duplicate check, so a handler added twice is notified twice for each event.
        sessionEventHandlerList.add(sessionEventHandler);

    }

    /**
     * イベントハンドラを削除。
     */
    public boolean removeSessionEventHandler(final RdmdSessionEventHandler sessionEventHandler){
        return sessionEventHandlerList.remove(sessionEventHandler);
    }

    /**
     * 登録されているイベントハンドラをすべて削除。
     */
    public void crearSessionEventHandler(){

        sessionEventHandlerList.clear();

    }



    /********************** デバイス *******************************/

    /**
     * 接続を開始する。
     */
    public abstract void open() throws Exception;

    /**
     * オープンイベントをハンドラに通知。
     */
    public void notifyDeviceOpen(){

        // Copying the list to an array first means handlers added or removed during a notification
        // do not disturb this loop. Such changes take effect from the next notification.
        RdmdSessionEventHandler[] sessionEventHandlers = sessionEventHandlerList.toArray(new RdmdSessionEventHandler[0]);

        for(int i=0 ; i<sessionEventHandlers.length ; i++){

            RdmdSessionEventHandler sessionEventHandler = sessionEventHandlers[i];

            // Each handler's exception is logged and swallowed, so one failing handler never stops
            // the later ones from being told.
            try{

                sessionEventHandler.deviceOpend();

            }catch(Exception ex){
                BcLogUtil.error(ex);
            }

        }

    }

    /**
     * 接続を終了。
     */
    public abstract void close() throws Exception;

    /**
     * クローズイベントをハンドラに通知。
     */
    public void notifyDeviceClose(){

        // This takes the same snapshot as notifyDeviceOpen, so the handler list can change while
        // the close is being announced.
        RdmdSessionEventHandler[] sessionEventHandlers = sessionEventHandlerList.toArray(new RdmdSessionEventHandler[0]);

        for(int i=0 ; i<sessionEventHandlers.length ; i++){

            RdmdSessionEventHandler sessionEventHandler = sessionEventHandlers[i];

            try{

                sessionEventHandler.deviceCloced();

            }catch(Exception ex){
                BcLogUtil.error(ex);
            }


        }

    }

    public abstract void transferData(byte[] bytes) throws Exception;




}
