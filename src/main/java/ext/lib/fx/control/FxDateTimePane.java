/*
 * Date or date-and-time input. Mode MODE_DATE (1) shows a date picker only; MODE_DATE_TIME (2)
 * adds hour and minute fields. The value is exchanged as a java.util.Calendar: getCalendar gives
 * null while no date is chosen, and the time part is 00:00 in date mode. setCalendar takes a
 * Calendar, a Date, or a number of epoch milliseconds, where null and 0 clear the pane.
 */
package ext.lib.fx.control;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.HBox;

public class FxDateTimePane extends HBox {
  public static final int MODE_DATE = 1;
  public static final int MODE_DATE_TIME = 2;

  protected int mode;
  protected FxDateField dateField = new FxDateField();
  protected Spinner<Integer> hourSpinner;
  protected Spinner<Integer> minuteSpinner;

  public FxDateTimePane(int mode) throws Exception {
    this.mode = mode;
    setSpacing(2);
    setAlignment(Pos.CENTER_LEFT);
    dateField.setPrefWidth(130);
    getChildren().add(dateField);
    double prefWidth = 150;
    if (mode == MODE_DATE_TIME) {
      hourSpinner = new Spinner<Integer>(new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 23, 0));
      minuteSpinner = new Spinner<Integer>(new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 59, 0));
      hourSpinner.setPrefWidth(56);
      minuteSpinner.setPrefWidth(56);
      getChildren().addAll(hourSpinner, new Label(":"), minuteSpinner);
      prefWidth = 280;
    }
    setPrefSize(prefWidth, 26);
  }

  public int getMode() {
    return mode;
  }

  public Calendar getCalendar() throws Exception {
    LocalDate date = dateField.getValue();
    if (date == null) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), 0, 0, 0);
    if (mode == MODE_DATE_TIME) {
      calendar.set(Calendar.HOUR_OF_DAY, hourSpinner.getValue());
      calendar.set(Calendar.MINUTE, minuteSpinner.getValue());
    }
    return calendar;
  }

  public void setCalendar(Object value) throws Exception {
    Calendar calendar = null;
    if (value instanceof Calendar) {
      calendar = (Calendar) value;
    } else if (value instanceof Date) {
      calendar = Calendar.getInstance();
      calendar.setTime((Date) value);
    } else if (value instanceof Number && ((Number) value).longValue() != 0) {
      calendar = Calendar.getInstance();
      calendar.setTimeInMillis(((Number) value).longValue());
    } else if (value != null && !(value instanceof Number)) {
      throw new IllegalArgumentException("Not supported value type. " + value.getClass().getName());
    }

    if (calendar == null) {
      dateField.setValue(null);
      if (mode == MODE_DATE_TIME) {
        hourSpinner.getValueFactory().setValue(0);
        minuteSpinner.getValueFactory().setValue(0);
      }
      return;
    }
    dateField.setValue(LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH)));
    if (mode == MODE_DATE_TIME) {
      hourSpinner.getValueFactory().setValue(calendar.get(Calendar.HOUR_OF_DAY));
      minuteSpinner.getValueFactory().setValue(calendar.get(Calendar.MINUTE));
    }
  }

  public void setEditable(boolean editable) throws Exception {
    dateField.setEditable(editable);
    // The calendar popup has no read-only state, so a read-only pane is disabled as a whole.
    dateField.setDisable(!editable);
    if (mode == MODE_DATE_TIME) {
      hourSpinner.setDisable(!editable);
      minuteSpinner.setDisable(!editable);
    }
  }
}
