package ext.module.rdmd.guest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.appfw.common.AfbApplication;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.rdmd.RdmdTerminalJobsTest;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.stub.device.Dbr1StandIn;
import ext.stub.device.Pt9300PcStandIn;

/**
 * The dose terminal started as a guest kiosk (the easy server's boot file with the rdmd client module,
 * port 17288) with a DBR-1 reader and the PT-9300PC label printer (brother_pt9300pc.xml), both stand-ins
 * on socat pairs: a new worker registered at the kiosk with its ID-card label printed,
 * entry and exit by the code the card reader types at the standby screen, the chemical menu.
 */
class DtcGuestKioskJobsTest {

	static final int PORT = 17288;

	@TempDir
	static Path root;

	static String pty;
	static Process dbr1Pair, printerPair;
	static Dbr1StandIn reader;
	static Pt9300PcStandIn printer;
	static DtcGuiRootPanel kiosk;

	@BeforeAll
	static void startKiosk() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		pty = "/tmp/rdmd2-guest-" + ProcessHandle.current().pid();
		dbr1Pair = RdmdTerminalJobsTest.socat(pty + "-dbrA", pty + "-dbrB");
		printerPair = RdmdTerminalJobsTest.socat(pty + "-ptA", pty + "-ptB");
		reader = RdmdTerminalJobsTest.run(new Dbr1StandIn(new FileInputStream(pty + "-dbrB"), new FileOutputStream(pty + "-dbrB"), false));
		Path labels = Files.createDirectories(root.resolve("labels"));
		printer = RdmdTerminalJobsTest.run(new Pt9300PcStandIn(new FileInputStream(pty + "-ptB"), new FileOutputStream(pty + "-ptB"), labels.toFile()));

