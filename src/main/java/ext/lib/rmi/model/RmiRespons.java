/*
 * The answer to one RmiRequest: its id, a status (1 = done, -9 = the method threw) and, on error,
 * the exception the server caught, which the agent throws again to the caller.
 */
package ext.lib.rmi.model;

public class RmiRespons extends RmiAbstractData {

	private static final long serialVersionUID = -6027385187043384612L;

	/** ステータス: 正常 */
	public static final int STATUS_ok = 1;

	/** ステータス: 例外 */
	public static final int STATUS_error = -9;

	/** リクエストID */
	protected String requestId;

	/** ステータス */
	protected int statusId = STATUS_ok;

	/** サーバで発生した例外 */
	protected Exception exception;

	public RmiRespons() {
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
