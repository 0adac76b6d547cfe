/*
 * Writes a table-definition workbook by copying a TEMPLATE sheet once per model. In each copy, it
 * fills the ${...} tags on a template row for every field and then deletes the template row. The
 * primary-key order map, the other-index maps and the current sheet and template row are held in
 * fields. createDefinition_L2 sets them before each createDefinition_L3 call, so they are shared
 * state and not safe to use from two runs at once. createDefinition removes the template sheet
 * only after every model is written.
 */
package ext.module.xdts.common;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.sql.SqlConstants;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 定義書を作成するユーティリティ。<br>
 *
 *
 */
public class XdtsDefinitionCreator {

	/**
	 * 主キーのインデックス名
	 */
	protected String primaryIndexName;

	/**
	 * Maps a table+column name to its 1-based position in the primary key. It is empty when the
	 * model has no primary key.
	 */
	protected Map<String, Integer> primaryIndexMap;

	/**
	 * インデックスのリスト。要素はキーがテーブル＋カラム名、値が順序（1～n）
	 */
	protected List<Map<String, Integer>> indexMapList;

	/**
	 * 単語マネージャー。
	 */
	protected DtsWordManager wordManager;

	public static final String TAG_tableName = "${tableName}";
	public static final String TAG_ordinalPosition = "${ordinalPosition}";
	public static final String TAG_columnName = "${columnName}";
	public static final String TAG_dataType = "${dataType}";
	public static final String TAG_dataSize = "${dataSize}";
	public static final String TAG_primaryKey = "${primaryKey}";
	public static final String TAG_index_ = "${index";
	public static final String TAG_nullable = "${nullable}";
	public static final String TAG_logicalName = "${logicalName}";
	public static final String TAG_note = "${note}";

	protected Workbook ssWorkbook;
	protected Sheet ssSheet;
	protected Row templeteHssfRow;
	/**
	 * This is the number of ${indexN} columns the template provides. Tags beyond the model's
	 * indexes are blanked up to this count.
	 */
	int indexMax = 10;
	String templateSheetName = "TEMPLATE";

	public XdtsDefinitionCreator() throws Exception {
	}

	/**
	 * A failure on any model stops the loop before the template sheet is removed.
	 */
	public void createDefinition(List<XmmdModel> xmmdList, DtsWordManager wordManager, Workbook ssWorkbook) throws Exception {
		this.ssWorkbook = ssWorkbook;
		this.wordManager = wordManager;

		boolean isSuccess = false;
		try {

			for (int i = 0; i < xmmdList.size(); i++) {
				int cnt = i + 1;
				if (cnt % 100 == 0) {
					BcLogUtil.info("cnt=" + cnt);
				}
				XmmdModel xmmd = xmmdList.get(i);
				createDefinition_L2(xmmd);
			}
		} catch (Exception ex) {
			throw ex;
		}

		// The template sheet is removed last because each model's sheet is cloned from it.
		ssWorkbook.removeSheetAt(ssWorkbook.getSheetIndex(templateSheetName));
	}

	protected void createDefinition_L2(XmmdModel xmmd) throws Exception {
		ssWorkbook.getSheet(templateSheetName);
		int templeteSheetIndex = ssWorkbook.getSheetIndex(templateSheetName);
		// Each model gets a fresh copy of the template, which becomes the current sheet for the
		// later row writes.
		ssSheet = ssWorkbook.cloneSheet(templeteSheetIndex);

		PoiWorkbookUtil.setSheetName(ssSheet, xmmd.logicalName, true);

		PoiWorkbookUtil.replaceText(ssSheet, TAG_tableName, xmmd.logicalName);

		// Row index 6 is zero-based, so the template row is the seventh row of the sheet.
		int rowId = 6;
		templeteHssfRow = ssSheet.getRow(rowId);

		for (int i = 0; i < xmmd.getFieldCount(); i++) {
			XmmdField xmmdField = xmmd.getField(i);

			// PKの順序を作成
			XmmdIndex primaryKey = xmmd.getPrimaryKey();
			if (primaryKey == null) {
				BcLogUtil.debug("primaryKey is null.");
				primaryIndexName = null;
				primaryIndexMap = new HashMap<>();
			} else {
				primaryIndexName = primaryKey.indexName;
				// The primary-key map is built before createIndexMapList, which reads
				// primaryIndexName to leave the primary key out.
				primaryIndexMap = createIndexMap(xmmd, primaryKey);
			}

			// 別キーの順序を作成
			indexMapList = createIndexMapList(xmmd);

			createDefinition_L3(xmmd, xmmdField);
		}

		// テンプレートの行を削除。
		PoiWorkbookUtil.removeRow(ssSheet, rowId);
	}

