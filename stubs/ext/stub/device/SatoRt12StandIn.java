/*
 * STAND-IN, not a real device: a SATO RT-12 label printer on a serial line, built from
 * EscSatoRt12. A job is STX, ESC commands, ETX: ESC A (start), ESC H nnnn / ESC V nnnn
 * (position), ESC P nn (pitch), ESC L hhvv (size), ESC X22,text (text), ESC K2H hex (text in
 * JIS X 0208 given as hex digits), ESC FW hhvv[Hnnnn][Vnnnn] (line or box), ESC D1 nn nnn data
 * (barcode), ESC N, ESC GM nnnnn, + n bitmap bytes (graphic), ESC Q n (copies), ESC Z (end of
 * label). EscSatoRt12 reads no answer, so the printer sends none. Each finished label is written
 * as a text file listing what it holds (one line per text, barcode, line and graphic, with its
 * position) into the output folder.
 * Start: java ext.stub.device.SatoRt12StandIn /tmp/ttyB [output folder]
 */
package ext.stub.device;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SatoRt12StandIn extends StandInDevice {

	public static final int ESC = 0x1B;
	private static final Pattern GRAPHIC = Pattern.compile("GM(\\d{5}),");

	private final File outputDir;
	private StringBuilder current;
	private int x, y, copies = 1, graphicLeft, labelCount;
	private final List<String> items = new ArrayList<String>();

	public SatoRt12StandIn(InputStream in, OutputStream out, File outputDir) {
		super(in, out);
		this.outputDir = outputDir;
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new SatoRt12StandIn(in, out,
				new File(a.length > 1 ? a[1] : System.getProperty("java.io.tmpdir"))));
	}

	@Override
	protected void command(String[] words) {
		log("this printer takes no commands");
	}

	public synchronized int getLabelCount() {
		return labelCount;
	}

	@Override
	protected synchronized void received(int b) throws IOException {
		if (graphicLeft > 0) {
			graphicLeft--;
			return;
		}
		if (b == STX) {
			items.clear();
			current = null;
		} else if (b == ESC || b == ETX) {
			finish();
			current = b == ESC ? new StringBuilder() : null;
		} else if (current != null) {
			current.append((char) b);
			Matcher m = GRAPHIC.matcher(current);
			if (m.matches()) {
				graphicLeft = Integer.parseInt(m.group(1));
				items.add(x + "," + y + " graphic " + graphicLeft + " bytes");
				current = null;
			}
		}
	}

	private void finish() throws IOException {
		if (current == null || current.length() == 0) {
			return;
		}
		String c = current.toString();
		current = null;
		if (c.equals("A")) {
			items.clear();
			copies = 1;
		} else if (c.startsWith("H")) {
			x = Integer.parseInt(c.substring(1));
		} else if (c.startsWith("V")) {
			y = Integer.parseInt(c.substring(1));
		} else if (c.startsWith("X22,")) {
			items.add(x + "," + y + " text " + c.substring(4));
		} else if (c.startsWith("K2H")) {
			items.add(x + "," + y + " text " + jis(c.substring(3)));
		} else if (c.startsWith("FW")) {
			items.add(x + "," + y + " line " + c.substring(2));
		} else if (c.startsWith("D1") && c.length() >= 7) {
			items.add(x + "," + y + " barcode " + c.substring(7));
		} else if (c.startsWith("Q")) {
			copies = Integer.parseInt(c.substring(1));
		} else if (c.equals("Z")) {
			labelCount++;
			List<String> label = new ArrayList<String>(items);
			label.add(0, "copies " + copies);
			File file = new File(outputDir, "rt12_label_" + labelCount + ".txt");
			Files.write(file.toPath(), label, StandardCharsets.UTF_8);
			log("printed " + items.size() + " items to " + file);
			items.clear();
		}
		// P (pitch), L (size) and N change only how the text looks
	}

	/** hex digits of JIS X 0208 two-byte codes (EscSatoRt12.ENCODE) back to text */
	private static String jis(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, Charset.forName("JIS0208"));
	}
}
