/*
 * A lock that one thread can take and another can release, used to hand work over between
 * threads: the caller locks, passes the monitor to a task on another thread (or to a loader), the
 * task calls unLock when done, and the caller waits in sync until that has happened.
 * lock waits while the monitor is locked and then takes it; sync only waits until it is unlocked
 * and does not take it; unLock releases it from any thread and wakes the waiters. Unlocking a
 * monitor that is not locked does nothing.
 */
package ext.base.thread;

public class BcMonitor {

	private boolean locked;

	public BcMonitor() {
	}

	public synchronized void lock() {
		waitUnlocked();
		locked = true;
	}

	public synchronized void unLock() {
		locked = false;
		notifyAll();
	}

	public synchronized void sync() {
		waitUnlocked();
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	private void waitUnlocked() {
		boolean interrupted = false;
		while (locked) {
			try {
				wait();
			} catch (InterruptedException ex) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
