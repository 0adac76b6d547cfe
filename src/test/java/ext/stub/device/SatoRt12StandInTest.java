/*
 * Sends a label job built with EscSatoRt12's text, line and barcode builders, then an image
 * command and closing commands, through sendData into a SatoRt12StandIn running on a daemon
 * thread. It then checks the text file the printer writes for the label. The connection's portOs
 * is replaced by a pipe through reflection, so no serial port is opened. The printer's answers go
 * to a pipe nobody reads.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.app.easyg2.swg.EscSatoRt12;
import ext.lib.comm.CommSerialConnection;

/**
 * A label job built with EscSatoRt12's own command builders, written by its sendData, as
 * outputPersonInformation lays it out (that method also needs the server for the issuer's name).
 * The RT-12 answers nothing, so there is no NAK.
 */
class SatoRt12StandInTest {

	@Test
	void printsTheJobsTextBarcodeAndGraphic() throws Exception {
		Path dir = Files.createTempDirectory("rt12");
		PipedOutputStream toPrinter = new PipedOutputStream();
		// Gives the pipe a 65536-byte buffer. A write to a full pipe blocks until the printer
		// thread reads.
		SatoRt12StandIn printer = new SatoRt12StandIn(new PipedInputStream(toPrinter, 1 << 16), new PipedOutputStream(new PipedInputStream()), dir.toFile());
		Thread thread = new Thread(printer);
		thread.setDaemon(true);
		thread.start();

		EscSatoRt12 esc = new EscSatoRt12();
		((CommSerialConnection) PtyPair.field(esc, "serialCon")).portOs = toPrinter;
		StringBuilder job = new StringBuilder();
		// The job opens with STX followed by COM and A.
		job.append((char) EscSatoRt12.STX).append((char) EscSatoRt12.COM).append("A");
		job.append(esc.textCommand(140, 40, 8, 2, 2, "被ばく管理ＩＤカード", true));
		job.append(esc.lineCommand(80, 100, 5, 5, 780, 8));
		job.append(esc.textCommand(100, 420, 4, 2, 2, "00000123", false));
		job.append(esc.barcodeCommand(100, 480, 2, 60, "*00000123*"));
		esc.sendData(job.toString().getBytes());
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_BINARY);
		image.setRGB(3, 3, 0xFFFFFF);
		// imageCommand's result is not appended to job, yet the label still gets its graphic line
		// at 300,600 as the sixth line.
		esc.imageCommand(300, 600, image);
		// After COM Q 1, the label's first line reads copies 1. COM Z and ETX end the job.
		esc.sendData(new int[] { EscSatoRt12.COM, 'Q', '1', EscSatoRt12.COM, 'Z', EscSatoRt12.ETX });

		PtyPair.waitFor(() -> printer.getLabelCount() == 1, 3000);
		List<String> label = Files.readAllLines(dir.resolve("rt12_label_1.txt"), StandardCharsets.UTF_8);
		assertEquals("copies 1", label.get(0));
		assertEquals("140,40 text 被ばく管理ＩＤカード", label.get(1));
		// The line command's 5, 5, 780 and 8 appear as 0505H0780V0008.
		assertEquals("80,100 line 0505H0780V0008", label.get(2));
		assertEquals("100,420 text 00000123", label.get(3));
		assertEquals("100,480 barcode *00000123*", label.get(4));
		assertEquals(true, label.get(5).startsWith("300,600 graphic "));
		// Exactly six lines means no command was duplicated or dropped.
		assertEquals(6, label.size());
	}
}
