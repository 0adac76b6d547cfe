/*
 * Helpers of the import module shared by client and server: the data source type of a file from
 * its extension, date parsing of a mapped value, log lines that belong to the whole import rather
 * than to a row (written to the logger of the import running in the current thread), and the rule
 * of the update modes that decides whether an imported value replaces a stored one. Import
 * definitions are kept as XML files in ${ROOT}config/impt/ (one <importDefine> with its
 * <property>, <field> and <mapper> elements, in column order).
 */
package ext.module.impt.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcParseEventHandler;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.base.mmd.MmdField;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.Workbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * データ取込 ユーティリティ
 */
public class ImptImportUtil
{
	/**
	 * Created when the class loads and returned by getInstance, so every caller shares this one
	 * object; importLogger is its only state that differs per caller, and it differs per thread.
	 */
	private static ImptImportUtil instance = new ImptImportUtil();

	/** 実行中の取込のロガー */
	protected ThreadLocal<BcLogger> importLogger = new ThreadLocal<BcLogger>();

	protected ImptImportUtil()
	{
	}

	public static ImptImportUtil getInstance()
	{
		return instance;
	}

	/**
	 * ファイル名からデータソース種別を判定します。
	 * @return 31:表計算(xls, xlsx, xlsm) 11:テキスト(その他)
	 */
	public int toDatasourceTypeByFileName(String fileName)
	{
		// A null name is read as "" and so gives the text type instead of throwing; lower-casing
		// lets "DATA.XLSX" match ".xlsx".
		String lower = fileName == null ? "" : fileName.toLowerCase();
		// Only these three endings select the workbook type; any other name, e.g. "list.csv" or a
		// name with no extension, gives the text type.
		if (lower.endsWith(".xls") || lower.endsWith(".xlsx") || lower.endsWith(".xlsm")) {
			return ImptConstants.DATASOURCE_TYPE_WORKBOOK;
		}
		return ImptConstants.DATASOURCE_TYPE_TEXT;
	}

	/**
	 * マップされた値を日時にします。
	 * 書式はマッパーの列の formatPattern、無ければ yyyy/MM/dd, yyyy-MM-dd, yyyyMMdd(時刻付きも可)。
	 * @return 日時(値が空の場合はnull)
	 * @throws Exception 日時として解析できない場合
	 */
	public Calendar perseTime(ImptMapper mapper, String srcValue, ImptImportDefine importDefine) throws Exception
	{
		String value = BcStringUtil.trim(srcValue, true);
		// Only a null result of the trim returns null here; any other value must parse or the
		// method throws.
		if (value == null) {
			return null;
		}
		// The pattern comes from the mapper's source column; a null mapper, a null column or an
		// empty pattern falls back to the pattern-free parse below.
		String format = (mapper == null || mapper.mmdField == null) ? null : mapper.mmdField.formatPattern;
		try {
			if (!BcStringUtil.isEmpty(format)) {
				return BcTimeUtil.toCalendar(value, format);
			}
			return BcTimeUtil.toCalendar(value);
		} catch (ParseException ex) {
			String name = mapper == null ? "" : mapper.name;
			throw new Exception("'" + name + "' の値 '" + value + "' は日付として解析できません。", ex);
		}
	}

	/**
	 * 現在のスレッドで実行する取込のロガーを設定します(null で解除)。
	 */
	public void setImportLogger(BcLogger logger)
	{
		// Null removes the thread's entry rather than storing null, so nonLineNumberLog on this
		// thread falls back to the general log again.
		if (logger == null) {
			importLogger.remove();
		} else {
			importLogger.set(logger);
		}
	}

	/**
	 * 行番号の付かない(取込全体の)ログを出力します。
	 */
	public void nonLineNumberLog(String msg)
	{
		// Reads only the current thread's logger, so imports running in different threads each
		// write their whole-import lines to their own logger.
		BcLogger logger = importLogger.get();
		if (logger != null) {
			logger.info(msg);
		} else {
			BcLogUtil.info(msg);
		}
	}

