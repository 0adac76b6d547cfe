/*
 * STAND-IN, not a real device: a Panasonic UD-5120PGL TLD reader on a serial line, built from
 * Ud5120Session (framing, ACK/NAK) and Ud5120Parser (telegram layouts). Commands:
 *   read <code> <uSv>   a dosimeter (3-character code) is read out: a glow-curve telegram "G"
 *                       and then a reading telegram "2" with that dose
 *   cal <uSv>           a calibration read-out: a telegram "1" with that reference dose
 * Start: java ext.stub.device.Ud5120StandIn /tmp/ttyB [readerNo]
 */
package ext.stub.device;

import java.io.InputStream;
import java.io.OutputStream;

public class Ud5120StandIn extends UdReaderStandIn {

	/** Sensitivity, photomultiplier voltage and heater temperature the reader reports. */
	private static final String SENSITIVITY = "1027", HV = "562", TEMPERATURE = "422", READER_FUNCTION = "4F6F";
	private int readingCount;

	public Ud5120StandIn(InputStream in, OutputStream out, int readerNo) {
		super(in, out, readerNo);
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Ud5120StandIn(in, out, a.length > 1 ? Integer.parseInt(a[1]) : 1));
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("read")) {
			read(words[1], Double.parseDouble(words[2]));
		} else if (words[0].equals("cal")) {
			cal(Double.parseDouble(words[1]));
		} else {
			log("unknown command " + words[0]);
		}
	}

	/** Glow curve, then the reading of the dosimeter. */
	public void read(String code, double uSv) {
		if (code.length() != 3) {
			throw new IllegalArgumentException("UD-5120 dosimeter codes have 3 characters: " + code);
		}
		put(glowTelegram(code, uSv));
		readingCount++;
		put(withLength("2", 2, num(readerNo, 2) + num(nextMessageNo(), 2) + " " + "01" + "1" + today() + code
				+ pack(uSv, 5) + "0000" + "1000" + "1000" + HV + TEMPERATURE + SENSITIVITY + " " + READER_FUNCTION + " "
				+ num(nextReadingSeq(), 3), true));
	}

	public String glowTelegram(String code, double uSv) {
		return withLength("G", 4, "P" + String.format("%-7s", code) + "1" + "0000" + "20" + glowValues(uSv, 256), false);
	}

	public void cal(double uSv) {
		readingCount++;
		put(withLength("1", 2, num(readerNo, 2) + num(nextMessageNo(), 2) + " " + "   " + today() + "  " + pack(uSv, 5)
				+ "0000" + SENSITIVITY + HV + TEMPERATURE + "  " + num(readingCount, 6) + "  " + READER_FUNCTION + "    ", true));
	}
}
