/*
 * A redirect of the RMI server (rmix_redirect): a client connecting from remoteHostAddress is sent
 * on to the server at redirectHostAddress:redirectPort.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;

/**
 * RMI転送情報
 */
public class ScfRedirect extends OrmDataIdImpl {

	private static final long serialVersionUID = 5069839153848931208L;

	/** リモートホストアドレス */
	public String remoteHostAddress;

	/** 転送先ホストアドレス */
	public String redirectHostAddress;

	/** 転送先ポート */
	public int redirectPort;

	public ScfRedirect() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		remoteHostAddress = null;
		redirectHostAddress = null;
		redirectPort = -1;
	}
}
