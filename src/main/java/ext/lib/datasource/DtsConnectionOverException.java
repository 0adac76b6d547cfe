/*
 * Thrown by DtsConnectionManagerImpl.getConnection when no idle connection is left and the pool
 * already holds more connections than its maximum allows.
 */
package ext.lib.datasource;

public class DtsConnectionOverException extends Exception {

	private static final long serialVersionUID = 1L;

	public DtsConnectionOverException() {
		super("Datasource connection max over.");
	}

	public DtsConnectionOverException(String message) {
		super(message);
	}
}
