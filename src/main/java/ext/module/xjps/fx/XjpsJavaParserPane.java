/*
 * Builds a fixed-size window in which the user picks a source directory, parses it on a background
 * thread, sees status text as it arrives, and gets the results in a separate table window. Every
 * click arrives in actionPerformed. The execute path checks that the path exists, then starts
 * InnerTask on a new thread. InnerTask drives the shared javaParser and passes its column and
 * table models to showResult. Work that touches controls from that thread is handed back through
 * FxPlatform.runLater. show must run before close, because stage is only assigned in show.
 */
package ext.module.xjps.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.scf6.fx.Y_JfxOptionTablePane;

import java.io.File;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * <p>
 * Title: XjpsJavaParserPane
 * </p>
 */
public class XjpsJavaParserPane extends FxDecoratePane {
	/************************************************************************************/

	FxFlowPane centerPane = new FxFlowPane(11);
	/**
	 * InnerTask reads this text itself when it starts, so the directory parsed is whatever the
	 * field holds at that moment, not necessarily what was validated.
	 */
	FxTextField directoryPathField = new FxTextField();
	FxButton directoryChooseButton = FxUtil.createBrowsButton(null);
	/**
	 * One chooser is reused for every click; initDirectoryChooser seeds it from the field's
	 * current text each time.
	 */
	DirectoryChooser directoryChooser = new DirectoryChooser();

	/**
	 * Written only through setStatus, which defers each write to the FX thread because the parser
	 * reports from the worker thread.
	 */
	FxTextArea statusTextArea = new FxTextArea();

	/**
	 * Both buttons are created in setComponent; actionPerformed tells them apart by comparing
	 * references with the event source.
	 */
	Button executeButton;
	Button cancelButton;

	/**
	 * Released at the end of every task run, even after a failed parse, because unLock sits
	 * outside the try block.
	 */
	BcMonitor monitor = new BcMonitor();
	/**
	 * A single parser is shared by every run, and each run calls init on it before parse.
	 */
	InnerJavaParser javaParser = new InnerJavaParser();

	static final String title = "Javaソース解析";
	Stage stage;

	/************************************************************************************/

	public XjpsJavaParserPane() throws Exception {
		setComponent();
		// The field starts out holding the user.home system property, which is the default
		// directory on first display.
		directoryPathField.setText(System.getProperty("user.home"));
	}

