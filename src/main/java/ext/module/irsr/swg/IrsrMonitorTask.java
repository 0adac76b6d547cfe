/*
 * Fetches new dosimeter readings, lays them out page by page on a spreadsheet template, prints
 * each page, appends the same rows to CSV files keyed by process number, and then records what was
 * printed. transL1 guards against overlapping runs, loads settings and opens the datasource;
 * transL2 wraps one session around the run; transL3 fetches readings after the stored last read id
 * and cuts them into pages of rowMax; transL4 builds, prints, exports and records one page. The
 * fields filled by loadProperty are read by the later steps, so outside debug mode it runs before
 * any page is built.
 */
package ext.module.irsr.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.doc.poi.DcfExcel2Book;
import ext.lib.doc.util.DcfPageable;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.print.DcfPrintUtil;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.dao.IrsrDosimeterReadings1DAO;
import ext.module.irsr.model.IrsDosimeterReadings;
import ext.module.irsr.model.IrsPrintResult;
import ext.module.irsr.stub.IrsrGeneralStub;
import ext.module.rdex.model.RdexDose;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import nlc.lib.doc.DcfBook;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class IrsrMonitorTask {

	/**
	 * Every status message is written to this desktop's statusField.
	 */
	IrsrDesktop desktop;
	
	/**
	 * These four connection values are filled by loadProperty and handed to the datasource holder
	 * as connection properties.
	 */
	String dbDriver;
	String dbUrl;
	String user;
	String password;
	
	/**
	 * Subtracted from each dose after it is multiplied by 10. A missing or unparsable property
	 * gives -1, so the subtraction then adds 1.
	 */
	int backgroundUsv;
	/**
	 * Number of decimal places used when formatting the four element conversion values. It
	 * defaults to 0.
	 */
	int cvDecimalPosition;
	
	/**
	 * Filled by loadProperty, with -1 when the property is missing or unparsable.
	 */
	int monitorInterval;

	/**
	 * An empty name selects the default print service instead of looking one up by name.
	 */
	String printServiceName;

	/**
	 * Rows per printed page. It controls the batching in transL3, the fill limit in
	 * transL4_workbook and the number of blank padding rows.
	 */
	int rowMax = 25;
	/**
	 * Every rowGroupCount-th filled row gets a dotted bottom border, except the last row of a full
	 * page.
	 */
	int rowGroupCount = 5;
	
	/**
	 * Set on every run by transL1. When true, transL3 also prints a final partial page.
	 */
	boolean isForce;
	/**
	 * True while a run is in progress, so a second call to transL1 only reports status and
	 * returns. It is cleared in transL1's finally block.
	 */
	boolean isTrans;

	/**
	 * One writer instance serves every page and run, while the output stream it writes to lives in
	 * IrsrClientModule.
	 */
	PoiCsvWriter4Table csvWriter4Table = new PoiCsvWriter4Table();

	/**
	 * When true, transL1 skips the database and runs transL3 on createTestData, and transL4 also
	 * saves the filled workbook to the export directory.
	 */
	boolean isDebug = false;

	/**
	 * Only stores the desktop; all settings are loaded afresh by loadProperty on each run.
	 */
	public IrsrMonitorTask(IrsrDesktop desktop) throws Exception {
		this.desktop = desktop;
	}

	/**
	 * Runs one monitoring pass. If a pass is already running it shows the in-progress status and
	 * returns. Otherwise it loads properties before connecting, because loadProperty passes the
	 * connection properties to the holder. SQL failures and other failures set different status
	 * texts and are both rethrown. The finally block always clears isTrans and disconnects, so a
	 * failed pass does not block the next one.
	 */
	protected void transL1(boolean isForce) throws Exception {
		if (isDebug){
			transL3(null); 
			return;
		}
		
		if(isTrans){
			this.setStatus("処理中...");
			return;
		}
		isTrans = true;
		this.isForce = isForce;
		this.setStatus("待機中");
		try {
			this.setStatus("IRS-DB に接続中...");
			this.loadProperty();
			IrsrDatasourceHolder.getInstance().connect();
			this.setStatus("IRS-DB に接続完了");
			this.transL2();
		} catch (SQLException ex) {
			ex.printStackTrace();
			this.setStatus("IRS-DB への接続失敗");
			throw ex;
		} catch (Exception ex) {
			this.setStatus("例外発生：" + ex.getMessage());
			throw ex;
		} finally {
			isTrans = false;
			IrsrDatasourceHolder.getInstance().disconnect();
		}
	}
	
	/**
	 * The session factory exists only after IrsrDatasourceHolder.connect in transL1. Commit
	 * happens once, after every page in transL3 has finished, so any exception skips it. A failure
	 * while destroying the session is only logged, so it cannot replace the exception already
	 * being thrown.
	 */
	protected void transL2() throws Exception{
		DtsSessionFactory sessionFactory = IrsrDatasourceHolder.getInstance().dtsSessionFactory;
		DtsSession session = sessionFactory.createSession(this);
		try{
			transL3(session);
			session.commit();
		}catch(Exception ex){
			throw ex;
		}finally{
			try{
				session.desturuct();
			}catch(Exception ex){
				BcLogUtil.debug(ex);
			}
		}
	}
	
	
	/**
	 * Reads the stored last ReadID and fetches readings starting at the next id. A missing or
	 * unparsable value gives -1, so fetching starts at id 0. It then caps the list at 100 and
	 * hands transL4 pages of at most rowMax readings. With a null session (debug) the DAO is not
	 * called.
	 */
	public void transL3(DtsSession dtsSession) throws Exception{
		
		String tmpStr;
		int latestReadId;
		tmpStr = ZScfDomainPropertyStub.getInstance().getDomainProperty(IrsConstants.SPK_latestReadId, true);
		latestReadId = BcNumberUtil.parseInt(tmpStr, -1); 
		
		BcLogUtil.info("latestReadId=" + latestReadId);
		
		List<IrsDosimeterReadings> dosimeterReadingsList = null;
		this.setStatus("リーディングデータ取込中...");
		
		if(!isDebug){		
			dosimeterReadingsList = IrsrDosimeterReadings1DAO.getInstance().getDosimeterReadingsList(dtsSession, latestReadId + 1);
		}else{
			dosimeterReadingsList = this.createTestData();
		}
		
		this.setStatus("リーディングデータ取得完了: " + dosimeterReadingsList.size() + " 件");
		// Handle at most 100 readings per run
		if(dosimeterReadingsList.size() > 100){
			// Readings are removed from the tail, so the first 100 in list order remain. For
			// example, 130 readings give a gap of 30, and items 101 to 130 are dropped from this
			// run.
			int gap = dosimeterReadingsList.size() - 100; 
			for (int i = 0; i < gap; i++) {
				dosimeterReadingsList.remove(dosimeterReadingsList.size() - 1);
			}
		}
		if(dosimeterReadingsList.size() > 0) {
			// Forced mode prints every reading, with a short last page. With rowMax 25 and 60
			// readings, the pages hold 25, 25 and 10.
			if(isForce){
				List<IrsDosimeterReadings> rows = new ArrayList<IrsDosimeterReadings>();
				while(true) {
					if(dosimeterReadingsList.size() == 0) break;
					IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.remove(0);
					rows.add(dosimeterReadings);
					if(rows.size() >= rowMax){
						this.transL4(dtsSession, rows);
						rows.clear();
					}
				}
				if(rows.size() > 0){
					this.transL4(dtsSession, rows);
				}				
			}else{
				// Only full pages are printed; a partial remainder waits for the next run
				while(true){
					List<IrsDosimeterReadings> rows = new ArrayList<IrsDosimeterReadings>();
					// Without force, 60 readings print two pages of 25. The loop then stops with
					// 10 left, because 10 is less than rowMax.
					if(dosimeterReadingsList.size() < rowMax){
						this.setStatus("待機中");
						break;
					} else {
						for(int i = 0; i < rowMax; i++){
							if(dosimeterReadingsList.size() == 0) break; 
							IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.remove(0);
							rows.add(dosimeterReadings);	
						}
						this.transL4(dtsSession, rows);
					}	
				}
			}
		}
	}
	
	/**
	 * Handles one page. It fills a fresh copy of the template, prints it, appends its rows to the
	 * CSV files, and only then sends the readings with their print records to IrsrGeneralStub. A
	 * failure while printing therefore throws before anything is recorded. The temp and export
	 * directories are created if they are missing, and failure to create them aborts the page.
	 */
	protected void transL4(DtsSession dtsSession, List<IrsDosimeterReadings> dosimeterReadingsList) throws Exception{
		File appRootDir = AfbApplication.getInstance().getRootDirectry();
		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
		File templateDir = new File(dataDir, "template"); 
		File tempDir = new File(appRootDir, "temp");
		if(!tempDir.exists()){
			if(!tempDir.mkdirs()){
				throw new Exception("can not craete '" + tempDir.getPath());
			}
		}
		
		File exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		if(!exportDir.exists()){
			if(!exportDir.mkdirs()){
				throw new Exception("can not craete '" + exportDir.getPath());
			}
		}
		this.setStatus("印刷データ作成中...");
		File templateFile = new File(templateDir, "irs_reading_data.xls");
		// The template is read again for every page, so each page starts with its placeholders
		// unfilled.
		FileInputStream templateInput = new FileInputStream(templateFile); 
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(templateInput);
		
		BcTableColumnModel tableColumnModel = this.createTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);

		
		// The workbook and the table model are filled in the same pass, so the CSV rows carry
		// exactly the text shown on the printed rows.
		transL4_workbook(dosimeterReadingsList, ssWorkbook, tableModel);
		
		if(this.isDebug){
			//Workbook 確認
			File destFile = new File(exportDir, "irs_xxxx.xls");
			if(destFile.exists()){
				destFile.delete();
			}
			OutputStream destOutput = new FileOutputStream(destFile);
			try{
				ssWorkbook.write(destOutput);
			}finally{
				destOutput.close();
			}
		}

		this.transL5_print(ssWorkbook);
		
		this.transL5_csv(dosimeterReadingsList, tableModel);
		
		this.setStatus("リーディングデータ、印刷ログを登録中...");
		// Ends as the ReadID of the last reading in list order. Callers pass only non-empty lists,
		// so -1 is never sent.
		int latestReadId = -1;
		List<IrsPrintResult> printResultList = new ArrayList<IrsPrintResult>();
		for(int i = 0; i < dosimeterReadingsList.size(); i++){
			IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.get(i); 
			IrsPrintResult printResult = new IrsPrintResult();
			printResult.dosimeterReadingsId = dosimeterReadings.getDataId();
			// Each reading gets its own print result holding the current time; a new reading's id
			// is -1 here, and the server puts the id it gives the reading into the result.
			printResult.printDateTime = BcTimeUtil.createCalendar(); 
			printResultList.add(printResult);
			latestReadId = dosimeterReadings.ReadID;
		}
		IrsrGeneralStub.getInstance().putDosimeterReadings(dosimeterReadingsList, printResultList, latestReadId);
		
		this.setStatus("待機中");		
	}
    
	/**
	 * Replaces the header placeholders, then finds the template row through its ReadDateTime
	 * placeholder. If that placeholder is absent, the method logs and returns with no rows filled
	 * and no table rows added, so the CSV step writes nothing. Otherwise, for each reading up to
	 * rowMax, it inserts a copy of the template row below the previously inserted one. It replaces
	 * each placeholder and appends the same text to a row list in the column order of
	 * createTableColumnModel. Finally it pads to rowMax rows and deletes the template row.
	 */
	protected void transL4_workbook(List<IrsDosimeterReadings> dosimeterReadingsList, Workbook ssWorkbook, BcTableModel tableModel) throws Exception{
		String datetimeStr = BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd HH:mm:ss");
		PoiWorkbookUtil.replaceText(ssWorkbook, "${CREATE_DATATIME}", datetimeStr);			
		PoiWorkbookUtil.replaceText(ssWorkbook, "${BACKGROUND}", "" + this.backgroundUsv);
		Cell cell_ReadDateTime = PoiWorkbookUtil.findCell(ssWorkbook, "${ReadDateTime}");
		if(cell_ReadDateTime == null){
			BcLogUtil.debug("テンプレート不整合");
			return;
		}
		Cell cell_DoseCalcErrorCode = PoiWorkbookUtil.findCell(ssWorkbook, "${DoseCalcErrorCode}");
		Sheet ssSheet = cell_ReadDateTime.getSheet();
		Row ssRow1 = ssSheet.getRow(cell_ReadDateTime.getRowIndex());
		Row ssRow2 = null;
		for(int i = 0; i < dosimeterReadingsList.size() && i < rowMax; i++){
			IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.get(i);
			List<Object> rowValueList = new ArrayList<Object>();
			// Copy the template row below it and fill the copy
			ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + i + 1, ssRow1.getRowNum());

			ssRow2.getCell(cell_ReadDateTime.getColumnIndex());
			
			PoiWorkbookUtil.replaceText(ssRow2, "${ReadDateTime}", BcTimeUtil.toString(dosimeterReadings.ReadDateTime, "yyyy/MM/dd HH:mm:ss"));
			rowValueList.add(BcTimeUtil.toString(dosimeterReadings.ReadDateTime, "yyyy/MM/dd HH:mm:ss"));
			
			PoiWorkbookUtil.replaceText(ssRow2, "${ReadID}", Integer.toString(dosimeterReadings.ReadID));
			rowValueList.add(Integer.toString(dosimeterReadings.ReadID));
			
			PoiWorkbookUtil.replaceText(ssRow2, "${ProcessNumber}", dosimeterReadings.ProcessNumber);
			rowValueList.add(dosimeterReadings.ProcessNumber);

			PoiWorkbookUtil.replaceText(ssRow2, "${CaseSerialNumber}", dosimeterReadings.CaseSerialNumber);
			rowValueList.add(dosimeterReadings.CaseSerialNumber);
			
			PoiWorkbookUtil.replaceText(ssRow2, "${SlideSerialNumber}", dosimeterReadings.SlideSerialNumber);
			rowValueList.add(dosimeterReadings.SlideSerialNumber);
			
			// A null conversion value is passed as null both to the cell and to the CSV row.
			String tmpStr = null;
			if(dosimeterReadings.Element1ConvValue != null) {
				tmpStr = BcNumberUtil.toString(dosimeterReadings.Element1ConvValue, this.cvDecimalPosition);
			} else {
				tmpStr = null;
			}
			PoiWorkbookUtil.replaceText(ssRow2, "${Element1ConvValue}", tmpStr);
			rowValueList.add(tmpStr);
			if(dosimeterReadings.Element2ConvValue != null) {
				tmpStr = BcNumberUtil.toString(dosimeterReadings.Element2ConvValue, this.cvDecimalPosition);
			} else {
				tmpStr = null;
			}
			PoiWorkbookUtil.replaceText(ssRow2, "${Element2ConvValue}", tmpStr);
			rowValueList.add(tmpStr);
			if(dosimeterReadings.Element3ConvValue != null) {
				tmpStr = BcNumberUtil.toString(dosimeterReadings.Element3ConvValue, this.cvDecimalPosition);
			} else {
				tmpStr = null;
			}
			PoiWorkbookUtil.replaceText(ssRow2, "${Element3ConvValue}", tmpStr);
			rowValueList.add(tmpStr);
			if(dosimeterReadings.Element4ConvValue != null) {
				tmpStr = BcNumberUtil.toString(dosimeterReadings.Element4ConvValue, this.cvDecimalPosition);
			} else {
				tmpStr = null;
			}
			PoiWorkbookUtil.replaceText(ssRow2, "${Element4ConvValue}", tmpStr);
			rowValueList.add(tmpStr);

			RdexDose dose = new RdexDose();
			// The dose is multiplied by 10, reduced by backgroundUsv, truncated toward zero by the
			// int cast, and clamped at 0. For example, DeepDose 111.111 with backgroundUsv 5 gives
			// 1111.11 − 5 = 1106.11, stored as 1106 uSv.
			dose.uSv = (int)(dosimeterReadings.DeepDose * 10 - this.backgroundUsv);
			if(dose.uSv < 0) dose.uSv = 0;
			PoiWorkbookUtil.replaceText(ssRow2, "${DeepDose}", dose.get_mSv_text());
			rowValueList.add(dose.get_mSv_text());	

			// "EX" cases report the lens dose in the shallow dose column
			dose = new RdexDose();
			if(BcStringUtil.startsWith(dosimeterReadings.CaseSerialNumber, "EX")) {
				dose.uSv = (int)(dosimeterReadings.LensDose * 10 - this.backgroundUsv);
			} else {
				dose.uSv = (int)(dosimeterReadings.ShallowDose * 10 - this.backgroundUsv);
			}
			if(dose.uSv < 0) dose.uSv = 0;
			PoiWorkbookUtil.replaceText(ssRow2, "${ShallowDose}", dose.get_mSv_text());
			rowValueList.add(dose.get_mSv_text());		
			
			dose = new RdexDose();
			dose.uSv = (int)(dosimeterReadings.BetaDose * 10 - this.backgroundUsv);
			if(dose.uSv < 0) dose.uSv = 0;
			PoiWorkbookUtil.replaceText(ssRow2, "${BetaDose}", dose.get_mSv_text());
			rowValueList.add(dose.get_mSv_text());		
			
			PoiWorkbookUtil.replaceText(ssRow2, "${RadiationQuality}", dosimeterReadings.RadiationQuality);
			rowValueList.add(dosimeterReadings.RadiationQuality);
			
			PoiWorkbookUtil.replaceText(ssRow2, "${DoseCalcErrorCode}", dosimeterReadings.DoseCalcErrorCode);			
			rowValueList.add(dosimeterReadings.DoseCalcErrorCode);			

			// With rowGroupCount 5 and rowMax 25, borders go under rows 5, 10, 15 and 20 (i = 4,
			// 9, 14, 19) but not under row 25. A 12-row page gets borders under rows 5 and 10.
			if((i+1) % this.rowGroupCount == 0 && i != rowMax - 1){
				PoiWorkbookUtil.setBorderBottom(ssSheet, ssRow2.getCell(cell_ReadDateTime.getColumnIndex()), ssRow2.getCell(cell_DoseCalcErrorCode.getColumnIndex()), BorderStyle.DOTTED);
			}
			
			tableModel.addRow(rowValueList);
		}
		
		// Keeps every page at rowMax rows. For example, 10 readings add 15 blank rows after the
		// last filled row, each as tall as that row.
		int rowGap = rowMax - dosimeterReadingsList.size();
		
		if(rowGap > 0){
			for(int i = 0; i < rowGap; i++){
				Row ssRow3 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow2.getRowNum() + i + 1);
				ssRow3.setHeight(ssRow2.getHeight());
			}			
		}		
		// Removing the template row last moves the filled rows up into its place.
		PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());
	}
	
	/**
	 * Converts the workbook into a DcfBook and prints it as one copy through a PrinterJob paged by
	 * DcfPageable. The print service is looked up by printServiceName, or the default service is
	 * used when the name is empty. If no service is found, the method throws, and transL4 then
	 * stops before the CSV step and the recording step.
	 */
	protected void transL5_print(Workbook ssWorkbook) throws Exception{
		DcfBook dcfBook = new DcfBook();
		DcfExcel2Book excel2Book = new DcfExcel2Book();
		excel2Book.convToDcfBook(ssWorkbook, dcfBook);
		
		if(this.isDebug){
			DcfDocumentViewer documentViewer = new DcfDocumentViewer();
			documentViewer.setBookReader(dcfBook);
		}
		
		this.setStatus("印刷中...");
		
		PrintService printService = null;	
		
		if(!BcStringUtil.isEmpty(this.printServiceName)){
			printService = DcfPrintUtil.lookupPrintService(this.printServiceName); 
		}else{
			printService = DcfPrintUtil.getDefaultPrintService();
		}

		if(printService == null){
			throw new Exception("プリントサービスが取得できませんでした。");
		}
		BcLogUtil.debug("printService.getName()=" + printService.getName());				
		PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		printRequestAttributeSet.add(new Copies(1));

		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintService(printService);
		DcfPageable pageable = new DcfPageable(dcfBook);
		printerJob.setPageable(pageable);
		printerJob.print(printRequestAttributeSet);

		this.setStatus("印刷完了");
	}
	
	/**
	 * Appends each table row to a CSV named after that reading's process number, using "defult"
	 * when it is empty. Row i of the table is paired with reading i, which relies on
	 * transL4_workbook adding exactly one table row per reading in list order.
	 */
	protected void transL5_csv(List<IrsDosimeterReadings> dosimeterReadingsList, BcTableModel tableModel) throws Exception{

		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
		
		File exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		if(!exportDir.exists()){
			if(!exportDir.mkdirs()){
				throw new Exception("can not craete '" + exportDir.getPath());
			}
		}

		this.setStatus("CSV 出力中...");
		

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			List<Object> valueList = tableModel.getRow(i);
			IrsDosimeterReadings dosimeterReadings = dosimeterReadingsList.get(i);
			String fileNameSuffix = null;
			if(BcStringUtil.isEmpty(dosimeterReadings.ProcessNumber)){
				fileNameSuffix = "defult";
			}else{
				fileNameSuffix = dosimeterReadings.ProcessNumber;
			}
			String fileName = "irs_reading_data[" + fileNameSuffix + "].csv";
			File file = new File(exportDir, fileName);
			// Switch to a new CSV file when the process number changes
			if(!file.equals(IrsrClientModule.getInstance().csvFile)){
				if(IrsrClientModule.getInstance().csvFile != null){
					try{
						IrsrClientModule.getInstance().cloasFiles();
					}catch(Exception ex){
						// If closing the previous file fails, the error is logged, and the
						// remaining rows of this page still go to the new file.
						BcLogUtil.error(ex);
					}
				}
				IrsrClientModule.getInstance().csvFile = file;
				
				OutputStream outputStream = new FileOutputStream(file, true);
				// Text is encoded as SJIS.
				IrsrClientModule.getInstance().writer = new OutputStreamWriter(outputStream, "SJIS");			
			}
			
			try{
				// The header row is written only when the file on disk is empty. An error while
				// writing one row is logged, and the loop continues with the next row.
				if(IrsrClientModule.getInstance().csvFile.length() <= 0) {
					this.csvWriter4Table.outputHeader(IrsrClientModule.getInstance().writer, tableModel.getTableColumnModel());				
					IrsrClientModule.getInstance().writer.write(this.csvWriter4Table.getCondition().lineSeparator);
				}
				this.csvWriter4Table.outputCollection(IrsrClientModule.getInstance().writer, valueList);
				IrsrClientModule.getInstance().writer.write(this.csvWriter4Table.getCondition().lineSeparator);
				IrsrClientModule.getInstance().writer.flush();
			}catch(Exception ex){
				BcLogUtil.error(ex); 
			}
		}
		
	}
	
	
	
	/**
	 * Fetches all monitor settings in one call to ZScfDomainPropertyStub. Connection values are
	 * put into the Properties only when they are non-empty. The numeric settings are parsed with
	 * the fallbacks passed to BcNumberUtil.parseInt: -1, 0 and -1.
	 */
	public void loadProperty() throws Exception {
		int domainId = 201;

		List<Integer> keyList = new ArrayList<Integer>();
		
		keyList.add(IrsConstants.SPK_dbDriver);
		keyList.add(IrsConstants.SPK_dbUrl);
		keyList.add(IrsConstants.SPK_dbUser);
		keyList.add(IrsConstants.SPK_dbPassword);

		keyList.add(IrsConstants.SPK_backgroundUsv);
		keyList.add(IrsConstants.SPK_cvDecimalPosition); 
		
		keyList.add(IrsConstants.SPK_monitorInterval);
		
		keyList.add(IrsConstants.SPK_printServiceName);

		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainProperties(keyList);
		
		Properties dbConProps = new Properties();
		
		this.dbDriver = intProps.get(IrsConstants.SPK_dbDriver);
		if(!BcStringUtil.isEmpty(this.dbDriver)) {
			dbConProps.setProperty("driver", this.dbDriver);
		}
		
		this.dbUrl = intProps.get(IrsConstants.SPK_dbUrl);
		if(!BcStringUtil.isEmpty(this.dbUrl)) {
			dbConProps.setProperty("url", this.dbUrl);
		}

		this.user = intProps.get(IrsConstants.SPK_dbUser);
		if(!BcStringUtil.isEmpty(this.user)) {
			dbConProps.setProperty("user", this.user);
		}

		this.password = intProps.get(IrsConstants.SPK_dbPassword);
		if(!BcStringUtil.isEmpty(this.password)) {
			dbConProps.setProperty("password", this.password);
		}

		this.backgroundUsv = BcNumberUtil.parseInt(intProps.get(IrsConstants.SPK_backgroundUsv), -1);
		
		this.cvDecimalPosition = BcNumberUtil.parseInt(intProps.get(IrsConstants.SPK_cvDecimalPosition), 0);
		
		this.monitorInterval = BcNumberUtil.parseInt(intProps.get(IrsConstants.SPK_monitorInterval), -1);
		
		this.printServiceName = intProps.get(IrsConstants.SPK_printServiceName); 
		
		// The holder receives the connection properties here, so this call has to come before
		// IrsrDatasourceHolder.connect.
		IrsrDatasourceHolder.getInstance().setDbConProps(dbConProps);
	}

	/**
	 * Builds the 14 CSV columns, whose header values become the CSV header row. Their order must
	 * match the order in which transL4_workbook appends values, so a column change needs both
	 * places edited together.
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception{
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn; 
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("測定日時"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("リードID"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("プロセスNo."); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("ケースNo."); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("スライドNo."); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("E1 Dose"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("E2 Dose"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("E3 Dose"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("E4 Dose"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("1cm(mSv)"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("70\u03bc(mSv)"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("β線(mSv)"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("放射線の種類"); 
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		tableColumn.setHeaderValue("エラー コード"); 
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * Each message is logged at debug level and then shown in the desktop status field.
	 */
	protected void setStatus(CharSequence str) throws Exception{
		BcLogUtil.debug(str);
		desktop.statusField.setText(str.toString());					
	}
	
	/**
	 * Builds seven readings. Each one is cloned from the previous one and then given a few new
	 * field values, so the other fields carry over. ProcessNumber stays P9001 for readings 1–3 and
	 * becomes P9002 from reading 4 on, and LensDose is set from reading 4 on. Case numbers
	 * starting with EX and BN are mixed, so both the LensDose and ShallowDose branches in
	 * transL4_workbook are reached.
	 */
	protected List<IrsDosimeterReadings> createTestData() throws Exception{
		
		List<IrsDosimeterReadings> dosimeterReadingsList = new ArrayList<IrsDosimeterReadings>();
		
		IrsDosimeterReadings dosimeterReadings = new IrsDosimeterReadings();
		
		//**** 1 ****************************
		dosimeterReadings.ReadID = 1;
		dosimeterReadings.ProcessNumber = "P9001";
		dosimeterReadings.CaseSerialNumber = "BN00000001";		
		dosimeterReadings.ReadDateTime = BcTimeUtil.createCalendar();
		dosimeterReadings.Element1ConvValue = new BigDecimal(101.01); 
		dosimeterReadings.Element2ConvValue = new BigDecimal(102.123456);
		dosimeterReadings.Element3ConvValue = new BigDecimal(103.201);
		dosimeterReadings.Element4ConvValue = new BigDecimal(104.00001201);
		dosimeterReadings.DeepDose = 111.111;
		dosimeterReadings.ShallowDose = 222.222;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 2 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();
		dosimeterReadings.ReadID = 2;		
		dosimeterReadings.CaseSerialNumber = "BN00000002";		
		dosimeterReadings.DeepDose = 333.333;
		dosimeterReadings.ShallowDose = 444.444;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 3 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();		
		dosimeterReadings.ReadID = 3;		
		dosimeterReadings.CaseSerialNumber = "BN00000003";		
		dosimeterReadings.DeepDose = 555.555;
		dosimeterReadings.ShallowDose = 666.666;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 4 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();		
		dosimeterReadings.ReadID = 4;		
		dosimeterReadings.ProcessNumber = "P9002";
		dosimeterReadings.CaseSerialNumber = "EX00000004";		
		dosimeterReadings.DeepDose = 777.777;
		dosimeterReadings.ShallowDose = 0;
		dosimeterReadings.LensDose = 888.888;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 5 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();
		dosimeterReadings.ReadID = 5;
		dosimeterReadings.CaseSerialNumber = "BN00000005";		
		dosimeterReadings.DeepDose = 777.777;
		dosimeterReadings.ShallowDose = 0;
		dosimeterReadings.LensDose = 888.888;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 6 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();
		dosimeterReadings.ReadID = 6;		
		dosimeterReadings.CaseSerialNumber = "EX00000006";		
		dosimeterReadings.DeepDose = 777.777;
		dosimeterReadings.ShallowDose = 0;
		dosimeterReadings.LensDose = 888.888;
		dosimeterReadingsList.add(dosimeterReadings);

		//**** 7 ****************************
		dosimeterReadings = (IrsDosimeterReadings)dosimeterReadings.clone();		
		dosimeterReadings.ReadID = 7;		
		dosimeterReadings.CaseSerialNumber = "EX00000007";		
		dosimeterReadings.DeepDose = 777.777;
		dosimeterReadings.ShallowDose = 0;
		dosimeterReadings.LensDose = 888.888;
		dosimeterReadingsList.add(dosimeterReadings);
		
		return dosimeterReadingsList;		
	}
}
