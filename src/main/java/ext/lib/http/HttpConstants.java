/*
 * HTTP constants: request header names as they are sent (value).
 */
package ext.lib.http;

/**
 * HTTP 定数
 */
public class HttpConstants {

	/**
	 * リクエストヘッダ
	 */
	public enum RequestHeader {
		User_Agent("User-Agent");

		public final String value;

		RequestHeader(String value) {
			this.value = value;
		}
	}
}
