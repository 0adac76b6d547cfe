/*
 * The dose terminal's client start (boot file easy_doseterm.xml, after EasyClientModule type=doseterm).
 * From ${ROOT}config/doseterm.xml it sets the measuring devices going: Dtc reads the settings,
 * parseMeasureDevice fills Dtc's session list (DBR-1, ZP-261P, ZP-5130 rack) from the
 * <measureDevice> elements, and startMenu opens the administrator terminal or the guest kiosk by
 * userInterface/mode and opens the sessions. A valid UD-5120PGL (52101) or UD-716P (52201) reader
 * starts its service on the reader desktop (RdmdDesktop with its menu tree), the port taken from
 * ${ROOT}config/serial_port.xml; a valid ZP-144 (52401) gives its serial port to the ZP-144 session
 * and opens the ZP-144 menu.
 */
package ext.module.rdmd.client;

import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.fx.FxPlatform;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.fx.RdmdDesktop;
import ext.module.rdmd.swg.Z_ApcmDesktopSwg;
import ext.module.rdmd.ud5120.client.Ud5120Service;
import ext.module.rdmd.ud716.client.Ud716Service;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.swg.RdmdZp144Menu;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import ext.scf.client.ScfAbstractClientModule;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 線量計端末のクライアントモジュール。
 */
public class RdmdClientModule extends ScfAbstractClientModule {

	/** 有効な測定機器種別(UD-5120/UD-716/ZP-144) */
	boolean ud5120, ud716, zp144;

	@Override
	public void start() throws Exception {
		Dtc dtc = Dtc.getInstance();
		dtc.setup();
		Document doseTerm = dtc.getDoseTermProperties();
		dtc.parseMeasureDevice(doseTerm);

		for (Node node : BcXmlUtil.getNodeList(doseTerm.getDocumentElement(), RdmdConstants.TAG_measureDevice)) {
			if (!Boolean.parseBoolean(BcXmlUtil.getTextValue(node, "valid", "false"))) {
				continue;
			}
			int typeId = Integer.parseInt(BcXmlUtil.getTextValue(node, RdmdConstants.TAG_typeId, "-1"));
			if (typeId == RdmdConstants.DVID_ud5120) {
				ud5120 = true;
			} else if (typeId == RdmdConstants.DVID_ud716) {
				ud716 = true;
			} else if (typeId == RdmdConstants.DVID_zp144) {
				zp144 = true;
				CommSerialParameters serialParameters = new CommSerialParameters();
				Node serialPortNode = BcXmlUtil.getNode(node, "serialPort");
				if (serialPortNode != null) {
					CommSerialUtil.parseSerialPort(serialPortNode, serialParameters);
				}
				((RdmdSerialDevice) RdmdZp144Session.getInstance().getDevice()).setSerialParameters(serialParameters);
			}
		}

		// 管理者端末 または ゲスト端末(セッションの開始)
		dtc.startMenu();

		if (ud5120 || ud716) {
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						new ReaderDesktop().show();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
		if (zp144) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						showZp144Menu();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
	}

	/** ZP-144 のメニュー(ダブルクリックで RdmdZp144Menu.menuSelected) */
	protected JFrame showZp144Menu() throws Exception {
		final RdmdZp144Menu zp144Menu = new RdmdZp144Menu();
		BcTreeNode rootNode = new BcTreeNode(new ScfMenuContext("ZP-144"));
		zp144Menu.createMenu(rootNode);
		final JTree tree = new JTree(rootNode);
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		final JFrame frame = new JFrame("Panasonic ZP-144");
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				TreePath path = tree.getPathForLocation(ev.getX(), ev.getY());
				if (ev.getClickCount() != 2 || path == null) {
					return;
				}
				Object value = ((BcTreeNode) path.getLastPathComponent()).getUserObject();
				try {
					zp144Menu.menuSelected((ScfMenuContext) value, frame);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		frame.getContentPane().add(new JScrollPane(tree));
		frame.setSize(300, 300);
		frame.setVisible(true);
		return frame;
	}

	/** 読取装置のデスクトップ: 表示の前に読取装置のサービスを開始する */
	class ReaderDesktop extends RdmdDesktop {
		ReaderDesktop() throws Exception {
		}

		@Override
		public void temp1() throws Exception {
			if (ud5120) {
				Ud5120Service.getInstance().strat(desktopContentPane);
			}
			if (ud716) {
				// UD-716 のモニタは Swing のデスクトップ(Z_ApcmDesktopSwg)のタブに出る
				JFrame frame = new JFrame(RdmdConstants.getDeviceName(RdmdConstants.DVID_ud716));
				frame.getContentPane().add(new Z_ApcmDesktopSwg());
				frame.setSize(1024, 768);
				frame.setVisible(true);
				Ud716Service.getInstance().strat();
			}
		}
	}
}
