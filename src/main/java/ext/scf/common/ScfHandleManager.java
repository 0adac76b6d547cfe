/*
 * Server registry of handles, keyed by handle id. Removing a handle also releases its resources.
 * removeHandles does the same for every handle of one owner, which the RMI server module calls
 * when a client disconnects.
 */
package ext.scf.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * サーバのハンドル管理(ScfServerContainer.getHandleManager())。
 * ハンドルはIDで引かれ、removeHandle または所有者の切断(removeHandles)で資源ごと解放されます。
 */
public class ScfHandleManager {

	/**
	 * A concurrent map lets request threads add and remove handles at once. It also lets
	 * removeHandles remove entries while iterating values without ConcurrentModificationException.
	 */
	protected Map<String, ScfHandle> handleMap = new ConcurrentHashMap<String, ScfHandle>();

	public ScfHandleManager() {
	}

	public void addHandle(ScfHandle handle) {
		handleMap.put(handle.getHandleId(), handle);
	}

	/** ハンドルの取得(無い場合はnull) */
	public ScfHandle getHandle(String handleId) {
		// ConcurrentHashMap throws on a null key, so a null id is answered here with null instead.
		if (handleId == null) {
			return null;
		}
		return handleMap.get(handleId);
	}

	/** ハンドルの取得
	 * @param notFoundException trueの場合、無ければ例外
	 */
	public ScfHandle getHandle(String handleId, boolean notFoundException) throws Exception {
		ScfHandle handle = getHandle(handleId);
		if (handle == null && notFoundException) {
			throw new Exception("handle '" + handleId + "' is not found.");
		}
		return handle;
	}

	/** ハンドルの削除(資源を解放する)
	 * @return 削除したハンドル(無い場合はnull)
	 */
	public ScfHandle removeHandle(String handleId) throws Exception {
		if (handleId == null) {
			return null;
		}
		// The handle is removed before it is released, so when two threads remove the same id,
		// only the one that gets it back releases it.
		ScfHandle handle = handleMap.remove(handleId);
		if (handle != null) {
			handle.releaseResource();
		}
		return handle;
	}

	/** 所有者のハンドルをすべて削除(資源を解放する) */
	public void removeHandles(Object owner) throws Exception {
		for (ScfHandle handle : handleMap.values()) {
			// Owners are compared by identity, not equals.
			if (handle.getOwner() == owner) {
				removeHandle(handle.getHandleId());
			}
		}
	}
}
