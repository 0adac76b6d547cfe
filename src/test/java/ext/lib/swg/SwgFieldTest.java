package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The number and date fields take what a user types, reject what cannot be a value, and complete
 * the text when the focus leaves.
 */
class SwgFieldTest {

	/** Types the text one key at a time at the end of the field. */
	static void type(SwgTextField field, String text) throws Exception {
		for (char c : text.toCharArray()) {
			field.getDocument().insertString(field.getDocument().getLength(), String.valueOf(c), null);
		}
	}

	static void leave(SwgTextField field) {
		field.focusEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
	}

	@Test
	void numberFieldRejectsWhatIsNoNumberAndRoundsOnLeaving() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				SwgNumberField field = new SwgNumberField(4, 2, false, "0");
				assertEquals("0", field.getText());
				field.setText("");
				type(field, "12a");       // the letter is refused
				type(field, "3.4");
				type(field, "56");        // a third decimal is refused
				type(field, ".");         // a second point is refused
				assertEquals("123.45", field.getText());
				assertEquals(new BigDecimal("123.45"), field.getBigDecimal());
				field.setText("");
				type(field, "98765");     // a fifth integer digit is refused
				assertEquals("9876", field.getText());

				field.setText("-");
				leave(field);             // an unfinished number becomes the default
				assertEquals("0", field.getText());

				field.setValue(2.005);
				assertEquals("2.01", field.getText());

				SwgNumberField nullable = new SwgNumberField(-1, 0, true, null);
				type(nullable, "1.5");    // no point without decimals
				assertEquals("15", nullable.getText());
				nullable.setText("");
				leave(nullable);
				assertNull(nullable.getBigDecimal());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	@Test
	void dateFieldReadsThePatternOrDigitsAndRejectsNoDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SwgDateField field = new SwgDateField();
			field.setText("20210401");
			leave(field);
			assertEquals("2021/04/01", field.getText());
			assertEquals(20210401, field.getYyyyMMdd());

			field.setText("2021/4/5");
			leave(field);
			assertEquals("2021/04/05", field.getText());

			field.setText("2021/02/30");   // no such day: back to the last accepted date
			assertNull(field.getCalendar());
			leave(field);
			assertEquals("2021/04/05", field.getText());

			field.setText("abc");
			leave(field);
			assertEquals("2021/04/05", field.getText());

			SwgDateTimeField dateTimeField = new SwgDateTimeField(2);
			dateTimeField.setCalendar(20200315, (short) 1330);
			Calendar calendar = dateTimeField.getCalendar();
			assertEquals(2020, calendar.get(Calendar.YEAR));
			assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
			assertEquals(15, calendar.get(Calendar.DAY_OF_MONTH));
			assertEquals(13, calendar.get(Calendar.HOUR_OF_DAY));
			assertEquals(30, calendar.get(Calendar.MINUTE));
		});
	}
}
