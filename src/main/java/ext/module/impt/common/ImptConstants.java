/*
 * Constants of the import module. Its id block starts at ZdelConstants.getBaseId(ImptConstants),
 * 13 × 100000 = 1300000, which EasyConstants uses for the shared import properties. The data
 * source types say how a source file is read: 11 and 21 are delimited text (CSV), 31 is a
 * workbook (Excel).
 */
package ext.module.impt.common;

/**
 * データ取込 定数
 */
public final class ImptConstants
{
	/** データソース種別: テキスト(CSV) */
	public static final int DATASOURCE_TYPE_TEXT = 11;

	/** データソース種別: テキスト(E6交換) */
	public static final int DATASOURCE_TYPE_TEXT2 = 21;

	/** データソース種別: 表計算(Excel) */
	public static final int DATASOURCE_TYPE_WORKBOOK = 31;

	/** 取込モード: 通常の取込 */
	public static final int MODE_IMPORT = 11;

	/** 取込モード: E6交換 */
	public static final int MODE_E6_EXCHANGE = 21;

	/** 取込定義ファイルの拡張子 */
	public static final String DEFINE_FILE_EXTENTION = ".xml";

	/** 取込定義ファイルのフォルダ */
	public static final String DEFINE_DIR = "${ROOT}config/impt/";

	private ImptConstants()
	{
	}
}
