/*
 * Builds a printable statistics report of effective-dose evaluation records, grouped either by the
 * rows of a group table or by occupation type name. createReport runs the steps in a fixed order:
 * parse the request condition, create one table row per section plus an "その他" and a "計" row, fill
 * each period column with a RdexStatisticsCell, sum each evaluation record into its row's cell,
 * then add a total column. transL1 then lays the table out on A4 pages. Each row is drawn as a
 * block with one line per enabled statistic. The fields hold the state these steps share.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexStatisticsCondition;
import ext.scf.common.ScfConstants;

import java.awt.Font;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.rdex.common.RdexWords2;

/**
 * 線量統計表報告
 */
public class RdexStatisticsReportRMO extends DcmnAbstractReportRMO {
	
	////////////////////////////////////////////////////////////////////////////////
	// Business data
		
	/**Table model*/
	protected BcTableModel tableModel;
	/**Table column model*/
	protected BcTableColumnModel tableColumnModel = new BcTableColumnModel();
	/**Table context*/
	protected BcTableContext tableContext = new BcTableContext();
	/**Stack of deleted column*/
	protected Stack delColStack = new Stack();
	/**Column index of group parent id*/
	protected int colIdxParentId = -1;
	/**Column index of practical effects statistics value column*/
	protected int colIdxValStart = -1;
	/**Column index of practical effects total column*/
	protected int colIdxSummary = -1;
	/**Total count of value column*/
	protected int valColCnt = 0;
	/**Line item index of another department*/
	protected int rowIdxAnother = -1;
	/**Line item index of aggregate department*/
	protected int rowIdxSummary = -1;
	/**Statistics count*/
	protected int statisticsCount = -1;
	/**
	 * Decimal position given to the MmdField of the total column that makeXSummary creates.
	 */
	private int underScale = 1;
	/**Search criteria*/
	protected RdexStatisticsCondition condition;
	/**Replacement property*/
	protected Properties replaceProps;
	/**Condition list*/
	protected List<BcConditionElement> conditionList;
	/**Report name*/
	protected String title = "";
	/**Line height*/
	protected double rowHeight = 12;
	/**Current printing position*/
	protected double pY;
	/**
	 * Maps a section key to its table row index: a boxed group id under unitMode 11, an occupation
	 * type name under 21. getTableRowIdBySectId reads it, and any key it does not hold goes to the
	 * "その他" row.
	 */
	private Hashtable rowIdxHashtable = new Hashtable();
	/**
	 * Copied from EntpBusinessContext in conditionParse. It is compared with Calendar.MONTH
	 * values, so it is zero-based in the same way, and it shifts each record's month into its
	 * period column.
	 */
	private int startMonthIdOfFiscalYear;
	
	/**
	 * Chooses which group table and group class name are used: 1 for unitMode 11, 2 for unitMode
	 * 12 (set by conditionParse).
	 */
	protected int groupClassId = 1;

	/** Person id of the record being added; addToCell counts it once per cell and per row's 計 column. */
	private int personId;
	/** "row,column,person" of each person counted in a cell, and "row,計,person" for the 計 column. */
	private HashSet<String> countedPersons = new HashSet<String>();
	
	/**
	 * Has no body; all report state is set up by createReport and the methods it calls.
	 */
	public RdexStatisticsReportRMO() throws Exception {
		
	}
	
	/**
	 * Hands straight to the base class. That class sets rmoArg, dtsSession and bookFile1, which
	 * the other methods use.
	 */
	@Override
	public void createDocument(RmiRmoArgument rmoArg) throws Exception {
		// The base class is expected to call createReport back; every other method here depends on
		// the fields it prepares.
		super.createDocument(rmoArg);
	}
	
