package ext.module.rdmd.ud716.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ext.module.easy.EasyTestServer;

/**
 * The UD-716 emulator from MdUd716Emulator.main: the element readings ELM1–4 typed in, 計算 runs the UD-802 formula and
 * the dose panel shows the doses (e1 1000, e2 100, e3 100, e4 50: e1/e2 above 8 selects the energy, the
 * soft beta is (1.95 − 3.81·50/950)·950 = 1662 µSv; γ 50 µSv is under its minimum of 100 and shows as
 * M, below the minimum).
 */
class MdUd716EmulatorTest {

	@Test
	void elementReadingsGiveTheDoses() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		SwingUtilities.invokeAndWait(() -> MdUd716Emulator.main(new String[0]));
		MdUd716Emulator emulator = null;
		for (Window window : Window.getWindows()) {
			emulator = window instanceof JFrame && window.isShowing() ? EasyTestServer.find(window, MdUd716Emulator.class) : emulator;
		}
		MdUd716Emulator shown = emulator;
		SwingUtilities.invokeAndWait(() -> {
			shown.elem1Field.setText("1000");
			shown.elem2Field.setText("100");
			shown.elem3Field.setText("100");
			shown.elem4Field.setText("50");
			EasyTestServer.button(shown, "計算").doClick();
		});
		assertEquals("1.66", shown.measurementDosePanel.doseFields[2][1].getText());
		assertEquals("M", shown.measurementDosePanel.doseFields[2][0].getText());
	}
}
