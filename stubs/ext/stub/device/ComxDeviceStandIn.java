/*
 * STAND-IN, not a real device: a serial device that reports text, one telegram per line, as the
 * COMX capture (ComxSerialSession2) takes it: each telegram is the text in the device's charset
 * followed by one end byte (CR), written at once and followed by a pause longer than the port's
 * receive timeout, so that each telegram reaches the program as one chunk, whose last byte the
 * program drops. The device counts its telegrams and puts the count and the time before the text.
 * The program sends the device nothing; whatever arrives is logged.
 * Commands:
 *   send <text...>     the device reports this text
 * Start: java ext.stub.device.ComxDeviceStandIn /tmp/ttyB [charset, default UTF-8]
 */
package ext.stub.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComxDeviceStandIn extends StandInDevice {

	public static final int END = '\r';
	/** longer than CommSerialConnection.RECEIVE_TIMEOUT */
	public static final long PAUSE_MS = 300;

	private final Charset charset;
	private int count;

	public ComxDeviceStandIn(InputStream in, OutputStream out, Charset charset) {
		super(in, out);
		this.charset = charset;
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new ComxDeviceStandIn(in, out, Charset.forName(a.length > 1 ? a[1] : "UTF-8")));
	}

	@Override
	protected void received(int b) {
		log("from the program: " + b);
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("send")) {
			report(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
		} else {
			log("unknown command " + words[0]);
		}
	}

	/** Sends "<count> <yyyy/MM/dd HH:mm:ss> <text>" and the end byte; returns the text sent. */
	public String report(String text) throws IOException, InterruptedException {
		String telegram;
		synchronized (this) {
			count++;
			telegram = count + " " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + " " + text;
		}
		byte[] bytes = telegram.getBytes(charset);
		byte[] withEnd = java.util.Arrays.copyOf(bytes, bytes.length + 1);
		withEnd[bytes.length] = END;
		send(withEnd);
		log("sent: " + telegram);
		Thread.sleep(PAUSE_MS);
		return telegram;
	}
}
