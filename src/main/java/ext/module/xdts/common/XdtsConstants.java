/*
 * Gathers constants for the xdts module: the property table name, object-type codes, enums with
 * optional display descriptions, SQL statement templates with ${...} macros, property ids, file
 * names and data limits. triggerIdToIndex maps a trigger id to its position in triggerIds.
 */
package ext.module.xdts.common;

/**
 *	定数を収める
 *
 */
public final class XdtsConstants {

	/**
	 * プロパティーのテーブル名
	 */
	public static final String TBNM_property = "xdts_property";

	/**
	 * The value -1 marks that no object type is set.
	 */
	public static final int OBJ_TYPE_null = -1;
	public static final int OBJ_TYPE_table = 1;
	public static final int OBJ_TYPE_view = 2;

	/**
	 * Each enum constant carries an optional description, and null means none is given.
	 */
	public enum Category {
		dev(null),
		search(null),;

		public final String description;

		private Category(String description) {
			this.description = description;
		}
	}

	public enum CommitMode {
		NULL(null),
		TABLE("テーブル毎"),
		FINAL("最後"),
		AUTO("自動"),
		OFF("無効"),;

		public final String description;

		private CommitMode(String description) {
			this.description = description;
		}
	}

	public enum ContextType {
		General(null),
		SelectColumn("抽出列"),
		From("FROM"),
		Where("WHERE"),
		OrderBy("ORDER BY"),
		RowLimit("LIMIT"),
		;
		public final String description;

		private ContextType(String description) {
			this.description = description;
		}
	}

	public enum ControlType {
		Text(null),
		CheckBox(null),
		RadioButton(null),
		Date(null),
		DateTime(null),
		Boolean(null),;

		public final String description;

		private ControlType(String description) {
			this.description = description;
		}
	}

	public enum FileType {
		def(null),
		user(null),;

		public final String description;

		private FileType(String description) {
			this.description = description;
		}
	}

	private XdtsConstants() {
	}

	/**
	 * A trigger's index is its position in this array, so reordering it changes what
	 * triggerIdToIndex returns.
	 */
	public static final int[] triggerIds = {
			11, 12, 21
	};


	/** リソースディレクトリ **/
	public static final String DIR_resource = "${ROOT}resource/";
	/** SQL記述ファイルのテンプレート */
	public static final String DIR_template = "${ROOT}resource/template/";

	/**
	 * SQL記述用
	 */
	public static final String SQL_TRUNCATE = "TRUNCATE ${tableName}";
	/**
	 * In these templates, ${tableName} or ${viewName} is to be replaced with the SYMBOL_ strings
	 * below.
	 */
	public static final String SQL_DELETE = "DELETE FROM ${tableName}";
	public static final String SQL_DROP_TABLE = "DROP TABLE ${tableName}";

	public static final String SQL_GRANT_ALL = "GRANT ALL ON TABLE ${tableName} TO role";
	public static final String SQL_GRANT_SELECT = "GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role";
	public static final String SQL_REVOKE_ALL = "REVOKE ALL ON ${tableName} FROM role";
	public static final String SQL_REVOKE_SELECT = "REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role";

	public static final String SQL_DROP_VIEW = "DROP VIEW ${viewName}";

	/**
	 * マクロ置換用
	 */
	public static final String SYMBOL_tableName = "${tableName}";
	public static final String SYMBOL_viewName = "${viewName}";

	public static final String TAG_dataImportSource = "dataImport/source";

	public static final int PROPITID_destFile = 1011;
	public static final int PROPITID_destDir = 1012;

	/** エラーファイル名 */
	public static final int PROPITID_errorFile = 1031;

	/** 自動生成するExcledへ出力するSQLの記述ファイル名 **/
	public static final String FN_sql_output = "rydeen_sql.txt";

	/** エラーログファイル名 **/
	public static final String FN_error = "rydeen_error.txt";

	/**
	 * Does a linear search: 11 gives 0, 21 gives 2, and an unlisted id such as 13 gives -1.
	 */
	public static int triggerIdToIndex(int triggerId) {
		for (int i = 0; i < triggerIds.length; i++) {
			if (triggerIds[i] == triggerId) {
				return i;
			}
		}
		return -1;
	}

	/** データ取得の最大テーブル数制限 **/
	public static int LIMIT_tableCount = 50;

	/** データ取得の最大レコード数制限 **/
	public static int LIMIT_recordCount = 500000;
}
