/*
 * One client connection of the RMI server (rmix_connection), found by the hash code of its agent
 * and removed with the local address and port it was accepted on.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;

/**
 * RMI接続情報
 */
public class ScfConnection extends OrmDataIdImpl {

	private static final long serialVersionUID = 3325906116398208411L;

	/** エージェントのハッシュコード */
	public int agentHashCode;

	/** ローカルホストアドレス */
	public String localHostAddress;

	/** ローカルポート */
	public int localPort;

	public ScfConnection() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		agentHashCode = 0;
		localHostAddress = null;
		localPort = -1;
	}
}
