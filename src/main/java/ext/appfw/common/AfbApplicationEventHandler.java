package ext.appfw.common;

/**
 * アプリケーションイベントを受け取るハンドラ(起動ファイルの eventHandler 要素、または AfbApplication.addApplicationEventHandler で登録)
 */
public interface AfbApplicationEventHandler {

	public void actionPerformed(AfbApplicationEvent ev) throws Exception;
}
