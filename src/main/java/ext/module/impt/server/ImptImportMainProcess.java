/*
 * Runs an import: the source file (CSV or workbook, per the definition's datasourceType) is parsed
 * row by row and each data row is handed to every registered import module (importModuleList, to
 * which EasyServerModule adds the person import). The run is recorded in an import context
 * (impt_import_context): stored before the first row, so the modules can write its data id into
 * what they create, and again after every completed row, so that a resumed import continues after
 * completeRow. Every row is its own transaction: a row that throws is rolled back, reported in the
 * log with its data number, counted in errorRowCount, and either skipped or, without
 * skipOnException, ends the import. The header row (the definition's headerRow, else the first row
 * for types 11 and 31) names the columns; data numbers count from 1 after it. When the rows are
 * done the handlers registered on ImptServerModule are told on the same session.
 */
package ext.module.impt.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWorkbookParser;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * データ取込 メイン処理
 */
public class ImptImportMainProcess extends RmiAbstractRMO
{
	/** 取込モジュール */
	public static List<ImptAbstractImportModule> importModuleList = new CopyOnWriteArrayList<ImptAbstractImportModule>();

	/** 取込モジュールは状態を持つため、取込は一度に一つ */
	protected static final Object importLock = new Object();

	/**
	 * Holds no state of its own: the module list and the lock are static, so every instance runs
	 * imports against the same modules.
	 */
	public ImptImportMainProcess()
	{
	}

	/**
	 * 取込を実行します(リモート)。
	 * 要求: 取込ファイルのパス(${ROOT}可), 取込定義, 取込条件, 取込コンテキスト(取込元・シート名、null可), "lhId":ロガーハンドルID
	 * 応答: 取込コンテキスト
	 */
	public void doImport(RmiRmoArgument rmoArg) throws Exception
	{
		// The four reads follow the order in which ImptGeneralStub.createImportRequest adds the
		// data: file path, definition, condition, context.
		String filePath = rmoArg.getRequest().getDataAsString();
		ImptImportDefine importDefine = (ImptImportDefine) rmoArg.getRequest().getData();
		ImptImportCondition importCondition = (ImptImportCondition) rmoArg.getRequest().getData();
		ImptImportContext importContext = (ImptImportContext) rmoArg.getRequest().getData();
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		BcLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		// The path may be written with ${ROOT}; toReal turns it into a real path on the server
		// before the file is opened.
		File sourceFile = new File(AfbApplication.getInstance().toReal(filePath));
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		// The local overload takes the import lock, and the context it stores is sent back as the
		// response data.
		ImptImportContext resContext = doImport(dtsSession, sourceFile, importDefine, importCondition, importContext, logger);
		rmoArg.getRespons().addData(resContext);
	}

	/**
	 * 取込を実行します。
	 * @param importContext 取込元・シート名を与えるコンテキスト(null:ファイル名を取込元とする)。再開の場合は無視します。
	 * @return 記録した取込コンテキスト
	 */
	public ImptImportContext doImport(DtsSession dtsSession, File sourceFile, ImptImportDefine importDefine,
			ImptImportCondition importCondition, ImptImportContext importContext, BcLogger logger) throws Exception
	{
		// A missing condition becomes a fresh ImptImportCondition, so doImport_L2 can read its
		// fields without null checks.
		if (importCondition == null) {
			importCondition = new ImptImportCondition();
		}
		// The modules keep per-import state in their fields and the list is static, so imports run
		// one at a time. The import logger on the ImptImportUtil singleton is global too, so it is
		// set inside the lock and cleared in finally, even when the import throws.
		synchronized (importLock) {
			ImptImportUtil.getInstance().setImportLogger(logger);
			try {
				return doImport_L2(dtsSession, sourceFile, importDefine, importCondition, importContext, logger);
			} finally {
				ImptImportUtil.getInstance().setImportLogger(null);
			}
		}
	}

