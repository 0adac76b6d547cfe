/*
 * Owns the single label-printer connection and its configuration, loaded from an XML file. setup
 * reads the device type, its valid flag, a debug flag and the serial parameters. output then locks
 * the optional monitor, reopens the port, checks printer status, aborts with an exception if any
 * status message appears, and sends the image. When debug is true, output touches no hardware. A
 * SATO RT-12 (21101) prints the person label from its own commands (outputPersonInformation).
 */
package ext.module.rdmd.swg;

import ext.app.easyg2.swg.EscPt9300Pc;
import ext.app.easyg2.swg.EscSatoRt12;
import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcMessageCreator;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.model.PsniPersonBasic;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EscLabelDeviceManager {
    
    /**
     * Shared instance, created on the first call to getInstance.
     */
    private static EscLabelDeviceManager instance = null;
    
    /**
     * Stays -1 until a config file supplies a type id; the settings panel only pre-creates a tab
     * when this is above zero.
     */
    int deviceTypeId = -1;
    boolean isValid;
    public boolean isDebug;
    CommSerialParameters serialParams;
    String name = "no name";
    EscPt9300Pc pt9300Pc = new EscPt9300Pc();
    EscSatoRt12 satoRt12 = new EscSatoRt12();
    
    public static EscLabelDeviceManager getInstance() {
        if (instance == null) {
            instance = new EscLabelDeviceManager();
        }
        return instance;
    }
    
    public void setup() throws Exception {
        loadDeviceDefine();
    }
    
    public void loadDeviceDefine() throws Exception {
        
        // With no config file, the method returns early, leaving deviceTypeId at -1, isDebug false
        // and serialParams null.
        File file = new File(AfbApplication.getInstance().toReal("${ROOT}config/brother_pt9300pc.xml"));
        if (!file.exists()) {
            return;
        }
        
        Document domDoc = BcXmlUtil.createDocument(file);
        Node domNodeRoot = domDoc.getDocumentElement();
        
        Node domNode = BcXmlUtil.getFirstNode(domNodeRoot, "device");
        
        if (domNode != null) {
            // A missing typeId element falls back to the text "-1".
            deviceTypeId = BcNumberUtil.parseInteger(BcXmlUtil.getTextValue(domNode, "typeId", "-1"));
            isValid = Boolean.parseBoolean(BcXmlUtil.getTextValue(domNode, "valid"));
            // Any text other than "true", ignoring case, leaves debug off.
            isDebug = Boolean.parseBoolean(BcXmlUtil.getTextValue(domNode, "debug"));
            
            // A fresh parameter object is created each time, so a second load does not mix in
            // values from an earlier one.
            serialParams = new CommSerialParameters();
            CommSerialUtil.parseSerialPort(BcXmlUtil.getFirstNode(domNode, "serialPort"), serialParams);
        }
        BcLogUtil.debug("EscLabelDeviceManager.isDebug=" + isDebug);
    }
    
    public int getDeviceTypeId() {
        return deviceTypeId;
    }
    
    public void setSerialParameters(CommSerialParameters serialParams) {
        this.serialParams = serialParams;
    }
    
    public CommSerialParameters getSerialParameters() {
        return serialParams;
    }
    
    public void open() throws Exception {
        
        BcLogUtil.debug("EscLabelDeviceManager.open():");
        
        // Closing first means each open starts from a new connection instead of reusing a stale
        // one.
        pt9300Pc.close();
        pt9300Pc.open(serialParams, 4000, AfbApplication.getInstance().getApplicationContext().appName);

    }
    
    /**
     * SATO RT-12: the person's ID label as the printer's text, line and barcode commands, on a
     * connection opened for this label; in debug mode nothing is sent.
     */
    public void outputPersonInformation(PsniPersonBasic person, GrpmGroup sect, BcMonitor mon) throws Exception {
        if (isDebug) {
            return;
        }
        satoRt12.setSerialParameters(serialParams);
        satoRt12.open();
        try {
            satoRt12.outputPersonInformation(person, sect, mon);
        } finally {
            satoRt12.close();
        }
    }
    
    public void close() {
        
        if (pt9300Pc != null) {
            try {
                pt9300Pc.close();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }
        
    }
    
    /**
     * While the monitor is locked, opening, status checking and printing all run, and the finally
     * block always releases it, even on failure.
     */
    public void output(BufferedImage bufferedImage, BcMonitor mon) throws Exception {
        
        if (mon != null) {
            mon.lock();
        }
        
        try {
            // In debug mode the whole device step is skipped, so the call returns without
            // printing.
            if (getInstance().isDebug == false) {
                
                getInstance().open();

                pt9300Pc.checkStatus();
                
                //エラーがあれば例外を投げて終了
                ArrayList msgList = new ArrayList();
                pt9300Pc.setStatusMessage(pt9300Pc.curStatus, msgList);
                
                // A single status message is enough to stop the print, and all the messages are
                // bundled into the exception text.
                if (msgList.size() > 0) {
                    throw new Exception(BcMessageCreator.getInstance().createMessage("ステイタス取得結果", msgList).toString());
                }
                
                // The image is sent only after the status check has produced no messages.
                pt9300Pc.outputGraphic(384, bufferedImage);
            }
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            // The failure is logged here and then passed on to the caller unchanged.
            throw ex;
        } finally {
            if (mon != null) {
                mon.unLock();
            }
        }
        
    }
}
