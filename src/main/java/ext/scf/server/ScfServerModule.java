package ext.scf.server;

/**
 * サーバ モジュール。ScfServerContainer が init をすべて呼んだ後で start をすべて呼び、終了時に end を呼びます。
 */
public interface ScfServerModule {

	public void init() throws Exception;

	public void start() throws Exception;

	public void end() throws Exception;
}
