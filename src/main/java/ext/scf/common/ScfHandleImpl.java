/*
 * The default handle. Its id is a random UUID fixed at construction, and releaseResource frees
 * every resource in the list and then empties the list.
 */
package ext.scf.common;

import ext.base.log.BcLogUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ハンドルの実装。IDは生成時に一意に決まります。
 */
public class ScfHandleImpl implements ScfHandle {

	protected String handleId = UUID.randomUUID().toString();

	protected Object owner;

	/**
	 * Iteration works on a snapshot of the list, so adds from other threads during a release don't
	 * throw ConcurrentModificationException.
	 */
	protected List<ScfHandleResource> handleResourceList = new CopyOnWriteArrayList<ScfHandleResource>();

	public ScfHandleImpl() {
	}

	@Override
	public String getHandleId() {
		return handleId;
	}

	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
	}

	@Override
	public Object getOwner() {
		return owner;
	}

	@Override
	public void addHandleResource(ScfHandleResource handleResource) {
		handleResourceList.add(handleResource);
	}

	@Override
	public ScfHandleResource getHandleResource(int index) {
		// Throws IndexOutOfBoundsException for any index outside 0 to count-1.
		return handleResourceList.get(index);
	}

	/** 全資源の解放(1つの失敗はログに残し、残りも解放する) */
	@Override
	public void releaseResource() throws Exception {
		for (ScfHandleResource handleResource : handleResourceList) {
			try {
				handleResource.releaseResource();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		// Emptying the list makes a second releaseResource call do nothing.
		handleResourceList.clear();
	}
}