	/**
	 * 更新モードに従い、読込値で登録値を更新するかを判定します。
	 * <pre>
	 * 0(及び未設定):上書きする  1:更新しない(相違は呼出し側で警告)  2:登録値が空の場合のみ
	 * 3:読込値が空でない場合に上書き  4:更新しない  9:改姓の場合のみ(呼出し側で判定するため、ここでは更新しない)
	 * </pre>
	 */
	public boolean doseUpdate(int updateMode, String currentValue, String importedValue)
	{
		// Emptiness is judged by BcStringUtil.isEmpty on both values before the shared rule is
		// applied.
		return doseUpdate_L2(updateMode, BcStringUtil.isEmpty(currentValue), BcStringUtil.isEmpty(importedValue));
	}

	/**
	 * 数値版。0以下を空とみなします。
	 */
	public boolean doseUpdate(int updateMode, int currentValue, int importedValue)
	{
		// With mode 2, a current value of 0 and an imported value of 5 update; a current value of
		// 3 does not. Negative values count as empty too.
		return doseUpdate_L2(updateMode, currentValue <= 0, importedValue <= 0);
	}

	/**
	 * 日時版。null を空とみなします。
	 */
	public boolean doseUpdate(int updateMode, Calendar currentValue, Calendar importedValue)
	{
		return doseUpdate_L2(updateMode, currentValue == null, importedValue == null);
	}

	/**
	 * The shared rule of all three overloads. Modes 1, 4 and 9 never update. Mode 2 updates only
	 * when the stored value is empty. Mode 3 updates only when the imported value is not empty.
	 * Every other value updates, including 0, -1 and any mode not listed. For example, mode 3 with
	 * an empty imported cell returns false, so a blank cell does not erase a stored value.
	 */
	protected boolean doseUpdate_L2(int updateMode, boolean currentEmpty, boolean importedEmpty)
	{
		switch (updateMode) {
		case 1:
		case 4:
		case 9:
			return false;
		case 2:
			return currentEmpty;
		case 3:
			return !importedEmpty;
		default:
			return true;
		}
	}

	/**
	 * 取込定義ファイルのフォルダ
	 */
	public File getDefineDir()
	{
		// The definition folder path is turned into a real path by the running application, so its
		// location follows the application's root.
		return new File(AfbApplication.getInstance().toReal(ImptConstants.DEFINE_DIR));
	}

	/**
	 * 取込定義ファイルのリスト(名前順)
	 */
	public List<File> getDefineFileList()
	{
		List<File> fileList = new ArrayList<File>();
		// listFiles gives null when the folder is missing or cannot be listed; that case yields an
		// empty list.
		File[] files = getDefineDir().listFiles();
		if (files != null) {
			// Files in one folder sort by path, so this sorts them by name (File.compareTo),
			// before any filtering.
			Arrays.sort(files);
			for (File file : files) {
				// Only regular files whose lower-cased name ends with the definition extension are
				// kept, so that extension must itself be lower case to match.
				if (file.isFile() && file.getName().toLowerCase().endsWith(ImptConstants.DEFINE_FILE_EXTENTION)) {
					fileList.add(file);
				}
			}
		}
		return fileList;
	}

	/**
	 * 取込定義をファイルから読み込みます。
	 */
	public ImptImportDefine readImportDefine(File file) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		Element root = doc.getDocumentElement();
		ImptImportDefine importDefine = new ImptImportDefine();
		// attribute gives null for a missing attribute, so a missing name, note or charsetName
		// stays null.
		importDefine.name = attribute(root, "name");
		importDefine.note = attribute(root, "note");
		// The second argument is the fallback: the object's own initial type for datasourceType,
		// and 0 for headerRow and updateMode.
		importDefine.datasourceType = BcNumberUtil.parseInt(attribute(root, "datasourceType"), importDefine.datasourceType);
		importDefine.charsetName = attribute(root, "charsetName");
		importDefine.headerRow = BcNumberUtil.parseInt(attribute(root, "headerRow"), 0);
		importDefine.updateMode = BcNumberUtil.parseInt(attribute(root, "updateMode"), 0);

