/*
 * What the running program knows about its process: when it started, its arguments, the JVM's
 * arguments, properties and memory, e.g. for the JVM information screen.
 */
package ext.base.runtime;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class BcRuntimeContext {

	/** 起動時刻 */
	public final Calendar startTime;

	/** 起動引数（main の引数） */
	public final List<String> arguments = new ArrayList<String>();

	public BcRuntimeContext() {
		startTime = Calendar.getInstance();
		startTime.setTimeInMillis(ManagementFactory.getRuntimeMXBean().getStartTime());
	}

	public BcRuntimeContext(String[] args) {
		this();
		if (args != null) {
			for (String arg : args) {
				arguments.add(arg);
			}
		}
	}

	public Properties getSystemProperties() {
		return System.getProperties();
	}

	public List<String> getInputArguments() {
		return ManagementFactory.getRuntimeMXBean().getInputArguments();
	}

	public long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}

	public long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	public long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}
}
