/*
 * STAND-IN, not a real device: the line side shared by the Panasonic TLD reader stand-ins
 * (UD-5120PGL, UD-716P), as Ud5120Session and Ud716Session expect it. The reader sends each
 * telegram as STX data ETX BCC (BCC = exclusive or of data and ETX) and waits for the host's
 * answer, itself a frame STX "D205"|"D105" code ETX BCC with code ACK (06) or NAK (0F). After an
 * ACK the next telegram goes out; after a NAK, or no answer within three seconds, the same
 * telegram is sent again (three tries in all). A frame from the host whose BCC is wrong is
 * refused with STX "D205" NAK ETX BCC; any other good frame is acknowledged with "D205" ACK.
 * Dose fields are the four-character packs of Ud5120Parser/Ud716Parser.parse2BytePack: an
 * exponent digit e and three digits d, the dose being d x 10^e uSv.
 */
package ext.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class UdReaderStandIn extends StandInDevice {

	public static final int ACK = 0x06;
	public static final int NAK = 0x0F;
	public static final String ANSWER_PREFIX = "D205";
	public static final int TRIES = 3;
	public static final long ANSWER_WAIT_MS = 3000;

	private final BlockingQueue<byte[]> telegrams = new LinkedBlockingQueue<byte[]>();
	private final BlockingQueue<Integer> answers = new LinkedBlockingQueue<Integer>();
	private final ByteArrayOutputStream hostFrame = new ByteArrayOutputStream();
	private boolean inFrame;
	private boolean bccNext;

	/** Reader number and the running numbers the reader puts into its telegrams. */
	protected final int readerNo;
	private int messageNo;
	private int readingSeq;

	protected UdReaderStandIn(InputStream in, OutputStream out, int readerNo) {
		super(in, out);
		this.readerNo = readerNo;
		Thread sender = new Thread(this::sendTelegrams, getClass().getSimpleName() + "-send");
		sender.setDaemon(true);
		sender.start();
	}

	/** Queues one telegram (the data between STX and ETX). */
	public void put(String telegram) {
		telegrams.add(telegram.getBytes(StandardCharsets.US_ASCII));
	}

	private void sendTelegrams() {
		try {
			while (true) {
				byte[] data = telegrams.take();
				for (int i = 1; i <= TRIES; i++) {
					answers.clear();
					send(stxEtxBcc(data));
					log("sent (" + i + "): " + new String(data, StandardCharsets.US_ASCII));
					Integer answer = answers.poll(ANSWER_WAIT_MS, TimeUnit.MILLISECONDS);
					if (answer != null && answer == ACK) {
						break;
					}
					log(answer == null ? "no answer" : "NAK");
				}
			}
		} catch (Exception ex) {
			log("sender stopped: " + ex);
		}
	}

	@Override
	protected void received(int b) throws IOException {
		if (bccNext) {
			bccNext = false;
			byte[] data = hostFrame.toByteArray();
			if (b != (bcc(data, 0, data.length) ^ ETX)) {
				log("BCC error, answered NAK");
				send(stxEtxBcc(answer(NAK)));
				return;
			}
			int code = data.length > 0 ? data[data.length - 1] & 0xFF : -1;
			if (code == ACK || code == NAK) {
				answers.add(code);
			} else {
				send(stxEtxBcc(answer(ACK)));
			}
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

	private static byte[] answer(int code) {
		return (ANSWER_PREFIX + (char) code).getBytes(StandardCharsets.US_ASCII);
	}

	/** Four-character dose pack for a dose in uSv; exponents above maxExponent are "over" (e = maxExponent + 1). */
	public static String pack(double uSv, int maxExponent) {
		for (int e = 0; e <= maxExponent; e++) {
			long digits = Math.round(uSv / Math.pow(10, e));
			if (digits < 1000) {
				return e + String.format("%03d", digits);
			}
		}
		return (maxExponent + 1) + "999";
	}

	/** Glow curve of a read-out: a peak whose counts add up to ten per uSv, on a dark count of 2 a channel. */
	public static String glowValues(double uSv, int channels) {
		long[] counts = new long[channels];
		double sigma = channels / 10.0;
		double peak = uSv * 10 / (sigma * Math.sqrt(2 * Math.PI));
		int top = (int) (channels * 0.375);
		long sum = 0;
		for (int i = 0; i < channels; i++) {
			double x = (i - top) / sigma;
			counts[i] = Math.round(peak * Math.exp(-x * x / 2));
			sum += counts[i];
		}
		counts[top] += Math.round(uSv * 10) - sum;
		StringBuilder values = new StringBuilder();
		for (long count : counts) {
			values.append(' ').append(2 + count);
		}
		return values.append(' ').toString();
	}

	protected synchronized int nextMessageNo() {
		messageNo = messageNo % 99 + 1;
		return messageNo;
	}

	protected synchronized int nextReadingSeq() {
		readingSeq = readingSeq % 999 + 1;
		return readingSeq;
	}

	protected static String today() {
		return new SimpleDateFormat("yyMMdd").format(new Date());
	}

	protected static String num(long value, int width) {
		return String.format("%0" + width + "d", value);
	}

	/** Telegram with its length field (width digits after the format code) filled in. */
	protected static String withLength(String formatCode, int width, String rest, boolean countAll) {
		int length = rest.length() + (countAll ? 1 + width : 0);
		return formatCode + num(length, width) + rest;
	}
}
