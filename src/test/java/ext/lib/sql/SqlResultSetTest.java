/*
 * SqlResultSet's typed getters on H2: Calendar and nullable wrapper reads (null for SQL NULL),
 * getChar, and walking a row with a shared BcInteger position; and, on PostgreSQL when one is
 * given, getBlob over a BYTEA column; an HSQLDB datasource's dialect.
 */
package ext.lib.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.TestSessionFactories;

import java.sql.Blob;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * Each test builds its own named datasource through TestSessionFactories with the DDL it needs and
 * closes the session with try-with-resources.
 */
public class SqlResultSetTest {

	@Test
	void typedGetters() throws Exception {
		// Row 1 fills every column and row 2 is NULL after the id, so the same getters are checked
		// on a value and on SQL NULL.
		DtsSessionFactory factory = TestSessionFactories.createFactory("resultset",
				"CREATE TABLE rs_values (id INTEGER, d TIMESTAMP, n INTEGER, s SMALLINT, x DOUBLE PRECISION, c VARCHAR(5))",
				"INSERT INTO rs_values VALUES (1, TIMESTAMP '2023-07-08 09:10:11', 5, 2, 1.25, 'xy'), (2, NULL, NULL, NULL, NULL, NULL)");
		try (DtsSession dtsSession = factory.createSession(this)) {
			SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery("SELECT id, d, n, s, x, c FROM rs_values ORDER BY id");
			// The result set records a start and an end time; both are positive, and the end is
			// not before the start.
			assertTrue(rs.getEndTime() >= rs.getStartTime() && rs.getStartTime() > 0);

			rs.next();
			// Column 2 is the TIMESTAMP column d; getCalendar returns it as a Calendar whose
			// fields are checked one by one.
			Calendar calendar = rs.getCalendar(2);
			assertEquals(2023, calendar.get(Calendar.YEAR));
			// Calendar months count from 0, so the month is compared with the JULY constant, not
			// with 7.
			assertEquals(Calendar.JULY, calendar.get(Calendar.MONTH));
			// Column labels match regardless of case, as in JDBC, so "D" finds column d.
			assertEquals(11, rs.getCalendar("D").get(Calendar.SECOND));
			assertEquals(5, rs.getInteger("n"));
			assertEquals((short) 2, rs.getShortObject(4));
			assertEquals(1.25, rs.getDoubleObject("x"));
			// getChar returns the first character of the VARCHAR value "xy".
			assertEquals('x', rs.getChar(6));

			// Each getter taking the BcInteger reads the column after the one it last held and
			// stores the new index, so the three calls read columns 1, 2 and 3 and leave the value
			// at 3.
			BcInteger columnIndex = new BcInteger();
			assertEquals(1, rs.getInt(columnIndex));
			assertEquals(8, rs.getCalendar(columnIndex).get(Calendar.DAY_OF_MONTH));
			assertEquals(5, rs.getInteger(columnIndex));
			assertEquals(3, columnIndex.value);

			rs.next();
			// On the NULL row the object getters return null, while getInt keeps the JDBC 0 for
			// NULL and getChar returns the char 0.
			assertNull(rs.getCalendar(2));
			assertNull(rs.getInteger(3));
			assertEquals(0, rs.getInt(3));
			assertNull(rs.getShortObject("s"));
			assertNull(rs.getDoubleObject(5));
			assertEquals(0, rs.getChar(6));
			rs.close();
		}
	}

	/** An HSQLDB datasource finds its dialect by the product name its driver reports, and pages with it. */
	@Test
	void hsqldbDatasourceFindsItsDialect() throws Exception {
		// Driver class, URL and empty properties are given explicitly, so this session runs on an
		// in-memory HSQLDB and not on the default database.
		DtsSessionFactory factory = TestSessionFactories.createFactory("resultsethsqldb", "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:resultsethsqldb", new java.util.Properties(),
				"CREATE TABLE rs_hsqldb (id INTEGER)", "INSERT INTO rs_hsqldb VALUES (1), (2), (3)");
		try (DtsSession dtsSession = factory.createSession(this)) {
			// setLimit with 1 and 1 yields one row after skipping one, so of ids 1, 2 and 3 only 2
			// comes back, as the asserts below show.
			CharSequence query = dtsSession.getSqlContext().setLimit("SELECT id FROM rs_hsqldb ORDER BY id", 1, 1);
			SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery(query.toString());
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertTrue(!rs.next());
			rs.close();
		}
	}

	@Test
	void postgreSQLByteaAsBlob() throws Exception {
		// The DROP runs first so a table left on the PostgreSQL server does not make the CREATE
		// fail.
		DtsSessionFactory factory = TestSessionFactories.pgFactory("resultsetpg", "DROP TABLE IF EXISTS rs_bytea",
				"CREATE TABLE rs_bytea (id INTEGER, b BYTEA)", "INSERT INTO rs_bytea VALUES (1, '\\x010203'::bytea)");
		try (DtsSession dtsSession = factory.createSession(this)) {
			SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery("SELECT b FROM rs_bytea");
			assertTrue(rs instanceof SqlResultSet_PostgreSQL);
			rs.next();
			Blob blob = rs.getBlob(1);
			// Blob byte positions start at 1, so getBytes(1, length) reads the whole value.
			assertArrayEquals(new byte[] { 1, 2, 3 }, blob.getBytes(1, (int) blob.length()));
			rs.close();
		}
	}
}
