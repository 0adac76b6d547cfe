/*
 * Static helper, never instantiated, that builds export file paths under the application root.
 */
package ext.scf.util;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;

/**
 * scf のファイル ユーティリティ
 */
public class ScfFileUtil {

	private ScfFileUtil() {
	}

	/**
	 * エクスポートの既定のファイルパス: ${ROOT}export/ の下に、名前と日時を付けたCSVファイル。<br>
	 * 例: "人員" → ".../export/人員_20240101123000.csv"
	 */
	public static String createFilePath(String name) throws Exception {
		// The name is used as given, and the timestamp has second resolution, so two calls with
		// one name in the same second give the same path.
		return AfbApplication.getInstance().toReal("${ROOT}export/") + name + "_" + BcFileUtil.createYyyyMMddHHmmss()
				+ ".csv";
	}
}