	/**
	 * Create a report
	 */
	@Override
	public void createReport() throws Exception {
		// Condition parsing
		try {
			// Must run first, because every later step reads condition, title, conditionList or
			// statisticsCount.
			conditionParse(rmoArg);
		} catch (Exception ex) {
			// The original exception goes only to the log; the caller sees just the generic
			// message thrown on the next line.
			BcLogUtil.error(ex);
			throw new Exception(
					"抽出条件の解析においてエラーが発生しました。");
		}
		
		/** Behavioral analysis */
		// Line analysis
		tableModel = new BcTableModel(tableColumnModel);
		setSectionData();
		// id, name, parent id; then one value column per month of the fiscal year (termMode 1) or one (termMode 2)
		colIdxParentId = 2;
		colIdxValStart = 3;
		valColCnt = (condition.termMode == 1) ? 12 : 1;
		for (int i = 0; i < colIdxValStart + valColCnt; i++) {
			tableModel.addColumn(new BcTableColumn(i));
		}
		// Initialize a value data block
		initValueCell();
		// Calculate the dose results
		transComputedDose();
		// Summary column
		switch (condition.termMode) {
		// Both period modes get a total column, so colIdxSummary is set before transL1 runs.
		// setDeatil reads that column only under termMode 1.
		case 1:
			// X total
			makeXSummary();
			break;
		case 2:
			// X total
			makeXSummary();
			break;
		}

		/** Report production */
		transL1();
		for (int i = 0; i < bookFile1.getPageCount(); i++) { // the report's ${…} tags, as the other report RMOs replace them
			DcmnDocumentUtil.replace(bookFile1.getPage(i), replaceProps, i + 1, bookFile1.getPageCount());
		}
		tableContext.title = "所属別の各種統計";
	}
	
	/**
	 * Reads the request's RdexStatisticsCondition and works out everything the layout needs: the
	 * header condition lines, the period, the title and the number of statistic lines per row.
	 */
	void conditionParse(RmiRmoArgument rmoArg) throws Exception {
		SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
		
		condition = (RdexStatisticsCondition) rmoArg.getRequest()
				.getData();
		conditionList = new ArrayList();
		
		// The enterprise name is read from entp_enterprise by ID and shown only when an enterprise
		// was chosen; an id of 0 or less adds no line.
		if(condition.enterpriseId > 0) {
			conditionList.add(new BcConditionElement(
					EntpWords.getInstance().enterprise,
					sqlContext.getString(
							rmoArg.getDtsSession(this).getConnection(),
							"entp_enterprise",
							"NAME",
							new StringBuilder("ID=").append(condition.enterpriseId ).toString(),
							""
							)
					));
		}
		
		// Process the period
		switch (condition.termMode) {
		// Only termMode 1 builds date1 and date2 from fiscalYear. In any other mode they stay as
		// the request sent them.
		case 1:
			condition.date1 = RdexConstants.toFiscalStartDate(condition.fiscalYear);
			condition.date2 = RdexConstants.toFiscalEndDate(condition.fiscalYear);
			break;
		}
		String dateStr1 = BcTimeUtil.toString(condition.date1, "yyyy/MM/dd");
		String dateStr2 = BcTimeUtil.toString(condition.date2, "yyyy/MM/dd");
		// The period shows as both dates in yyyy/MM/dd joined by " ～ ", for example "2020/04/01 ～
		// 2021/03/31".
		conditionList.add(new BcConditionElement(
				"期間",
				new StringBuilder(dateStr1 ).append(" ～ ").append(dateStr2 ).toString()
					));
		
		// Unit type
		switch (condition.unitMode) {
		// The title comes from the group class name of groupClassId followed by a fixed suffix.
		// Under unitMode 21 it is a fixed string, and any other mode keeps the empty default.
		case 11:
		case 12:
			groupClassId = condition.unitMode - 10;
			title = new StringBuilder(GrpmWords
					.getInstance().getGroupClassName(groupClassId)).append("別被ばく線量統計").toString();
			break;
		case 21:
			title = "職種別被ばく線量統計";
			break;	
		}
				
		// Replacing the content
		replaceProps = (Properties) rmoArg.getRequest().getData();
		
		// Count the number of statistics
		statisticsCount = 0;
		// statisticsCount is the number of enabled statistic flags, from 0 to 5. It sets each row
		// block's height as rowHeight times this count, for example 3 × 12 = 36, and it drives the
		// page-break test in transL1.
		if(condition.isComputedDoseCount){
			statisticsCount++;
		}
		if(condition.isPracticalEffectAverage){
			statisticsCount++;
		}
		if(condition.isPracticalEffectMax){
			statisticsCount++;
		}
		if(condition.isPracticalEffectMin){
			statisticsCount++;
		}
		if(condition.isPersonCount){
			statisticsCount++;
		}
		startMonthIdOfFiscalYear = EntpBusinessContext.getInstance().startMonthIdOfFiscalYear;
	}
	
