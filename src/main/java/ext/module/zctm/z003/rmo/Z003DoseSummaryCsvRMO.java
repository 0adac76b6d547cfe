/*
 * Reads an uploaded CSV whose first column holds LAN accounts and returns a table model, plus
 * export settings, that holds the CSV's own columns followed by dose totals for each person.
 * doseSummaryCsv drives the work: the import parser calls back parsedRow for each CSV line, which
 * fills tempRowList and tracks the widest row in columnCount. The first row is treated as a header
 * unless its first cell resolves to a person. Each row is then widened to totalColumnCount and
 * filled by setDoseValues_L2, in an order of dose columns that createTableColumnModel mirrors for
 * the header names.
 */
package ext.module.zctm.z003.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcEncoder;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiExportCondition;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nlc.module.rdex.common.RdexWords2;

/**
 * 【被ばく】の被ばく集計のCSVを出力します。（メイン部分）
 * 
 */
public class Z003DoseSummaryCsvRMO extends RmiAbstractRMO implements BcParseEventHandler {
	protected ScfServerLogger logger;
	DtsSession dtsSession;
	RdwkWorkerCondition workerCondition;
	File sourceFile;
	// 読み込んだCSVの最大列数と、被ばく値の列を加えた総列数
	int columnCount;
	int totalColumnCount;
	List<List<Object>> tempRowList;
	BcTableModel tableModel;
	List<Object> headerRow;
	PoiExportCondition exportCondition = new PoiExportCondition();

	/**
	 * CSVファイルを元に、出力用のテーブルモデルを作成します。
	 */
	public void doseSummaryCsv(RmiRmoArgument rmoArg) throws Exception {
		this.workerCondition = (RdwkWorkerCondition) rmoArg.getRequest().getData();
		// The same request carries the condition object as its data and the virtual path of the
		// uploaded file as a string.
		String vPath = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("vPath=" + vPath);

		String rPath = AfbApplication.getInstance().toReal(vPath);

		String lhId = (String) rmoArg.getRequest().getObject("lhId");
		logger = ScfServerLoggerManager.getInstance().getLogger(lhId);

		sourceFile = new File(rPath);

		ImptImportDefine md = createImportDefine();
		dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		tempRowList = new ArrayList<List<Object>>();

		ImptAbstractRecordParser parser = new ImptImportDataParser();
		parser.addEventHandler(this);
		// The parser fills tempRowList and columnCount through the parsedRow callback before
		// doParse returns, so both are ready on the next line.
		parser.doParse(md, sourceFile);

		logger.debug("列数=" + this.columnCount + " " + "行数=" + this.tempRowList.size());

		// 半期測定 2列 + 半期算定 5列 + 5年算定 5列 を追加
		this.totalColumnCount = columnCount + 2 + 10;

		// The detected encoding goes into the export settings and falls back to MS932 when
		// detection gives nothing.
		exportCondition.encoding = BcEncoder.detectEncoding(sourceFile);
		BcLogUtil.debug("exportCondition.encoding=" + exportCondition.encoding);
		if (BcStringUtil.isEmpty(exportCondition.encoding)) {
			exportCondition.encoding = "MS932";
		}

		BcTableColumnModel tableColumnModel = null;

		// If the CSV has no rows, get(0) throws IndexOutOfBoundsException.
		headerRow = tempRowList.get(0);
		String lanCode = (String) this.headerRow.get(0);
		// 先頭行が個人に一致すればヘッダ無しとみなす
		int p = getPersonIdByLanAccount(lanCode);
		// Only a positive id counts as a match; the header row is removed from tempRowList so it
		// never receives dose values.
		if (p > 0) {
			headerRow = null;
			exportCondition.headerEnabled = false;
		} else {
			tempRowList.remove(0);
			exportCondition.headerEnabled = true;
		}
		tableColumnModel = createTableColumnModel();
		tableModel = new BcTableModel(tableColumnModel);

		logger.info("a1Date1=" + workerCondition.a1Date1 + " a1Date2=" + workerCondition.a1Date2);
		logger.info("workerCondition.fiscalYear" + workerCondition.fiscalYear);

		this.setDoseValues();

		rmoArg.getRespons().addData(tableModel);
		rmoArg.getRespons().addData(exportCondition);
	}

