/*
 * A low-priority worker thread that keeps the last grow passed to addGrow and then starts; its
 * run2 only stops the thread again.
 */
package ext.module.rdmd.z_delete;

import ext.base.thread.BcThread;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

public class Z_MdUd5120GrowRenderingThread extends BcThread {
	Ud5120Grow grow;

	public Z_MdUd5120GrowRenderingThread() throws Exception {
		this.setPriority(Thread.MIN_PRIORITY);
	}

	public void addGrow(Ud5120Grow grow) throws Exception {
		this.grow = grow;
		startThread();
	}

	@Override
	protected void run2() throws Exception {
		this.stopThread();
	}
}
