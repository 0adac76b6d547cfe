/*
 * Base for client modules. It keeps the properties and the three numbers that ScfClientContainer
 * sorts modules by, and names each module after its class. Subclasses must supply start, while
 * init and end do nothing unless overridden.
 */
package ext.scf.client;

import ext.base.log.BcLoggableObject;

import java.util.Properties;

/**
 * クライアント モジュールの基底クラス。init と end は何もしません。
 */
public abstract class ScfAbstractClientModule extends BcLoggableObject implements ScfClientModule {

	/** プロパティ */
	protected Properties properties = new Properties();

	/** 初期化順 */
	protected int initNo;

	/** 起動順 */
	protected int startNo;

	/** 終了順 */
	protected int endNo;

	public ScfAbstractClientModule() {
	}

	@Override
	public void init() throws Exception {
	}

	@Override
	public abstract void start() throws Exception;

	@Override
	public void end() throws Exception {
	}

	/** モジュール名(既定はクラス名) */
	@Override
	public String getModuleName() {
		// This is the fully qualified class name, so two instances of one class report the same
		// name.
		return getClass().getName();
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public int getInitNo() {
		// All three numbers stay 0 until set. With equal numbers, the container runs modules in
		// the order they were added.
		return initNo;
	}

	@Override
	public void setInitNo(int initNo) {
		this.initNo = initNo;
	}

	@Override
	public int getStartNo() {
		return startNo;
	}

	@Override
	public void setStartNo(int startNo) {
		this.startNo = startNo;
	}

	@Override
	public int getEndNo() {
		return endNo;
	}

	@Override
	public void setEndNo(int endNo) {
		this.endNo = endNo;
	}
}