	protected int getPersonIdByLanAccount(String lanCode) throws Exception {
		// Returns the person id found for the code under lookup kind 22; callers treat any value
		// of zero or below as no match.
		int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(this.dtsSession, 22, lanCode);
		return personId;
	}

	/**
	 * Z003.被ばく值を設定します。
	 */
	protected void setDoseValues() throws Exception {
		for (int i = 0; i < tempRowList.size(); i++) {
			List<Object> objectRow = tempRowList.get(i);
			setDoseValues_L2(objectRow);
		}
	}

	/**
	 * Z003.一行分の被ばく值を設定します。
	 */
	protected void setDoseValues_L2(List<Object> row) throws Exception {
		// Rows shorter than columnCount are padded too, so the dose columns start at the same
		// index in every row and the later set calls stay in range.
		BcCollectionUtil.setSizeFill(row, totalColumnCount);
		// The row joins the table before the lookup, so an account that matches no person still
		// appears, with its dose cells left as padded.
		tableModel.addRow(row);

		String lanCode = (String) row.get(0);
		int personId = getPersonIdByLanAccount(lanCode);
		logger.info("LANアカウント=" + lanCode + " 個人ID=" + personId);
		if (personId <= 0) {
			return;
		}
		// Pre-incrementing from columnCount - 1 means the first write lands at columnCount. For
		// example, with columnCount 4, indexes 4 and 5 get measurements, 6 to 10 get the first
		// evaluation summary and 11 to 15 the second, for a total width of 16.
		int columnNo = columnCount - 1;
		List<RdexMeasurement> measurementList = RdexMeasurementDAO
		    .getInstance()
		    .getMeasurementList2(
		        this.dtsSession,
		        personId,
		        this.workerCondition.enterpriseId,
		        this.workerCondition.a1Date1,
		        workerCondition.a1Date2,
		        -1,
		        -1);
		RdexMeasurementSummary measurementSummary = RdexDoseUtil.calcMeasurementSummary(measurementList);
		// Depth indexes 0 and 2 are written and index 1 is skipped, which matches the header loop
		// in createTableColumnModel.
		for (int i = 0; i < 3; i++) {
			if (i == 1) {
				continue;
			}
			String doseText = RdexDoseUtil.toString(measurementSummary.doses[i][4], 0);
			columnNo++;
			row.set(columnNo, doseText);
		}
		List<RdexEvaluation> l1 = RdexEvaluationDAO
		    .getInstance()
		    .getEvaluationList2(
		        this.dtsSession,
		        personId,
		        this.workerCondition.enterpriseId,
		        this.workerCondition.a1Date1,
		        workerCondition.a1Date2,
		        1);
		RdexEvaluationSummary summary1 = RdexDoseUtil.calcEvaluationSummary(l1);
		for (int i = 0; i < 5; i++) {
			String doseText = RdexDoseUtil.toString(summary1.doses[i], 0);
			columnNo++;
			row.set(columnNo, doseText);
		}
		// This query uses the registDate range rather than the a1Date range, which gives the
		// second block of five values.
		List<RdexEvaluation> l2 = RdexEvaluationDAO
		    .getInstance()
		    .getEvaluationList2(
		        this.dtsSession,
		        personId,
		        this.workerCondition.enterpriseId,
		        this.workerCondition.registDate1,
		        workerCondition.registDate2,
		        1);
		RdexEvaluationSummary summary2 = RdexDoseUtil.calcEvaluationSummary(l2);
		for (int i = 0; i < 5; i++) {
			String doseText = RdexDoseUtil.toString(summary2.doses[i], 0);
			columnNo++;
			row.set(columnNo, doseText);
		}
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
			parsedRowL2(page, row, totalCnt, valueList);
		} catch (Exception ex) {
			// The row number is prefixed to the message so that a failure can be traced to its CSV
			// line.
			String msg = "row:" + row + "\n" + ex.getMessage();
			throw new Exception(msg);
		}
	}

	protected void parsedRowL2(int page, int rowNum, int totalCnt, List<String> valueList) throws Exception {
		// columnCount ends as the widest row seen, and the header row counts too, because it is
		// parsed like any other line.
		this.columnCount = Math.max(this.columnCount, valueList.size());
		// The strings are copied into an Object list so that dose text can be set into the same
		// list later.
		List<Object> row = new ArrayList<Object>();
		for (int i = 0; i < valueList.size(); i++) {
			row.add(valueList.get(i));
		}
		this.tempRowList.add(row);
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnNum, byte[] values, Throwable ex) throws Exception {
		// Only logs the error; the exception is not rethrown from here.
		BcLogUtil.debug("エンコード例外発生 " + values.length + "," + page + "," + row + "," + totalCnt + "," + columnNum);
	}

	/**
	 * Declares one named field, LANアカウント, for the parser; the row values reach parsedRow as lists,
	 * and rows may be wider than this one field.
	 */
	protected ImptImportDefine createImportDefine() throws Exception {
		ImptImportDefine md = new ImptImportDefine();
		md.datasourceType = 11;
		md.charsetName = "SJIS";

		MmdField columnDefine = new MmdField();
		columnDefine.fieldName = "LANアカウント";
		md.addModelMetaDataField(columnDefine);

		return md;
	}

	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		{
			// Without a header, every column, including the dose columns, is added with no field
			// name.
			if (this.headerRow == null) {
				for (int i = 0; i < this.totalColumnCount; i++) {
					MmdField mmdField = new MmdField();
					BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
					tableColumn.setMmdField(mmdField);
					tableColumnModel.addColumn(tableColumn);
				}
				return tableColumnModel;
			}
		}
		for (int i = 0; i < headerRow.size(); i++) {
			MmdField mmdField = new MmdField();
			mmdField.fieldName = BcStringUtil.toString(headerRow.get(i));

			BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			tableColumn.setMmdField(mmdField);

			tableColumnModel.addColumn(tableColumn);
		}

		// The header is one of the parsed rows, so columnCount is at least its size and gap is
		// never negative. For example, a 3-cell header with columnCount 5 adds 列4 and 列5.
		int gap = columnCount - headerRow.size();
		for (int i = 0; i < gap; i++) {
			MmdField mmdField = new MmdField();
			mmdField.fieldName = "列" + (tableColumnModel.getColumnCount() + 1);
			BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			tableColumn.setMmdField(mmdField);

			tableColumnModel.addColumn(tableColumn);
		}
		{
			// This uses the same indexes 0 and 2 as the measurement values, so each header sits
			// above its value.
			for (int i = 0; i < 3; i++) {
				if (i == 1) {
					continue;
				}
				MmdField mmdField = new MmdField();
				mmdField.fieldName = "半期_被ばく測定_" + RdexWords2.getInstance().depthNames[i];
				BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			for (int i = 0; i < 5; i++) {
				MmdField mmdField = new MmdField();
				mmdField.fieldName = "半期_被ばく算定_" + RdexWords2.getInstance().evaluationRegionNames[i];
				BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			// The five-year headers come last, after the half-period ones, in the same order in
			// which setDoseValues_L2 writes summary2.
			for (int i = 0; i < 5; i++) {
				MmdField mmdField = new MmdField();
				mmdField.fieldName = "5年_被ばく算定_" + RdexWords2.getInstance().evaluationRegionNames[i];
				BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		return tableColumnModel;
	}
}
