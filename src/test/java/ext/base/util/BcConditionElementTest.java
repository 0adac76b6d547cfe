/*
 * Serializes a table context holding two search conditions and checks that both come back in their
 * order, with name and value intact. One condition is built with name and value together. The
 * other uses the name-only constructor and has its value field set afterwards, so both ways of
 * filling an element are covered.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.base.table.BcTableContext;

/**
 * A list RMO collects the search conditions into the table context, which travels to the client;
 * the list screen shows each condition's name and value above the table, in order.
 */
class BcConditionElementTest {

	@Test
	void conditionsTravelWithTheTableContext() throws Exception {
		List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();
		conditionList.add(new BcConditionElement("個人ID", "123"));
		BcConditionElement period = new BcConditionElement("講習会実施日");
		period.value = "2020/04/01 ～ 2021/03/31";
		conditionList.add(period);

		BcTableContext tableContext = new BcTableContext();
		tableContext.setConditionList(conditionList);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(tableContext);
		}
		BcTableContext received;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			// The context is the only object written, so one readObject returns it with its
			// condition list inside.
			received = (BcTableContext) in.readObject();
		}

		assertEquals(2, received.getConditionList().size());
		BcConditionElement first = (BcConditionElement) received.getConditionList().get(0);
		BcConditionElement second = (BcConditionElement) received.getConditionList().get(1);
		assertEquals("個人ID", first.name);
		assertEquals("123", first.value);
		assertEquals("講習会実施日", second.name);
		assertEquals("2020/04/01 ～ 2021/03/31", second.value);
	}
}
