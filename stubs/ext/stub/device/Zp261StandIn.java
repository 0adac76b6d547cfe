/*
 * STAND-IN, not a real device: a Panasonic ZP-261P reader for ZP-141 electronic dosimeters on a
 * serial line, built from MdZp261cSession (STX data ETX BCC CR LF, BCC = exclusive or of data and
 * ETX; ACK 06, NAK 15) and Zp261Constants.parseData (the 56-character telegram). Each dosimeter
 * (4-digit APD code) adds up its dose; when it is put on the reader, the reader sends the
 * telegram with its total, its largest total so far, the alarm setting and the alarm flag. A dose
 * field is a status byte in two hex digits (80 + n) and four digits d, the dose being
 * d x 10^-n uSv. A frame from the program is answered STX ACK ETX BCC CR LF, or with NAK when its
 * BCC is wrong.
 * Commands:
 *   dose <apd> <uSv>     the dosimeter is worn and takes that dose
 *   alarm <apd> <uSv>    the dosimeter's alarm setting
 *   read <apd>           the dosimeter is put on the reader
 * Start: java ext.stub.device.Zp261StandIn /tmp/ttyB
 */
package ext.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Zp261StandIn extends StandInDevice {

	public static final int ACK = 0x06;
	public static final int NAK = 0x15;

	/** APD code -> {total, largest total, alarm setting} in uSv */
	private final Map<String, double[]> dosimeters = new HashMap<String, double[]>();
	private final ByteArrayOutputStream hostFrame = new ByteArrayOutputStream();
	private boolean inFrame;
	private boolean bccNext;

	public Zp261StandIn(InputStream in, OutputStream out) {
		super(in, out);
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Zp261StandIn(in, out));
	}

	@Override
	protected void received(int b) throws IOException {
		if (bccNext) {
			bccNext = false;
			byte[] data = hostFrame.toByteArray();
			boolean good = b == (bcc(data, 0, data.length) ^ ETX);
			log("frame from the program: " + new String(data, StandardCharsets.US_ASCII) + (good ? "" : " (BCC error)"));
			send(frame(new byte[] { (byte) (good ? ACK : NAK) }));
		} else if (b == STX) {
			hostFrame.reset();
			inFrame = true;
		} else if (b == ETX && inFrame) {
			inFrame = false;
			bccNext = true;
		} else if (inFrame) {
			hostFrame.write(b);
		}
	}

	/** STX data ETX BCC CR LF */
	public static byte[] frame(byte[] data) {
		byte[] body = stxEtxBcc(data);
		byte[] frame = new byte[body.length + 2];
		System.arraycopy(body, 0, frame, 0, body.length);
		frame[body.length] = '\r';
		frame[body.length + 1] = '\n';
		return frame;
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("dose")) {
			dose(words[1], Double.parseDouble(words[2]));
		} else if (words[0].equals("alarm")) {
			dosimeter(words[1])[2] = Double.parseDouble(words[2]);
		} else if (words[0].equals("read")) {
			read(words[1]);
		} else {
			log("unknown command " + words[0]);
		}
	}

	private synchronized double[] dosimeter(String apd) {
		if (!apd.matches("\\d{4}")) {
			throw new IllegalArgumentException("APD codes have 4 digits: " + apd);
		}
		return dosimeters.computeIfAbsent(apd, k -> new double[] { 0, 0, 1000 });
	}

	public synchronized void dose(String apd, double uSv) {
		double[] d = dosimeter(apd);
		d[0] += uSv;
		d[1] = Math.max(d[1], d[0]);
	}

	public void read(String apd) throws IOException {
		double[] d;
		synchronized (this) {
			d = dosimeter(apd).clone();
		}
		String telegram = "2002" + " " + "0" + " " + "0" + " " + "00" + " " + "00" + " " + apd + " " + dose(d[0]) + " "
				+ dose(d[1]) + " " + dose(d[2]) + " " + dose(d[2]) + " " + "0001" + " " + (d[0] >= d[2] ? "01" : "00") + " ";
		send(frame(telegram.getBytes(StandardCharsets.US_ASCII)));
		log("sent: " + telegram);
	}

	/** status byte 80 + n and four digits, n the most decimals that fit */
	public static String dose(double uSv) {
		for (int n = 3; n > 0; n--) {
			long digits = Math.round(uSv * Math.pow(10, n));
			if (digits < 10000) {
				return String.format("8%d%04d", n, digits);
			}
		}
		return String.format("80%04d", Math.min(9999, Math.round(uSv)));
	}
}
