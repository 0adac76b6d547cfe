/*
 * The common-column path of OrmPersistenceProxy that the column-list DAOs use (putEntity with their
 * own columns, createCommonSelectPhrase and transResultset): a versioned entity with an apply
 * period is inserted under new object and data ids, read back and updated in place by sy_oid; an
 * entity with a data id only is written with bound parameters and updated by id.
 */
package ext.lib.orm.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.TestSessionFactories;
import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;
import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.sql.SqlResultSet;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test on an H2 database named "proxy". Each entity is written to the table named in its
 * putEntity call, with its own columns and values passed as parallel lists in the same order.
 */
public class OrmPersistenceProxyTest {

	/**
	 * Through OrmApplyPeriodTimestampImpl it carries an object id, a data id, a noid and an apply
	 * period, which proxy_address holds in its sy_ columns and id; city is its only own column.
	 */
	public static class Address extends OrmApplyPeriodTimestampImpl {
		private static final long serialVersionUID = 1L;
		public String city;
	}

	/**
	 * Has only a data id, so proxy_phone needs just id and its own column.
	 */
	public static class Phone extends OrmDataIdImpl {
		private static final long serialVersionUID = 1L;
		public String phoneNumber;
	}

	@Test
	void commonColumns() throws Exception {
		DtsSessionFactory factory = TestSessionFactories.createFactory("proxy",
				"CREATE TABLE frwk_sequence_number (data_name VARCHAR(255) PRIMARY KEY, number_ BIGINT)",
				"CREATE TABLE proxy_address (sy_oid INTEGER PRIMARY KEY, id INTEGER, sy_noid INTEGER, sy_timestamp TIMESTAMP,"
						+ " sy_user_id INTEGER, sy_apply_start TIMESTAMP, sy_apply_end TIMESTAMP, city VARCHAR(20))",
				"CREATE TABLE proxy_phone (id INTEGER PRIMARY KEY, phone_number VARCHAR(20))");
		OrmPersistenceProxy proxy = OrmPersistenceProxy.getInstance();
		try (DtsSession dtsSession = factory.createSession(this)) {
			Address address = new Address();
			address.city = "Tokai";
			address.setApplyTermStart(new GregorianCalendar(2020, Calendar.APRIL, 1));
			proxy.putEntity(dtsSession, "proxy_address", List.of("city"), List.of(address.city), address);
			// The insert assigns both the object id and the data id.
			assertTrue(address.getObjectId() > 0 && address.getDataId() > 0);

			Address read = readAddress(proxy, dtsSession, address.getDataId());
			assertEquals(address.getObjectId(), read.getObjectId());
			// A noid that was never set reads back as -1.
			assertEquals(-1, read.getNoid());
			assertEquals(2020, read.getAppliTermStart().get(Calendar.YEAR));
			// No apply end was set, so it reads back as null.
			assertNull(read.getApplyTermEnd());
			assertEquals("Tokai", read.city);

			// The copy that was read holds the same object id, so this put updates the row in
			// place; the count below stays 1.
			proxy.putEntity(dtsSession, "proxy_address", List.of("city"), List.of("Mito"), read);
			assertEquals("Mito", readAddress(proxy, dtsSession, address.getDataId()).city);
			SqlResultSet count = dtsSession.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM proxy_address");
			count.next();
			assertEquals(1, count.getInt(1));

			Phone phone = new Phone();
			proxy.putEntity(dtsSession, "proxy_phone", List.of("phone_number"), List.of("029-0001"), phone);
			// The second put of the same phone updates the row under the id the first put gave it,
			// so one row remains, holding the second number.
			proxy.putEntity(dtsSession, "proxy_phone", List.of("phone_number"), List.of("029-0002"), phone);
			SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery("SELECT id, phone_number FROM proxy_phone");
			assertTrue(rs.next());
			assertEquals(phone.getDataId(), rs.getInt(1));
			assertEquals("029-0002", rs.getString(2));
			assertTrue(!rs.next());
		}
	}

	/**
	 * The common phrase is appended straight after "SELECT", so it has to bring its own leading
	 * space. transResultset fills the common fields from the columns in order and leaves
	 * columnIndex at the next column, where city is read.
	 */
	Address readAddress(OrmPersistenceProxy proxy, DtsSession dtsSession, int dataId) throws Exception {
		String query = "SELECT" + proxy.createCommonSelectPhrase(Address.class) + ", city FROM proxy_address" + proxy.createDataIdWhereClause(dataId);
		SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery(query);
		assertTrue(rs.next());
		Address address = new Address();
		BcInteger columnIndex = new BcInteger();
		proxy.transResultset(dtsSession, rs, columnIndex, address);
		address.city = rs.getString(columnIndex);
		rs.close();
		return address;
	}
}
