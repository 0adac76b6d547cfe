/*
 * STAND-IN, not a real device: a Panasonic ZP-144 dosimeter seen through its IrDA adapter on a
 * serial line, built from RdmdZp144Session and Zp144Util.toBayteArray. A frame is
 *   SYN STX body SYN ETX crc-low crc-high
 * with every SYN (16) of the body doubled and the CRC-16 (0xA001 reflected, start 0, as BcCRC16)
 * taken over the body and ETX. The 16-byte body: command (2 characters), size 20, dosimeter number
 * (2 bytes), block number (2 bytes), check code (low byte of the sum of the data bytes) and
 * 8 data bytes, numbers little-endian. "HR" reads a block and is answered "DR" with its data;
 * "HW" writes one and is answered "DW" with the data written. A frame with a wrong CRC or check
 * code gets no answer (the protocol has no NAK; the program sends the request again).
 * The dosimeter's memory: block 2 = dosimeter number and trend interval (minutes); blocks 5 and 6 =
 * settings; block 9 = minutes in use and dose in uSv (4 bytes each); block 52 = index of the
 * newest trend entry; blocks 53-352 = the trend, two 4-byte entries a block (dose in uSv of each
 * interval), 600 entries in a ring, unused entries FFFFFFFF.
 * Commands:
 *   dosimeter <number>      this dosimeter is put before the adapter (a new one starts empty)
 *   dose <uSv> [minutes]    the dosimeter is worn for minutes (default its trend interval) and
 *                           takes that dose: added to block 9 and stored as a new trend entry
 * Start: java ext.stub.device.Zp144StandIn /tmp/ttyB
 */
