/*
 * Supplies DB2 settings to the shared SqlContext logic: the driver class, default port 50000 and
 * type names, plus builders for row limits and substrings; everything else comes from SqlContext.
 */
package ext.lib.sql.context;

public class SqlContext_DB2 extends SqlContext {
	public static final String DRIVER_NAME = "com.ibm.db2.jcc.DB2Driver";
	public static final String[] DRIVER_NAMES = new String[] { DRIVER_NAME };

	public static final int PORT_DEFAULT = 50000;

	public SqlContext_DB2(SqlContextFactory.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public int getDefaultPort() {
		return PORT_DEFAULT;
	}

	@Override
	public String type_BIT() {
		return "SMALLINT";
	}

	@Override
	public String type_CLOB() {
		return "CLOB";
	}

	@Override
	public String type_BLOB() {
		return "BLOB";
	}



	/**
	 * Appends LIMIT and OFFSET independently, each only when it is positive; limit 10 with offset
	 * 20 gives "<query> LIMIT 10 OFFSET 20".
	 */
	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset) throws Exception {

		StringBuilder sb = new StringBuilder(srcQuery.length() + 20);

		sb.append(srcQuery);

		if (limit > 0) {
			sb.append(" LIMIT " + limit);
		}

		if (offset > 0) {
			sb.append(" OFFSET " + offset);
		}

		return sb;
	}

	/**
	 * Builds SUBSTR(col[,start][,length]) and leaves out any argument that is not positive, except
	 * that a positive length with no positive start uses start 1; the two-argument overload passes
	 * -1, so only the start is emitted.
	 */
	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append("SUBSTR(");
		sb.append(columnName);

		if (startIndex > 0 || length > 0) {
			sb.append("," + (startIndex > 0 ? startIndex : 1));
		}
		if (length > 0) {
			sb.append("," + length);
		}

		sb.append(")");

		return sb;
	}

	
	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex) throws Exception {
		return this.func_substring(columnName, startIndex, -1);
	}

}