		Path config = Files.createDirectories(root.resolve("config"));
		Files.writeString(config.resolve("doseterm.xml"), Files.readString(Path.of("runtime/config/doseterm.xml"))
				.replace("<mode>administrator</mode>", "<mode>guest</mode>").replace("/tmp/ttyA", pty + "-dbrA")
				.replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false")
				.replace("</administratorUi>", "</administratorUi><guestUi><discriminatePerson><discriminationCodeClass>21</discriminationCodeClass>"
						+ "</discriminatePerson><addPerson><valid>true</valid><nameMode>1</nameMode><personCode01><valid>true</valid></personCode01>"
						+ "</addPerson><dosimeterUseStart><areaId><default>-1</default></areaId></dosimeterUseStart><standby><gatewayValid>true</gatewayValid></standby></guestUi>"));
		Files.writeString(config.resolve("brother_pt9300pc.xml"), "<config><device><typeId>21001</typeId><debug>false</debug>"
				+ "<serialPort portName=\"" + pty + "-ptA\" baudRate=\"9600\" dataBits=\"8\" stopBits=\"1\" parity=\"none\" flowControl=\"none\"/>"
				+ "</device></config>");
		Files.writeString(config.resolve("doseterm_boot.xml"), Files.readString(Path.of("runtime/config/easy_server.xml"))
				.replace("17014", String.valueOf(PORT))
				.replace("</boot>", "<client><module class=\"ext.module.rdmd.client.RdmdClientModule\"/></client></boot>"));
		AfbApplication.launch(new String[] { config.resolve("doseterm_boot.xml").toString() });
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E1";
		enterprise.name = "事業所1";
		EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
		kiosk = DtcGuiRootPanel.getInstance();
	}

	@AfterAll
	static void stop() {
		ScfServerContainer.getInstance().end();
		dbr1Pair.destroy();
		printerPair.destroy();
	}

	/** The kiosk's step now showing. */
	static Object current() throws Exception {
		return ((java.awt.Container) RdmdTerminalJobsTest.field(kiosk, "cardPanel")).getComponent(0);
	}

	static <T> T waitForStep(Class<T> step) throws Exception {
		RdmdTerminalJobsTest.waitFor(() -> {
			try {
				return step.isInstance(current());
			} catch (Exception ex) {
				return false;
			}
		}, 10000);
		return step.cast(current());
	}

	/**
	 * A dosimeter read at the kiosk brings the person step, whose 個人の新規登録 opens the
	 * registration; the new worker is stored and the ID-card label printed on the PT-9300PC.
	 */
	@Test
	void newWorkerRegisteredWithLabel() throws Exception {
		reader.dose("83700025", 10, 10);
		reader.read("83700025");
		DtcGuiDiscriminatePersonPanel personStep = waitForStep(DtcGuiDiscriminatePersonPanel.class);
		SwingUtilities.invokeAndWait(() -> personStep.addPersonButton.doClick());
		DtcGuiEntryPersonPanel entry = waitForStep(DtcGuiEntryPersonPanel.class);
		Thread driver = RdmdTerminalJobsTest.answerMessages();
		try {
			SwingUtilities.invokeAndWait(() -> {
				entry.firstNameField.setText("線量");
				entry.lastNameField.setText("太郎");
				entry.birthdayField.setYyyyMMdd(19800101);
				entry.sexSelector.setSelectedCode(ext.libx.person.common.PsnPersonConstants.Sex.male.code);
				entry.personCode01Field.setText("G025");
			});
			new Thread(() -> entry.nextButtonAction()).start();
			waitForStep(DtcGuiDosimeterUseStartPanel.class);
			RdmdTerminalJobsTest.waitFor(() -> printer.getLabelCount() == 1, 10000);
		} finally {
			driver.interrupt();
		}
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(21, "G025", false, "", false);
		assertTrue(personId > 0);
		assertEquals(personId, kiosk.getUser().personBasic.getDataId());
		assertEquals(1, printer.getLabelCount());
		assertTrue(root.resolve("labels/pt9300pc_label_1.png").toFile().length() > 0);
		SwingUtilities.invokeAndWait(() -> kiosk.setNextPanel(DtcGuiStandbyPanel.class.getName(), true));
	}

	/** The card reader types the code and Enter into the standby screen's code field. */
	static void typeCode(String code) throws Exception {
		DtcGuiStandbyPanel standby = waitForStep(DtcGuiStandbyPanel.class);
		Thread.sleep(600);
		// typed once the switch to the step (which empties the field after showing it) is done
		Object mon = RdmdTerminalJobsTest.field(kiosk, "mon");
		SwingUtilities.invokeAndWait(() -> {
			synchronized (mon) {
				standby.discriminationCodeField.setText(code);
				standby.discriminationCodeField.dispatchEvent(new KeyEvent(standby.discriminationCodeField, KeyEvent.KEY_PRESSED,
						System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
	}

	/**
	 * With entry/exit switched on (shared property 10, then the kiosk's standby step built anew as
	 * after a restart) a worker's code at standby brings the entry step, whose 完了 records the entry; the
	 * next time the exit step, whose 完了 records the exit.
	 */
	@Test
	void entryAndExitAtStandby() throws Exception {
		int personId = RdmdTerminalJobsTest.person("G026");
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(10, "true");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		SwingUtilities.invokeAndWait(() -> {
			try {
				((java.util.Map<?, ?>) RdmdTerminalJobsTest.field(kiosk, "panelHashtable")).remove(DtcGuiStandbyPanel.class.getName());
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			kiosk.setNextPanel(DtcGuiStandbyPanel.class.getName(), true);
		});

		typeCode("G026");
		DtcGuiGatewayInPanel in = waitForStep(DtcGuiGatewayInPanel.class);
		SwingUtilities.invokeAndWait(() -> in.okButtonAction());
		assertNotNull(GwioGeneralStub.getInstance().getEntryDataByPersonId(personId));

		typeCode("G026");
		DtcGuiGatewayOutPanel out = waitForStep(DtcGuiGatewayOutPanel.class);
		SwingUtilities.invokeAndWait(() -> out.okButtonAction());
		assertNull(GwioGeneralStub.getInstance().getEntryDataByPersonId(personId));
		waitForStep(DtcGuiStandbyPanel.class);
	}

	/**
	 * The chemical menu (a stub, nothing opens the menu): 物質入荷 and 物質使用 open their steps. Their 次へ stores nothing
	 * (empty storeData) and goes to the person step, which is written for a dosimeter issue and stops on the
	 * missing dosimeter (pa.dosimeter null in DtcGuiDiscriminatePersonPanel.preShow).
	 */
	@Test
	void chemicalMenu() throws Exception {
		DtcGuiChemicalMenu menu = new DtcGuiChemicalMenu(kiosk);
		SwingUtilities.invokeAndWait(() -> menu.menu01Button.doClick());
		assertTrue(waitForStep(DtcGuiMaterialEntryPanel.class).isShowing());
		SwingUtilities.invokeAndWait(() -> menu.menu02Button.doClick());
		assertTrue(waitForStep(DtcGuiMaterialUsePanel.class).isShowing());
		SwingUtilities.invokeAndWait(() -> kiosk.setNextPanel(DtcGuiStandbyPanel.class.getName(), true));
	}

}
