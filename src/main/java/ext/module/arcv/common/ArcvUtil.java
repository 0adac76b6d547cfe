/*
 * Helpers of the binary archive.
 */
package ext.module.arcv.common;

import ext.base.io.BcFileUtil;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.File;

/**
 * アーカイブ ユーティリティ
 */
public class ArcvUtil
{
	private ArcvUtil()
	{
	}

	/**
	 * ファイルの名前、拡張子、長さをインデックスに設定します(種別は1:ファイル)。
	 */
	public static void setFileInfo(ArcvBinaryIndex binaryIndex, File file) throws Exception
	{
		// File.length() gives 0 for a missing file, so such an index records length 0, not the -1
		// of a cleared index.
		binaryIndex.binaryName = file.getName();
		binaryIndex.fileExtention = BcFileUtil.getExtention(file);
		binaryIndex.binaryLength = file.length();
		binaryIndex.binaryType = 1;
	}
}
