/*
 * Shared constants for the system module: database user, password, name and file location, a
 * schema version, and boolean switches.
 */
package ext.module.xsys.common;

public class XsysConstants {

	// ============================================================================================
	private XsysConstants() {
	}

	// ==========================================================
	// ==========================================================
	public static final String DB_user = "xsys0001";
	public static final String DB_password = "<DB_PASSWORD>";
	public static final String DB_name = "sys_01";
	/**
	 * XsodServerModule resolves this path with AfbApplication.toReal to get the H2 database file,
	 * which ends in data/sys_01 under the ${ROOT} location.
	 */
	public static final String FP_dbPath = "${ROOT}data/" + DB_name;

	public static final int SCHEMA_VERSION = 4;

	// ==========================================================
	public static final boolean FILER = false;
	public static final boolean MODELR = false;

	public static final boolean TASK = false;
	public static final boolean DOWNLOAD = false;

}
