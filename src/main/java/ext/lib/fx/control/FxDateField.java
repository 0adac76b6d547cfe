/*
 * Date picker whose value is read and written as a yyyyMMdd integer (for example 20240131), the
 * form the data models keep dates in. The editor shows and accepts yyyy/MM/dd. An empty field
 * gives 0, and 0 clears it.
 */
package ext.lib.fx.control;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

public class FxDateField extends DatePicker {
  public static final String DISPLAY_PATTERN = "yyyy/MM/dd";

  public FxDateField() {
    super();
    final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DISPLAY_PATTERN);
    setConverter(new StringConverter<LocalDate>() {
      @Override
      public String toString(LocalDate date) {
        return date == null ? "" : formatter.format(date);
      }

      @Override
      public LocalDate fromString(String text) {
        if (text == null || text.trim().isEmpty()) {
          return null;
        }
        return LocalDate.parse(text.trim(), formatter);
      }
    });
    setPromptText(DISPLAY_PATTERN);
  }

  public int getYyyyMMdd() {
    LocalDate date = getValue();
    if (date == null) {
      return 0;
    }
    return date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
  }

  public void setYyyyMMdd(int yyyyMMdd) {
    if (yyyyMMdd == 0) {
      setValue(null);
      return;
    }
    setValue(LocalDate.of(yyyyMMdd / 10000, (yyyyMMdd / 100) % 100, yyyyMMdd % 100));
  }
}
