/*
 * Checks what XdtsPlainSelectExtractor.extract leaves in its public lists for two SELECTs. These
 * are the tables in FROM and JOIN order, the select columns with their alias and order, the
 * top-level WHERE conditions with the word joining each one, the columns each condition uses, and
 * the ORDER BY directions. The second case shows that a WHERE clause splits at OR before it splits
 * at AND.
 */
package ext.module.xdts.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A SELECT taken apart into its tables, columns, conditions and order.
 */
class XdtsPlainSelectExtractorTest {

	@Test
	void selectIsTakenApart() throws Exception {
		XdtsPlainSelectExtractor extractor = new XdtsPlainSelectExtractor();
		extractor.extract("SELECT p.id, p.name AS person_name, d.dose FROM psni_person p"
				+ " JOIN rdex_dose d ON d.person_id = p.id"
				+ " WHERE p.sex = 1 AND d.dose > 0.5 AND (p.name LIKE 'A%' OR p.name IS NULL)"
				+ " ORDER BY p.name, d.dose DESC");

		assertEquals(Arrays.asList("psni_person", "rdex_dose"), extractor.tableNameList);

		assertEquals(3, extractor.selectColumnList.size());
		assertEquals("p.name", extractor.selectColumnList.get(1).tableColumnName.template);
		assertEquals("person_name", extractor.selectColumnList.get(1).alias);
		// Order counts from 1, so the third select column has 3.
		assertEquals(3, extractor.selectColumnList.get(2).order);

		// The parenthesised OR group stays one condition, which gives three top-level parts.
		assertEquals(3, extractor.conditionList.size());
		assertEquals("p.sex = 1", extractor.conditionList.get(0).getFormula());
		assertEquals("AND", extractor.conditionList.get(1).getLogical().trim());
		assertEquals("(p.name LIKE 'A%' OR p.name IS NULL)", extractor.conditionList.get(2).getFormula());
		// conditionColumnList is indexed like conditionList, and the second condition names only
		// d.dose.
		assertEquals(Arrays.asList("d.dose"), extractor.conditionColumnList.get(1));

		assertEquals(2, extractor.orderByList.size());
		assertEquals("p.name", extractor.orderByList.get(0).columnName);
		// With no direction given, p.name counts as ascending; the DESC on d.dose gives false.
		assertTrue(extractor.orderByList.get(0).isAscending);
		assertFalse(extractor.orderByList.get(1).isAscending);
	}

	@Test
	void orChainKeepsTheTighterAnd() throws Exception {
		XdtsPlainSelectExtractor extractor = new XdtsPlainSelectExtractor();
		extractor.extract("SELECT * FROM t WHERE a = 1 OR b = 2 AND c = 3");

		// For a = 1 OR b = 2 AND c = 3, AND binds tighter, so only the OR splits the clause, into
		// a = 1 and b = 2 AND c = 3.
		assertEquals(2, extractor.conditionList.size());
		assertEquals("a = 1", extractor.conditionList.get(0).getFormula());
		assertEquals("OR", extractor.conditionList.get(1).getLogical().trim());
		assertEquals("b = 2 AND c = 3", extractor.conditionList.get(1).getFormula());
	}
}
