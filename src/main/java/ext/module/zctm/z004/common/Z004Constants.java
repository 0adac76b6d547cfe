/*
 * Constants for the z004 module: its property table name and that table's item ids.
 */
package ext.module.zctm.z004.common;

final public class Z004Constants
{
	//********************************************************
	// 基本定数
	//********************************************************
	private Z004Constants() {
	}
	
	/**
	 * Name of the table that the item ids below belong to.
	 */
	public static final String TBNM_property = "z004_property";
	
	//********************************************************
	// テーブル「z004_property」
	//********************************************************
	
	public static final int PROPITID_moduleEnabled = 1;
}
