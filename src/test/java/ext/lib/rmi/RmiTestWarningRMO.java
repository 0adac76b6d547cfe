/*
 * Throws a BcWarningException whose message is the request's data read as a string, giving the
 * tests a server-side exception that needs no datasource.
 */
package ext.lib.rmi;

import ext.base.util.BcWarningException;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

/**
 * テスト用RMO: リクエストの文字列をメッセージにして BcWarningException を投げる
 * (データソースなしで警告を投げる製品のRMOが無いため)。
 */
public class RmiTestWarningRMO extends RmiAbstractRMO {

	public void warn(RmiRmoArgument rmoArg) throws Exception {
		throw new BcWarningException(rmoArg.getRequest().getDataAsString());
	}
}
