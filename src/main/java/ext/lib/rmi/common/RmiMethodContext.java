/*
 * Serializable class-and-method pair an alias resolves to; the no-argument constructor leaves both
 * fields null until assigned.
 */
package ext.lib.rmi.common;

import java.io.Serializable;

/**
 * エイリアスで呼び出すRMIメソッドの情報(クラス名とメソッド名)
 */
public class RmiMethodContext implements Serializable {

	private static final long serialVersionUID = 5321178250954186129L;

	public String className;

	public String methodName;

	public RmiMethodContext() {
	}

	public RmiMethodContext(String className, String methodName) {
		this.className = className;
		this.methodName = methodName;
	}
}
