/*
 * STAND-IN, not a real device: a Panasonic UD-716P TLD reader on a serial line, built from
 * Ud716Session (framing, ACK/NAK, "D105" after a glow curve) and Ud716Parser (telegram layouts).
 * Commands:
 *   read <code> <uSv1> <uSv2> <uSv3> <uSv4> [type]   a dosimeter (7-character code, element type
 *                       0-F, default 2) is read out: four glow-curve telegrams "G" (source P,
 *                       elements 1-4) and then the reading telegram "2" with the four doses
 *   cal <uSv>           a calibration read-out: a telegram "1" with that reference dose
 * Start: java ext.stub.device.Ud716StandIn /tmp/ttyB [readerNo]
 */
package ext.stub.device;

import java.io.InputStream;
import java.io.OutputStream;

public class Ud716StandIn extends UdReaderStandIn {

	private long lampFlashCount = 75905;
	private int slotNo;

	public Ud716StandIn(InputStream in, OutputStream out, int readerNo) {
		super(in, out, readerNo);
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Ud716StandIn(in, out, a.length > 1 ? Integer.parseInt(a[1]) : 1));
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("read")) {
			double[] doses = new double[4];
			for (int i = 0; i < 4; i++) {
				doses[i] = Double.parseDouble(words[2 + i]);
			}
			read(words[1], doses, words.length > 6 ? words[6] : "2");
		} else if (words[0].equals("cal")) {
			cal(Double.parseDouble(words[1]));
		} else {
			log("unknown command " + words[0]);
		}
	}

	public void read(String code, double[] uSv, String type) {
		if (code.length() != 7 || !type.matches("[0-9A-F]")) {
			throw new IllegalArgumentException("UD-716 codes have 7 characters, types are 0-F: " + code + " " + type);
		}
		StringBuilder doses = new StringBuilder();
		for (int e = 0; e < 4; e++) {
			put(withLength("G", 4, "P" + code + (e + 1) + "0000" + "20" + glowValues(uSv[e], 256), false));
			doses.append(pack(uSv[e], 6));
		}
		lampFlashCount++;
		slotNo = slotNo % 99 + 1;
		put(withLength("2", 2, num(readerNo, 2) + num(nextMessageNo(), 2) + " " + num(slotNo, 2) + type + "7" + "1" + code
				+ doses + "035" + "000" + "0908" + " " + "Y" + num(nextReadingSeq(), 3) + "        ", true));
	}

	public void cal(double uSv) {
		lampFlashCount++;
		put(withLength("1", 2, num(readerNo, 2) + num(nextMessageNo(), 2) + " " + today() + "  " + pack(uSv, 6) + "0000"
				+ "0908" + "942" + "463" + num(lampFlashCount, 8) + "  " + "4C4F" + "Y" + "0364" + "0456" + "        ", true));
	}
}
