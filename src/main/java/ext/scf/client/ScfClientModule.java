/*
 * Contract between ScfClientContainer and each client module: three lifecycle calls, each with a
 * number that orders it across modules.
 */
package ext.scf.client;

import java.util.Properties;

/**
 * クライアント モジュール。ScfClientContainer が初期化順(initNo)に init、起動順(startNo)に start、
 * 終了順(endNo)に end を呼びます。
 */
public interface ScfClientModule {

	public void init() throws Exception;

	public void start() throws Exception;

	public void end() throws Exception;

	/** モジュール名(モジュール情報の表示用) */
	public String getModuleName();

	/** 起動ファイルで指定されたプロパティ */
	public Properties getProperties();

	/**
	 * A lower number runs earlier, and modules with equal numbers run in the order they were
	 * added.
	 */
	public int getInitNo();

	public void setInitNo(int initNo);

	public int getStartNo();

	public void setStartNo(int startNo);

	public int getEndNo();

	public void setEndNo(int endNo);
}
