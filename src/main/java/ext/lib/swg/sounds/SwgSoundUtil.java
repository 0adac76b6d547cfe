/*
 * Where the application's sounds are: getNotifyUrl gives the notification sound that
 * SwgOptionPane plays when a message dialog opens, a resource beside this class (it may sit inside
 * a jar, which SwgJarDataSource can read).
 */
package ext.lib.swg.sounds;

import java.net.URL;

public final class SwgSoundUtil {

	/**
	 * 通知音のリソース名
	 */
	public static final String NOTIFY_SOUND = "notify.wav";

	private SwgSoundUtil() {
	}

	/**
	 * 通知音の URL を取得する
	 */
	public static URL getNotifyUrl() {
		return SwgSoundUtil.class.getResource(NOTIFY_SOUND);
	}
}
