/*
 * A shared, serializable set of fixed display labels, such as the wizard window titles. Each
 * field's value equals its name. Callers read them through the single instance that getInstance()
 * returns, which is created when the class loads.
 */
package ext.module.estl.common;

import java.io.Serializable;

public class EstlWords  implements Serializable{
	private static final long serialVersionUID = -5910795753577822660L;

	private static EstlWords instance = new EstlWords();

	public static EstlWords getInstance() {
		return instance;
	}

	public final String インストール = "インストール";

	public final String EASY_G3 = "EASY G3";
	public final String DOSE_Term_G3 = "DOSE Term G3";
	public final String バッジ管理システム = "バッジ管理システム";

	public final String ツール = "ツール";
	public final String EASY_G3データベースの更新 = "EASY-G3 データベースの更新";
	public final String EASY_G3データベースを他のDB製品に変換 = "EASY-G3 データベースを他のDB製品に変換";
	public final String EASY_G2データベースをG3に変換 = "EASY-G2 データベースをG3に変換";
	public final String EASY_G2小数部桁数の修復 = "EASY-G2 小数部桁数の修復";


}
