/*
 * ComboBox base class whose display, parsing, value-change handling and list cells all go through
 * overridable methods. Both constructors call init, which installs a converter that forwards to
 * toString and fromString, a value listener that forwards to valueChanged, and the cell factory
 * from createCellFactory. Subclasses change behaviour by overriding these hooks, not by replacing
 * the converter or factory.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class FxComboBox<T> extends ComboBox<T> {
  /**
   * Delegating to the outer methods means the converter follows whatever toString and fromString
   * resolve to at call time.
   */
  protected StringConverter<T> stringConverter = new StringConverter<T>() {

    @Override
    public String toString(Object item) {
      return FxComboBox.this.toString(item);
    }

    @Override
    public T fromString(String value) {
      return FxComboBox.this.fromString(value);
    }

  };

  public IntegerProperty columnCount = new SimpleIntegerProperty();

  public FxComboBox() throws Exception {
    super();
    init();
  }

  public FxComboBox(ObservableList<T> items) throws Exception {
    super(items);
    init();
  }

  /**
   * Runs from both constructors, so items passed to the constructor are already present when the
   * converter and cell factory are set.
   */
  protected void init() throws Exception {
    setConverter(stringConverter);
    valueProperty().addListener(new ChangeListener<T>() {
      @Override
      public void changed(ObservableValue<? extends T> ov, T oldValue, T newValue) {
        FxComboBox.this.valueChanged(ov, oldValue, newValue);
      }
    });
    Callback<ListView<T>, ListCell<T>> cellFactory = createCellFactory();
    setCellFactory(cellFactory);
  }

  /**
   * Empty hook called on every value change, including changes to null.
   */
  protected void valueChanged(ObservableValue ov, T oldValue, T newValue) {
  }

  public String toString(Object item) {
    return BcStringUtil.toString(item);
  }

  /**
   * The cast is unchecked, so the typed text is returned as it is with no conversion.
   */
  protected T fromString(String value) {
    return (T) value;

  }

  protected Callback<ListView<T>, ListCell<T>> createCellFactory() {
    FxComboBox<T>.InnerCellFactory<T> cellFactory = new InnerCellFactory<T>();
    return cellFactory;
  }

  class InnerCellFactory<T> implements Callback<ListView<T>, ListCell<T>> {

    public InnerCellFactory() {
    }

    @Override
    public ListCell<T> call(ListView<T> list) {
      return new InnerListCell<T>();
    }
  }

  class InnerListCell<T> extends ListCell<T> {
    public InnerListCell() {
    }

    @Override
    protected void updateItem(T item, boolean isEmpty) {
      super.updateItem(item, isEmpty);
      BcLogUtil.debug("InnerListCell#updateItem:item=" + item + " isEmpty=" + isEmpty);
      if (item == null || isEmpty) {
        setText(null);
        setGraphic(null);
      } else {
        setText(FxComboBox.this.toString(item));
      }
    }
  }
}
