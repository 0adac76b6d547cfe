/*
 * Calls FxPlatform.runLater from a new ordinary thread and waits on a latch for the task to record
 * whether it ran on the JavaFX application thread. If runLater throws, the throwable is kept and
 * the latch is released too, so the test fails on an assertion instead of waiting out the timeout.
 */
package ext.lib.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * FxPlatform starts the JavaFX toolkit itself (there is no Application subclass) and runs the
 * task on the JavaFX application thread.
 */
class FxPlatformTest {

	@Test
	void runLaterFromPlainThreadStartsToolkitAndRunsTaskOnFxThread() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Boolean> onFxThread = new AtomicReference<Boolean>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();

		Thread plainThread = new Thread(() -> {
			try {
				FxPlatform.runLater(() -> {
					onFxThread.set(Platform.isFxApplicationThread());
					done.countDown();
				});
			} catch (Throwable t) {
				failure.set(t);
				done.countDown();
			}
		}, "plain-thread");
		plainThread.start();

		// 20 seconds leaves time for the toolkit to start on first use.
		assertTrue(done.await(20, TimeUnit.SECONDS), "task did not run");
		assertEquals(null, failure.get());
		assertEquals(Boolean.TRUE, onFxThread.get());
	}
}