		// getElementsByTagName finds matches at any depth, in document order. The order of the
		// field elements becomes the list order, which packData uses as column positions when
		// there is no header row.
		NodeList propertyList = root.getElementsByTagName("property");
		for (int i = 0; i < propertyList.getLength(); i++) {
			Element element = (Element) propertyList.item(i);
			// A property with no value attribute is stored as "", because getAttribute returns ""
			// for a missing attribute.
			importDefine.props.setProperty(element.getAttribute("name"), element.getAttribute("value"));
		}
		NodeList fieldList = root.getElementsByTagName("field");
		for (int i = 0; i < fieldList.getLength(); i++) {
			Element element = (Element) fieldList.item(i);
			MmdField mmdField = new MmdField();
			mmdField.fieldName = attribute(element, "name");
			mmdField.formatPattern = attribute(element, "formatPattern");
			// A missing dataSize becomes -1. The writer only writes positive sizes, so a size of 0
			// reads back as -1.
			mmdField.dataSize = BcNumberUtil.parseInt(attribute(element, "dataSize"), -1);
			mmdField.javaClassType = String.class;
			importDefine.addModelMetaDataField(mmdField);
		}
		NodeList mapperList = root.getElementsByTagName("mapper");
		for (int i = 0; i < mapperList.getLength(); i++) {
			Element element = (Element) mapperList.item(i);
			ImptMapper mapper = new ImptMapper();
			mapper.name = attribute(element, "name");
			String fieldName = attribute(element, "field");
			// Every field element is read before any mapper, so a mapper naming a defined field
			// shares that same MmdField object. An unknown name gets a field holding only the
			// name, which setIndexRow or packData later rebinds by name.
			MmdField mmdField = importDefine.getModelMetaDataFieldByName(fieldName);
			if (mmdField == null) {
				mmdField = new MmdField();
				mmdField.fieldName = fieldName;
			}
			mapper.mmdField = mmdField;
			mapper.defaultValue = attribute(element, "defaultValue");
			mapper.length = BcNumberUtil.parseInt(attribute(element, "length"), -1);
			// -1 means the definition sets no mode, as in ImptMapper.clear; the writer omits
			// negative values, so -1 round-trips.
			mapper.updateMode = BcNumberUtil.parseInt(attribute(element, "updateMode"), -1);
			mapper.scriptEngineName = attribute(element, "scriptEngine");
			mapper.script = attribute(element, "script");
			importDefine.addMapper(mapper);
		}
		return importDefine;
	}

	/**
	 * 取込定義をファイルに書き込みます。
	 */
	public void writeImportDefine(ImptImportDefine importDefine, File file) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("importDefine");
		doc.appendChild(root);
		setAttribute(root, "name", importDefine.name);
		setAttribute(root, "note", importDefine.note);
		// The int settings are always written, even when 0, so they read back unchanged.
		setAttribute(root, "datasourceType", Integer.toString(importDefine.datasourceType));
		setAttribute(root, "charsetName", importDefine.charsetName);
		setAttribute(root, "headerRow", Integer.toString(importDefine.headerRow));
		setAttribute(root, "updateMode", Integer.toString(importDefine.updateMode));
		// stringPropertyNames includes defaults and has no fixed order, so the order of the
		// property elements can differ between writes.
		for (String key : importDefine.props.stringPropertyNames()) {
			Element element = doc.createElement("property");
			element.setAttribute("name", key);
			element.setAttribute("value", importDefine.props.getProperty(key));
			root.appendChild(element);
		}
		for (int i = 0; i < importDefine.getModelMetaDataFieldCount(); i++) {
			MmdField mmdField = importDefine.getModelMetaDataField(i);
			Element element = doc.createElement("field");
			setAttribute(element, "name", mmdField.fieldName);
			setAttribute(element, "formatPattern", mmdField.formatPattern);
			// Sizes of 0 or less are left out and read back as -1.
			if (mmdField.dataSize > 0) {
				element.setAttribute("dataSize", Integer.toString(mmdField.dataSize));
			}
			root.appendChild(element);
		}
		for (int i = 0; i < importDefine.getMapperCount(); i++) {
			ImptMapper mapper = importDefine.getMapper(i);
			Element element = doc.createElement("mapper");
			setAttribute(element, "name", mapper.name);
			setAttribute(element, "field", mapper.mmdField == null ? null : mapper.mmdField.fieldName);
			setAttribute(element, "defaultValue", mapper.defaultValue);
			// As with dataSize, a length of 0 is not written and reads back as -1.
			if (mapper.length > 0) {
				element.setAttribute("length", Integer.toString(mapper.length));
			}
			// Modes 0 and above are written; -1, meaning not set, is omitted.
			if (mapper.updateMode >= 0) {
				element.setAttribute("updateMode", Integer.toString(mapper.updateMode));
			}
			setAttribute(element, "scriptEngine", mapper.scriptEngineName);
			setAttribute(element, "script", mapper.script);
			root.appendChild(element);
		}
		// getAbsoluteFile gives a relative file name a parent folder to create. If mkdirs fails,
		// opening the stream below throws.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// UTF-8 is used both for the XML declaration and for the bytes written.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		try (OutputStream os = new FileOutputStream(file)) {
			transformer.transform(new DOMSource(doc), new StreamResult(os));
		}
	}

	/**
	 * 取込ファイルの見出し行を読み、列を定義に設定します(見出し行の無い種別は定義の順に列を置きます)。
	 * 見出し行は定義の headerRow、無ければ種別 11, 31 の1行目です。表計算は最初のシートを読みます。
	 */
	public void readIndexRow(ImptImportDefine importDefine, File sourceFile) throws Exception
	{
		int headerRow = importDefine.headerRow;
		// A headerRow of 0 or less means the default: row 1 for every type except
		// DATASOURCE_TYPE_TEXT2. For example, a workbook with headerRow 0 reads row 1, and
		// headerRow 3 reads row 3 for any type.
		if (headerRow <= 0 && importDefine.datasourceType != ImptConstants.DATASOURCE_TYPE_TEXT2) {
			headerRow = 1;
		}
		if (headerRow <= 0) {
			// With no header row, packData places the columns in definition order, and the file is
			// not read at all.
			importDefine.packData();
			return;
		}
		final int headerRowNo = headerRow;
		// The anonymous handler cannot assign a local variable, so the header row is passed out
		// through this final list.
		final List<List<String>> headerHolder = new ArrayList<List<String>>();
		ImptAbstractRecordParser recordParser;
		if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_WORKBOOK) {
			ImptWorkbookParser workbookParser = new ImptWorkbookParser();
			// Only the first sheet is read. The file is opened once here for the name and again in
			// doParse. A workbook with no sheets gives null, which the parser takes as every
			// sheet.
			workbookParser.sheetName = getFirstSheetName(sourceFile);
			recordParser = workbookParser;
		} else {
			recordParser = new ImptImportDataParser();
		}
		recordParser.addEventHandler(new BcParseEventHandler() {
			public void parseStarted() throws Exception {
			}

			public void parseFinished() throws Exception {
			}

			public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
				// Row numbers arrive 1-based, so they compare directly with headerRowNo. The
				// isEmpty check keeps only the first row reported with that number. The parse
				// still runs through the whole source.
				if (row == headerRowNo && headerHolder.isEmpty()) {
					headerHolder.add(valueList);
				}
			}

			public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes,
					Throwable throwable) throws Exception {
			}
		});
		recordParser.doParse(importDefine, sourceFile);
		if (headerHolder.isEmpty()) {
			// For example, headerRow 5 on a three-row file ends here, with the row number in the
			// message.
			throw new Exception(ImptWords.getInstance().見出し行 + "(" + headerRow + ")がありません。");
		}
		// setIndexRow positions the columns by header name and adds fields and mappers for headers
		// the definition lacks.
		importDefine.setIndexRow(headerHolder.get(0));
	}

	/**
	 * ワークブックの最初のシートの名前(シートが無い場合はnull)
	 */
	public String getFirstSheetName(File workbookFile) throws Exception
	{
		// The stream is closed by try-with-resources and the workbook in finally, so both are
		// closed even when reading the sheet name throws.
		try (InputStream is = new FileInputStream(workbookFile)) {
			Workbook workbook = PoiWorkbookUtil.createWorkbook(is);
			try {
				return workbook.getNumberOfSheets() > 0 ? workbook.getSheetName(0) : null;
			} finally {
				workbook.close();
			}
		}
	}

	protected static String attribute(Element element, String name)
	{
		// This keeps a missing attribute (null) apart from an empty one (""); DOM getAttribute
		// alone returns "" for both.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	protected static void setAttribute(Element element, String name, String value)
	{
		// A null value leaves the attribute out, so attribute() reads it back as null, while "" is
		// written and read back as "".
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
}
