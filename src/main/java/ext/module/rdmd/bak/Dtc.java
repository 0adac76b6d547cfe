/*
 * Holds the terminal's dose-term settings and measuring-device sessions behind one lazily created
 * instance. Settings are read once from config/doseterm.xml under the application root into a
 * cached DOM. The administrator property panels edit that DOM in place, and
 * storeDoseTermProperties writes it back to disk. startMenu reads userInterface/mode to choose
 * between guest and administrator start-up. In administrator mode it builds a session event
 * handler whose dosimeter start and end callbacks either commit at once through RdmdGenarlStub or
 * open a confirmation dialog. It then attaches that handler to every valid session in sessionList
 * and opens those sessions.
 */
package ext.module.rdmd.bak;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.swg.EasyDesktop;
import ext.module.gwio.swg.GwioEntryListPanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.swg.RdexMeasurementDosePanel;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.device.RdmdSocketDevice;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dbr1.swg.MdDbr1cSession;
import ext.module.rdmd.zp261.swg.MdZp261cSession;
import ext.module.rdmd.zp5130.swg.MdZp5130Session;
import ext.lib.comm.CommSerialParameters;
import ext.module.rdmd.guest.DtcGuiRootPanel;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.rmo.RdmdDosimeterUnderUseListRMO;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dtc {
	private static Dtc instance;

	private Dtc(){
	}

	/**
	 * Creates the instance on the first call. The second null check inside the lock stops two
	 * threads that both passed the first check from each creating one.
	 */
	public static Dtc getInstance(){
		if (instance == null){
			synchronized (Dtc.class){
				if (instance == null){
					instance = new Dtc();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads the guest defaults from the cached settings document. A failure to set the frame icon
	 * is only logged, so it never stops the rest of setup.
	 */
	public void setup() throws Exception{
		try{
			EasyDesktop.getInstance().getMainFrame().setIconImage(AfbApplication.getInstance().getApplicationContext().iconImage);
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
		loadDoseTermProperties();
		// Paths are relative to the document's root element, and a missing node yields the
		// default. For example, an absent areaId gives "-1", which parses to -1.
		guestUiAreaId = BcNumberUtil.parseInteger( BcXmlUtil.getTextValue(getDoseTermProperties(), "guestUi/dosimeterUseStart/areaId/default", "-1"));
		guestUiPurpose = BcXmlUtil.getTextValue(getDoseTermProperties(), "guestUi/dosimeterUseStart/purpose/default", "");
		// riUseRowCount stays -1 when guestUi/riUse/rowCount is absent.
		riUseRowCount = BcNumberUtil.parseInteger( BcXmlUtil.getTextValue(getDoseTermProperties(), "guestUi/riUse/rowCount", "-1"));
	}

	/**
	 * When nothing has been loaded or created yet there is nothing to save, so the file is left
	 * untouched.
	 */
	public void storeDoseTermProperties() throws Exception{
		if (localDomDoc == null){
			return;
		}
		File file =  new File(AfbApplication.getInstance().toReal("${ROOT}config/doseterm.xml"));
		BcXmlUtil.output( localDomDoc, file, true );
	}

	/**
	 * Parses the file afresh on every call without touching the cache. It returns null only when
	 * the file does not exist; parse errors propagate to the caller.
	 */
	public Document loadDoseTermProperties() throws Exception{
		File file =  new File(AfbApplication.getInstance().toReal("${ROOT}config/doseterm.xml"));
		if ( !file.exists() ){
			return null;
		}
		Document domDoc = BcXmlUtil.createDocument( file );
		return domDoc;
	}

	/**
	 * Shared settings document used by this class and by the property panels. It is edited in
	 * place and written out only by storeDoseTermProperties.
	 */
	private Document localDomDoc;

	/**
	 * Loads lazily on first use. A load failure is logged and rethrown, leaving the cache empty.
	 * For a missing file a new document with an appended config element is used instead, so
	 * callers get a document rather than null.
	 */
	public Document getDoseTermProperties() throws Exception{
		if (localDomDoc == null){
			try{
				localDomDoc = loadDoseTermProperties();
			}catch(Exception ex){
				BcLogUtil.error(ex);
				throw ex;
			}
		}
		if (localDomDoc == null){
			localDomDoc = BcXmlUtil.createDocument("root");
			Element rootElem = localDomDoc.createElement("config");
			localDomDoc.appendChild(rootElem);
		}
		return localDomDoc;
	}

	public void startMenu() throws Exception{
		// Only the exact value "guest" selects guest mode. Any other value, including an absent
		// setting, takes the administrator path.
		String propVal = BcXmlUtil.getTextValue( getDoseTermProperties(), "userInterface/mode", "" );
		if ( propVal.equals("guest") ){
			DtcGuiRootPanel guestRootPanel = DtcGuiRootPanel.getInstance();
			JPanel tmpPanel = new JPanel();
			tmpPanel.setLayout( new BorderLayout());
			tmpPanel.add(guestRootPanel, BorderLayout.CENTER);
			EasyDesktop.getInstance().getMainFrame().setContentPane(tmpPanel); // ゲスト端末の画面
			EasyDesktop.getInstance().getMainFrame().setVisible(true);
		}
		else{
			EasyDesktop.getInstance().getMainFrame().setVisible(true);
			// Only the start and end callbacks act; device open, close and raw data events are
			// ignored.
			RdmdSessionEventHandler sessionEventHandler = new RdmdSessionEventHandler(){

				@Override
				public void deviceOpend(){
				}

				@Override
				public void deviceCloced(){
				}

				@Override
				public void dataRecieved(byte[] byteArray){
				}

				@Override
				public void dosimeterUseStart(RdmdSession measureSession, RdmdDosimeter dosimeter
					,RdmdDosimeterUse dosimeterUse, RdmdDeviceData deviceData){
					try{
						// Only the exact value "commitImmediately" sends the start straight to the
						// stub. Any other value shows the start dialog. Errors are logged and
						// shown in an error box instead of being thrown back to the session that
						// raised the event.
						String dosimeterUseEndMode = BcXmlUtil.getTextValue( getDoseTermProperties(), "administratorUi/dosimeterUseStart/mode", "");
						if ( dosimeterUseEndMode.equals("commitImmediately") ){
							RdmdGenarlStub.getInstance().putDosimeterUseStart(dosimeter, dosimeterUse, deviceData);
						}
						else{
							DtcDosimeterUseStartDialog dosimeterUseStartDialog = new DtcDosimeterUseStartDialog();
							dosimeterUseStartDialog.showAsDialog(EasyDesktop.getInstance().getMainFrame(), measureSession, dosimeter, dosimeterUse, deviceData);
						}
					}
					catch(Exception ex){
						BcLogUtil.error(ex);
						JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
					}
				}

				@Override
				public void dosimeterUseEnd(RdmdSession measureSession, RdmdDosimeter dosimeter
					,RdmdDosimeterUse dosimeterUse, RdexMeasurement measurement, RdmdDeviceData deviceData1, RdmdDeviceData deviceData2){
					try{
						// Same choice as for use start, but keyed on
						// administratorUi/dosimeterUseEnd/mode. The immediate commit passes only
						// deviceData2, while the dialog receives both device readings.
						String dosimeterUseEndMode = BcXmlUtil.getTextValue(getDoseTermProperties(), "administratorUi/dosimeterUseEnd/mode", "");
						if ( dosimeterUseEndMode.equals("commitImmediately") ){
							RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter, dosimeterUse, measurement, deviceData2);
						}
						else{
							DtcDosimeterUseEndDialog dosimeterUseEndDialog = new DtcDosimeterUseEndDialog(EasyDesktop.getInstance().getMainFrame());
							dosimeterUseEndDialog.setData(measureSession, dosimeter, dosimeterUse, measurement, deviceData1, deviceData2);
							dosimeterUseEndDialog.setVisible(true);
						}
					}
					catch(Exception ex){
						BcLogUtil.error(ex);
						JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
					}
				}
			};
			String tabTitile = RdexWords.getInstance().線量計 + "使用状況";
			// Builds the request for RdmdDosimeterUnderUseListRMO.dosimeterUnderUseList. It
			// carries two data items in this order: a null, then an empty RdexDoseCondition.
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(RdmdDosimeterUnderUseListRMO.class.getName());
			rmiReq.setMethodName("dosimeterUnderUseList");
			RdexDoseCondition doseCondition = new RdexDoseCondition();
			rmiReq.addData(null);
			rmiReq.addData(doseCondition);
			JPanel basePanel = new JPanel();
			DtcDosimeterUnderUseListPanel dosimeterUnderUseListPanel = new DtcDosimeterUnderUseListPanel();
			dosimeterUnderUseListPanel.doLoad(rmiReq);
			// Boolean.parseBoolean is true only for "true", ignoring case. That value stacks the
			// entry list under the dosimeter list in a two-row grid. Anything else, including the
			// "" default, shows the dosimeter list alone.
			propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(10, "");
			if ( Boolean.parseBoolean(propVal) ){
				GwioEntryListPanel entryListPanel = new GwioEntryListPanel();
				basePanel.setLayout(new GridLayout(2, 1));
				basePanel.add(dosimeterUnderUseListPanel);
				basePanel.add(entryListPanel);
			}
			else{
				basePanel.setLayout(new GridLayout());
				basePanel.add(dosimeterUnderUseListPanel);
			}
			EasyDesktop.getInstance().addToTab(tabTitile, basePanel);
			int i = 0;
			// A failure while starting sessions is logged and shown to the user but not rethrown,
			// so startMenu still returns normally.
			try{
				startSession(sessionEventHandler);
			}
			catch(Exception ex){
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Sessions are added from outside this class. closeAllSession locks on this list while
	 * closing.
	 */
	public List<RdmdSession> sessionList = new ArrayList<RdmdSession>();

	/**
	 * Sessions whose device is not valid are skipped. Clearing a session's handlers before adding
	 * this one means calling startSession again does not register the handler twice.
	 * isDeviceSetuped becomes true even when the list is empty or holds no valid device. An
	 * exception from open ends the loop, leaving later sessions unopened and the flag unchanged.
	 */
	public void startSession(RdmdSessionEventHandler sessionEventHandler) throws Exception{
		int validDevideCount = 0;
		for (int i = 0; i < sessionList.size(); i++){
			RdmdSession session = sessionList.get(i);
			if ( !session.getDevice().isValid ){
				continue;
			}
			validDevideCount++;
			session.crearSessionEventHandler();
			session.addSessionEventHandler(sessionEventHandler);
			session.open();
		}
		isDeviceSetuped = true;
	}

	/**
	 * A failing close is logged at debug level so the remaining sessions are still closed. The
	 * list is emptied afterwards, so startSession has nothing to open until sessions are added
	 * again.
	 */
	public void closeAllSession() throws Exception{
		synchronized (sessionList){
			for (int i = 0; i < sessionList.size(); i++){
				RdmdSession measureSession = sessionList.get(i);
				try{
					measureSession.close();
				}
				catch(Exception ex){
					BcLogUtil.debug(ex);
				}
			}
			sessionList.clear();
		}
	}

	private RdmdSerialDevice personDiscrimeDevice;
	private RdmdSession personDiscrimeSession;

	/**
	 * Set only by startSession, after every valid session has opened.
	 */
	public boolean isDeviceSetuped;

	/**
	 * Sets the dose field visibility from the dosimeter's typeId. For type 101, calculationMode 21
	 * shows X, beta and sum; any other mode shows only X. Setters a case does not call keep the
	 * panel's previous state. Types 211, 212 and 241 never touch sum visibility, and type 101 and
	 * the default case never touch H7. A reused panel therefore carries those flags over from the
	 * previous dosimeter.
	 */
	public void setMeasurementValuePanel(RdmdDosimeter dosimeter, RdexMeasurementDosePanel measurementDosePanel) throws Exception{
		switch(dosimeter.typeId){
			case 101 :{
				if ( dosimeter.calculationMode==21 ){
					measurementDosePanel.setH3Visible(false);
					measurementDosePanel.setXVisible(true);
					measurementDosePanel.setBetaVisible(true);
					measurementDosePanel.setNthVisible(false);
					measurementDosePanel.setNfVisible(false);
					measurementDosePanel.setSumVisible(true);
				}
				else{
					measurementDosePanel.setH3Visible(false);
					measurementDosePanel.setXVisible(true);
					measurementDosePanel.setBetaVisible(false);
					measurementDosePanel.setNthVisible(false);
					measurementDosePanel.setNfVisible(false);
					measurementDosePanel.setSumVisible(false);
				}
				break;
			}
			case 211 :
			case 212:{
				measurementDosePanel.setH3Visible(false);
				measurementDosePanel.setH7Visible(false);
				measurementDosePanel.setXVisible(true);
				measurementDosePanel.setBetaVisible(false);
				measurementDosePanel.setNthVisible(false);
				measurementDosePanel.setNfVisible(false);
				break;
			}
			case 221 :{
				measurementDosePanel.setH3Visible(false);
				measurementDosePanel.setH7Visible(false);
				measurementDosePanel.setXVisible(true);
				measurementDosePanel.setBetaVisible(false);
				measurementDosePanel.setNthVisible(false);
				measurementDosePanel.setNfVisible(false);
				measurementDosePanel.setSumVisible(false);
				break;
			}
			case 241 :{
				measurementDosePanel.setH3Visible(false);
				measurementDosePanel.setH7Visible(false);
				measurementDosePanel.setXVisible(true);
				measurementDosePanel.setBetaVisible(false);
				measurementDosePanel.setNthVisible(false);
				measurementDosePanel.setNfVisible(false);
				break;
			}
			default:{
				measurementDosePanel.setH3Visible(true);
				measurementDosePanel.setXVisible(true);
				measurementDosePanel.setBetaVisible(true);
				measurementDosePanel.setNthVisible(true);
				measurementDosePanel.setNfVisible(true);
				break;
			}
		}
	}

	/**
	 * Returns without doing anything unless the root element is named config.
	 */
	public void parseMeasureDevice(Document domDoc) throws Exception{
		Node domNodeRoot = domDoc.getDocumentElement();
		if ( !domNodeRoot.getNodeName().equals("config") ){
			return;
		}
		NodeList domNodeList = domNodeRoot.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++){
			Node domNode = domNodeList.item(i);
			if ( !domNode.getNodeName().equals(RdmdConstants.TAG_measureDevice) ){
				continue;
			}
			// 測定機器ごとのセッション (UD-5120/UD-716/ZP-144 は各サービス・画面が開く)
			RdmdSerialDevice device = new RdmdSerialDevice();
			device.setSerialParameters(new CommSerialParameters());
			parseMeasureDevice(domNode, device);
			switch (device.typeId){
				case RdmdConstants.DVID_dbr1s:
				case RdmdConstants.DVID_dbr1c:{
					MdDbr1cSession dbr1Session = new MdDbr1cSession();
					dbr1Session.serialDevice = device;
					sessionList.add(dbr1Session);
					break;
				}
				case RdmdConstants.DVID_zp261p:{
					MdZp261cSession zp261Session = new MdZp261cSession();
					zp261Session.serialDevice = device;
					sessionList.add(zp261Session);
					break;
				}
				case RdmdConstants.DVID_zp5130pf11:{
					MdZp5130Session zp5130Session = new MdZp5130Session();
					zp5130Session.socketDevice = new RdmdSocketDevice();
					zp5130Session.socketDevice.typeId = device.typeId;
					zp5130Session.socketDevice.isValid = device.isValid;
					zp5130Session.socketDevice.props.putAll(device.props);
					sessionList.add(zp5130Session);
					break;
				}
			}
		}
	}

	/**
	 * Fills the device from child elements matched by name; unrecognised children are ignored. A
	 * typeId with no text becomes -1. valid is true only for the text "true". serialPort is handed
	 * to CommSerialUtil. A property element is stored only when its key attribute is non-empty,
	 * and its value defaults to "".
	 */
	protected void parseMeasureDevice(Node domNode, RdmdSerialDevice device) throws Exception{
		NodeList domNodeList = domNode.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++){
			Node domChild = domNodeList.item(i);
			if ( domChild.getNodeName().equals("typeId")){
				device.typeId = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domChild, Node.TEXT_NODE, "-1"));
			}
			else
			if ( domChild.getNodeName().equals("valid")){
				device.isValid = Boolean.parseBoolean(BcXmlUtil.getValue(domChild, Node.TEXT_NODE));
			}
			else
			if ( domChild.getNodeName().equals("serialPort")){
				CommSerialUtil.parseSerialPort(domChild, device.getSerialParameters());
			}
			else
			if ( domChild.getNodeName().equals("property")){
				String pKey = BcXmlUtil.getAttribute(domChild, "key", null);
				String pValue = BcXmlUtil.getAttribute(domChild, "value", "");
				if ( !BcStringUtil.isEmpty(pKey) ){
					device.props.setProperty(pKey, pValue);
				}
			}
		}
	}

	/**
	 * Holds -1 until setup reads guestUi/dosimeterUseStart/areaId/default.
	 */
	public int guestUiAreaId = -1;

	public String guestUiPurpose = "";

	/**
	 * Stays 0 until setup runs.
	 */
	public int riUseRowCount;

	boolean dosimeterUseStartDialogEnabled;
}
