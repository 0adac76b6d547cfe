/*
 * OrmSequenceDAO numbering on H2 (and PostgreSQL when given): a sequence counts up from the
 * largest value already in its column (or from 1), and conpareNumber brings stored numbers in line
 * with the data.
 */
package ext.lib.orm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.TestSessionFactories;
import ext.lib.sql.SqlUtil;

import org.junit.jupiter.api.Test;

/**
 * One shared check, numbering, runs once on H2 and once on PostgreSQL; the PostgreSQL run is
 * skipped when no URL is given.
 */
public class OrmSequenceDAOTest {

	/**
	 * seq_rows holds 1, 2 and 5, so a sequence on its id column starts after the largest value: 6.
	 */
	static final String[] DDL = {
			"CREATE TABLE frwk_sequence_number (data_name VARCHAR(255) PRIMARY KEY, number_ BIGINT)",
			"CREATE TABLE seq_rows (id INTEGER PRIMARY KEY)",
			"INSERT INTO seq_rows VALUES (1), (2), (5)" };

	@Test
	void h2() throws Exception {
		numbering(TestSessionFactories.createFactory("sequence", DDL));
	}

	@Test
	void postgreSQL() throws Exception {
		numbering(TestSessionFactories.pgFactory("sequencepg", "DROP TABLE IF EXISTS frwk_sequence_number", "DROP TABLE IF EXISTS seq_rows", DDL[0], DDL[1], DDL[2]));
	}

	void numbering(DtsSessionFactory factory) throws Exception {
		OrmSequenceDAO dao = OrmSequenceDAO.getInstance();
		try (DtsSession dtsSession = factory.createSession(this)) {
			assertEquals(6, dao.generateNumber(dtsSession, "seq_rows.id"));
			// The name is matched regardless of case, so "SEQ_ROWS.ID" continues the same counter,
			// giving 7.
			assertEquals(7, dao.generateNumber(dtsSession, "SEQ_ROWS.ID"));
			// The table name alone has a counter apart from "seq_rows.id": it also starts at 6,
			// not 8.
			assertEquals(6, dao.generateNumber_int(dtsSession, "seq_rows"));
			// A name with no matching column starts at 1.
			assertEquals(1, dao.generateNumber(dtsSession, "seq_counter"));
			assertEquals(2, dao.generateNumber(dtsSession, "seq_counter"));
			// getNumber reads the stored value 2 without advancing it; the next generateNumber for
			// this name gives 3.
			assertEquals(2, dao.getNumber(dtsSession.getConnection(), dtsSession.getSqlContext(), "seq_counter", true));
			dtsSession.commit();
		}
		try (DtsSession dtsSession = factory.createSession(this)) {
			SqlUtil.executeUpdate(dtsSession.getConnection(), "DELETE FROM seq_rows");
			// After the table is emptied, conpareNumber for seq_rows lowers its stored number, so
			// numbering restarts at 1.
			dao.conpareNumber(dtsSession, "seq_rows", true);
			assertEquals(1, dao.generateNumber(dtsSession, "seq_rows.id"));

			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO seq_rows VALUES (50)");
			// Comparing all names picks up the new largest value 50, giving 51, while seq_counter,
			// which has no column to compare against, keeps counting to 3.
			dao.conpareNumber(dtsSession, false);
			assertEquals(51, dao.generateNumber(dtsSession, "seq_rows.id"));
			assertEquals(3, dao.generateNumber(dtsSession, "seq_counter"));
			// getNumberFromSubstance reads the largest value in the column itself, 50. This
			// session is never committed.
			assertEquals(50, dao.getNumberFromSubstance(dtsSession, "seq_rows", "id"));
		}
	}
}
