/*
 * A call to a remote method: the class and method to run on the server, and the data the method
 * reads from rmoArg.getRequest(). Without a class name the method name is an alias registered on
 * the server's RmiRmoInvoker. Packet type 11 is one-way: the caller gets its response at once,
 * before the method has run.
 */
package ext.lib.rmi.model;

import java.util.UUID;

public class RmiRequest extends RmiAbstractData implements Cloneable {

	private static final long serialVersionUID = 2284718839261950474L;

	/** パケット種別: 通常(応答を待つ) */
	public static final int PACKET_TYPE_normal = 1;

	/** パケット種別: 一方通行(即レスポンス) */
	public static final int PACKET_TYPE_oneWay = 11;

	/** リクエストID */
	protected String id = UUID.randomUUID().toString();

	/** 実行クラス名 */
	protected String className;

	/** 実行メソッド名 */
	protected String methodName;

	/** パケット種別 */
	protected int packetType = PACKET_TYPE_normal;

	/** メソッド引数(nullの場合は RmiRmoArgument のみ) */
	protected Object[] methodParameter;

	/** メソッド定義の引数型(nullの場合は引数の型から) */
	protected Class[] methodParamTypes;

	public RmiRequest() {
	}

	public String getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getPacketType() {
		return packetType;
	}

	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}

	public Object[] getMethodParameter() {
		return methodParameter;
	}

	public void setMethodParameter(Object[] methodParameter) {
		this.methodParameter = methodParameter;
	}

	public Class[] getMethodParamTypes() {
		return methodParamTypes;
	}

	public void setMethodParamTypes(Class[] methodParamTypes) {
		this.methodParamTypes = methodParamTypes;
	}

	/** 複製(データの入れ物は別、値は共有) */
	@Override
	public Object clone() {
		try {
			RmiRequest copy = (RmiRequest) super.clone();
			copyDataTo(copy);
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
