/*
 * Drives a BcThread subclass whose run2 is called repeatedly, using a monitor that run2 unlocks at
 * the third call, when it suspends, and at the fifth, when it stops, while the test waits in sync.
 */
package ext.base.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class BcThreadTest {

	/** run2 を3回で休止し、 再開後さらに2回で停止する */
	static class Counter extends BcThread {
		final AtomicInteger count = new AtomicInteger();
		final BcMonitor monitor = new BcMonitor();

		@Override
		protected void run2() throws Exception {
			int n = count.incrementAndGet();
			if (n == 3) {
				suspendThread();
				monitor.unLock();
			} else if (n == 5) {
				stopThread();
				monitor.unLock();
			}
		}
	}

	@Test
	void run2RepeatsUntilSuspendedAndAgainUntilStopped() throws Exception {
		Counter counter = new Counter();
		// Locking before startThread matters: if run2's unLock came first, this lock would follow
		// it and sync would wait with nothing left to release it.
		counter.monitor.lock();
		counter.startThread();
		counter.monitor.sync();
		// The pause shows the suspended thread makes no further run2 calls; the second startThread
		// resumes it for calls four and five.
		Thread.sleep(100);
		assertEquals(3, counter.count.get());

		counter.monitor.lock();
		counter.startThread();
		counter.monitor.sync();
		counter.join(2000);
		assertEquals(5, counter.count.get());
		assertTrue(counter.isStopped());
	}
}
