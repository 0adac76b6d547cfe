/*
 * Carries the list mode sent to NcimNuclideRMO.nuclideList, either maintenance or selection.
 */
package ext.module.ncim.model;

import java.io.Serializable;

/**
 * 核種マスタ条件 <br>
 * 
 * 
 */
public class NcimNuclideCondition implements Serializable {
	private static final long serialVersionUID = -135710250864357493L;

	/** 管理モード */
	public static final int MAINTNANCE = 1;

	/** 選択モード */
	public static final int SELECT = 2;

	/** モード */
	public int mode;

	/**
	 * constructor <br>
	 */
	public NcimNuclideCondition() {
		clear();
	}

	/**
	 * クリア <br>
	 */
	public void clear() {
		// A new or cleared condition is in maintenance mode, which lists every nuclide without a
		// filter.
		this.mode = MAINTNANCE;
	}
}
