/*
 * Carries one application event, a type number with an optional value, built by
 * AfbApplication.fireApplicationEvent and handed to every handler.
 */
package ext.appfw.common;

/**
 * アプリケーションイベント。<br>
 * type 11: セットアップ開始、41: セットアップの進行状況(value に表示する文字列)、12: セットアップ終了
 */
public class AfbApplicationEvent {

	/** セットアップ開始 */
	public static final int TYPE_setupStarted = 11;

	/** セットアップ終了 */
	public static final int TYPE_setupFinished = 12;

	/** 進行状況の文字列 */
	public static final int TYPE_progressText = 41;

	public int type;

	public Object value;

	public AfbApplicationEvent(int type, Object value) {
		this.type = type;
		this.value = value;
	}
}
