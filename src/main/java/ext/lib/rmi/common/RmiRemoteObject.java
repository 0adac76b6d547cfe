package ext.lib.rmi.common;

/**
 * RMIで呼び出されるオブジェクト。
 * objectPoolEnabled() が true のものは生成後にプールされ、以降の呼出しで再利用されます。
 */
public interface RmiRemoteObject {

	public boolean objectPoolEnabled();
}
