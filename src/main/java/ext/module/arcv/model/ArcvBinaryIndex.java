/*
 * The index entry of an archived binary, under the binary's id: its name, file extension, length
 * in bytes and type (1 = taken from a file).
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * バイナリインデックス
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class ArcvBinaryIndex extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = -7371620354218420518L;

	/** 名前 */
	public String binaryName;

	/** 拡張子 */
	public String fileExtention;

	/** 長さ(バイト) */
	public long binaryLength;

	/** 種別(1:ファイル) */
	public int binaryType;

	public ArcvBinaryIndex()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		binaryName = null;
		fileExtention = null;
		binaryLength = -1;
		binaryType = -1;
	}
}
