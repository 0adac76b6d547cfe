/*
 * Extends TableView with multi-row selection and sends its key, mouse, focus, selection, column
 * and skin events to protected hook methods that subclasses override. Each listener wraps its hook
 * in try/catch and passes any exception to handleException, so a failing hook never escapes into
 * JavaFX event dispatch. Mouse clicks and changes to the selected index are reported through
 * rowSelected and rowSelectionChanged, together with the current selected cells or indices. Each
 * time a skin is installed, the header row is looked up, stored in header and given the height
 * from getHeaderHeight.
 */
package ext.lib.fx.table;

import ext.lib.swg.SwgUtil;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Skin;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

public class FxTableView<T> extends TableView implements FxTableViewEvent {

    /**
     * These protected handler fields are initialized before the constructor body calls init, which
     * installs them. Each one delegates to an overridable method and sends failures to
     * handleException.
     */
    protected EventHandler<KeyEvent> keyEventHandler = new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent ev) {
            try {
                keyEvent(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }

    };

    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent ev) {
            try {
                mouseEventHandle(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    protected ChangeListener<Boolean> focuseChangeListener = new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            try {
                // newValue is auto-unboxed: true means the table has just gained focus, false
                // means it has lost focus.
                if (newValue) {
                    focusIn();
                } else {
                    focusOut();
                }
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    private Pane header;

    /**
     * init runs inside this constructor, so a subclass override of init executes before that
     * subclass's own field initializers have run.
     */
    public FxTableView() throws Exception {
        init();
    }

    @SuppressWarnings("unchecked")
    protected void init() throws Exception {
        // An empty label replaces the default placeholder text, so an empty table shows a blank
        // body.
        setPlaceholder(new Label(""));

        TableViewSelectionModel selectionModel = getSelectionModel();
        // MULTIPLE lets several rows be selected at once, which is why the hooks receive lists of
        // indices or cells rather than a single row.
        selectionModel.setSelectionMode(SelectionMode.MULTIPLE);

        setOnKeyPressed(keyEventHandler);

        setOnMouseClicked(mouseEventHandler);

        focusedProperty().addListener(focuseChangeListener);

        // Fires when the selected index changes. prevRowIndex or nextRowIndex is -1 when no row
        // was or is selected, and the full current selection is passed alongside them.
        selectionModel.selectedIndexProperty().addListener(new ChangeListener<Number>() {

            public void changed(ObservableValue<? extends Number> value, Number prevRowIndex, Number nextRowIndex) {
                try {
                    ObservableList<Integer> rowIdList = getSelectionModel().getSelectedIndices();
                    rowSelectionChanged(FxTableView.this, rowIdList, prevRowIndex.intValue(),
                            nextRowIndex.intValue());

                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        selectionModel.selectedItemProperty().addListener(
                new ChangeListener<Object>() {

                    @Override
                    public void changed(ObservableValue<? extends Object> value, Object previous, Object next) {
                    }

                });

        selectionModel.selectedItemProperty().addListener(
                new InvalidationListener() {

                    @Override
                    public void invalidated(Observable arg0) {
                    }

                });

        setOnDragDetected(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent ev) {

                // Starts a COPY drag gesture carrying empty clipboard content; consuming the event
                // stops it from reaching parent nodes.
                Dragboard dragboard = FxTableView.this.startDragAndDrop(TransferMode.COPY);
                ClipboardContent clipboardContent = new ClipboardContent();
                dragboard.setContent(clipboardContent);

                ev.consume();

            }
        });

        setOnDragOver(new EventHandler<DragEvent>() {
            public void handle(DragEvent ev) {
                // Consumes the event without calling acceptTransferModes, so this table accepts no
                // drop.
                ev.consume();
            }
        });

        setOnDragDropped(new EventHandler<DragEvent>() {
            public void handle(DragEvent ev) {
            }
        });

        setOnMouseDragEntered(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
            }
        });

        getColumns().addListener(new ListChangeListener() {
            @Override
            public void onChanged(Change change) {
                // A Change must be advanced with next() before it can be read. Only the first
                // sub-change is positioned here, and columnChanged must call next() itself to
                // reach any further ones.
                change.next();
                try {
                    columnChanged(change);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // The header row exists only once a skin is installed, so skinChanged looks it up on every
        // skin change rather than in init.
        skinProperty().addListener(new ChangeListener<Skin>() {
            @Override
            public void changed(ObservableValue<? extends Skin> value, Skin previous, Skin next) {
                skinChanged(previous, next);
            }
        });

    }

    protected Pane getHeader() {
        return header;
    }

    /**
     * doubleClicked is true only for the primary button with a click count of exactly 2; a triple
     * click (count 3) or a secondary-button double click gives false.
     */
    protected void mouseEventHandle(MouseEvent ev) throws Exception {
        boolean doubleClicked = false;
        if (ev.getButton().equals(MouseButton.PRIMARY)) {
            doubleClicked = ev.getClickCount() == 2;
        }
        TableViewSelectionModel tableViewSelectionModel = getSelectionModel();
        // rowSelected receives every selected cell, not only the one that was clicked.
        ObservableList<TablePosition> tablePositionList = tableViewSelectionModel.getSelectedCells();
        rowSelected(this, tablePositionList, ev, doubleClicked);
    }

    /**
     * Empty hooks: override keyEvent, focusIn, focusOut and columnChanged to react to these
     * events; anything they throw goes to handleException.
     */
    protected void keyEvent(KeyEvent ev) throws Exception {
    }

    protected void focusIn() throws Exception {
    }

    protected void focusOut() throws Exception {
    }

    protected void columnChanged(ListChangeListener.Change change) throws Exception {
    }

    @SuppressWarnings("unused")
    protected void skinChanged(Skin preSkin, Skin newSkin) {

        // lookup searches this node and its descendants by CSS selector; the result is cast to
        // Pane and kept so getHeader can return it.
        header = (Pane) lookup("TableHeaderRow");
        header.setPrefHeight(getHeaderHeight());
    }

    /**
     * Subclasses override this to change the height that skinChanged applies to the header. The
     * default comes from FxTableUtil.calcHeaderHeight with argument 2.
     */
    @SuppressWarnings("static-method")
    protected double getHeaderHeight() {
        return FxTableUtil.calcHeaderHeight(2);
    }

    /**
     * Every hook failure ends here; the exception and this view are handed to the handler from
     * SwgUtil.getExceptionHandler().
     */
    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }

}
