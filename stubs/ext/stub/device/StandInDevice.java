/*
 * STAND-IN, not a real device: the common part of the serial device stand-ins in this package.
 * Each stand-in sits on the far side of a socat pseudo-terminal pair, e.g.
 *   socat -d -d pty,raw,echo=0,link=/tmp/ttyA pty,raw,echo=0,link=/tmp/ttyB
 * the program under test opening /tmp/ttyA through gnu.io and the stand-in opening /tmp/ttyB as a
 * plain file (socat has set it raw). Every byte from the program goes to received(int); the
 * stand-in writes its answers with send. What a device is given by the run (a dosimeter put into
 * the reader, a tape change, a line of text) comes as command lines on standard input, one command
 * a line ("quit" ends the program).
 */
package ext.stub.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class StandInDevice implements Runnable {

	public static final int STX = 0x02;
	public static final int ETX = 0x03;

	protected final InputStream in;
	protected final OutputStream out;

	protected StandInDevice(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	/** One byte from the program. */
	protected abstract void received(int b) throws IOException;

	/** One command line from the run, split at blanks. */
	protected abstract void command(String[] words) throws Exception;

	/** Reads the program's bytes until the line closes. */
	@Override
	public void run() {
		try {
			int b;
			while ((b = in.read()) >= 0) {
				received(b);
			}
		} catch (IOException ex) {
			log("line closed: " + ex.getMessage());
		}
	}

	protected synchronized void send(byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
	}

	/** Block check character: exclusive or of the bytes (even BCC, as BcBitUtil.setBCC with isEven). */
	public static int bcc(byte[] bytes, int from, int to) {
		int bcc = 0;
		for (int i = from; i < to; i++) {
			bcc ^= bytes[i] & 0xFF;
		}
		return bcc;
	}

	/** STX data ETX BCC, the BCC taken over the data and ETX. */
	public static byte[] stxEtxBcc(byte[] data) {
		byte[] frame = new byte[data.length + 3];
		frame[0] = STX;
		System.arraycopy(data, 0, frame, 1, data.length);
		frame[data.length + 1] = ETX;
		frame[data.length + 2] = (byte) bcc(frame, 1, data.length + 2);
		return frame;
	}

	protected void log(String text) {
		System.out.println("[" + getClass().getSimpleName() + "] " + text);
		System.out.flush();
	}

	/** Opens the pseudo-terminal (args[0], default /tmp/ttyB), serves it and reads commands from standard input. */
	protected interface Factory {
		StandInDevice create(InputStream in, OutputStream out, String[] args) throws Exception;
	}

	protected static void serve(String[] args, Factory factory) throws Exception {
		String tty = args.length > 0 ? args[0] : "/tmp/ttyB";
		StandInDevice device = factory.create(new FileInputStream(tty), new FileOutputStream(tty), args);
		Thread reader = new Thread(device, device.getClass().getSimpleName());
		reader.setDaemon(true);
		reader.start();
		device.log("listening on " + tty);
		BufferedReader commands = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = commands.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.equals("quit")) {
				break;
			}
			try {
				device.command(line.split("\\s+"));
			} catch (Exception ex) {
				device.log("command '" + line + "' failed: " + ex);
			}
		}
		if (line == null) {
			// standard input ended without quit: keep serving the program
			reader.join();
		}
		System.exit(0);
	}
}