	/**
	 * Line analyze
	 * @throws Exception
	 */
	protected void setSectionData() throws Exception {
		// Uses a plain JDBC Statement, closed after the switch, to list the section rows before
		// any dose data is read.
		Connection dbCon = dtsSession.getConnection();
		Statement stmt = dbCon.createStatement();
		ResultSet rs = null;
		Vector rowValVec = null;
		try {
		String query = null;
		switch(condition.unitMode){
		// Each row is laid out as id, name, parent id. setDeatil reads column 1 as the label, and
		// addToCell reads the parent id to walk up the group tree.
		case 11:
		case 12:
			String groupTableName = ScfConstants.toValidViewName_OLD(GrpmConstants
					.getGroupTableName(groupClassId));

			// Rows come in the group table's code order, so the report prints groups in code
			// order.
			query = new StringBuilder(
					" SELECT id,name,parent_id FROM ")
					.append(groupTableName)
					.append(" ORDER BY")
					.append(" code")
					.toString();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				rowValVec = new Vector();
				int groupId = rs.getInt(1);
				rowValVec.add(groupId);
				rowValVec.add(rs.getString(2));
				rowValVec.add(rs.getInt(3));
				tableModel.addRow(rowValVec);
				// Group, ID index of the column
				rowIdxHashtable.put(groupId, tableModel.getRowCount() - 1);
				logger.info(
						new StringBuilder( GrpmWords
						.getInstance().getGroupClassName(groupClassId)).append("件数:")
						.append(tableModel.getRowCount()).toString());
			}
			rs.close();
			break;
		case 21:
			// One row per distinct occupation type name, in name order. The name fills both the id
			// and the name columns, and the parent id is null, so addToCell never walks up from
			// these rows.
			query = " SELECT occupation_type_name FROM psni_person_summary GROUP BY occupation_type_name ORDER BY occupation_type_name";
			rs = stmt.executeQuery(query);
			String occupationTypeName = null;
			while (rs.next()) {
				rowValVec = new Vector();
				occupationTypeName = rs.getString(1);
				if (occupationTypeName == null) continue; // its records go to the "その他" row
				rowValVec.add(occupationTypeName);
				rowValVec.add(occupationTypeName);
				rowValVec.add(null);
				tableModel.addRow(rowValVec);
				rowIdxHashtable.put(occupationTypeName, tableModel.getRowCount() - 1);
			}
			rs.close();
			break;
		}
		} finally {
			stmt.close();
		}
		
		// Department
		rowValVec = new Vector();
		// These two rows are always added after all section rows, so they always print last. Their
		// parent id of -1 stops the parent walk in addToCell.
		rowValVec.add(-1);
		rowValVec.add("その他");
		rowValVec.add(-1);
		tableModel.addRow(rowValVec);
		// Other department index
		rowIdxAnother = tableModel.getRowCount() - 1;
		
