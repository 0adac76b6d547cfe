/*
 * The dose terminal's client start (boot file easy_doseterm.xml, after EasyClientModule type=doseterm).
 * From ${ROOT}config/doseterm.xml it sets the measuring devices going: Dtc reads the settings,
 * parseMeasureDevice fills Dtc's session list (DBR-1, ZP-261P, ZP-5130 rack) from the
 * <measureDevice> elements, and startMenu opens the administrator terminal or the guest kiosk by
 * userInterface/mode and opens the sessions. A valid UD-5120PGL (52101) or UD-716P (52201) reader
 * starts its service on the reader desktop (RdmdDesktop with its menu tree), the port taken from
 * ${ROOT}config/serial_port.xml; a valid ZP-144 (52401) gives its serial port to the ZP-144 session
 * and opens the ZP-144 menu. Before that it registers the terminal's administrator screens, as the
 * other client modules do: the dosimeter-management and system pages in the shared property tree,
 * and a 線量計管理 branch (with 保守) in the desktop's menu tree whose entries open the screens; the
 * bulk return confirmation shows when its system property is set. It also loads the label printer's
 * definition (${ROOT}config/brother_pt9300pc.xml).
 */
package ext.module.rdmd.client;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.gwio.common.GwioWords;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.bak.DtcCreateCaluclationDoseConditionPanel;
import ext.module.rdmd.bak.DtcCreateGatewayDataConditionPanel;
import ext.module.rdmd.bak.DtcDosimeterManagementPropertyPanel;
import ext.module.rdmd.bak.DtcDosimeterUseCommitPanel;
import ext.module.rdmd.bak.DtcDosimeterUseListConditionDialog;
import ext.module.rdmd.bak.DtcLocalPropertyPanel;
import ext.module.rdmd.bak.RdmdSystemPropertyPanel;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.fx.RdmdDesktop;
import ext.module.rdmd.swg.EscLabelDeviceManager;
import ext.module.rdmd.swg.EscLabelDevicePropertyPanel;
import ext.module.rdmd.swg.RdmdCommConsolePanel;
import ext.module.rdmd.swg.RdmdDosimeterListPanel;
import ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel;
import ext.module.rdmd.swg.Z_ApcmDesktopSwg;
import ext.module.rdmd.ud5120.client.Ud5120Service;
import ext.module.rdmd.ud716.client.Ud716Service;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.swg.RdmdZp144Menu;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import ext.scf.client.ScfAbstractClientModule;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import nlc.module.rdex.common.RdexWords2;

/**
 * 線量計端末のクライアントモジュール。
 */
public class RdmdClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {

	/** 有効な測定機器種別(UD-5120/UD-716/ZP-144) */
	boolean ud5120, ud716, zp144;

	/**
	 * menuSelected tells entries apart by identity, so each must be the same instance that start
	 * puts in the menu tree.
	 */
	ScfMenuContext menu_01 = new ScfMenuContext(RdexWords.getInstance().線量計管理);
	ScfMenuContext menu_01_01 = new ScfMenuContext(RdexWords.getInstance().線量計リスト);
	ScfMenuContext menu_01_02 = new ScfMenuContext(RdexWords.getInstance().線量計使用実績);
	ScfMenuContext menu_01_03 = new ScfMenuContext(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "の生成");
	ScfMenuContext menu_01_04 = new ScfMenuContext(GwioWords.getInstance().入退データ + "の生成");
	ScfMenuContext menu_01_05 = new ScfMenuContext(RdexWords.getInstance().線量計使用終了確定処理);
	ScfMenuContext menu_maintenance = new ScfMenuContext("保守");
	ScfMenuContext menu_shareProperty = new ScfMenuContext("共有プロパティ");
	ScfMenuContext menu_localProperty = new ScfMenuContext("ローカルプロパティ");
	ScfMenuContext menu_measurementDevice = new ScfMenuContext(RdexWords.getInstance().線量計測定デバイス + "プロパティ");
	ScfMenuContext menu_labelDevice = new ScfMenuContext("ラベルデバイスプロパティ");
	ScfMenuContext menu_電文テスト = new ScfMenuContext("電文テスト");

	public RdmdClientModule() throws Exception {
	}

