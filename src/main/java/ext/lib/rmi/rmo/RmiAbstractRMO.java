/*
 * Base class whose only behaviour is answering objectPoolEnabled() from a field that defaults to
 * false and that subclasses may switch on.
 */
package ext.lib.rmi.rmo;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.common.RmiRemoteObject;

/**
 * RMO(リモートメソッドオブジェクト)の基底クラス。
 * コンストラクタで objectPoolEnabled を true にしたものはサーバでプールされ、使い回されます。
 */
public abstract class RmiAbstractRMO extends BcLoggableObject implements RmiRemoteObject {

	/** オブジェクトプール有効 */
	protected boolean objectPoolEnabled = false;

	@Override
	public boolean objectPoolEnabled() {
		return objectPoolEnabled;
	}
}