	protected ImptImportContext doImport_L2(DtsSession dtsSession, File sourceFile, ImptImportDefine importDefine,
			ImptImportCondition importCondition, ImptImportContext givenContext, BcLogger logger) throws Exception
	{
		ImptImportContext importContext;
		// On resume the run starts after the last committed row unless the condition asks for a
		// later start: completeRow 120 with startDataNo 0 gives 121, with startDataNo 200 gives
		// 200.
		int startDataNo = importCondition.startDataNo;
		if (importCondition.resumeImportId > 0) {
			importContext = ImptImportContextDAO.getInstance().getImportContext(dtsSession, importCondition.resumeImportId);
			if (importContext == null) {
				throw new Exception("取込ID=" + importCondition.resumeImportId + " の取込履歴がありません。");
			}
			startDataNo = Math.max(startDataNo, importContext.completeRow + 1);
			// endTime is cleared because the import is running again; it is set once the rows are
			// done.
			importContext.endTime = null;
		} else {
			// A new import copies only source, sheet and note from the given context. The source
			// falls back to the file name and the note to the definition name.
			importContext = new ImptImportContext();
			if (givenContext != null) {
				importContext.sourceUrl = givenContext.sourceUrl;
				importContext.sheetName = givenContext.sheetName;
				importContext.note = givenContext.note;
			}
			if (importContext.sourceUrl == null) {
				importContext.sourceUrl = sourceFile.getName();
			}
			if (importContext.note == null) {
				importContext.note = importDefine.name;
			}
		}
		// The start time and error count are reset on resume too, so errorRowCount counts only the
		// rows of this run.
		importContext.startTime = BcTimeUtil.createCalendar();
		importContext.errorRowCount = 0;

		ImptAbstractRecordParser recordParser;
		// A workbook needs a sheet. The first sheet is used when none is given, and the name is
		// kept in the context, so a resume reads the same sheet. An unknown type throws before
		// anything is stored.
		if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_WORKBOOK) {
			ImptWorkbookParser workbookParser = new ImptWorkbookParser();
			if (importContext.sheetName == null) {
				importContext.sheetName = ImptImportUtil.getInstance().getFirstSheetName(sourceFile);
			}
			workbookParser.sheetName = importContext.sheetName;
			recordParser = workbookParser;
		} else if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_TEXT
				|| importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_TEXT2) {
			recordParser = new ImptImportDataParser();
		} else {
			throw new Exception("importDefine.datasourceType=" + importDefine.datasourceType);
		}

		// The context is stored and committed before any row, so its data id exists for the log
		// and for what the modules write.
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);
		dtsSession.commit();

		logger.info("取込ID=" + importContext.getDataId() + " 取込元='" + importContext.sourceUrl + "'"
				+ (importContext.sheetName == null ? "" : " シート='" + importContext.sheetName + "'"));

		// A fixed copy is taken, so modules added or removed during the import do not change this
		// run.
		List<ImptAbstractImportModule> moduleList = new ArrayList<ImptAbstractImportModule>(importModuleList);
		for (ImptAbstractImportModule importModule : moduleList) {
			// Session, logger and context are given before any row. The definition is given later
			// by RowHandler, once the header row has set the columns.
			importModule.setDtsSession(dtsSession);
			importModule.setLogger(logger);
			importModule.setImportContext(importContext);
		}

		// A header row of 0 or less means row 1, except for DATASOURCE_TYPE_TEXT2. There it stays
		// 0 or less, so the first row is already data.
		int headerRow = importDefine.headerRow;
		if (headerRow <= 0 && importDefine.datasourceType != ImptConstants.DATASOURCE_TYPE_TEXT2) {
			headerRow = 1;
		}
		RowHandler rowHandler = new RowHandler(dtsSession, importDefine, importCondition, importContext, logger,
				moduleList, headerRow, startDataNo);
		recordParser.addEventHandler(rowHandler);
		// The stream is closed either way. Only ImportStoppedException is caught here; any other
		// exception leaves doImport_L2 before the end time is stored.
		try (InputStream is = new FileInputStream(sourceFile)) {
			recordParser.doParse(importDefine, is);
		} catch (ImportStoppedException ex) {
			importContext.note = (importContext.note == null ? "" : importContext.note + " ") + "(中断)";
		}

		// The finish handlers run on the importing session before the last commit, so their
		// changes commit together with the final context.
		importContext.endTime = BcTimeUtil.createCalendar();
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);
		ImptServerModule.getInstance().fireImportFinished(dtsSession);
		dtsSession.commit();

		logger.info("取込終了 取込ID=" + importContext.getDataId() + " 完了データNo=" + importContext.completeRow
				+ " 取込件数=" + rowHandler.importedCount + " エラー件数=" + importContext.errorRowCount);
		return importContext;
	}

	/** 例外の行で取込を中断したことを知らせる */
	protected static class ImportStoppedException extends Exception
	{
		private static final long serialVersionUID = 1L;

		ImportStoppedException(String msg, Throwable cause)
		{
			super(msg, cause);
		}
	}

	/**
	 * 解析された行を取込モジュールに渡します。
	 */
	protected class RowHandler implements BcParseEventHandler
	{
		/**
		 * defineSet records whether the modules have been given the definition. importedCount
		 * counts only rows that were committed.
		 */
		DtsSession dtsSession;
		ImptImportDefine importDefine;
		ImptImportCondition importCondition;
		ImptImportContext importContext;
		BcLogger logger;
		List<ImptAbstractImportModule> moduleList;
		int headerRow;
		int startDataNo;
		boolean defineSet;
		int importedCount;

		RowHandler(DtsSession dtsSession, ImptImportDefine importDefine, ImptImportCondition importCondition,
				ImptImportContext importContext, BcLogger logger, List<ImptAbstractImportModule> moduleList,
				int headerRow, int startDataNo)
		{
			this.dtsSession = dtsSession;
			this.importDefine = importDefine;
			this.importCondition = importCondition;
			this.importContext = importContext;
			this.logger = logger;
			this.moduleList = moduleList;
			this.headerRow = headerRow;
			this.startDataNo = startDataNo;
		}

		/**
		 * Nothing to do at the start or the end of parsing: doImport_L2 stores the context before
		 * and after.
		 */
		@Override
		public void parseStarted() throws Exception
		{
		}

		@Override
		public void parseFinished() throws Exception
		{
		}

		@Override
		public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
		{
			// Rows above the header row, such as title lines, are ignored.
			if (row < headerRow) {
				return;
			}
			// The header row names the columns in the definition. The modules then get the
			// definition and look up their mappers against those columns.
			if (row == headerRow) {
				importDefine.setIndexRow(valueList);
				setImportDefine();
				return;
			}
			// Without a header row, the definition is packed and handed to the modules once,
			// before the first data row.
			if (!defineSet) {
				importDefine.packData();
				setImportDefine();
			}
			// Data numbers count from 1 after the header row: with headerRow 2, parser row 5 is
			// data number 3.
			int dataNo = row - headerRow;
			if (dataNo < startDataNo) {
				return;
			}
			// An endDataNo of 0 or less means no upper limit. Rows past the limit are still parsed
			// but not imported.
			if (importCondition.endDataNo > 0 && dataNo > importCondition.endDataNo) {
				return;
			}
			try {
				// Each module gets its own copy of the values, so a module that changes its list
				// does not affect the next module.
				for (ImptAbstractImportModule importModule : moduleList) {
					importModule.parsedRow(dataNo, new ArrayList<String>(valueList));
				}
				// completeRow is stored in the same commit as the row's data, so a resumed import
				// never repeats a committed row.
				importContext.completeRow = dataNo;
				ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);
				dtsSession.commit();
				importedCount++;
			} catch (Exception ex) {
				// The rollback discards whatever the modules wrote for this row. The raised error
				// count is stored with the next committed row or the final store.
				dtsSession.rollback();
				importContext.errorRowCount++;
				logger.error("データNo=" + dataNo + " は取り込まれませんでした。" + ex.getMessage());
				logger.debug(ex);
				// Without skipOnException the first failing row ends the import. doImport_L2
				// catches the exception and marks the note "(中断)".
				if (!importCondition.skipOnException) {
					throw new ImportStoppedException("データNo=" + dataNo, ex);
				}
			}
		}

		/**
		 * May run twice, at the header row and again at the first data row, when a header row 0 or
		 * less never matched; the modules simply receive the same definition again.
		 */
		protected void setImportDefine() throws Exception
		{
			for (ImptAbstractImportModule importModule : moduleList) {
				importModule.setImportDefine(importDefine);
			}
			defineSet = true;
		}

		@Override
		public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes,
				Throwable throwable) throws Exception
		{
			// The column index is 0-based and is shown 1-based. A character that cannot be
			// converted only warns; the row is still handed on.
			logger.warning("行=" + row + " 列=" + (columnIndex + 1) + " の文字を変換できません。");
		}
	}
}
