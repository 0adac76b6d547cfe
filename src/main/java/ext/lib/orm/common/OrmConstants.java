/*
 * Holds the names and codes shared by the ORM layer: system column names, save policy codes,
 * document status values, the apply-period end markers and reserved words. It also offers a check
 * for whether a column name counts as a system column.
 */
package ext.lib.orm.common;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.util.Calendar;

/**
 * ORM常量
 */
public final class OrmConstants {
	private OrmConstants() {
	}

	public static final char COLUMN_NAME_DELIMITER = ',';

	public static final int POLICY_default = 0;
	public static final int POLICY_insertOnly = 1;
	public static final int POLICY_updateOnly = 2;

	public static final String TCN_sy_oid = "sy_oid";
	public static final String TCN_sy_noid = "sy_noid";
	public static final String TCN_sy_timestamp = "sy_timestamp";
	public static final String TCN_sy_user_id = "sy_user_id";
	public static final String TCN_sy_apply_start = "sy_apply_start";
	public static final String TCN_sy_apply_end = "sy_apply_end";
	public static final String TCN_sy_parent_data_id = "parent_id";
	public static final String TCN_data_id = "id";
	public static final String TCN_sy_update_time = "sy_update_time";
	public static final String TCN_sy_update_user_id = "sy_update_user_id";
	public static final String TCN_sy_delete_time = "sy_delete_time";
	public static final String TCN_sy_delete_user_id = "sy_delete_user_id";
	public static final String TCN_sy_to_data_id = "to_id";
	public static final String TCN_sy_domain_id = "sy_domain_id";
	public static final String TCN_sy_node_class_id = "node_class_id";

	/**
	 * 未删除的文档状态(正常)
	 */
	public static final int DOCID_valid = -1;

	/**
	 * 是在编辑中的文档
	 */
	public static final int DOCID_editing = -2;

	/**
	 * 已删除的文档
	 */
	public static final int DOCID_deleted = -9;

	/**
	 * isSystemColumn scans this array in order. The trailing comma inside the braces adds no
	 * element, and to_id, sy_domain_id and node_class_id are not in the list.
	 */
	public static final String[] SYSTEM_COLUMN_NAMES = new String[] { TCN_sy_oid, TCN_sy_noid, TCN_sy_timestamp,
			TCN_sy_user_id, TCN_sy_apply_start, TCN_sy_apply_end, TCN_data_id, TCN_sy_parent_data_id, TCN_sy_update_time,
			TCN_sy_update_user_id, TCN_sy_delete_time, TCN_sy_delete_user_id, };

	/**
	 * 应用“终止”日期，生效有效期： 由 sy_apply_start(生效日期) 至 APPLY_TERMINATION(应用"终止"日期) 。
	 */
	public static final int APPLY_TERMINATION = 99999999;

	/** "终止"日期 */
	public static Calendar APPLY_TERMINATION_CALENDAR;
	static {
		try {
			// If parsing throws, the exception is only logged, so APPLY_TERMINATION_CALENDAR stays
			// null while class loading still succeeds.
			APPLY_TERMINATION_CALENDAR = BcTimeUtil.toCalendar("9999/12/31 23:59:59", "yyyy/MM/dd HH:mm:ss");
		} catch (Exception e) {
			BcLogUtil.error(e);
		}
	}

	/**
	 * 保存数据库保留字
	 */
	public static final String[] RESERVE_COLUMN_NAMES = new String[] { "group", "note", "parameter", "parameters",
			"password", "value", "url", "user", };

	/**
	 * NULL String
	 */
	public static String NULL = "\\0";

	/**
	 * 检查列名是否是系统列
	 * 
	 * @param tableColumnName
	 *            列名
	 * @return true:是，false:不是
	 */
	public static boolean isSystemColumn(String tableColumnName) throws Exception {
		boolean bool = false;
		for (int i = 0; i < SYSTEM_COLUMN_NAMES.length; i++) {
			// This matches the whole name, ignoring case, and a null name
			// throws NullPointerException here.
			if (tableColumnName.equalsIgnoreCase(SYSTEM_COLUMN_NAMES[i])) {
				bool = true;
				break;
			}
		}
		return bool;
	}
}
