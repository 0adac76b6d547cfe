/*
 * Declares the single call a remote method exposes: its method name.
 */
package ext.module.xdts.common;

/*
 * リモートメソッドのインターフェース
 *
 */
public interface RemoteMethod {

	public String getMethodName();
}
