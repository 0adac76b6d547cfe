/*
 * Serial device that adds serial port parameters and a CR flag to the base device. clear resets
 * both to null and false, and the parameters are supplied through the setter after construction.
 */
package ext.module.comx.device;

import ext.lib.comm.CommSerialParameters;

import java.io.Serializable;

/**
 * シリアルデバイス。
 * 
 */
public class ComxSerialDevice extends ComxAbstractDevice implements Serializable {
	
	/**
	 * serialVersionUID。
	 */
	private static final long serialVersionUID = 8001973521709772801L;

	/**
	 * シリアルポートパラメータ。
	 */
	protected CommSerialParameters serialParameters;
	
	/**
	 * CR付加オプション。
	 */
	public boolean isAddCR;

	/**
	 * コンストラクタ。
	 * 
	 */
	public ComxSerialDevice() {
		// The base constructor has already run this clear, so this second call repeats the same
		// reset.
		this.clear();
	}

	/**
	 * クリア。
	 *
	 */
	@Override
	public void clear() {
		super.clear();
		this.serialParameters = null;
		this.isAddCR = false;
	}
	public CommSerialParameters getSerialParameters() {
		return serialParameters;
	}

	public void setSerialParameters(CommSerialParameters serialParameters) {
		this.serialParameters = serialParameters;
	}
	
}
