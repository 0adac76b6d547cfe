/*
 * STAND-IN, not a real device: a Brother PT-9300PC label printer on a serial line, built from
 * EscPt9300Pc. It takes ESC @ (initialise), ESC i S (status request), ESC i M n, ESC i K n,
 * ESC i R n, ESC i B lo hi, M n (compression), G lo hi data (one raster line), Z (zero raster line),
 * 0C (print) and 1A (print and feed); 00 is skipped. The status it sends is the 32 bytes that
 * EscPt9300Pc.parse reads: 80 (head mark), 32 (size), error information 1 and 2 at 8 and 9 (tape
 * missing = bit 0 of the first, cover open = bit 4 of the second), tape width in mm at 10, tape
 * type at 11, status type at 18 (0 = answer to a request, 1 = printing finished, 2 = error), phase
 * type and number at 19-21 (0, 0, 0 = waiting for data). A status request is answered at once;
 * after a print command the printer sends the status by itself. Each printed label is written as
 * a PNG image (one raster line per image column, 384 pins high) into the output folder.
 * Commands:
 *   tape <width mm>|none    the tape cassette put in (36, 24, 18) or taken out
 *   cover open|closed
 * Start: java ext.stub.device.Pt9300PcStandIn /tmp/ttyB [output folder]
 */
package ext.stub.device;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Pt9300PcStandIn extends StandInDevice {

	public static final int PINS = 384;

	private final File outputDir;
	private int tapeWidth = 36;
	private boolean coverOpen;
	private final List<byte[]> rasterLines = new ArrayList<byte[]>();
	private int labelCount;

	/** the command being received and how many more bytes it takes */
	private final ByteArrayOutputStream command = new ByteArrayOutputStream();
	private int needed;

	public Pt9300PcStandIn(InputStream in, OutputStream out, File outputDir) {
		super(in, out);
		this.outputDir = outputDir;
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Pt9300PcStandIn(in, out,
				new File(a.length > 1 ? a[1] : System.getProperty("java.io.tmpdir"))));
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("tape")) {
			setTapeWidth(words[1].equals("none") ? 0 : Integer.parseInt(words[1]));
		} else if (words[0].equals("cover")) {
			setCoverOpen(words[1].equals("open"));
		} else {
			log("unknown command " + words[0]);
		}
	}

	public synchronized void setTapeWidth(int mm) {
		tapeWidth = mm;
	}

	public synchronized void setCoverOpen(boolean open) {
		coverOpen = open;
	}

	public synchronized int getLabelCount() {
		return labelCount;
	}

	@Override
	protected synchronized void received(int b) throws IOException {
		command.write(b);
		byte[] c = command.toByteArray();
		if (needed > 0) {
			if (--needed > 0) {
				return;
			}
		} else if (c.length == 1) {
			switch (b) {
			case 0x1B:
				return;
			case 'M':
				needed = 1;
				return;
			case 'G':
				needed = 2;
				return;
			case 0x00:
			case 'Z':
			case 0x0C:
			case 0x1A:
				break;
			default:
				log("unknown byte " + b);
				command.reset();
				return;
			}
		} else if (c[0] == 0x1B && c.length == 2 && b == 'i') {
			return;
		} else if (c[0] == 0x1B && c.length == 3) {
			needed = b == 'S' ? 0 : b == 'B' ? 2 : 1;
			if (needed > 0) {
				return;
			}
		}
		if (c[0] == 'G' && c.length == 3 && ((c[1] & 0xFF) | (c[2] & 0xFF) << 8) > 0) {
			needed = (c[1] & 0xFF) | (c[2] & 0xFF) << 8;
			return;
		}
		command.reset();
		execute(c);
	}

	private void execute(byte[] c) throws IOException {
		if (c[0] == 0x1B && c[1] == '@') {
			rasterLines.clear();
		} else if (c[0] == 0x1B && c.length == 3 && c[2] == 'S') {
			send(status(0));
		} else if (c[0] == 'G') {
			byte[] line = new byte[c.length - 3];
			System.arraycopy(c, 3, line, 0, line.length);
			rasterLines.add(line);
		} else if (c[0] == 'Z') {
			rasterLines.add(new byte[0]);
		} else if (c[0] == 0x0C || c[0] == 0x1A) {
			if (error1() != 0 || error2() != 0) {
				send(status(2));
				return;
			}
			printLabel();
			send(status(1));
		}
	}

	private int error1() {
		return tapeWidth == 0 ? 0x01 : 0;
	}

	private int error2() {
		return coverOpen ? 0x10 : 0;
	}

	public byte[] status(int statusType) {
		byte[] status = new byte[32];
		status[0] = (byte) 0x80;
		status[1] = 32;
		status[8] = (byte) error1();
		status[9] = (byte) error2();
		status[10] = (byte) tapeWidth;
		status[11] = (byte) (tapeWidth == 0 ? 0 : 0x01);
		status[18] = (byte) statusType;
		return status;
	}

	private void printLabel() throws IOException {
		boolean inked = false;
		for (byte[] line : rasterLines) {
			for (byte b : line) {
				inked |= b != 0;
			}
		}
		if (!inked) {
			// the closing zero raster line and print command of EscPt9300Pc.outputGraphic feed no label
			rasterLines.clear();
			return;
		}
		BufferedImage image = new BufferedImage(rasterLines.size(), PINS, BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 0; x < rasterLines.size(); x++) {
			byte[] line = rasterLines.get(x);
			for (int y = 0; y < PINS; y++) {
				boolean dot = y / 8 < line.length && (line[y / 8] & (0x80 >>> (y % 8))) != 0;
				image.setRGB(x, y, dot ? 0x000000 : 0xFFFFFF);
			}
		}
		labelCount++;
		File file = new File(outputDir, "pt9300pc_label_" + labelCount + ".png");
		ImageIO.write(image, "png", file);
		log("printed " + rasterLines.size() + " raster lines to " + file);
		rasterLines.clear();
	}
}
