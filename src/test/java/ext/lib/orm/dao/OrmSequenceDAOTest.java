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

public class OrmSequenceDAOTest {

	static final String[] DDL = {
			"CREATE TABLE frwk_sequence_number (data_name VARCHAR(255) PRIMARY KEY, number_ BIGINT)",
			"CREATE TABLE p3_seq (id INTEGER PRIMARY KEY)",
			"INSERT INTO p3_seq VALUES (1), (2), (5)" };

	@Test
	void h2() throws Exception {
		numbering(TestSessionFactories.createFactory("p3seq", DDL));
	}

	@Test
	void postgreSQL() throws Exception {
		numbering(TestSessionFactories.pgFactory("p3seqpg", "DROP TABLE IF EXISTS frwk_sequence_number", "DROP TABLE IF EXISTS p3_seq", DDL[0], DDL[1], DDL[2]));
	}

	void numbering(DtsSessionFactory factory) throws Exception {
		OrmSequenceDAO dao = OrmSequenceDAO.getInstance();
		try (DtsSession dtsSession = factory.createSession(this)) {
			assertEquals(6, dao.generateNumber(dtsSession, "p3_seq.id"));
			assertEquals(7, dao.generateNumber(dtsSession, "P3_SEQ.ID"));
			assertEquals(6, dao.generateNumber_int(dtsSession, "p3_seq"));
			assertEquals(1, dao.generateNumber(dtsSession, "p3_counter"));
			assertEquals(2, dao.generateNumber(dtsSession, "p3_counter"));
			assertEquals(2, dao.getNumber(dtsSession.getConnection(), dtsSession.getSqlContext(), "p3_counter", true));
			dtsSession.commit();
		}
		try (DtsSession dtsSession = factory.createSession(this)) {
			SqlUtil.executeUpdate(dtsSession.getConnection(), "DELETE FROM p3_seq");
			dao.conpareNumber(dtsSession, "p3_seq", true);
			assertEquals(1, dao.generateNumber(dtsSession, "p3_seq.id"));

			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO p3_seq VALUES (50)");
			dao.conpareNumber(dtsSession, false);
			assertEquals(51, dao.generateNumber(dtsSession, "p3_seq.id"));
			assertEquals(3, dao.generateNumber(dtsSession, "p3_counter"));
			assertEquals(50, dao.getNumberFromSubstance(dtsSession, "p3_seq", "id"));
		}
	}
}
