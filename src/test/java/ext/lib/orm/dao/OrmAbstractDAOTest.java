/*
 * A DAO of the program on OrmAbstractDAO (Ud5120CalDAO with its OrmDataIdImpl entity) stores,
 * reads, updates and deletes through DtsSessions on H2 (and on PostgreSQL when -Dpg.url or PG_URL
 * names one: column types are looked up with the dialect's name folding); what a session does not
 * commit is gone.
 */
package ext.lib.orm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.TestSessionFactories;
import ext.module.rdmd.ud5120.dao.Ud5120CalDAO;
import ext.module.rdmd.ud5120.model.Ud5120Cal;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Both test methods use whatever the static factory holds. postgreSQL swaps it for a PostgreSQL
 * factory, calls them directly, and puts H2 back in finally so the other tests still run on H2.
 */
public class OrmAbstractDAOTest {

	/**
	 * frwk_sequence_number is created with the entity table because storing a new entity gives it
	 * an id, which the tests expect to be above 0.
	 */
	static final String[] DDL = {
				"CREATE TABLE frwk_sequence_number (data_name VARCHAR(255) PRIMARY KEY, number_ BIGINT)",
				"CREATE TABLE rdmd_ud5120_cal (id INTEGER PRIMARY KEY, reader_no SMALLINT, message_no SMALLINT,"
						+ " operation_mode VARCHAR(20), reading_date_time TIMESTAMP, exposure_average VARCHAR(20),"
						+ " exposure_average_unit VARCHAR(20), exposure_average_usv DOUBLE PRECISION,"
						+ " bg_exposure_average VARCHAR(20), bg_exposure_unit VARCHAR(20), bg_exposure_usv DOUBLE PRECISION,"
						+ " sensitivity_coefficient DOUBLE PRECISION, hotomaru_voltage DOUBLE PRECISION,"
						+ " heater_temperature DOUBLE PRECISION, reading_count INTEGER, note_ VARCHAR(200))" };

	/**
	 * Set once per class to H2, and replaced only while postgreSQL runs.
	 */
	static DtsSessionFactory factory;

	@BeforeAll
	static void setup() throws Exception {
		// The H2 URL keeps the in-memory database open between sessions, so what one session
		// commits is seen by the next.
		factory = TestSessionFactories.createFactory("abstractdao", DDL);
	}

	@Test
	void postgreSQL() throws Exception {
		DtsSessionFactory h2 = factory;
		// The tables are dropped first because a PostgreSQL database keeps them between runs. If
		// no URL is given, pgFactory's assumption aborts before the assignment, so factory still
		// holds H2 and the test is skipped.
		factory = TestSessionFactories.pgFactory("abstractdaopg", "DROP TABLE IF EXISTS frwk_sequence_number", "DROP TABLE IF EXISTS rdmd_ud5120_cal", DDL[0], DDL[1]);
		try {
			storeReadUpdateDelete();
			rollbackAndUncommittedWorkAreLost();
		} finally {
			factory = h2;
		}
	}

	/**
	 * bgExposureUsv is left unset, which is why it reads back as null.
	 */
	Ud5120Cal newCal(String note) {
		Ud5120Cal cal = new Ud5120Cal();
		cal.readerNo = 3;
		cal.operationMode = "A";
		cal.readingDateTime = new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 20, 30);
		cal.exposureAverageUsv = 1.5;
		cal.sensitivityCoefficient = 0.98;
		cal.readingCount = 7;
		cal.note = note;
		return cal;
	}

	@Test
	void storeReadUpdateDelete() throws Exception {
		Ud5120CalDAO dao = Ud5120CalDAO.getInstance();
		int id;
		// Three separate sessions, each committed, so every read goes through a fresh session and
		// sees only committed data.
		try (DtsSession dtsSession = factory.createSession(this)) {
			Ud5120Cal cal = newCal("first");
			dao.putEntity(dtsSession, cal);
			// putEntity assigns the data id on insert.
			id = cal.getDataId();
			assertTrue(id > 0);
			dtsSession.commit();
		}
		try (DtsSession dtsSession = factory.createSession(this)) {
			Ud5120Cal cal = dao.getCal(dtsSession, id);
			assertEquals(3, cal.readerNo);
			assertEquals("first", cal.note);
			assertEquals(2024, cal.readingDateTime.get(Calendar.YEAR));
			assertEquals(20, cal.readingDateTime.get(Calendar.MINUTE));
			assertEquals(1.5, cal.exposureAverageUsv);
			assertNull(cal.bgExposureUsv);
			assertEquals(7, cal.readingCount);

			cal.note = "second";
			cal.bgExposureUsv = 0.25;
			// Putting an entity that already has an id updates the row; the id checked afterwards
			// is unchanged.
			dao.putEntity(dtsSession, cal);
			dtsSession.commit();
		}
		try (DtsSession dtsSession = factory.createSession(this)) {
			Ud5120Cal cal = dao.getCal(dtsSession, id);
			assertEquals("second", cal.note);
			assertEquals(0.25, cal.bgExposureUsv);
			assertEquals(id, cal.getDataId());
			// deleteEntity returns the number of rows it removed, 1 here.
			assertEquals(1, dao.deleteEntity(dtsSession, cal));
			dtsSession.commit();
			// getCal returns null when no row has the id.
			assertNull(dao.getCal(dtsSession, id));
		}
	}

	@Test
	void rollbackAndUncommittedWorkAreLost() throws Exception {
		Ud5120CalDAO dao = Ud5120CalDAO.getInstance();
		Ud5120Cal cal = newCal("rolled back");
		try (DtsSession dtsSession = factory.createSession(this)) {
			dao.putEntity(dtsSession, cal);
			assertNotNull(dao.getCal(dtsSession, cal.getDataId()));
			// Rollback undoes the insert made earlier in the same session, so the same session can
			// no longer read it.
			dtsSession.rollback();
			assertNull(dao.getCal(dtsSession, cal.getDataId()));

			// The session closes without a commit, and the query in the next session shows this
			// row is gone too.
			dao.putEntity(dtsSession, newCal("never committed"));
		}
		try (DtsSession dtsSession = factory.createSession(this)) {
			// The select list comes from the proxy's column phrase for the entity class, so
			// getEntityList can map each row; 0 rows means neither note was kept.
			assertEquals(0, dao.getEntityList(dtsSession, "SELECT " + dao.getPersistenceProxy().createSelectColumnPhrase(Ud5120Cal.class)
					+ " FROM rdmd_ud5120_cal WHERE note_ IN ('rolled back', 'never committed')").size());
		}
	}
}