	/**
	 * @throws Exception
	 */
	protected void setComponent() throws Exception {
		setCenter(centerPane);

		executeButton = createButton(BcWords.getInstance().execute);
		cancelButton = createButton(BcWords.getInstance().close);

		directoryPathField.setPrefColumnCount(80);
		// actionPerformed checks for this button as an event source, so its clicks are meant to
		// reach that method alongside the execute and close buttons.
		directoryChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("ソースディレクトリ"), directoryPathField,
				directoryChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		// 空行の追加
		nodeUnit = new FxNodeUnit(new FxLabel(""));
		centerPane.addNodeUnit(nodeUnit);

		statusTextArea.setPrefColumnCount(82);
		statusTextArea.setPrefRowCount(6);
		// The area is read-only because it only shows the latest progress text.
		statusTextArea.setEditable(false);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().situation), statusTextArea);
		centerPane.addNodeUnit(nodeUnit);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * Runs the parse off the FX thread. call catches every exception and only logs it, so a failed
	 * parse opens no result window and still ends normally.
	 */
	class InnerTask extends Task {
		public InnerTask() throws Exception {
		}

		/**
		 * @see javafx.concurrent.Task#call()
		 */
		@Override
		public Void call() {
			try {
				monitor.lock();
				File sourceFile = new File(directoryPathField.getText());
				javaParser.init();
				javaParser.parse(sourceFile);
				// showResult only queues the table building on the FX thread, so this worker
				// thread moves straight on to unlocking.
				showResult(javaParser.tableColumnModel, javaParser.tableModel);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			monitor.unLock();
			return null;
		}
	}

	/**
	 * @throws Exception
	 * @see ext.lib.fx.layout.FxDecoratePane#actionPerformed(javafx.event.ActionEvent)
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// Three sources are handled, in this order: browse, execute and close. Any other source
		// gets only the superclass handling above.
		if (ev.getSource() == directoryChooseButton) {
			FxUtil.initDirectoryChooser(directoryChooser, directoryPathField.getText());
			File selectedDirectory = directoryChooser.showDialog(stage);
			// A cancelled dialog returns null, which leaves the field unchanged.
			if (selectedDirectory != null) {
				directoryPathField.setText(selectedDirectory.getPath());
			}
		} else if (ev.getSource() == executeButton) {
			BcResult result = new BcResult();
			BcInputValidator inputValidator = BcInputValidator.getInstance();
			// Checks that the typed path exists and collects any error into result's error list,
			// labelled with the file word.
			inputValidator.isFileExists(directoryPathField.getText(), BcWords.getInstance().file,
					result.getErrorList());
			if (result.hasError()) {
				String message = BcMessageCreator.getInstance()
						.createMessage(BcWords.getInstance().warning, result.getErrorList())
						.toString();
				FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, 2);
				// When validation fails, the warning dialog is the only outcome and no task is
				// started.
				return;
			}

			InnerTask task = new InnerTask();
			// A plain thread is used, so actionPerformed returns at once and the FX thread stays
			// responsive during the parse.
			new Thread(task).start();
		} else if (ev.getSource() == cancelButton) {
			this.close();
		}
	}

	class InnerJavaParser extends XjpsJavaParser {
		public InnerJavaParser() throws Exception {
		}

		/**
		 * @param status
		 * @throws Exception
		 * @see ext.module.xjps.fx.XjpsJavaParser#setStatus(java.lang.String)
		 */
		@Override
		public void setStatus(final String status) throws Exception {
			// The status is logged at once on the calling thread, and the text area is updated
			// later. Each status replaces the previous text rather than appending to it.
			BcLogUtil.info(status);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					statusTextArea.setText(status);
				}
			});
		}
	}

	/**
	 * @param tableColumnModel
	 * @param tableModel
	 * @throws Exception
	 */
	protected void showResult(final BcTableColumnModel tableColumnModel,
			final BcTableModel tableModel) throws Exception {

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// runLater's Runnable cannot throw checked exceptions, so a failure here is
					// passed to handleException instead of reaching the worker thread.
					showResult2(tableColumnModel, tableModel);
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
	}

	/**
	 * @param tableColumnModel
	 * @param tableModel
	 * @throws Exception
	 */
	protected void showResult2(BcTableColumnModel tableColumnModel, BcTableModel tableModel)
			throws Exception {
		FxTableView tableView = new FxTableView();
		// The table's columns come from the tableColumnModel argument, while the option pane below
		// gets tableModel.getTableColumnModel().
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);

		Y_JfxOptionTablePane optionTablePane = new Y_JfxOptionTablePane();
		optionTablePane.setTableView(tableView);
		optionTablePane.setTableColumnModel(tableModel.getTableColumnModel());
		optionTablePane.setMainContent(tableView);

		XjpsJavaParserResultPane javaParserResultPane = new XjpsJavaParserResultPane();
		javaParserResultPane.setCenter(optionTablePane);
		// Every successful run opens a new result window and brings it in front of this one.
		javaParserResultPane.show(null);
		javaParserResultPane.stage.toFront();
	}

	public void close() throws Exception {
		stage.close();
	}

	/**
	 * @throws Exception
	 */
	public void show() throws Exception {
		stage = new FxStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					// When the window appears, focus goes to the path field.
					directoryPathField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request cancels the default window close, so closing always goes
				// through close().
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// The window is 800 by 260, and it cannot be resized.
		stage.setWidth(800);
		stage.setHeight(260);
		stage.setResizable(false);
		stage.setTitle(title);
		stage.show();
	}
}
