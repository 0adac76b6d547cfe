/*
 * A generation of the binary archive: the binaries whose ids lie from binaryIdStrat to binaryIdEnd
 * are kept in table tableName of the datasource datasourceName.
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * バイナリ世代
 */
public class ArcvBinaryGeneration extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = 3867150390281346295L;

	/** 最初のバイナリID */
	public long binaryIdStrat;

	/** 最後のバイナリID */
	public long binaryIdEnd;

	/** データソース名 */
	public String datasourceName;

	/** テーブル名 */
	public String tableName;

	public ArcvBinaryGeneration()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		binaryIdStrat = -1;
		binaryIdEnd = -1;
		datasourceName = null;
		tableName = null;
	}
}