package ext.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Zp144StandIn extends StandInDevice {

	public static final int SYN = 0x16;
	public static final int TREND_MAX = 600;

	/** dosimeter number -> its memory (block number -> 8 bytes) */
	private final Map<Integer, Map<Integer, byte[]>> dosimeters = new HashMap<Integer, Map<Integer, byte[]>>();
	private int dosimeterNo;
	private final Map<Integer, Integer> trendCount = new HashMap<Integer, Integer>();

	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	/** 0 = wait for SYN, 1 = STX, 2 = body, 3 = body after SYN, 4 = crc low, 5 = crc high */
	private int state;
	private int crcLow;

	public Zp144StandIn(InputStream in, OutputStream out) {
		super(in, out);
		dosimeter(1);
	}

	public static void main(String[] args) throws Exception {
		serve(args, (in, out, a) -> new Zp144StandIn(in, out));
	}

	@Override
	protected void command(String[] words) throws Exception {
		if (words[0].equals("dosimeter")) {
			dosimeter(Integer.parseInt(words[1]));
		} else if (words[0].equals("dose")) {
			dose(Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : -1);
		} else {
			log("unknown command " + words[0]);
		}
	}

	public synchronized void dosimeter(int number) {
		dosimeterNo = number;
		if (!dosimeters.containsKey(number)) {
			Map<Integer, byte[]> memory = new HashMap<Integer, byte[]>();
			for (int b = 53; b <= 352; b++) {
				byte[] unused = new byte[8];
				Arrays.fill(unused, (byte) 0xFF);
				memory.put(b, unused);
			}
			byte[] block2 = new byte[8];
			put(block2, 0, number, 2);
			put(block2, 2, 10, 2);
			memory.put(2, block2);
			dosimeters.put(number, memory);
			trendCount.put(number, 0);
		}
	}

	public synchronized void dose(int uSv, int minutes) {
		Map<Integer, byte[]> memory = dosimeters.get(dosimeterNo);
		if (minutes < 0) {
			minutes = (int) get(block(memory, 2), 2, 2);
		}
		byte[] block9 = block(memory, 9);
		put(block9, 0, get(block9, 0, 4) + minutes, 4);
		put(block9, 4, get(block9, 4, 4) + uSv, 4);
		int index = trendCount.merge(dosimeterNo, 1, Integer::sum) - 1;
		index %= TREND_MAX;
		put(block(memory, 53 + index / 2), (index % 2) * 4, uSv, 4);
		put(block(memory, 52), 0, index, 2);
	}

	private static byte[] block(Map<Integer, byte[]> memory, int blockNo) {
		return memory.computeIfAbsent(blockNo, k -> new byte[8]);
	}

	private static void put(byte[] bytes, int offset, long value, int length) {
		for (int i = 0; i < length; i++) {
			bytes[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	private static long get(byte[] bytes, int offset, int length) {
		long value = 0;
		for (int i = 0; i < length; i++) {
			value |= (bytes[offset + i] & 0xFFL) << (8 * i);
		}
		return value;
	}

	public static int crc16(byte[] bytes) {
		int crc = 0;
		for (byte b : bytes) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}

	@Override
	protected void received(int b) throws IOException {
		switch (state) {
		case 0:
			state = b == SYN ? 1 : 0;
			break;
		case 1:
			state = b == STX ? 2 : (b == SYN ? 1 : 0);
			body.reset();
			break;
		case 2:
			if (b == SYN) {
				state = 3;
			} else {
				body.write(b);
			}
			break;
		case 3:
			if (b == SYN) {
				body.write(b);
				state = 2;
			} else if (b == ETX) {
				state = 4;
			} else {
				log("bad escape " + b);
				state = 0;
			}
			break;
		case 4:
			crcLow = b;
			state = 5;
			break;
		default:
			state = 0;
			request(body.toByteArray(), crcLow | (b << 8));
			break;
		}
	}

	private void request(byte[] request, int crc) throws IOException {
		byte[] checked = Arrays.copyOf(request, request.length + 1);
		checked[request.length] = ETX;
		if (crc != crc16(checked) || request.length != 16) {
			log("CRC error or short frame, no answer");
			return;
		}
		int checkCode = 0;
		for (int i = 8; i < 16; i++) {
			checkCode += request[i];
		}
		if ((checkCode & 0xFF) != (request[7] & 0xFF)) {
			log("check code error, no answer");
			return;
		}
		String command = new String(request, 0, 2, "US-ASCII");
		int blockNo = (int) get(request, 5, 2);
		byte[] data;
		synchronized (this) {
			Map<Integer, byte[]> memory = dosimeters.get(dosimeterNo);
			if (command.equals("HW")) {
				memory.put(blockNo, Arrays.copyOfRange(request, 8, 16));
				if (blockNo == 2) {
					int number = (int) get(request, 8, 2);
					dosimeters.remove(dosimeterNo);
					dosimeters.put(number, memory);
					trendCount.put(number, trendCount.remove(dosimeterNo));
					dosimeterNo = number;
				}
			} else if (!command.equals("HR")) {
				log("unknown command " + command);
				return;
			}
			data = block(memory, blockNo).clone();
		}
		send(frame(command.equals("HW") ? "DW" : "DR", dosimeterNo, blockNo, data));
		log(command + " block " + blockNo);
	}

	/** SYN STX body (SYN doubled) SYN ETX crc-low crc-high */
	public static byte[] frame(String command, int dosimeterNo, int blockNo, byte[] data) {
		byte[] body = new byte[16];
		body[0] = (byte) command.charAt(0);
		body[1] = (byte) command.charAt(1);
		body[2] = 20;
		put(body, 3, dosimeterNo, 2);
		put(body, 5, blockNo, 2);
		int checkCode = 0;
		for (int i = 0; i < 8; i++) {
			checkCode += data[i];
			body[8 + i] = data[i];
		}
		body[7] = (byte) checkCode;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(SYN);
		frame.write(STX);
		for (byte b : body) {
			if (b == SYN) {
				frame.write(SYN);
			}
			frame.write(b);
		}
		frame.write(SYN);
		frame.write(ETX);
		byte[] checked = Arrays.copyOf(body, 17);
		checked[16] = ETX;
		int crc = crc16(checked);
		frame.write(crc & 0xFF);
		frame.write(crc >>> 8);
		return frame.toByteArray();
	}
}
