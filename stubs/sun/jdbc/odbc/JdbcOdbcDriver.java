/*
 * STAND-IN for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), which no Java since 8 has.
 * It is not the bridge: there is no ODBC here. Like an ODBC driver manager it looks each data
 * source name up in an odbc.ini-style settings file and hands the connection to a served JDBC
 * driver (UCanAccess for Access .mdb/.accdb files, H2, MariaDB, PostgreSQL...).
 *
 * URLs, as the code writes them:
 *   jdbc:odbc:<DSN>[;<key>=<value>]...                          a data source from the settings file
 *   jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=<file>  no DSN: the Access file itself
 *
 * The settings file: the file named by the system property "odbc.ini", else by the environment
 * variable ODBCINI, else ${user.home}/.odbc.ini (as unixODBC's user DSNs). One section per DSN:
 *
 *   [easy_g3]
 *   DBQ = /data/easy_g3.mdb                                   Access file, opened with UCanAccess
 *   [example_mysql]
 *   URL = jdbc:mariadb://127.0.0.1:3306/ritms?useMysqlMetadata=true    any served JDBC URL
 *   UID = ritms
 *   PWD = secret
 *
 * Keys of the URL's own ";key=value" part win over the section's. URL wins over DBQ. UID and PWD
 * are used when the caller gives no (or an empty) user / password. For an Access file the caller's
 * login is dropped, as an unsecured Access file takes any login. The caller's other connection
 * properties are passed on, except charSet, which was the bridge's own byte conversion.
 * An unknown DSN is refused as the driver manager did (SQLState IM002).
 */
package sun.jdbc.odbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ucanaccess.jdbc.UcanaccessConnection;

public class JdbcOdbcDriver implements Driver {
	public static final String URL_PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// the connection string: a DSN first, or only key=value attributes
		String dsn = null;
		Map<String, String> urlAttributes = new HashMap<String, String>();
		String[] parts = url.substring(URL_PREFIX.length()).split(";");
		for (int i = 0; i < parts.length; i++) {
			int idx = parts[i].indexOf('=');
			if (idx < 0) {
				if (i == 0 && parts[i].trim().length() > 0) {
					dsn = parts[i].trim();
				}
				continue;
			}
			String value = parts[i].substring(idx + 1).trim();
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			urlAttributes.put(parts[i].substring(0, idx).trim().toUpperCase(), value);
		}
		if (dsn == null) {
			dsn = urlAttributes.get("DSN");
		}

		Map<String, String> attributes = new HashMap<String, String>();
		if (dsn != null) {
			Map<String, String> section = readDataSource(dsn);
			if (section == null) {
				throw new SQLException("[ODBC Driver Manager] Data source name not found and no default driver specified: " + dsn, "IM002");
			}
			attributes.putAll(section);
		}
		attributes.putAll(urlAttributes);

		String targetUrl = attributes.get("URL");
		if (targetUrl == null && attributes.get("DBQ") != null) {
			targetUrl = "jdbc:ucanaccess://" + attributes.get("DBQ");
		}
		if (targetUrl == null) {
			throw new SQLException("[ODBC Driver Manager] Data source name not found and no default driver specified: " + url, "IM002");
		}