		// Aggregate department 
		rowValVec = new Vector();
		rowValVec.add(-1);
		rowValVec.add("計");
		rowValVec.add(-1);
		tableModel.addRow(rowValVec);
		// Total department index
		rowIdxSummary = tableModel.getRowCount() - 1;
	}
	
	/**
	 * Initializes the data block
	 * @throws Exception
	 */
	protected void initValueCell() throws Exception {
		// Every row, including the "その他" and "計" rows, gets a fresh cell in each period column.
		// addToCell and makeXSummary cast these cells without checking, so this must run before
		// both.
		for(int i = 0; i < tableModel.getRowCount(); i++){
			switch(condition.termMode){
			case 1:
			case 2:
				for(int j = 0; j < valColCnt; j++){
					tableModel.setValueAt(new RdexStatisticsCell(), i, colIdxValStart + j);
				}
				break;
			}
		}
	}
	
	/**
	 * Statistics calculated value
	 * @throws Exception
	 */
	protected void transComputedDose() throws Exception {
		// Query people basic info view
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// Select order is fixed, because the loop reads by position: 1 id, 2 start_date, 3 group
		// id, 4 occupation type name, 5 effective dose d1 (uSv) in mSv, 6 person id.
		selectQuery.getSelectColumnList().add(
				"rdex_evaluation.id");
		selectQuery.getSelectColumnList().add(
				"rdex_evaluation.start_date");
		// グループID
		String groupTableName = GrpmConstants.getGroupTableName(groupClassId);
		selectQuery.getSelectColumnList().add(
				groupTableName + ".id");
		selectQuery.getSelectColumnList().add(
				"psni_person_summary.occupation_type_name");
		selectQuery.getSelectColumnList().add(
				"rdex_evaluation.d1 / 1000.0");
		selectQuery.getSelectColumnList().add(
				"rdex_evaluation.person_id");
		
		// 条件
		PsniPersonCondition personCondition = new PsniPersonCondition();
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// Query tables
		StringBuilder sb = new StringBuilder(256);
		// The LEFT JOIN keeps evaluations that have no matching person row. For those the person
		// columns come back empty, and they then go to the "その他" row.
		sb.append("rdex_evaluation__vv AS rdex_evaluation");
		sb.append(" LEFT JOIN ")
			.append(personListFactory.getFromClause(dtsSession, selectQuery, personCondition))
			.append(" ON rdex_evaluation.person_id = psni_person_summary.person_id");
		selectQuery.setFromClause(sb);
		
		// Query search criteria 
		// Enterprise ID
		if(this.condition.enterpriseId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("rdex_evaluation.enterprise_id=")
					.append(this.condition.enterpriseId )
					.toString()
					);
			selectQuery.addWhereElement(whereElement);
		}
		// Date time
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The period filter on start_time uses the date1 and date2 set by conditionParse, so
		// termMode 1 uses the whole fiscal year.
		whereElement.setFormula(
				sqlContext.toCondition_period_yyyyMMdd(
						"rdex_evaluation.start_date",
						this.condition.date1,
						this.condition.date2
						)
				);
		selectQuery.addWhereElement(whereElement);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		SqlConnection dbCon = dtsSession.getConnection();
		SqlStatement stmt = dbCon.createStatement();
		SqlResultSet rs = stmt.executeQuery(query);
		Calendar calendar1 = null;
		Object key = null;
		double doseVal = 0;
		int tmpCnt = 0;
		int tmpYear = 0;
		int tmpMonthId = 0;
		while(rs.next()){
			tmpCnt++;
			// Statistics dimension
			switch(condition.unitMode){
			// The key must be of the same kind stored by setSectionData for this unitMode, or the
			// record falls to the "その他" row.
			case 11:
			case 12:
				// Group ID
				key = rs.getObject(3);
				break;
			case 21:
				// Occupational type name
				key = rs.getObject(4);
				break;
			}
			// Effective dose
			personId = rs.getInt(6);
			doseVal = 0;
			Number num = (Number)rs.getObject(5);
			if(num != null) {
				// The dose is turned into a BigDecimal through its string form and then into a
				// double for the running sums.
				BigDecimal dv_un = BcNumberUtil.toBigDecimal(num.toString(), 2, 3);
				doseVal = dv_un.doubleValue();
			}
			switch(condition.termMode){
			case 1:
				// Statistical period
				calendar1 = BcTimeUtil.toCalendar(rs.getInt(2));
				tmpYear = calendar1.get(Calendar.YEAR);
				tmpMonthId = calendar1.get(Calendar.MONTH);
				// The current fiscal year
				if(tmpYear == condition.fiscalYear){
					addToCell(key, colIdxValStart + (tmpMonthId - startMonthIdOfFiscalYear), doseVal);
				}else{
					addToCell(key, colIdxValStart + (tmpMonthId + (12 - startMonthIdOfFiscalYear)), doseVal);
				}
				break;
			case 2:
				// With termMode 2 the whole period goes into the single value column.
				addToCell(key, colIdxValStart, doseVal);
				break;
			}
		}
		rs.close();
		stmt.close();
	}
	
	/**
	 * Add to cell
	 * @param key
	 * @param valColId
	 * @param doseVal
	 */
	protected void addToCell(Object key, int valColId, double doseVal) {
		// The index of the corresponding line
		int tableRowId = getTableRowIdBySectId(key);
		//Add current line period
		RdexStatisticsCell statisticsCell = null;
		// valColId must point at a column that initValueCell filled, or the cast gets a cell that
		// is not a RdexStatisticsCell.
		statisticsCell = (RdexStatisticsCell) tableModel.getValueAt(
				tableRowId, valColId);
		// Computed dose record count
		statisticsCell.computedDoseCount++;
		// Practical effectof dose summary
		statisticsCell.practicalEffectSummary += doseVal;
		// Practical effect dose maximum
		if(statisticsCell.practicalEffectMax < doseVal){
			statisticsCell.practicalEffectMax = doseVal;
		}
		// Practical effectdose minimum
		if(statisticsCell.computedDoseCount == 1 || statisticsCell.practicalEffectMin > doseVal){ // the first value sets it
			statisticsCell.practicalEffectMin = doseVal;
		}
		countPerson(tableRowId, valColId, statisticsCell);
		
		// Parent group
		Object parentKey = tableModel.getValueAt(tableRowId, colIdxParentId);
		// Add successively into the group
		switch(condition.unitMode){
		case 11:			
		case 12:
			// Recursion stops at a null or non-positive parent id. The "その他" and "計" rows carry
			// -1, and unitMode 21 rows carry null.
			if(parentKey != null){
				int parentId = (Integer)parentKey;
				if(parentId > 0){
					addToCell(parentKey, valColId, doseVal);
					return; // the top of the walk adds to 計, once
				}
			}
			break;
		}
		
		// 合計
		statisticsCell = (RdexStatisticsCell) tableModel.getValueAt(
				rowIdxSummary, valColId);
		// Computed doserecord count
		statisticsCell.computedDoseCount++;
		// Practical effectof dose summary
		statisticsCell.practicalEffectSummary += doseVal;
		// Practical effect dose maximum
		if(statisticsCell.practicalEffectMax < doseVal){
			statisticsCell.practicalEffectMax = doseVal;
		}
		// Practical effectdose minimum
		if(statisticsCell.computedDoseCount == 1 || statisticsCell.practicalEffectMin > doseVal){ // the first value sets it
			statisticsCell.practicalEffectMin = doseVal;
		}
		countPerson(rowIdxSummary, valColId, statisticsCell);
	}

	/** Counts the record's person in the cell and in the row's 計 column, once each. */
	private void countPerson(int rowIdx, int valColId, RdexStatisticsCell statisticsCell) {
		if (countedPersons.add(rowIdx + "," + valColId + "," + personId)) {
			statisticsCell.personCount++;
		}
		countedPersons.add(rowIdx + ",計," + personId);
	}
	
	/**
	 * Gets the corresponding line index of the object
	 * @param key
	 * @return row index, or the index of the other row when not found
	 */
	protected int getTableRowIdBySectId(Object key){
		// Never returns -1 for an unknown key; it falls back to the "その他" row, so every record is
		// counted somewhere.
		Object value = (key == null) ? null : rowIdxHashtable.get(key);
		if(value != null){
			return ((Number)value).intValue();			
		}else{
			return rowIdxAnother;
		}
	}
	
	/**
	 * X aggregate configuration
	 */
	protected void makeXSummary(){
		// Adds a "計" column at the end of both the column model and the table model. It then
		// fills, for each row, a new cell with the counts and sums over all period columns. On the
		// way it stores each period cell's average, which setDeatil prints.
		MmdField mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = underScale;

		// Make a column
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		// The model index is the column count before the add, so the new column becomes the last
		// index, and colIdxSummary stores it.
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumn.setHeaderValue("計");
		tableColumn.setPreferredWidth(48);
		tableColumnModel.addColumn(tableColumn);
		colIdxSummary = tableColumn.getModelIndex();
		tableModel.addColumn(tableColumn);
		// Statistics objects
		RdexStatisticsCell statisticsCell = null;
		// Temporary statistical periods
		RdexStatisticsCell tmpStatisticsCell = null;
		for(int i = 0; i < tableModel.getRowCount(); i++){
			statisticsCell = new RdexStatisticsCell();
			for(int j = 0; j < valColCnt; j++){
				tmpStatisticsCell = (RdexStatisticsCell) tableModel.getValueAt(
						i, colIdxValStart + j);
				// Practical effectof dose average
				if(tmpStatisticsCell.computedDoseCount != 0){
					tmpStatisticsCell.practicalEffectAverage = 
						tmpStatisticsCell.practicalEffectSummary
						/ tmpStatisticsCell.computedDoseCount;
				}
				// Practical effect dose maximum and minimum, of the period cells holding records
				if(statisticsCell.practicalEffectMax < tmpStatisticsCell.practicalEffectMax){
					statisticsCell.practicalEffectMax = tmpStatisticsCell.practicalEffectMax;
				}
				if(tmpStatisticsCell.computedDoseCount != 0 && (statisticsCell.computedDoseCount == 0 || statisticsCell.practicalEffectMin > tmpStatisticsCell.practicalEffectMin)){
					statisticsCell.practicalEffectMin = tmpStatisticsCell.practicalEffectMin;
				}
				// Computed dose of record count
				statisticsCell.computedDoseCount += tmpStatisticsCell
						.computedDoseCount;
				// Practical effectof dose summary
				statisticsCell.practicalEffectSummary += tmpStatisticsCell.practicalEffectSummary;
			}
			// Practical effectof dose average
			if(statisticsCell.computedDoseCount != 0){
				statisticsCell.practicalEffectAverage =
					statisticsCell.practicalEffectSummary
					/ statisticsCell.computedDoseCount;
			}
			String rowKey = i + ",計,";
			statisticsCell.personCount = (int) countedPersons.stream().filter(key -> key.startsWith(rowKey)).count();
			// Must run after transComputedDose, because the totals only reflect what has been
			// added up by then.
			tableModel.setValueAt(statisticsCell, i, colIdxSummary);
		}
	}

	/**
	 * Level1 report
	 * @throws Exception
	 */
	protected void transL1() throws Exception {
		// Builds the pages from one A4 template. Every page is a clone of it, so all pages share
		// paper size and imageable height.
		DcfPage defPage = DcfDocumentUtil.createReportPage();
		defPage.setPaperSize(MediaSize.ISO.A4, 0);
		DcfPage page = null;
		// Starting pY one point below the imageable height forces a new page on the first row.
		// After that a page breaks when pY + 28 + rowHeight × statisticsCount would pass the
		// imageable height.
		pY = defPage.getPageFormat().getImageableHeight() + 1;
		// Body data
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			// Need new page
			if (pY + 28 + rowHeight * statisticsCount > defPage
					.getPageFormat().getImageableHeight()) {
				// page is null only before the first break, so the first pass adds no footer and
				// no page.
				if (page != null) {
					double offsetY = page.getPageFormat()
							.getImageableHeight()
							- 28 - 40;
					// the footer goes in the 28 the page break leaves, as the measurement report places it
					page.getGroup("pf").setY(page.getPageFormat().getImageableHeight() - 28.0);
					DcmnDocumentUtil.createPageFooterElement(page,
							page.getGroup("pf"));
					bookFile1.addPage(page);
				}

				// Each page is a fresh clone, and its "rh" group receives the header, the column
				// titles and the detail blocks.
				page = (DcfPage) defPage.clone();
				// Page title
				DcmnDocumentUtil
						.setStandardHeader(
								page.getGroup("rh"),
								0, title, null, conditionList);
				// Table headers start at 84 below the standard header. Adding 16 for the header
				// row puts the first detail block at 100.
				pY = 84;
				// Table header
				setPageHeader(page.getGroup("rh"));
				pY += 16;
			}
			// setDeatil draws at the current pY. The next line then moves down by a full block, so
			// rows never overlap.
			setDeatil(page.getGroup("rh"), i);
			pY += rowHeight * statisticsCount;
		}

		// The page still open after the loop gets its footer and is added here; without this the
		// last rows would be lost.
		if (page != null) {
			double offsetY = page.getPageFormat().getImageableHeight()
					- 28 - 40;
			page.getGroup("pf").setY(page.getPageFormat().getImageableHeight() - 28.0);
			DcmnDocumentUtil.createPageFooterElement(page,
					page.getGroup("pf"));
			bookFile1.addPage(page);
		}
	}

	/**
	 * Draws one header row of height 16 at pY. The section column is 0–120, the statistic-name
	 * column is 120–220, and the period columns start at x = 220. setDeatil uses the same x
	 * positions, so the header cells line up with the values.
	 */
	protected void setPageHeader(DcfShapeGroup shapeGroup) throws Exception {
		DcfTextShape shape = null;
		boolean isBorder = true;
		double fontSize = 8.0;
		int fontStyle = Font.ITALIC;

		shape = new DcfTextShape();
		shape.getRectangle().setRect(0, pY + 0, 120, 16);
		shape.setLine(isBorder);
		shape.font = new Font("ＭＳ Ｐ明朝", fontStyle,
				(int) fontSize);
		shape.verticalAlign = 0;
		shape.horizontalAlign = 0;
		// The section header text follows unitMode. Any other value leaves the cell without a
		// value.
		switch(condition.unitMode){
		case 11:
		case 12:
			shape.value = "所属";
			break;
		case 21:
			shape.value = "職種";
			break;
		}
		shapeGroup.addShape(shape);

		shape = new DcfTextShape();
		shape.getRectangle().setRect(120, pY + 0, 100, 16);
		shape.setLine(isBorder);
		shape.font = new Font("ＭＳ Ｐ明朝", fontStyle,
				(int) fontSize);
		shape.verticalAlign = 0;
		shape.horizontalAlign = 0;
		shape.value = "統計項目";
		shapeGroup.addShape(shape);
		
		// Period columns
		int monthNo = 0;
		double tmpX = 220;
		switch(condition.termMode) {
		case 1:
			// Each period column is 40 wide, so with 12 columns the "計" column starts at 220 + 480
			// = 700 and is 60 wide.
			for (int i = 0; i < valColCnt; i++) {
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, pY + 0, 40, 16);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", fontStyle,
						(int) fontSize);
				shape.verticalAlign = 0;
				shape.horizontalAlign = 0;
				// Labels start at month 4 and wrap after 12: i = 0 gives 4, i = 8 gives 12, and i
				// = 9 gives 13 − 12 = 1.
				monthNo = (i + 4);
				if (monthNo > 12) {
					monthNo -= 12;
				}
				shape.value = new StringBuilder(monthNo + "").append(("月"))
						.toString();
				shapeGroup.addShape(shape);				
				tmpX += 40;
			}
			shape = new DcfTextShape();
			shape.getRectangle().setRect(tmpX, pY + 0, 60, 16);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", fontStyle,
					(int) fontSize);
			shape.verticalAlign = 0;
			shape.horizontalAlign = 0;
			shape.value = "計";
			shapeGroup.addShape(shape);		
			break;
		case 2:
			// termMode 2 has one blank 40-wide header cell and no "計" header, matching setDeatil,
			// which draws no total column in that mode.
			shape = new DcfTextShape();
			shape.getRectangle().setRect(tmpX, pY + 0, 40, 16);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", fontStyle,
					(int) fontSize);
			shape.verticalAlign = 0;
			shape.horizontalAlign = 0;
			shape.value = "";
			shapeGroup.addShape(shape);				
			tmpX += 40;
			break;
		}
	}

	/**
	 * Draws one table row as a block of height rowHeight × statisticsCount. It has the section
	 * name cell, then one line per enabled statistic, with one value column per period and, under
	 * termMode 1, the total column.
	 */
	protected void setDeatil(DcfShapeGroup shapeGroup, int rowIdx)
			throws Exception {

		DcfTextShape shape = null;
		boolean isBorder = true;
		double fontSize = 8.0;
		
		shape = new DcfTextShape();
		shape.getRectangle().setRect(0, pY + 0, 120, rowHeight * statisticsCount);
		shape.setLine(isBorder);
		shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
				(int) fontSize);
		// Column 1 is the name put in by setSectionData.
		shape.value = (String)tableModel.getValueAt(rowIdx, 1);
		
		shapeGroup.addShape(shape);
		
		// 算定値件数
		double tmpY = pY;
		// The labels are stacked in a fixed order: count, average, max, min, person count. The
		// value loops below check the flags in the same order, so each value sits on the line of
		// its label.
		if(condition.isComputedDoseCount){
			shape = new DcfTextShape();
			shape.getRectangle().setRect(120, tmpY, 100, rowHeight);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC,
					(int) fontSize);
			shape.value = "算定値件数（件）";
			shapeGroup.addShape(shape);
			tmpY += rowHeight;
		}
		// 平均線量
		if(condition.isPracticalEffectAverage){
			shape = new DcfTextShape();
			shape.getRectangle().setRect(120, tmpY, 100, rowHeight);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC,
					(int) fontSize);
			shape.value = RdexWords2.getInstance().実効 + RdexWords.getInstance().線量 + "平均値 ("
			+ "mSv" + ")";
			shapeGroup.addShape(shape);
			tmpY += rowHeight;
		}
		  
		// 最大線量
		if(condition.isPracticalEffectMax){
			shape = new DcfTextShape();
			shape.getRectangle().setRect(120, tmpY, 100, rowHeight);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC,
					(int) fontSize);
			shape.value = RdexWords2.getInstance().実効 + RdexWords.getInstance().線量 + "最大値 ("
			+ "mSv" + ")";
			shapeGroup.addShape(shape);
			tmpY += rowHeight;
		}
		// 最小線量
		if(condition.isPracticalEffectMin){
			shape = new DcfTextShape();
			shape.getRectangle().setRect(120, tmpY, 100, rowHeight);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC,
					(int) fontSize);
			shape.setLine(isBorder);
			shape.value = RdexWords2.getInstance().実効 + RdexWords.getInstance().線量 + "最小値 ("
			+ "mSv" + ")";
			shapeGroup.addShape(shape);
			tmpY += rowHeight;
		}
		// パーソンカウント
		if(condition.isPersonCount){
			shape = new DcfTextShape();
			shape.getRectangle().setRect(120, tmpY, 100, rowHeight);
			shape.setLine(isBorder);
			shape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC,
					(int) fontSize);
			shape.value = "個人件数";
			shapeGroup.addShape(shape);
			tmpY += rowHeight;
		}
		int monthNo = 0;
		double tmpX = 220;
		RdexStatisticsCell statisticsCell = null;
		// tmpY goes back to pY for each column, so every column's values stack from the top of the
		// block.
		for (int i = 0; i < valColCnt; i++) {
			tmpY = pY;
			statisticsCell = (RdexStatisticsCell)tableModel.getValueAt(rowIdx, colIdxValStart + i);
			monthNo = (i + 4);
			if (monthNo > 12) {
				monthNo -= 12;
			}
			if(condition.isComputedDoseCount){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 40, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				shape.value = Integer.toString(statisticsCell.computedDoseCount);
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			if(condition.isPracticalEffectAverage){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 40, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				// The double goes through Double.toString before rounding half up to two places.
				// For example 0.125 prints as "0.13" and 1.0 as "1.00".
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectAverage));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			if(condition.isPracticalEffectMax){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 40, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectMax));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			if(condition.isPracticalEffectMin){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 40, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectMin));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			if(condition.isPersonCount){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 40, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				shape.value = Integer.toString(statisticsCell.personCount);
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			tmpX += 40;
		}
			
		// Only termMode 1 draws the 60-wide total column, reading the cell that makeXSummary put
		// at colIdxSummary.
		switch(condition.termMode){
		case 1:
			statisticsCell = (RdexStatisticsCell)tableModel.getValueAt(rowIdx, colIdxSummary);
			tmpY = pY;
			// 算定値件数
			if(condition.isComputedDoseCount){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 60, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				shape.value = Integer.toString(statisticsCell.computedDoseCount);
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			// 実効線量平均値
			if(condition.isPracticalEffectAverage){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 60, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectAverage));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			// 実効線量最大値
			if(condition.isPracticalEffectMax){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 60, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectMax));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			// 実効線量最小値
			if(condition.isPracticalEffectMin){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 60, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				BigDecimal deci =new BigDecimal( Double.toString(statisticsCell.practicalEffectMin));
				deci = deci.setScale(2, BigDecimal.ROUND_HALF_UP);            //小数点二位
				shape.value = deci.toString();
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			// パーソンカウント
			if(condition.isPersonCount){
				shape = new DcfTextShape();
				shape.getRectangle().setRect(tmpX, tmpY, 60, rowHeight);
				shape.setLine(isBorder);
				shape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN,
						(int) fontSize);
				shape.horizontalAlign = 4;
				shape.value = Integer.toString(statisticsCell.personCount);
				shapeGroup.addShape(shape);
				tmpY += rowHeight;
			}
			break;
		}
	}

}
