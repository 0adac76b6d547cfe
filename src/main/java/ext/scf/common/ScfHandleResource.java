package ext.scf.common;

/**
 * ハンドルが保持するサーバ側の資源(結果セット、テーブルモデル、ファイルなど)
 */
public interface ScfHandleResource {

	/** 資源の解放 */
	public void releaseResource() throws Exception;
}
