package ext.module.ncim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.common.BcHashtable2;
import ext.module.ncim.model.NcimNuclide;
import ext.module.ncim.stub.NcimGeneralStub;
import ext.module.ncim.swg.NcimHalfLifeCalcPanel;
import ext.module.ncim.swg.NcimNuclearMasterPanel;
import ext.module.ncim.swg.NcimNuclearSelectPanel;
import ext.module.ncim.swg.NcimRiSealClassControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ncim jobs: the nuclide master from the easy schema (seed rows) over loopback, and the
 * decay-correction calculator through its public entry.
 */
class NcimJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, 17326);
	}

	/** The picker lists the nuclides with a priority, in priority order, and hands back codes such as "Tc-99m". */
	@Test
	void pickNuclides() throws Exception {
		NcimNuclearSelectPanel panel = new NcimNuclearSelectPanel();
		List<String> codes = new ArrayList<>();
		Method init = NcimNuclearSelectPanel.class.getDeclaredMethod("init", List.class);
		init.setAccessible(true);
		init.invoke(panel, codes);
		Field viewField = NcimNuclearSelectPanel.class.getDeclaredField("tableView");
		viewField.setAccessible(true);
		javax.swing.JTable view = (javax.swing.JTable) viewField.get(panel);
		for (int i = 0; i < 100 && view.getRowCount() < 18; i++) {
			Thread.sleep(100); // the list arrives from the server's table loader
		}
		assertEquals(18, view.getRowCount());
		panel.dataSelected(0);
		panel.dataSelected(12);
		assertEquals(List.of("H-3", "Tc-99m"), codes);
	}

	/** The nuclide field of an evaluation reads one nuclide by id. */
	@Test
	void nuclideById() throws Exception {
		NcimNuclide nuclide = NcimGeneralStub.getInstance().getNuclide(11);
		assertEquals("Co", nuclide.element);
		assertEquals(60, nuclide.mass);
		assertEquals("Y", nuclide.halfLifeUnit);
		assertEquals(5.271f, nuclide.halfLifeN, 1e-4);
	}

	/** The master grid lists every row of ncim_nuclide. */
	@Test
	void masterGrid() throws Exception {
		RmiRequest rmiReq = new NcimNuclearMasterPanel().getTableLoadRequest();
		BcTableModel tableModel = EasyTestServer.load(rmiReq);
		assertEquals(20, tableModel.getRowCount());
	}

	/** The master grid's list takes table and column names only: other text in the order is refused. */
	@Test
	void masterGridOrderTakesColumnNamesOnly() {
		List<String> orderByColumnList = new ArrayList<String>(List.of("id DESC"));
		assertThrows(IllegalArgumentException.class,
				() -> EasyTestServer.invoke(EasyDatabaseRMO.class.getName(), "generalListByTable", "ncim_nuclide", orderByColumnList));
	}

	/** 補正値 = 起算量 × 2^(-t/T); I-131 (8.02 d) after 16.04 days keeps a quarter. */
	@Test
	void decayCorrection() throws Exception {
		BcHashtable2 property = new BcHashtable2();
		property.add("system", "copyright", "(c)");
		NcimHalfLifeCalcPanel panel = new NcimHalfLifeCalcPanel(property, null);
		try {
			java.awt.Choice choice = (java.awt.Choice) EasyTestServer.field(panel, "核種ComboBox1");
			choice.select("I  131");
			panel.changeNuclear();
			((ext.lib.swg.SwgDateField) EasyTestServer.field(panel, "startDateField")).setText("2026/01/01");
			((ext.lib.swg.SwgDateField) EasyTestServer.field(panel, "apoDateField")).setText("2026/01/17");
			((ext.lib.swg.SwgNumberField) EasyTestServer.field(panel, "startValueField")).setText("100");
			panel.calc();
			double answer = ((ext.lib.swg.SwgNumberField) EasyTestServer.field(panel, "answerValueField")).getBigDecimal().doubleValue();
			assertEquals(100 * Math.pow(2, -16 / 8.02), answer, 0.01);
			assertTrue(answer < 26 && answer > 24);
		} finally {
			((java.awt.Frame) EasyTestServer.field(panel, "frame")).dispose();
		}
	}

	/** The date and value fields have room for what is typed into them, and the panel's paint draws them (first paint and repaint). */
	@Test
	void decayFieldsCanBeTypedInto() throws Exception {
		BcHashtable2 property = new BcHashtable2();
		property.add("system", "copyright", "(c)");
		NcimHalfLifeCalcPanel panel = new NcimHalfLifeCalcPanel(property, null);
		try {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(panel.getWidth(), panel.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int pass = 0; pass < 2; pass++) {
				java.awt.Graphics g = image.getGraphics();
				g.setColor(panel.getBackground());
				g.fillRect(0, 0, image.getWidth(), image.getHeight()); // the window clears to the background before it paints
				java.awt.EventQueue.invokeAndWait(() -> panel.update(g));
			}
			for (String name : List.of("startDateField", "apoDateField", "startValueField", "answerValueField")) {
				java.awt.Component field = (java.awt.Component) EasyTestServer.field(panel, name);
				int textWidth = field.getFontMetrics(field.getFont()).stringWidth("2026/01/17");
				assertTrue(field.getWidth() > textWidth && field.getHeight() >= field.getFontMetrics(field.getFont()).getHeight(), name + " " + field.getSize());
				int drawn = 0;
				for (int x = field.getX(); x < field.getX() + field.getWidth(); x++) {
					for (int y = field.getY(); y < field.getY() + field.getHeight(); y++) {
						drawn += image.getRGB(x, y) == field.getBackground().getRGB() ? 1 : 0;
					}
				}
				assertTrue(drawn > field.getWidth() * field.getHeight() / 2, name + " not painted");
			}
		} finally {
			((java.awt.Frame) EasyTestServer.field(panel, "frame")).dispose();
		}
	}

	/** Sealed / unsealed / not chosen. */
	@Test
	void sealClass() throws Exception {
		NcimRiSealClassControl control = new NcimRiSealClassControl();
		assertEquals(-1, control.getSealClassId());
		((JRadioButton) control.getComponent(1)).setSelected(true);
		assertEquals(2, control.getSealClassId());
	}

}
