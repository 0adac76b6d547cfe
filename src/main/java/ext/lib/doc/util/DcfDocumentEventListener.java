/*
 * Callback of the report code that lays shapes out downwards: when the next shape no longer fits
 * in the current group, DcfDocumentUtil.addShape asks for a new group (normally on a new page) and
 * the listener resets the running y offset.
 */
package ext.lib.doc.util;

import ext.base.core.BcDouble;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ドキュメント作成時のイベント
 */
public interface DcfDocumentEventListener {

	/**
	 * 改ページが必要になったとき、新しい図形グループを返します。
	 * @param preShapeGroup それまでのグループ
	 * @param offset 縦位置(新しいグループの先頭位置に設定する)
	 */
	DcfShapeGroup getNewShapeGroup(DcfShapeGroup preShapeGroup, BcDouble offset) throws Exception;

	/**
	 * 現在のページ番号、不明なら -1。
	 */
	int getPageSeq();
}
