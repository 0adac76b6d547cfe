/*
 * The entries of the Z001-Z004 client modules, as the easy client loads them
 * (EasyClientModule type=easy lists them by name): against the real easy server (its boot file, on
 * port 17245) over a socket agent, each module's settings page switches it on (key 1 of
 * z00N_property, stored by the page's storeProperty, in runMode 1 where the page shows it); a module that is off adds nothing at start,
 * one that is on adds its option menu with one entry per job, and Z002/Z003 their person-list
 * buttons, the Z003 edut lecture-list handler and the Z002 dose-certificate panel.
 */
package ext.module.zctm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.swg.SwgButton;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.EasyTestServer;
import ext.module.easy.client.EasyClientModule;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.edut.swg.EdutClientModule;
import ext.module.psni.swg.PsniClientModule;
import ext.module.psni.swg.PsniGuiEventHandler;
import ext.module.rdex.swg.RdexClientModule;
import ext.module.zctm.z002.swg.Z002IntegratedDoseCertificatePanel;
import ext.module.zctm.z003.swg.Z003PropertyPanel;
import ext.scf.client.ScfClientModule;
import ext.scf.server.ScfServerContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgAbstractPropertyEditor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZctmClientModulesTest {

	static final int PORT = 17245;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/** the client module of a z-module as EasyClientModule (type easy) creates it, by its name in classNames1 */
	static ScfClientModule module(int n) throws Exception {
		String className = "ext.module.zctm.z00" + n + ".swg.Z00" + n + "ClientModule";
		Field field = EasyClientModule.class.getDeclaredField("classNames1");
		field.setAccessible(true);
		assertTrue(List.of((String[]) field.get(new EasyClientModule())).contains(className));
		return (ScfClientModule) Class.forName(className).getConstructor().newInstance();
	}

	static JCheckBox findCheckBox(Container container) {
		for (Component compo : container.getComponents()) {
			if (compo instanceof JCheckBox) {
				return (JCheckBox) compo;
			}
			if (compo instanceof Container) {
				JCheckBox found = findCheckBox((Container) compo);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> optionMenus() throws Exception {
		List<String> names = new ArrayList<String>();
		BcTreeNode rootTreeNode = EasyDesktopMenu.getInstance().rootTreeNode;
		for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
			BcTreeNode node = (BcTreeNode) rootTreeNode.getChildAt(i);
			StringBuilder sb = new StringBuilder(((ScfMenuContext) node.getUserObject()).getMenuName()).append(':');
			for (int j = 0; j < node.getChildCount(); j++) {
				sb.append(((ScfMenuContext) ((BcTreeNode) node.getChildAt(j)).getUserObject()).getMenuName()).append(',');
			}
			names.add(sb.toString());
		}
		return names;
	}

	@Test
	void settingsPagesSwitchTheModulesOn() throws Exception {
		// switched off (as on a new database) the modules add no menu
		for (int n = 1; n <= 4; n++) {
			module(n).start();
		}
		assertEquals(0, optionMenus().size());

		// the SE (runMode 1, where the pages show their System tab) ticks 「モジュール有効」 on
		// each settings page and stores it (on Z003's page also a signatory name)
		AfbApplication.getInstance().getApplicationContext().runMode = 1;
		for (int n = 1; n <= 4; n++) {
			IswgAbstractPropertyEditor page = (IswgAbstractPropertyEditor) Class.forName("ext.module.zctm.z00" + n + ".swg.Z00" + n + "PropertyPanel")
					.getConstructor().newInstance();
			page.componentShownFirst(null);
			findCheckBox(page).setSelected(true);
			if (page instanceof Z003PropertyPanel) {
				Field field = Z003PropertyPanel.class.getDeclaredField("propertyFields");
				field.setAccessible(true);
				((ext.lib.swg.SwgTextField[]) field.get(page))[0].setText("主任 一郎");
			}
			page.storeProperty();
			assertEquals("true", ScfPropertyStub.getInstance().getProperty("z00" + n + "_property", 1));
		}
		assertEquals("主任 一郎", ScfPropertyStub.getInstance().getProperty("z003_property", 1010));
		AfbApplication.getInstance().getApplicationContext().runMode = 0;

		int personHandlers = PsniClientModule.getInstance().getGuiEventHandlerList().size();
		for (int n = 1; n <= 4; n++) {
			module(n).start();
		}
		List<String> menus = optionMenus();
		assertEquals(4, menus.size(), menus.toString());
		assertEquals("オプションメニュー:月線量表,年度線量,個人台帳,内ばく,教育,入退域,電離健診,教育・WBC管理表（サンプル社）,テーブル取込,", menus.get(0));
		assertTrue(menus.get(1).startsWith("オプションメニュー:講習会の集約,被ばく情報サマリリスト,管理対象フラグ初期化,"), menus.get(1));
		assertTrue(menus.get(1).contains("削除対象個人リスト,"), menus.get(1));
		assertEquals("オプションメニュー:個人実効線量分布リスト,健診ファイルチェック,健診教育チェック,従事者登録適格者リスト,被ばくサマリCSV作成,", menus.get(2));
		assertEquals("オプションメニュー:総合管理システムデータ取込,", menus.get(3));

		// the person-list buttons of Z002 and Z003
		List<PsniGuiEventHandler> handlers = PsniClientModule.getInstance().getGuiEventHandlerList();
		assertEquals(personHandlers + 2, handlers.size());
		List<String> buttons = new ArrayList<String>();
		for (PsniGuiEventHandler handler : handlers.subList(personHandlers, handlers.size())) {
			List<Component> componentList = new ArrayList<Component>();
			handler.getMenu01Component(componentList, ev -> {
			});
			collectButtons((Container) componentList.get(0), buttons);
		}
		assertEquals(List.of("被ばく線量の記録", "放射線作業従事者個人ノート", "実効線量及び等価線量算定記録", "個人被ばく・健康診断・教育訓練記録", "放射線業務従事者証明書"), buttons);
		// the edut lecture-list buttons and the dose certificate
		assertTrue(EdutClientModule.getInstance().guiEventHandlerList.stream().anyMatch(handler -> handler.getClass().getName().equals("ext.module.zctm.z003.swg.Z003EdutGuiEventHandler")));
		assertEquals(Z002IntegratedDoseCertificatePanel.class.getName(), RdexClientModule.getInstance().integratedDoseCertificateClassName);
	}

	static void collectButtons(Container container, List<String> buttons) {
		for (Component compo : container.getComponents()) {
			if (compo instanceof SwgButton) {
				buttons.add(((SwgButton) compo).getText());
			} else if (compo instanceof Container) {
				collectButtons((Container) compo, buttons);
			}
		}
	}
}