		Properties props = new Properties();
		if (info != null) {
			props.putAll(info);
		}
		props.remove("charSet");
		if (targetUrl.startsWith("jdbc:ucanaccess:")) {
			// an unsecured Access file takes any login; UCanAccess would bind it to its in-memory mirror
			props.remove("user");
			props.remove("password");
		}
		putIfEmpty(props, "user", attributes.get("UID"));
		putIfEmpty(props, "password", attributes.get("PWD"));
		Connection connection = DriverManager.getConnection(targetUrl, props);
		return targetUrl.startsWith("jdbc:ucanaccess:") ? (Connection) bracketing(connection, Connection.class) : connection;
	}

	/*
	 * UCanAccess rewrites an unquoted name where "_" follows a non-ASCII character (累計線量_2021 ->
	 * 累計線量Z_2021), so it misses such columns, and takes ALTER TABLE only with ASCII or [quoted]
	 * names; the Access ODBC driver takes them as written. The SQL text of a connection on UCanAccess
	 * (createStatement -> execute and addBatch, prepareStatement, prepareCall, nativeSQL) reaches it
	 * with each unquoted name holding a non-ASCII character in [brackets]; '...' literals, [names]
	 * and "names" are left as they are. UCanAccess writes a table's DDL into the file only from a
	 * plain statement, while the Access driver takes it prepared too: a prepared CREATE, ALTER or
	 * DROP runs as a plain statement when executed, without the comment lines before it (UCanAccess
	 * then leaves the table out of the file). UCanAccess can't write a view (an Access query) into the
	 * file: a CREATE VIEW goes to its mirror database, which keeps it from one start to the next when
	 * the URL names the mirror with keepMirror=<file>. A column typed INTEGER (or INT) is a long
	 * integer to the Access driver and a 16-bit one to UCanAccess: it reaches UCanAccess as LONG;
	 * Access's LONGBINARY (OLE object), which UCanAccess lacks, as LONGVARBINARY.
	 */
	private static final Set<String> SQL_METHODS = Set.of("prepareStatement", "prepareCall", "nativeSQL", "execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch");
	private static final Pattern DDL = Pattern.compile("\\s*(--[^\\n]*\\s*)*(CREATE|ALTER|DROP)\\s", Pattern.CASE_INSENSITIVE);
	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\\[[^\\]]*\\]|\"[^\"]*\"|([\\w$]+)", Pattern.UNICODE_CHARACTER_CLASS);

	static String bracketNames(String sql) {
		return TOKEN.matcher(sql).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null && m.group(1).matches(".*[^\\x00-\\x7F].*") ? "[" + m.group() + "]" : m.group()));
	}

	private static Object bracketing(Object target, Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(method.getName())) {
				args[0] = bracketNames((String) args[0]);
			}
			if (method.getName().equals("prepareStatement") && DDL.matcher((String) args[0]).lookingAt()) {
				String ddl = DDL.matcher((String) args[0]).replaceFirst("$2 ");
				boolean view = ddl.matches("(?is)CREATE\\s+VIEW\\s.*");
				String sql = view ? ddl : ddl.replaceAll("(?i)\\bint(eger)?\\b", "LONG").replaceAll("(?i)\\bLONGBINARY\\b", "LONGVARBINARY");
				Statement statement = (view ? ((UcanaccessConnection) target).getHSQLDBConnection() : (Connection) target).createStatement();
				return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
					try {
						return a == null && m.getName().startsWith("execute") ? Statement.class.getMethod(m.getName(), String.class).invoke(statement, sql) : m.invoke(statement, a);
					} catch (InvocationTargetException ex) {
						throw ex.getCause();
					}
				});
			}
			Matcher drop = DROP_COLUMN.matcher(args != null && args.length == 1 && target instanceof Statement && method.getName().startsWith("execute") ? (String) args[0] : "");
			if (drop.matches()) {
				dropColumn((Statement) target, drop.group(1), drop.group(2));
				return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == long.class ? (Object) 0L : (Object) 0;
			}
			List<String> statements = args != null && args.length == 1 && target instanceof Statement && method.getName().startsWith("execute") ? withDefaultNamedColumnsAdded((String) args[0]) : List.of();
			try {
				Object result = method.invoke(target, statements.isEmpty() ? args : new Object[] { statements.get(0) });
				for (int i = 1; i < statements.size(); i++) {
					((Statement) target).execute(statements.get(i));
				}
				return method.getName().equals("createStatement") ? bracketing(result, Statement.class) : result;
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		});
	}

	/*
	 * UCanAccess reads a column name ending in "default" (dosage_cd_default VARCHAR(10)) in CREATE
	 * TABLE as a DEFAULT clause and refuses the statement, where it takes the same column in ALTER
	 * TABLE ... ADD COLUMN: such a table is made without those columns, which are then added.
	 */
	private static final Pattern CREATE_TABLE = Pattern.compile("(?is)\\s*CREATE\\s+TABLE\\s+(\\S+)\\s*\\((.*)\\)\\s*");

	static List<String> withDefaultNamedColumnsAdded(String sql) {
		Matcher m = CREATE_TABLE.matcher(sql);
		List<String> columns = new ArrayList<String>();
		List<String> statements = new ArrayList<String>();
		String body = m.matches() ? m.group(2) : "";
		for (int i = 0, depth = 0, from = 0; i <= body.length(); i++) {
			char c = i < body.length() ? body.charAt(i) : ',';
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (c == ',' && depth == 0) {
				String column = body.substring(from, i).trim();
				if (column.matches("(?is)\\w*default\\s.*")) {
					statements.add("ALTER TABLE " + m.group(1) + " ADD COLUMN " + column);
				} else {
					columns.add(column);
				}
				from = i + 1;
			}
		}
		if (statements.isEmpty()) {
			return List.of();
		}
		statements.add(0, "CREATE TABLE " + m.group(1) + " (" + String.join(", ", columns) + ")");
		return statements;
	}

	/*
	 * UCanAccess has no ALTER TABLE ... DROP COLUMN, which the Access driver carries out: the table's
	 * other columns are copied with their rows into a new table (CREATE TABLE ... AS SELECT), the table
	 * is dropped and made again from the copy, which is then dropped. Its primary key and the indexes
	 * without the column are made anew, and the views on it in the mirror are dropped before and made
	 * again after.
	 */
	private static final Pattern DROP_COLUMN = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+\\[?([^\\]\\s]+)\\]?\\s+DROP\\s+COLUMN\\s+\\[?([^\\]\\s]+)\\]?\\s*");

	static void dropColumn(Statement statement, String table, String column) throws SQLException {
		DatabaseMetaData metaData = statement.getConnection().getMetaData();
		List<String> columns = new ArrayList<String>();
		try (ResultSet rs = metaData.getColumns(null, null, table, null)) {
			while (rs.next()) {
				if (!rs.getString("COLUMN_NAME").equalsIgnoreCase(column)) {
					columns.add("[" + rs.getString("COLUMN_NAME") + "]");
				}
			}
		}
		String primaryKey = "";
		try (ResultSet rs = metaData.getPrimaryKeys(null, null, table)) {
			primaryKey = rs.next() ? rs.getString("PK_NAME") : "";
		}
		// the primary key and the indexes: name -> DDL up to the closing parenthesis of its columns
		Map<String, String> indexes = new LinkedHashMap<String, String>();
		try (ResultSet rs = metaData.getIndexInfo(null, null, table, false, false)) {
			while (rs.next()) {
				String name = rs.getString("INDEX_NAME");
				String head = primaryKey.equals(name) ? "ALTER TABLE [" + table + "] ADD CONSTRAINT [" + name + "] PRIMARY KEY (" : "CREATE " + (rs.getBoolean("NON_UNIQUE") ? "" : "UNIQUE ") + "INDEX [" + name + "] ON [" + table + "] (";
				indexes.put(name, (indexes.containsKey(name) ? indexes.get(name) + ", " : head) + "[" + rs.getString("COLUMN_NAME") + "]");
			}
		}
		indexes.values().removeIf(ddl -> ddl.toLowerCase().contains("[" + column.toLowerCase() + "]"));
		Connection mirror = ((UcanaccessConnection) statement.getConnection()).getHSQLDBConnection();
		Map<String, String> views = new LinkedHashMap<String, String>();
		try (PreparedStatement ps = mirror.prepareStatement("SELECT v.TABLE_NAME, v.VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS v JOIN INFORMATION_SCHEMA.VIEW_TABLE_USAGE u"
				+ " ON u.VIEW_SCHEMA = v.TABLE_SCHEMA AND u.VIEW_NAME = v.TABLE_NAME WHERE u.TABLE_SCHEMA = 'PUBLIC' AND UPPER(u.TABLE_NAME) = UPPER(?)")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					views.put("PUBLIC.\"" + rs.getString(1) + "\"", rs.getString(2));
				}
			}
		}
		try (Statement mirrorStatement = mirror.createStatement()) {
			for (String view : views.keySet()) {
				mirrorStatement.execute("DROP VIEW " + view);
			}
			String copy = "[" + table + "__drop_column]";
			statement.execute("CREATE TABLE " + copy + " AS (SELECT " + String.join(", ", columns) + " FROM [" + table + "]) WITH DATA");
			statement.execute("DROP TABLE [" + table + "]");
			statement.execute("CREATE TABLE [" + table + "] AS (SELECT * FROM " + copy + ") WITH DATA");
			statement.execute("DROP TABLE " + copy);
			for (String ddl : indexes.values()) {
				statement.execute(ddl + ")");
			}
			for (Map.Entry<String, String> view : views.entrySet()) {
				mirrorStatement.execute("CREATE VIEW " + view.getKey() + " AS " + view.getValue());
			}
		}
	}

	private static void putIfEmpty(Properties props, String key, String value) {
		Object current = props.get(key);
		if (value != null && (current == null || current.toString().isEmpty())) {
			props.setProperty(key, value);
		}
	}

	/**
	 * The keys (upper case) of the DSN's section of the settings file, null if it has none.
	 */
	static Map<String, String> readDataSource(String dsn) throws SQLException {
		String path = System.getProperty("odbc.ini");
		if (path == null) {
			path = System.getenv("ODBCINI");
		}
		File file = (path != null) ? new File(path) : new File(System.getProperty("user.home"), ".odbc.ini");
		if (!file.isFile()) {
			return null;
		}
		Map<String, String> section = null;
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			boolean inSection = false;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					inSection = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(dsn);
					if (inSection && section == null) {
						section = new HashMap<String, String>();
					}
					continue;
				}
				int idx = line.indexOf('=');
				if (inSection && idx > 0) {
					section.put(line.substring(0, idx).trim().toUpperCase(), line.substring(idx + 1).trim());
				}
			}
		} catch (IOException ex) {
			throw new SQLException("cannot read " + file + ": " + ex, ex);
		}
		return section;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 2;
	}

	@Override
	public int getMinorVersion() {
		return 1;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
