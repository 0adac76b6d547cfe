/*
 * Edits the serial-port settings of the UD5120 service's device inside a modal dialog. The
 * constructor fills the port panel from the device's current parameters, or from the defaults when
 * it has none. OK writes the panel's values to an XML file at serialPortConfigPath, closes the
 * dialog and reloads the service. Cancel and the window close box both go through the cancel
 * action, which disposes the window that showAsDialog stored.
 */
package ext.module.rdmd.z_delete;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.ud5120.client.Ud5120Service;
import ext.module.rdmd.ud5120.common.Ud5120Constants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Z_MdUd5120ConnectionPropertyPanel extends SwgDecoratePanel {
  private static final long serialVersionUID = -3516291219364050942L;

  CommSerialPortPanel serialPortPanel;

  CommSerialParameters serialParameters;

  /**
   * Only showAsDialog sets this, and close() dereferences it, so the panel must be shown through
   * showAsDialog before OK or cancel can close it.
   */
  Window window;

  public Z_MdUd5120ConnectionPropertyPanel()	throws Exception 
  {
    this.serialPortPanel = new CommSerialPortPanel();

    setBorderSize(24, 48, 8, 8);
    setLine();
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    centerPanel.setLayout(new BorderLayout());
    this.centerPanel.add(this.serialPortPanel, BorderLayout.CENTER);

    this.serialParameters = Ud5120Service.getInstance().serialDevice.getSerialParameters();
    if (serialParameters == null) {
      serialParameters = Ud5120Constants.createDefaultSerialParameters();
    }
    this.serialPortPanel.setSerialParameters(serialParameters);
  }

  protected void okButtonAction() throws Exception 
  {
    BcResult  bcActionResult = new BcResult();
    if (bcActionResult.hasError()) {
      Component messageComponent = SwgUtil.createMessageComponent(null, bcActionResult.getErrorList());
      JOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }
    // The file is written before load() is called, so the service reloads after the new settings
    // have been saved.
    saveProperties();
    this.close();

    Ud5120Service.getInstance().load();
  }

  /**
   * Builds a document with a "device" root element, the serial-port nodes, and one "property"
   * element with key and value attributes for each entry in the device's props.
   */
  protected void saveProperties() throws Exception {
    RdmdSerialDevice serialDevice = new RdmdSerialDevice();
    serialDevice.props.putAll(Ud5120Service.getInstance().serialDevice.props);
    CommSerialParameters serialParameters = new CommSerialParameters();
    serialDevice.setSerialParameters(serialParameters);
    this.serialPortPanel.getSerialParameters(serialDevice.getSerialParameters());

    DocumentBuilderFactory  documentBuilderFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder         documentBuilder = documentBuilderFactory.newDocumentBuilder();
    Document				document = documentBuilder.newDocument();
    Element                 rootElem = document.createElement("device");
    document.appendChild(rootElem);
    CommSerialUtil.createSerialPortNodes(serialParameters, rootElem);
    Enumeration keys = serialDevice.props.keys();
    // Each key is read with an empty-string default, so every value attribute is written as a
    // string.
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = serialDevice.props.getProperty(key, "");
      Element elem = BcXmlUtil.addElement(rootElem, "property");
      elem.setAttribute("key", key);
      elem.setAttribute("value", value);
    }
    BcXmlUtil.log(document);

    String	path = Ud5120Constants.serialPortConfigPath;
    // The configured path is resolved through the application's toReal before the document is
    // written to it.
    File destFile = new File(AfbApplication.getInstance().toReal(path));
    BcLogUtil.debug("destFile="+destFile.getPath());
    BcXmlUtil.output(document, destFile, true);
  }

  
  protected void cancelButtonAction() throws Exception {
    super.cancelButtonAction();

    this.close();
  }

  
  public void close() {
    this.window.dispose();
  }

  public void showAsDialog(Component ownerCompo) throws Exception {
    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    this.window = dialog;
    dialog.getContentPane().add(this, "Center");
    dialog.setResizable(true);
    dialog.setModal(true);
    // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the close box does not dispose the dialog by
    // itself. The listener below sends the cancel button event instead.
    dialog.setDefaultCloseOperation(0);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev) {
        // 1001 is ActionEvent.ACTION_PERFORMED, so a click on the close box takes the same path as
        // pressing cancel.
        Z_MdUd5120ConnectionPropertyPanel.this.actionPerformed1(new ActionEvent(Z_MdUd5120ConnectionPropertyPanel.this.cancelButton, 1001, null));
      }
    });
    dialog.setTitle(RdmdWords.getInstance().通信設定);
    SwgUtil.setCenter(dialog, 580.0D, 380.0D);

    // The dialog is modal, so this call blocks until close() disposes the window.
    dialog.setVisible(true);
  }
}
