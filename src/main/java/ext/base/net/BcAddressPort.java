/*
 * A host address and a port, e.g. where a server listens or where a client connects.
 */
package ext.base.net;

import java.io.Serializable;

public class BcAddressPort implements Serializable {

	private static final long serialVersionUID = 1L;

	/** ホスト名あるいはアドレス */
	public String address;

	/** ポート番号 */
	public int port;

	public BcAddressPort() {
	}

	@Override
	public String toString() {
		return address + ":" + port;
	}
}
