/*
 * Base of the import modules that ImptImportMainProcess (or a parent module) hands each data row
 * to. Before the rows the process gives the module its session, logger, import context and
 * definition, in that order, so a module may read settings through the session while it looks up
 * its mappers in setImportDefine. parsedRow passes a row on to the module's parsedRowL2 with its
 * 1-based data number.
 */
package ext.module.impt.server;

import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;

import java.util.List;

/**
 * 取込モジュール
 */
public abstract class ImptAbstractImportModule
{
	/** セッション */
	protected DtsSession dtsSession;

	/** 取込定義 */
	protected ImptImportDefine importDefine;

	/** 取込コンテキスト */
	protected ImptImportContext importContext;

	/** ロガー */
	protected BcLogger logger;

	public void setDtsSession(DtsSession dtsSession) throws Exception
	{
		this.dtsSession = dtsSession;
	}

	public void setLogger(BcLogger logger) throws Exception
	{
		this.logger = logger;
	}

	public void setImportContext(ImptImportContext importContext)
	{
		this.importContext = importContext;
	}

	public void setImportDefine(ImptImportDefine importDefine) throws Exception
	{
		this.importDefine = importDefine;
	}

	public ImptImportDefine getImportDefine()
	{
		return importDefine;
	}

	public ImptImportContext getImportContext()
	{
		return importContext;
	}

	/**
	 * 1行を取り込みます。
	 * @param recCount データNo(1始まり)
	 * @param valueList 行の値
	 */
	public void parsedRow(int recCount, List<String> valueList) throws Exception
	{
		parsedRowL2(recCount, valueList);
	}

	/**
	 * 1行を取り込みます(モジュール固有の処理)。
	 */
	public abstract void parsedRowL2(int recCount, List<String> valueList) throws Exception;
}
