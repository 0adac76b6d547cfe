/*
 * Holds constants for the xmmd module: SQL table and column names, a property id, model id key,
 * add/update/delete mode codes, and a table that maps on-screen choice numbers to java.sql.Types
 * codes and back. The class is final with a private constructor, so it is used only through its
 * static members.
 */
package ext.module.xmmd.common;

import java.sql.Types;

/**
 * <p>
 * Title: XmmdConstants
 * </p>
 * 
 * <p>
 * Description: 定数定義クラス
 * </p>
 */
public final class XmmdConstants {
	/************************************************************************************/

	// SQLテーブル名
	public static final String TBNM_property = "z901_property";

	// SQLカラム名
	public enum TableColmnName {
		/**
		 * Each constant's value is a "table.column" string, read through the public value field.
		 */
		xmmd_model__schema_id("xmmd_model.schema_id"),
		xmmd_model__table_name("xmmd_model.table_name"),

		xmmd_field__column_name("xmmd_field.column_name"),
		;

		public final String value;

		/**
		 * @param value
		 */
		private TableColmnName(String value) {
			this.value = value;
		}
	}

	public static final int PROPITID_moduleEnabled = 1;

	public static final String frwk_model_id = "frwk_model.id";

	// 登録、更新、削除のモード
	public static final int MODE_unknown = -1;
	public static final int MODE_add = 1;
	public static final int MODE_update = 2;
	public static final int MODE_delete = 3;

	// 画面上の選択肢の番号とSQL型の対応
	public static final int[] sqlTypes = { //
			0, // 0
			Types.SMALLINT, // 1
			Types.INTEGER, // 2
			Types.BIGINT, // 3
			Types.FLOAT, // 4
			Types.REAL, // 5
			Types.DOUBLE, // 6
			Types.VARCHAR, // 7
			Types.LONGVARCHAR, // 8
			Types.TIMESTAMP, // 9
			Types.BINARY, // 10
			Types.BOOLEAN, // 11
	};

	public static int indexTosqlType(int index) {
		// The index is a position in sqlTypes, so anything outside 0 to 11 throws
		// ArrayIndexOutOfBoundsException. For example, index 7 gives Types.VARCHAR.
		return sqlTypes[index];
	}

	// 見つからない場合は0を返す
	public static int sqlTypeToIndex(int sqlType) {
		// A linear scan returns the first matching position. Types.INTEGER gives 2, and a type not
		// in the table gives 0, the same as slot 0, which holds 0.
		for (int i = 0; i < sqlTypes.length; i++) {
			if (sqlTypes[i] == sqlType) {
				return i;
			}
		}
		return 0;
	}

	// SQLテーブル名
	public static final String TBNM_mmd_model = "xmmd_model";
	public static final String TBNM_mmd_field = "xmmd_field";
	public static final String TBNM_mmd_index = "xmmd_index";
	public static final String TBNM_mmd_index_field = "xmmd_index_field";

	private XmmdConstants() {
	}
}
