package ext.app.easyg2.swg;

/**
 * ラベルプリンタ
 * 
 */
public interface EscLabelPrinter {
	
	/* ------------------------------------------------------------------------------------------------ */
	/**
	 * open()
	 * 接続のオープン
	 *
	 * @throws Exception
	 */
	public void open() throws Exception;

	/**
	 * close()
	 * 接続のクローズ
	 *
	 * @throws Exception
	 */
	public void close() throws Exception;
	
	/* ------------------------------------------------------------------------------------------------ */

}
