/*
 * Reads a source file through ImptImportDataParser and hands every parsed row to the owning
 * Z003_WorkerTransference. doParse must run first: it stores the logger, builds a fresh import
 * definition, then registers this object so the parser calls back into it. Row failures are
 * rethrown with the row number prepended, while decoding problems are only logged at debug level.
 */
package ext.module.zctm.z003.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.util.BcParseEventHandler;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.util.List;

class Z003_WorkerTransferenceImport implements BcParseEventHandler {

	BcLogger logger;
	ImptImportDefine importDefine;
	Z003_WorkerTransference parent;

	public Z003_WorkerTransferenceImport(Z003_WorkerTransference parent) throws Exception {
		super();
		this.parent = parent;
	}

	public void doParse(BcLogger logger, File srcFile) throws Exception {
		this.logger = logger;
		this.importDefine = createImportDefine();

		ImptAbstractRecordParser recordParser = new ImptImportDataParser();
		// Without this registration, parsed rows would never reach parent.
		recordParser.addEventHandler(this);
		recordParser.doParse(this.importDefine, srcFile);
	}

	@Override
	public void parseStarted() throws Exception {
	}

	@Override
	public void parseFinished() throws Exception {
	}
 

	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
        try {
        	 parent.parsedRow(page,  row,  totalCnt, valueList) ;
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure on row 3 becomes "row:3", a newline, then the original message; the
			// original exception is printed but not attached as cause.
			String msg = new StringBuilder().append("row:").append(row).append("\n").append(ex.getMessage()).toString();
			throw new Exception(msg);
		}
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
		// Logs the byte count and position instead of throwing, so this handler never ends the
		// parse itself.
		BcLogUtil.debug(new StringBuilder().append("エンコード例外発生 ").append(bytes.length).append(",").append(page).append(",").append(row).append(",").append(totalCnt).append(",").append(columnIndex).toString());
	}
 

	protected ImptImportDefine createImportDefine() throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.datasourceType = 11;
		importDefine.charsetName = "SJIS";

		MmdField mmdField;
		
		mmdField = new MmdField();
		// The definition holds only this one metadata field.
		mmdField.fieldName = "NL線量計番号";
		importDefine.addModelMetaDataField(mmdField);
 
		return importDefine;
	}

}
