/*
 * Reads an import file row by row and writes the D5 dose from each row into the matching
 * rdex_evaluation records. execute stores the session and path, builds a six-field import
 * definition, and hands the file to ImptImportDataParser with this object registered as the event
 * handler. The parser then calls parsedRow once per record. Each row is resolved to an enterprise
 * by office code and to a person by dosimeter code, then drives an UPDATE keyed by person and
 * three dates. Rows that match nothing are logged and skipped.
 */
package ext.module.rdex.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.rdex.common.RdexLandauerUtil;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexDose;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 評価表のD5値を差し替える。<br>
 */
public class RdexEvaluationD5Updator implements BcParseEventHandler {

	/**
	 * Set by execute before parsing starts; parsedRow reads dtsSession, so the handler only works
	 * when driven through execute.
	 */
	protected DtsSession dtsSession;
	protected SqlContext sqlContext;
	protected String filePath;

	public RdexEvaluationD5Updator() throws Exception {
	}

	/**
	 * ファイルを読み込み、評価表のD5値を更新する。<br>
	 * 
	 * @param dtsSession DtsSession
	 * @param filePath ファイルパス
	 * @throws Exception Exception
	 */
	public void execute(final DtsSession dtsSession, final String filePath) throws Exception {
		BcLogUtil.debug("RdexEvaluationD5Updator.execute start");

		this.dtsSession = dtsSession;
		sqlContext = dtsSession.getSqlContext();
		this.filePath = filePath;
		ImptImportDefine importDefine = createImportDefine();
		File sourceFile = new File(filePath);
		BcLogUtil.info("sourceFile=" + sourceFile.getPath());

		// The handler must be registered before doParse, or rows are parsed without reaching
		// parsedRow.
		ImptAbstractRecordParser recordParser = new ImptImportDataParser();
		recordParser.addEventHandler(this);
		recordParser.doParse(importDefine, sourceFile);
		BcLogUtil.debug("RdexEvaluationD5Updator.execute end");
	}

	@Override
	public void parseStarted() throws Exception {
	}

	@Override
	public void parseFinished() throws Exception {
	}

	@Override
	public void parsedRow(final int page, final int row, final int totalCnt, final List<String> valueList) throws Exception {
		// Progress is logged when totalCnt is a multiple of 100, such as 100, 200 or 300.
		if (totalCnt % 100 == 0) {
			BcLogUtil.info("dataCount=" + totalCnt);
		}

		// Values are read by position in the order createImportDefine adds its fields; a row with
		// fewer than six values throws IndexOutOfBoundsException.
		int index = 0;
		String officeCode = BcStringUtil.trim(valueList.get(index++));
		String personCode = BcStringUtil.trim(valueList.get(index++));
		String strStartDate = BcStringUtil.trim(valueList.get(index++));
		String strEndDate = BcStringUtil.trim(valueList.get(index++));
		String strEvaluationDate = BcStringUtil.trim(valueList.get(index++));
		String strD5 = BcStringUtil.trim(valueList.get(index++));
		// The converted dose supplies the three values written below: uSv, minCnt and the mSv
		// text.
		RdexDose doseD5 = RdexLandauerUtil.doseToSystem(strD5);
		Calendar startDate = BcTimeUtil.toCalendar(strStartDate);
		Calendar endDate = BcTimeUtil.toCalendar(strEndDate);
		Calendar evaluationDate = BcTimeUtil.toCalendar(strEvaluationDate);

		// The office code is looked up with code kind 21; a null result skips the row, with only a
		// debug log.
		EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 21, officeCode);

		if (enterprise == null) {
			BcLogUtil.debug("事業所に該当無し：valueList=" + valueList);
			return;
		}

		// The person is found from the dosimeter code within that enterprise and kind 11; a result
		// of 0 or less means no match, and the row is skipped.
		int personId = RdexPersonalDosimeterDAO.getInstance().getPersonIdByDosimeterCode(dtsSession, enterprise.getDataId(), personCode, 11);

		if (personId <= 0) {
			BcLogUtil.debug("個人に該当無し：valueList=" + valueList);
			return;
		}

		// The finally block closes the statement even when the update throws; the catch rethrows
		// the exception unchanged, so one failing row ends the parse.
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlContext sqlContext = dtsSession.getSqlContext();

		try {
			StringBuilder query = new StringBuilder();
			query.append("UPDATE rdex_evaluation");
			// Values go through sqlContext.toSet; the dates become "=" conditions via toCondition,
			// each converted with toYyyyMMdd.
			query.append(" SET d5" + "=" + sqlContext.toSet(doseD5.uSv));
			query.append(",d5_min" + "=" + sqlContext.toSet(doseD5.minCnt));
			query.append(",d5_msv" + "=" + sqlContext.toSet(doseD5.get_mSv_text()));
			query.append(" WHERE person_id" + "=" + personId);
			query.append(" AND start_date" + sqlContext.toCondition("=", BcTimeUtil.toYyyyMMdd(startDate)));
			query.append(" AND end_date" + sqlContext.toCondition("=", BcTimeUtil.toYyyyMMdd(endDate)));
			query.append(" AND evaluation_date" + sqlContext.toCondition("=", BcTimeUtil.toYyyyMMdd(evaluationDate)));

			BcLogUtil.debug("query=" + query);
			// The count is only logged. A result of 0, where no record has all three dates, is not
			// an error, and several matching records are all updated.
			int cnt = stmt.executeUpdate(query);
			BcLogUtil.debug("cnt=" + cnt);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	@Override
	public void characterDecodingException(final int page, final int row, final int totalCnt, final int index, final byte[] buf, final Throwable e) throws Exception {
		// A decoding failure is only logged with the buffer length and position; the handler
		// neither rethrows it nor updates anything for that row.
		BcLogUtil.debug("エンコード例外発生 " + buf.length + "," + page + "," + row + "," + totalCnt + "," + index);
	}

	protected ImptImportDefine createImportDefine() throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();
		// The file is read as Windows-31J text. The order of the fields added below fixes the
		// positions parsedRow reads.
		importDefine.datasourceType = 11;
		importDefine.charsetName = "Windows-31J";

		MmdField mmdField = null;

		mmdField = new MmdField();
		mmdField.fieldName = "office_code";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "person_code";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "start_date";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "end_date";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "evaluation_date";
		importDefine.addModelMetaDataField(mmdField);

		mmdField = new MmdField();
		mmdField.fieldName = "d5";
		importDefine.addModelMetaDataField(mmdField);

		// Called once, after every field has been added.
		importDefine.packData();

		return importDefine;

	}

}
