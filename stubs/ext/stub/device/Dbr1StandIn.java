/*
 * STAND-IN, not a real device: a RADOS DBR-1 reader for DIS dosimeters on a serial line, built
 * from MdDbr1cSession and Dbr1Constants.parseWithoutNSpace/parseWithoutNColon. Each DIS dosimeter
 * keeps adding up its deep and shallow dose; when it is put into the reader, the reader sends one
 * SJIS text telegram with the serial number, the reader's date and time and both sums, e.g.
 *   DIS 83701312 11.06.1999 13:34:06 D 3 μSv S 2 μSv      (device type 51001, "space")
 *   DIS:83701312 11.06.1999 13:34:06 D:3 μSv S:2 μSv      (device type 51002, "colon")
 * Sums of 10000 uSv and more are given in mSv. The program sends nothing to the reader.
 * Commands:
 *   dose <serial> <deep uSv> <shallow uSv>   the dosimeter is exposed (adds to its sums)
 *   read <serial>                            the dosimeter is put into the reader
 * Start: java ext.stub.device.Dbr1StandIn /tmp/ttyB [space|colon]
 */
package ext.stub.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Dbr1StandIn extends StandInDevice {

	/** the telegram's charset, as Dbr1Constants.encode */
	public static final String ENCODE = "SJIS";

	private final boolean colon;
	/** serial number -> {deep, shallow} in uSv */
	private final Map<String, double[]> dosimeters = new HashMap<String, double[]>();

	public Dbr1StandIn(InputStream in, OutputStream out, boolean colon) {
		super(in, out);
		this.colon = colon;
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Dbr1StandIn(in, out, a.length > 1 && a[1].equals("colon")));
	}

	@Override
	protected void received(int b) {
		// the reader takes no commands over the line
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("dose")) {
			dose(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]));
		} else if (words[0].equals("read")) {
			read(words[1]);
		} else {
			log("unknown command " + words[0]);
		}
	}

	public synchronized void dose(String serial, double deep, double shallow) {
		double[] sums = dosimeters.computeIfAbsent(serial, k -> new double[2]);
		sums[0] += deep;
		sums[1] += shallow;
	}

	public void read(String serial) throws IOException {
		double[] sums;
		synchronized (this) {
			sums = dosimeters.computeIfAbsent(serial, k -> new double[2]).clone();
		}
		String sep = colon ? ":" : " ";
		String telegram = "DIS" + sep + serial + " " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())
				+ " D" + sep + value(sums[0]) + " S" + sep + value(sums[1]);
		send(telegram.getBytes(ENCODE));
		log("sent: " + telegram);
	}

	private static String value(double uSv) {
		if (uSv < 10000) {
			return Math.round(uSv) + " μSv";
		}
		return BigDecimal.valueOf(uSv / 1000).setScale(2, RoundingMode.HALF_UP).toPlainString() + " mSv";
	}
}
