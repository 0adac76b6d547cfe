/*
 * Imports a source file into a database table, one INSERT per parsed record. doParse picks a
 * record parser by the import define's datasource type, prepares a single INSERT from the model's
 * fields, and registers this object as the parser's event handler. The parser then calls parsedRow
 * for each row, which binds the values and executes the statement. setup must run before doParse,
 * because doParse uses the SqlContext and session that setup stores. The statement is closed when
 * parsing ends or fails.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.common.XdtsWorkbookParser;
import ext.module.xdts.model.XdtsImportContext;

import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

class XdtsImportProcess2 implements BcParseEventHandler {
	BcLogger logger;
	MmdModel mmdModel;
	ImptImportDefine importDefine;
	XdtsImportContext importContext;
	DtsSession dtsSession;
	SqlContext sqlContext;
	/**
	 * Prepared and closed by doParse, and bound and executed by parsedRow2 for each row, so it is
	 * valid only while doParse runs.
	 */
	PreparedStatement ppst;
	public XdtsImportProcess2()  throws Exception {
	}
	public void setup(BcLogger _logger, DtsSession _dtsSession) throws Exception {
		this.logger		= _logger;
		this.dtsSession	= _dtsSession;
		this.sqlContext	= dtsSession.getSqlContext();
	}
	
	public void doParse(XdtsImportContext _importContext) throws Exception {
		this.importContext	= _importContext;
		this.mmdModel		= importContext.mmdModel;
		this.importDefine	= importContext.importDefine;
		// データソース種別によってパーサを選ぶ
		ImptAbstractRecordParser recordParser;
		// Types 11 and 21 share ImptImportDataParser, and type 31 uses XdtsWorkbookParser built on
		// the whole context. Any other value throws before a statement is prepared.
		if(importDefine.datasourceType == 11
				|| importDefine.datasourceType == 21) {			
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
		}else if(importDefine.datasourceType == 31) {			
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		}else 
			throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
		// Fieldの順序は、mmdFieldListのFilid.pos順序と同じのはず。
		StringBuilder insertQuery = sqlContext.createInsertQueryForPrepareStatement(importContext.mmdModel);
		logger.info("insertQuery=" + insertQuery);
		ppst  = dtsSession.getConnection().prepareStatement(insertQuery);
		try {
			// 9.parseの実行。
			// TODO FileInputStreamの処理中の例外処理。
			FileInputStream fileInputStream = new FileInputStream(importContext.file);
			recordParser.doParse(importDefine, fileInputStream);
		}catch(Exception ex) {
			throw ex;
		}finally{
			ppst.close();
		}
	}
	
	@Override
	public void parseStarted() throws Exception {
	}
	@Override
	public void parseFinished() throws Exception {
	}
	
	@Override
	public void parsedRow(int page, int row, int recordNumber, List<String> valueList)throws Exception {
		try {
			// The failing row's values are logged before the exception is rethrown, so the parser
			// still receives the same exception.
			parsedRow2(page, row, recordNumber, valueList);
		}catch(Exception ex) {
			BcLogUtil.error(ex);	
			BcLogUtil.debug("valueList=" + valueList);	
			throw ex;
		}
	}
	
	protected void parsedRow2(int page, int rowNo, int totalCnt, List valueList) throws Exception {
		if(rowNo <= importDefine.headerRow) // the header row names the columns: it is no data
			return;	// skip	
		// mmdModelIndex is the zero-based model field index, and the JDBC parameter index is
		// always one more. It starts at -1 so that the first increment points at field 0.
		int mmdModelIndex = -1;
		// When row numbers are enabled, field 0 takes the record number minus the header rows.
		// With headerRow 1, record 5 is stored as 4.
		if(importDefine.rowNumberEnabled) {
			mmdModelIndex++;	
			int	colmunIndex = mmdModelIndex+1;
			// 行№
			// ソースのデータにｈｅａｄｅｒＲｏｗを含んでいる場合、ＤＢには含まない。
			// ただし、まだ、定期的にｈｅａｄｅｒ行を読んでいない！！
			int newRowNbr = totalCnt;
			if(importDefine.headerRow > 0) {
				newRowNbr -= importDefine.headerRow;
			}
			ppst.setObject(colmunIndex, newRowNbr);
		}
		// Sizes valueList to the number of fields left after the optional row-number column. The
		// loop below then binds one parameter per list entry, and null entries go through the null
		// handling in the switch.
		BcCollectionUtil.setSizeFill(valueList, mmdModel.getFieldCount() - (mmdModelIndex + 1));
		for(int i=0; i<valueList.size(); i++) {
				mmdModelIndex++;	
				int colmunIndex = mmdModelIndex+1;
				
				Object value  = valueList.get(i);
				MmdField mmdField = mmdModel.getField(mmdModelIndex);
				String  strVal  = "";
				if(value != null) {
					strVal  = value.toString();
				}
				// A LONGVARCHAR column gets the value's string form, which is an empty string for
				// null, through the SqlContext. Every other non-binary type binds SQL NULL for
				// null, or else converts the value to the Java type mapped from the column's SQL
				// type.
				switch(mmdField.sqlType) {
				case Types.LONGVARBINARY:
				case Types.BLOB:
					// バイナリ型には値を設定しない
					break;
				case Types.LONGVARCHAR:
					// unlimit sizeのcharacterはLongVarCharacterにする。SQLServerにはLONGがないので、
					sqlContext.set_LONGVARCHAR(ppst, colmunIndex, strVal);
					break;
				default:
					if(value == null) 	
						ppst.setNull(colmunIndex, mmdField.sqlType);
					else {
						Class javaClassType  = MmdUtil.toJavaType(mmdField.sqlType);
						Object convertedValue = BcObjectConvertor.objectConvert(value, javaClassType);
						ppst.setObject(colmunIndex, convertedValue);
					}
				}
		}
		// 4.１レコードを登録する
		// TODO batchにする
		// TODO progress logging を出力。
		ppst.executeUpdate();	// dbAppend
	}
	@Override
	public void characterDecodingException(int page, int row, int recordNumber, int columnIndex, byte[] bytes,Throwable throwable) throws Exception {
		// A decoding failure is only logged and not rethrown.
		BcLogUtil.error(throwable);	
	}
	
	
}
