/*
 * SqlSelectQuery rendered by the connection's SqlContext and run: where elements joined by AND and
 * OR, GROUP BY, ORDER BY, limit with offset, and FOR UPDATE with the value bound as a parameter.
 * On H2, and on PostgreSQL when -Dpg.url (or PG_URL) names one.
 */
package ext.lib.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.TestSessionFactories;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Both tests share run, which builds queries with SqlSelectQuery, renders them through the
 * session's SqlContext and runs them on the same five rows.
 */
public class SqlSelectQueryTest {

	static final String[] DDL = {
			"CREATE TABLE select_rows (id INTEGER PRIMARY KEY, grp VARCHAR(10), amount INTEGER)",
			"INSERT INTO select_rows VALUES (1, 'a', 10), (2, 'a', 20), (3, 'b', 5), (4, 'c', 40), (5, 'b', 15)" };

	@Test
	void h2() throws Exception {
		run(TestSessionFactories.createFactory("selectquery", DDL));
	}

	@Test
	void postgreSQL() throws Exception {
		// The DROP runs first so a select_rows table left on the server does not make the CREATE
		// fail.
		DtsSessionFactory factory = TestSessionFactories.pgFactory("selectquerypg", "DROP TABLE IF EXISTS select_rows", DDL[0], DDL[1]);
		run(factory);
	}

	void run(DtsSessionFactory factory) throws Exception {
		try (DtsSession dtsSession = factory.createSession(this)) {
			SqlContext sqlContext = dtsSession.getSqlContext();

			SqlSelectQuery selectQuery = new SqlSelectQuery();
			selectQuery.addSelectColumn("grp");
			selectQuery.addSelectColumn("SUM(amount) AS total");
			selectQuery.setFromClause("select_rows");
			// Each element carries its own connective, written before its formula; the first
			// element's connective is not written, as the expected WHERE text shows.
			selectQuery.addWhereElement(element(true, "id > 1"));
			selectQuery.addWhereElement(element(true, "amount >= 15"));
			selectQuery.addWhereElement(element(false, "id = 1"));
			selectQuery.getGroupByColumnList().add("grp");
			selectQuery.getOrderByList().add("grp");
			// rowLimit and rowOffset are plain fields read by buildSelectQuery; here they become
			// LIMIT 2 OFFSET 1.
			selectQuery.rowLimit = 2;
			selectQuery.rowOffset = 1;

			// The expected strings keep the double spaces the builder writes between parts, so
			// they have to change with the renderer.
			String query = sqlContext.buildSelectQuery(selectQuery, " ").toString();
			assertTrue(query.contains("WHERE id > 1  AND amount >= 15  OR id = 1"), query);
			assertTrue(query.contains("GROUP BY grp"), query);
			// endsWith pins LIMIT and OFFSET after ORDER BY, for H2 and PostgreSQL alike.
			assertTrue(query.endsWith("ORDER BY grp  LIMIT 2 OFFSET 1"), query);

			// (id > 1 AND amount >= 15) OR id = 1 keeps ids 1, 2, 4, 5: a=30, b=15, c=40; offset 1 skips a.
			List<String> rows = new ArrayList<>();
			SqlResultSet rs = dtsSession.getConnection().createStatement().executeQuery(query);
			while (rs.next()) {
				// Column 2 is SUM(amount), so each group becomes a string such as b=15.
				rows.add(rs.getString(1) + "=" + rs.getInt(2));
			}
			rs.close();
			assertEquals(List.of("b=15", "c=40"), rows);

			SqlSelectQuery lockQuery = new SqlSelectQuery();
			lockQuery.getSelectColumnList().add("amount");
			lockQuery.setFromClause("select_rows");
			// The value stays a ? so the same text can be prepared and bound below.
			lockQuery.addWhereElement(element(true, "id = ?"));
			lockQuery.getOrderByList().add("id");
			lockQuery.rowLimit = 1;
			lockQuery.isForUpdate = true;
			String lockText = sqlContext.buildSelectQuery(lockQuery, " ").toString();
			// FOR UPDATE comes last, after LIMIT.
			assertTrue(lockText.endsWith("LIMIT 1  FOR UPDATE"), lockText);
			assertEquals("select_rows", lockQuery.getMainTableName());

			SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(lockText);
			// Binds 4 to the id placeholder; row 4 has amount 40.
			ppst.setInt(1, 4);
			SqlResultSet rs2 = ppst.executeQuery();
			assertTrue(rs2.next());
			assertEquals(40, rs2.getInt(1));
			assertFalse(rs2.next());
			ppst.close();
			// Rolls back so the row lock taken by FOR UPDATE ends before the session closes.
			dtsSession.rollback();
		}
	}

	/**
	 * and selects AND, false selects OR, as the connective placed before the formula.
	 */
	static SqlWhereElement element(boolean and, String formula) {
		SqlWhereElement whereElement = new SqlWhereElement();
		if (and) {
			whereElement.setLogical_AND();
		} else {
			whereElement.setLogical_OR();
		}
		whereElement.setFormula(formula);
		return whereElement;
	}
}