	@Override
	public void start() throws Exception {
		// Both pages are added to IswgSharePropertyPanel's static root node, which belongs to the
		// class and not to one panel.
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(RdexWords.getInstance().線量計管理);
		menuContext.setJavaClassName(DtcDosimeterManagementPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
		menuContext = new ScfMenuContext();
		menuContext.setMenuName("システムプロパティ");
		menuContext.setJavaClassName(RdmdSystemPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

		BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
		treeNode_01.add(new BcTreeNode(menu_01_01));
		treeNode_01.add(new BcTreeNode(menu_01_02));
		treeNode_01.add(new BcTreeNode(menu_01_03));
		treeNode_01.add(new BcTreeNode(menu_01_04));
		// The bulk-return confirmation entry is added only when the domain property parses as
		// true; with no value, "" gives false.
		if (Boolean.parseBoolean(ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_dosimeterUseEndCommitMenuValid, ""))) {
			treeNode_01.add(new BcTreeNode(menu_01_05));
		}
		BcTreeNode treeNode_maintenance = new BcTreeNode(menu_maintenance);
		treeNode_maintenance.add(new BcTreeNode(menu_shareProperty));
		treeNode_maintenance.add(new BcTreeNode(menu_localProperty));
		treeNode_maintenance.add(new BcTreeNode(menu_measurementDevice));
		treeNode_maintenance.add(new BcTreeNode(menu_labelDevice));
		treeNode_maintenance.add(new BcTreeNode(menu_電文テスト));
		BcTreeNode rootTreeNode = EasyDesktopMenu.getInstance().rootTreeNode;
		rootTreeNode.add(treeNode_01);
		rootTreeNode.add(treeNode_maintenance);
		// Registers this module so that the desktop menu hands selections to menuSelected.
		EasyDesktopMenu.getInstance().addMeneEventHandler(this);
		// 起動ファイルで EasyClientModule の後に開始されるので、表示済みのメニューツリーにも知らせる
		if (EasyDesktopMenu.getInstance().treeView != null) {
			((javax.swing.tree.DefaultTreeModel) EasyDesktopMenu.getInstance().treeView.getModel()).nodesWereInserted(rootTreeNode,
					new int[] { rootTreeNode.getIndex(treeNode_01), rootTreeNode.getIndex(treeNode_maintenance) });
		}

		// ラベルプリンタの定義
		EscLabelDeviceManager.getInstance().setup();

		// setup runs before getDoseTermProperties and parseMeasureDevice read the settings.
		// startMenu, further down, opens the sessions parseMeasureDevice filled.
		Dtc dtc = Dtc.getInstance();
		dtc.setup();
		Document doseTerm = dtc.getDoseTermProperties();
		dtc.parseMeasureDevice(doseTerm);

		for (Node node : BcXmlUtil.getNodeList(doseTerm.getDocumentElement(), RdmdConstants.TAG_measureDevice)) {
			// A device with no valid element counts as "false", so only devices marked true are
			// used.
			if (!Boolean.parseBoolean(BcXmlUtil.getTextValue(node, "valid", "false"))) {
				continue;
			}
			// A missing typeId gives -1 and matches no device. A non-numeric value throws from
			// Integer.parseInt and ends start.
			int typeId = Integer.parseInt(BcXmlUtil.getTextValue(node, RdmdConstants.TAG_typeId, "-1"));
			if (typeId == RdmdConstants.DVID_ud5120) {
				ud5120 = true;
			} else if (typeId == RdmdConstants.DVID_ud716) {
				ud716 = true;
			} else if (typeId == RdmdConstants.DVID_zp144) {
				zp144 = true;
				// The parameters keep their defaults unless a <serialPort> element overrides them.
				// They are set on the ZP-144 session's device before startMenu opens the sessions.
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

		// The reader desktop is a JavaFX window, so it is built on the FX thread. Failures there
		// are only logged and do not reach start's caller.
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
			// The ZP-144 menu is a Swing window, so it is built on the Swing event thread.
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

	@Override
	public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {
		// Each branch opens the screen for one entry made in start; an entry not matched here does
		// nothing.
		if (menuContext == menu_01_01) {
			EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), new RdmdDosimeterListPanel());
		} else if (menuContext == menu_01_02) {
			// display returns null when the condition dialog gives no request, and then no tab is
			// opened.
			RmiRequest rmiReq = new DtcDosimeterUseListConditionDialog(-1, menuContext.getMenuName(), EasyDesktop.getInstance().getMainFrame()).display();
			if (rmiReq != null) {
				IswgLoadableTablePanel tablePanel = new IswgLoadableTablePanel();
				tablePanel.doLoad(rmiReq);
				EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), tablePanel);
			}
		} else if (menuContext == menu_01_03) {
			new DtcCreateCaluclationDoseConditionPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_01_04) {
			new DtcCreateGatewayDataConditionPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_01_05) {
			new DtcDosimeterUseCommitPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_shareProperty) {
			new IswgSharePropertyPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_localProperty) {
			new DtcLocalPropertyPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_measurementDevice) {
			new RdmdMeasuremrntDevicePropertyPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_labelDevice) {
			new EscLabelDevicePropertyPanel().showAsDialog(parentCompo);
		} else if (menuContext == menu_電文テスト) {
			// 内部フレームで表示される通信確認パネル(閉じるで内部フレームごとタブから外れる)
			JInternalFrame internalFrame = new JInternalFrame(menuContext.getMenuName());
			internalFrame.getContentPane().add(new RdmdCommConsolePanel(internalFrame));
			internalFrame.setVisible(true);
			EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), internalFrame);
		}
	}

	/** ZP-144 のメニュー(ダブルクリックで RdmdZp144Menu.menuSelected) */
	protected JFrame showZp144Menu() throws Exception {
		final RdmdZp144Menu zp144Menu = new RdmdZp144Menu();
		// createMenu adds the ZP-144 entries below this root.
		BcTreeNode rootNode = new BcTreeNode(new ScfMenuContext("ZP-144"));
		zp144Menu.createMenu(rootNode);
		final JTree tree = new JTree(rootNode);
		// getRowCount is read again on each pass and grows as rows open, so nested levels are
		// expanded too.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		final JFrame frame = new JFrame("Panasonic ZP-144");
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				TreePath path = tree.getPathForLocation(ev.getX(), ev.getY());
				// Only double clicks on a node act; single clicks and clicks on empty space are
				// ignored.
				if (ev.getClickCount() != 2 || path == null) {
					return;
				}
				// Every node's user object is an ScfMenuContext, which is what
				// RdmdZp144Menu.menuSelected takes.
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
			// desktopContentPane, from RdmdDesktop, is given to the UD-5120 service.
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
