/*
 * Groups a person code with a judgement and its time, all held as strings.
 */
package ext.module.zctm.z003.rmo;

class DataPack {
	String personCode;

	// 文字
	String judgementTime;

	String judgement;
}
