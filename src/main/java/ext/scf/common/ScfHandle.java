/*
 * A server-side handle has an id that clients use to reach it, an owner used to release it on
 * disconnect, and resources that are released together.
 */
package ext.scf.common;

/**
 * サーバ側の資源をまとめたハンドル。クライアントはハンドルIDで資源を続けて読み出します(カーソルなど)。
 */
public interface ScfHandle {

	/** ハンドルID */
	public String getHandleId();

	/** 所有者(多くはリクエストを送ったエージェント) */
	public void setOwner(Object owner);

	public Object getOwner();

	public void addHandleResource(ScfHandleResource handleResource);

	public ScfHandleResource getHandleResource(int index);

	/** 全資源の解放 */
	public void releaseResource() throws Exception;
}
