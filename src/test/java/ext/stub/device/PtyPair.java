/*
 * A socat pseudo-terminal pair for the stand-in tests: the program's side (a) is opened through
 * gnu.io, the stand-in's side (b) as a plain file.
 */
package ext.stub.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import ext.lib.comm.CommSerialParameters;

/**
 * Each instance owns one socat process, which close destroys, so callers use it in
 * try-with-resources.
 */
class PtyPair implements AutoCloseable {

	final String a;
	final String b;
	private final Process socat;

	PtyPair(String name) throws Exception {
		// The link names include the JVM's pid, so runs in different JVMs do not share links.
		a = "/tmp/" + name + "-" + ProcessHandle.current().pid() + "-A";
		b = "/tmp/" + name + "-" + ProcessHandle.current().pid() + "-B";
		// The raw and echo=0 options pass bytes through unaltered and without echoing them back.
		// socat's own output is discarded.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls for both links at most 100 times, 50 ms apart (about 5 s). If they never appear,
		// the constructor still returns and the later open fails.
		for (int i = 0; i < 100 && !(new File(a).exists() && new File(b).exists()); i++) {
			Thread.sleep(50);
		}
	}

	/** Starts the stand-in on side b. */
	<T extends StandInDevice> T start(StandInFactory<T> factory) throws IOException {
		// Both streams use link b, since one pty end carries both directions.
		T device = factory.create(new FileInputStream(b), new FileOutputStream(b));
		Thread thread = new Thread(device);
		// The thread is a daemon, so a device blocked on reading does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return device;
	}

	interface StandInFactory<T> {
		T create(FileInputStream in, FileOutputStream out);
	}

	/** The device's default parameters on side a. */
	CommSerialParameters parameters(CommSerialParameters defaults) {
		defaults.setPortName(a);
		return defaults;
	}

	@Override
	public void close() {
		socat.destroy();
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = findField(owner.getClass(), name);
		return field.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		findField(owner.getClass(), name).set(owner, value);
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		// getDeclaredField sees only one class's own fields, so the superclass chain is walked.
		// setAccessible then allows private fields to be read and written.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Returns either when the condition holds or when the time is up, without saying which.
		// Callers' assertions catch a timeout.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}
}
