/*
 * Configures measurement devices in a modal dialog, one tab per device, each tab a type-specific
 * property panel also kept in panelList. The add button opens RdmdMeasurementDeviceSelectPanel and
 * builds a tab for the chosen type through setPropertyPanel; removePropertyPanel undoes that. Both
 * keep the add button enabled only while no tab exists. On OK every panel adds validation
 * messages. If there are none, each panel's device becomes a measureDevice node with typeId, valid
 * flag, serialPort and property elements in the dose terminal's settings (Dtc, replacing the
 * nodes of the session devices) stored to doseterm.xml, and then the dialog closes and a
 * restart question is shown.
 */
package ext.module.rdmd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dbr1.swg.MdDbr1cLocalPropertyPanel;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.z_delete.Z_MdUd5120LocalPropertyPanel;
import ext.module.rdmd.zp261.swg.MdZp261cLocalPropertyPanel;
import ext.module.rdmd.zp5130.swg.MdZp5130LocalPropertyPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RdmdMeasuremrntDevicePropertyPanel extends SwgDecoratePanel {

	JTabbedPane tabPane = new JTabbedPane();
	/**
	 * Mirrors the tabs of tabPane: every panel added here is also added as a tab, and removal
	 * takes it out of both.
	 */
	List<RdmdAbstractMeasurementDevicePropertyPanel> panelList = new ArrayList();
	JButton addButton = new JButton(RdexWords.getInstance().線量計測定デバイス+"を追加", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	/**
	 * CardLayout with 4-pixel gaps; the tab pane is its only card, under an empty name.
	 */
	CardLayout cardLayout = new CardLayout(4,4);

	Window window;


	public RdmdMeasuremrntDevicePropertyPanel() throws Exception {
		setBorderSize(24, 48, 8, 8);
		northPanel.setPreferredSize(new Dimension(10, 10));
		southPanel.setPreferredSize(new Dimension(10, 40));

		centerPanel.setLayout(cardLayout);
		centerPanel.add(tabPane, "");

		for (int i = 0; i < Dtc.getInstance().sessionList.size(); i++) {
			RdmdSession measureSession = Dtc.getInstance().sessionList.get(i);
			RdmdAbstractDevice sessionDevice = measureSession.getDevice();
			// ZP-5130 のセッションはソケットデバイスを持つ (パネルへはシリアルデバイスで渡す)
			RdmdSerialDevice device = sessionDevice instanceof RdmdSerialDevice ? (RdmdSerialDevice) sessionDevice : new RdmdSerialDevice();
			device.typeId = sessionDevice.typeId;
			device.props = sessionDevice.props;
			RdmdAbstractMeasurementDevicePropertyPanel panel = setPropertyPanel(device);
			panel.setDevice(device);
			panel.validCheckBox.setSelected(sessionDevice.isValid);
		}

		addButton.addActionListener(actionListener);
		southPanel.add(addButton);
		// The add button starts enabled only when Dtc holds no sessions.
		addButton.setEnabled(Dtc.getInstance().sessionList.size() == 0);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
	}

	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();
		// Every panel reports problems into one shared list, so all messages appear together in a
		// single warning.
		for (int i = 0; i < panelList.size(); i++) {
			RdmdAbstractMeasurementDevicePropertyPanel propertyPanel = panelList
					.get(i);
			propertyPanel.setCheckMessage(msgList);
		}
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil
					.createMessageComponent(null, msgList), BcWords
					.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// Each panel contributes one measureDevice node under the settings' config element.
			Document domDoc = Dtc.getInstance().getDoseTermProperties(); // 他の設定パネルと同じ doseterm.xml の文書
			Node rootNode = domDoc.getDocumentElement();
			// 画面に出したセッションの機器の設定を置き換える (他の機器・設定は残す)
			for (Node node : BcXmlUtil.getNodeList(rootNode, RdmdConstants.TAG_measureDevice)) {
				for (RdmdSession measureSession : Dtc.getInstance().sessionList) {
					if (BcXmlUtil.getTextValue(node, RdmdConstants.TAG_typeId, "").equals(String.valueOf(measureSession.getDevice().typeId))) {
						rootNode.removeChild(node);
						break;
					}
				}
			}
			for (int i = 0; i < panelList.size(); i++) {
				RdmdAbstractMeasurementDevicePropertyPanel propertyPanel = panelList.get(i);
				RdmdAbstractDevice device = propertyPanel.getDevice();
				device.typeId = propertyPanel.deviceTypeId;
				device.isValid = propertyPanel.validCheckBox.isSelected();

				Node deviceNode = BcXmlUtil.addElement(rootNode, "measureDevice");
				BcXmlUtil.setTextValue(deviceNode, "typeId", Integer.toString(device.typeId));
				BcXmlUtil.setTextValue(deviceNode, "valid", String.valueOf(device.isValid));
				if (((RdmdSerialDevice) device).getSerialParameters() != null) {
					CommSerialUtil.createSerialPortNodes(((RdmdSerialDevice) device).getSerialParameters(), (Element) deviceNode);
				}

				// Each device property becomes a property element with key and value attributes; a
				// value that is not a String is written as an empty string through the getProperty
				// default.
				for (Enumeration keyEnum = device.props.keys(); keyEnum.hasMoreElements();) {
					String key = (String) keyEnum.nextElement();
					String value = device.props.getProperty(key, "");

					Element elem = BcXmlUtil.addElement(deviceNode, "property");
					elem.setAttribute("key", key);
					elem.setAttribute("value", value);
				}
			}
			// The finished document is stored, and the dialog closes before the yes/no restart
			// question appears.
			Dtc.getInstance().storeDoseTermProperties();
			close();
			String msg = "設定した内容を有効とするにはシステムの再起動が必要です。再起動を行いますか？";
			JOptionPane.showConfirmDialog(this, msg, BcWords
					.getInstance().confirm, JOptionPane.YES_NO_OPTION);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords
					.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == addButton) {
			RdmdMeasurementDeviceSelectPanel selectDeviceDialog = new RdmdMeasurementDeviceSelectPanel();
			int selectedDeviceTypeId = selectDeviceDialog.select(this);
			// -1 comes back when no choice was made, so only a positive type ID builds a panel.
			if (selectedDeviceTypeId > 0) {
				RdmdSerialDevice device = new RdmdSerialDevice();
				device.typeId = selectedDeviceTypeId;
				// 52201 is offered by the select dialog but matches no case in setPropertyPanel,
				// so it yields null and no tab is added.
				RdmdAbstractMeasurementDevicePropertyPanel panel = setPropertyPanel(device);
				if (panel != null) {
					// setDefault fills the new panel before its tab is brought to the front.
					panel.setDefault();
					tabPane.setSelectedComponent(panel);
				}
			}
			addButton.setEnabled(panelList.size() == 0);// 設定があるときは追加ボタンを無効
		}
	}

	public RdmdAbstractMeasurementDevicePropertyPanel setPropertyPanel(
			RdmdSerialDevice device) throws Exception {
		RdmdAbstractMeasurementDevicePropertyPanel panel = null;

		// Each known type gets its own panel class, built with the type ID and this panel as
		// owner, then added to panelList and tabPane under the device name. 51001 and 51002 share
		// one class, and any other ID returns null without changing anything.
		switch (device.typeId) {
		case 51001:
		case 51002:
			MdDbr1cLocalPropertyPanel dbr1LocalPropertyPanel = new MdDbr1cLocalPropertyPanel(
					device.typeId, this);
			panelList.add(dbr1LocalPropertyPanel);
			tabPane.addTab(RdmdConstants.getDeviceName(device.typeId),
					dbr1LocalPropertyPanel);
			panel = dbr1LocalPropertyPanel;
			break;
		case 52101:
			Z_MdUd5120LocalPropertyPanel ud5120pglLocalPropertyPanel = new Z_MdUd5120LocalPropertyPanel(device.typeId, this);
			panelList.add(ud5120pglLocalPropertyPanel);
			tabPane.addTab(RdmdConstants.getDeviceName(device.typeId), ud5120pglLocalPropertyPanel);
			panel = ud5120pglLocalPropertyPanel;
			break;
		case 52301:
			MdZp261cLocalPropertyPanel zp261pLocalPropertyPanel = new MdZp261cLocalPropertyPanel(
					device.typeId, this);
			panelList.add(zp261pLocalPropertyPanel);
			tabPane
					.addTab(RdmdConstants.getDeviceName(device.typeId),
							zp261pLocalPropertyPanel);
			panel = zp261pLocalPropertyPanel;
			break;
		case 52501:
			MdZp5130LocalPropertyPanel zp5130pf11LOcalPropertyPanel = new MdZp5130LocalPropertyPanel(
					device.typeId, this);
			panelList.add(zp5130pf11LOcalPropertyPanel);
			tabPane.addTab(RdmdConstants.getDeviceName(device.typeId),
					zp5130pf11LOcalPropertyPanel);
			panel = zp5130pf11LOcalPropertyPanel;
			break;
		}
		return panel;
	}

	public void removePropertyPanel(RdmdAbstractMeasurementDevicePropertyPanel propertyPanel) {
		// The panel is removed from both panelList and the tab pane so the two stay in step.
		panelList.remove(propertyPanel);
		tabPane.remove(propertyPanel);
		addButton.setEnabled(panelList.size() == 0);// 設定が無いときは追加ボタンを有効
	}

	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	public void close() {
		// Only showAsDialog sets window, so close must not run before that.
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		// The close box does not dispose the window directly. Closing is handed to
		// actionPerformed1 as a Cancel-button event, so it follows the same path as pressing
		// Cancel.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton,
						ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(RdexWords.getInstance().線量計測定デバイス + "プロパティ");
		SwgUtil.setCenter(dialog, 720d, 600d);
		// Because the dialog is modal, this call returns only after the window is disposed.
		dialog.setVisible(true);
	}
}
