/*
 * Log helpers of the application framework: the line separator used in log texts and a text
 * describing the running JVM (version, vendor, home, OS, memory, user), e.g. for the licence
 * agreement log.
 */
package ext.appfw.common;

public class AfbLogUtil {

	public static final String lineSeparator = System.lineSeparator();

	private AfbLogUtil() {
	}

	public static StringBuilder jvmInfoLog() {
		Runtime rt = Runtime.getRuntime();
		StringBuilder sb = new StringBuilder();
		String[] keys = { "java.version", "java.vendor", "java.home", "java.vm.name", "java.vm.version", "os.name", "os.arch", "os.version",
				"user.name", "user.dir", "file.encoding" };
		for (String key : keys) {
			sb.append(key).append('=').append(System.getProperty(key)).append(lineSeparator);
		}
		sb.append("availableProcessors=").append(rt.availableProcessors()).append(lineSeparator);
		sb.append("maxMemory=").append(rt.maxMemory()).append(lineSeparator);
		sb.append("totalMemory=").append(rt.totalMemory()).append(lineSeparator);
		sb.append("freeMemory=").append(rt.freeMemory()).append(lineSeparator);
		return sb;
	}
}
