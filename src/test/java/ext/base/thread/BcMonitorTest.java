/*
 * Checks BcMonitor from two threads. sync blocks while the monitor is locked and returns once
 * another thread calls unLock, without taking the lock. lock itself blocks until the holder
 * unlocks and then keeps the monitor for its caller.
 */
package ext.base.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class BcMonitorTest {

	@Test
	void syncWaitsUntilAnotherThreadUnlocks() throws Exception {
		BcMonitor monitor = new BcMonitor();
		AtomicInteger result = new AtomicInteger();
		monitor.lock();
		Thread worker = new Thread(() -> {
			// The delay lets the main thread reach sync while the monitor is still locked, so the
			// value checked after sync can only have been set before unLock.
			sleep(200);
			result.set(21);
			monitor.unLock();
		});
		worker.start();
		monitor.sync();
		assertEquals(21, result.get());
		// sync does not take the monitor: a second sync returns at once and it stays unlocked
		monitor.sync();
		assertFalse(monitor.isLocked());
	}

	@Test
	void lockWaitsWhileLockedAndEachUnlockLetsOnePassThrough() throws Exception {
		BcMonitor monitor = new BcMonitor();
		monitor.lock();
		CountDownLatch passed = new CountDownLatch(1);
		Thread waiter = new Thread(() -> {
			monitor.lock();
			passed.countDown();
		});
		waiter.start();
		// Within 200 ms the waiter must still be blocked in lock; after unLock it has two seconds
		// to get through.
		assertFalse(passed.await(200, TimeUnit.MILLISECONDS));
		monitor.unLock();
		assertTrue(passed.await(2, TimeUnit.SECONDS));
		// the waiter now holds it
		assertTrue(monitor.isLocked());
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