	protected void createDefinition_L3(XmmdModel xmmd, XmmdField xmmdField) throws Exception {
		// A field's row is the template row plus its ordinal position. With the template at 6,
		// ordinal 1 goes to row 7, just below it.
		int rowId = templeteHssfRow.getRowNum() + xmmdField.ordinalPosition;
		Row ssRow = ssSheet.getRow(rowId);
		if (ssRow == null) {
			ssRow = ssSheet.createRow(rowId);
		}

		PoiWorkbookUtil.copyRow(ssWorkbook, ssSheet, templeteHssfRow, ssRow, false);

		PoiWorkbookUtil.replaceText(ssRow, TAG_ordinalPosition, Integer.toString(xmmdField.ordinalPosition));
		PoiWorkbookUtil.replaceText(ssRow, TAG_columnName, xmmdField.columnName);

		SqlConstants.SqlType sqlType = SqlConstants.SqlType.getById(xmmdField.sqlType);
		PoiWorkbookUtil.replaceText(ssRow, TAG_dataType, sqlType.name());
		PoiWorkbookUtil.replaceText(ssRow, TAG_dataSize, Long.toString(xmmdField.dataSize));

		// PKの順序を埋める
		String tableColumnName = MmdUtil.createTableColumnName(xmmd.logicalName, xmmdField.columnName);
		// A column that is not in the primary key gets an empty string, so its ${primaryKey} cell
		// is blanked.
		Integer index = primaryIndexMap.get(tableColumnName);
		String indexStr = "";
		if (index != null) {
			indexStr = index.toString();
		}
		PoiWorkbookUtil.replaceText(ssRow, TAG_primaryKey, indexStr);

		// For example, with indexMax 10 and two secondary indexes, ${index1} and ${index2} are
		// filled and ${index3} to ${index10} are blanked. With more than 10 indexes the gap is
		// negative, and the blanking loop does not run.
		int indfexGap = indexMax - indexMapList.size();
		for (int i = 0; i < indexMapList.size(); i++) {
			Map<String, Integer> keyMap = indexMapList.get(i);
			index = keyMap.get(tableColumnName);
			indexStr = "";
			if (index != null) {
				indexStr = index.toString();
			}
			PoiWorkbookUtil.replaceText(ssRow, TAG_index_ + (i + 1) + "}", indexStr);
		}

		// 隙間の順序列を削除。indexMax以下の順序列を削除
		for (int i = 0; i < indfexGap; i++) {
			int temp = indexMapList.size() + i + 1;
			PoiWorkbookUtil.replaceText(ssRow, TAG_index_ + temp + "}", "");
		}

		PoiWorkbookUtil.replaceText(ssRow, TAG_nullable, BcBooleanUtil.toYN(xmmdField.nullable));

		String logicalName = XdtsUtil.getLogicalName(xmmd.logicalName, xmmdField, wordManager);
		PoiWorkbookUtil.replaceText(ssRow, TAG_logicalName, logicalName);

		PoiWorkbookUtil.replaceText(ssRow, TAG_note, xmmdField.note);
	}

	/**
	 * インデックスマップを作成する。
	 *
	 * @param xmmd
	 * @param xmmdIndex
	 * @return
	 * @throws Exception
	 */
	protected Map<String, Integer> createIndexMap(XmmdModel xmmd, XmmdIndex xmmdIndex) throws Exception {
		// Positions are 1-based in key order: the key's second column gets 2.
		Map<String, Integer> indexMap = new HashMap<>();
		for (int i = 0; i < xmmdIndex.indexElementList.size(); i++) {
			MmdIndexElement indexElement = xmmdIndex.indexElementList.get(i);
			String tableColumnName = MmdUtil.createTableColumnName(xmmd.logicalName, indexElement.columnName);
			indexMap.put(tableColumnName, i + 1);
		}

		return indexMap;
	}

	/**
	 * PK以外のインデックスマップのリストを作成する。
	 *
	 * @param xmmd
	 * @return
	 * @throws Exception
	 */
	protected List<Map<String, Integer>> createIndexMapList(XmmdModel xmmd) throws Exception {
		List<Map<String, Integer>> keyMapList = new ArrayList<>();

		// 二重ループになるので非効率。改善の必要アリ。
		for (Map.Entry<String, XmmdIndex> mapEntry : xmmd.indexNameMap.entrySet()) {
			XmmdIndex xmmdIndex = mapEntry.getValue();

			// The primary key is matched by name, ignoring case, and skipped so it is not listed
			// again as an ordinary index. When primaryIndexName is null, no index is skipped by
			// this check.
			if (BcStringUtil.equalsIgnoreCase(xmmdIndex.indexName, primaryIndexName)) {
				continue;
			}

			Map<String, Integer> keyMap = createIndexMap(xmmd, xmmdIndex);
			keyMapList.add(keyMap);
		}

		return keyMapList;
	}
}
