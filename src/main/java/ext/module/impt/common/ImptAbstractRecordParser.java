/*
 * Base of the record parsers of the import module. A parser reads a source according to an import
 * definition and reports to its event handlers: parseStarted, then parsedRow for every record
 * (page, the 1-based row within the page, the 1-based running count and the row's texts), then
 * parseFinished. An exception thrown by a handler stops the parse and reaches the caller.
 */
package ext.module.impt.common;

import ext.base.util.BcParseEventHandler;
import ext.module.impt.model.ImptImportDefine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * レコードパーサー
 */
public abstract class ImptAbstractRecordParser
{
	/** イベントハンドラ */
	protected List<BcParseEventHandler> eventHandlerList = new ArrayList<BcParseEventHandler>();

	/** 通算の行数 */
	protected int totalCount;

	public void addEventHandler(BcParseEventHandler eventHandler)
	{
		eventHandlerList.add(eventHandler);
	}

	public void removeEventHandler(BcParseEventHandler eventHandler)
	{
		eventHandlerList.remove(eventHandler);
	}

	/**
	 * ファイルを解析します。
	 */
	public void doParse(ImptImportDefine importDefine, File file) throws Exception
	{
		try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
			doParse(importDefine, is);
		}
	}

	/**
	 * ストリームを解析します(ストリームは閉じません)。
	 */
	public abstract void doParse(ImptImportDefine importDefine, InputStream inputStream) throws Exception;

	protected void fireParseStarted() throws Exception
	{
		totalCount = 0;
		for (BcParseEventHandler eventHandler : eventHandlerList) {
			eventHandler.parseStarted();
		}
	}

	protected void fireParseFinished() throws Exception
	{
		for (BcParseEventHandler eventHandler : eventHandlerList) {
			eventHandler.parseFinished();
		}
	}

	protected void fireParsedRow(int page, int row, List<String> valueList) throws Exception
	{
		totalCount++;
		for (BcParseEventHandler eventHandler : eventHandlerList) {
			eventHandler.parsedRow(page, row, totalCount, valueList);
		}
	}

	protected void fireCharacterDecodingException(int page, int row, int columnIndex, byte[] bytes, Throwable throwable)
			throws Exception
	{
		for (BcParseEventHandler eventHandler : eventHandlerList) {
			eventHandler.characterDecodingException(page, row, totalCount + 1, columnIndex, bytes, throwable);
		}
	}
}
