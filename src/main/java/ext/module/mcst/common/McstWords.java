/*
 * Holds display words as public string fields, each set by default to the text shown. getInstance
 * creates a default instance on first use, with a check, a lock and a second check, and
 * setInstance can replace the shared instance.
 */
package ext.module.mcst.common;

import java.io.Serializable;

public class McstWords implements Serializable {
	private static final long serialVersionUID = 2907682238768382137L;

	/**
	 * デフォルトインスタンスの取得
	 */
	public static McstWords getInstance() {
		if (instance == null) {
			synchronized (McstWords.class) { // クラス全体のロック
				if (instance == null) {
					instance = new McstWords(); // デフォルトインスタンス生成
				}
			}
		}
		return instance;
	}

	private static volatile McstWords instance;

	/**
	 * インスタンスを設定する
	 */
	public static void setInstance(McstWords instance1) {
	    // Replaces the shared instance for later getInstance callers, and passing null makes the
	    // next getInstance call create a new default.
	    instance = instance1;
	}

	public String microStar= "microStar";
	public String microStar連携= "microStar連携";
	public String microStarDB= "microStar DB";
	public String リーディングデータ読込= "リーディングデータ読込";
	public String リーディングデータ= "リーディングデータ";
	public String リーディングデータリスト= "リーディングデータリスト";
	public String リーディングデータ初期化= "リーディングデータ初期化";
}
