/*
 * Window (保守 → スクリプト) that lists the server's maintenance scripts and runs the chosen one:
 * the run happens off the JavaFX thread, and the exit code is appended to the result area. The
 * list is read again with the reload button.
 */
package ext.module.scrp.fx;

import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.scrp.stub.ScrpScriptStub;

import javafx.event.ActionEvent;
import javafx.scene.control.ListView;
import javafx.scene.control.SplitPane;
import javafx.stage.Stage;

/**
 * スクリプト一覧
 */
public class ScrpScriptTablePane extends FxDecoratePane
{
	/**
	 * Filled with the script names the server returns; loadScriptList replaces the whole list.
	 */
	protected ListView<String> scriptListView = new ListView<String>();

	protected FxTextArea resultArea = new FxTextArea();

	protected FxButton runButton;

	protected FxButton reloadButton;

	protected FxButton closeButton;

	protected Stage stage;

	public ScrpScriptTablePane() throws Exception
	{
		resultArea.setEditable(false);
		SplitPane splitPane = new SplitPane(scriptListView, resultArea);
		splitPane.setDividerPositions(0.35);
		setCenter(splitPane);

		runButton = createButton("実行");
		reloadButton = createButton(BcWords.getInstance().refresh);
		closeButton = createButton(BcWords.getInstance().close);

		FxUtil.defaultInitialize(this);
		// Asks the server for the list already while constructing, so a failing call makes the
		// constructor throw.
		loadScriptList();
	}

	protected void loadScriptList() throws Exception
	{
		scriptListView.getItems().setAll(ScrpScriptStub.getInstance().scriptList());
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		if (ev.getSource() == runButton) {
			// The selected item is null when nothing is chosen, and runScript then does nothing.
			runScript(scriptListView.getSelectionModel().getSelectedItem());
		} else if (ev.getSource() == reloadButton) {
			loadScriptList();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	protected void runScript(final String name)
	{
		if (name == null) {
			return;
		}
		// The run button stays disabled until the result is written, so this pane starts one run
		// at a time; it is enabled again even on failure, because the exception is caught.
		runButton.setDisable(true);
		resultArea.appendText(name + " ...\n");
		// The remote call runs on its own thread so the JavaFX thread is not blocked while the
		// script works.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String text;
				try {
					Object resCode = ScrpScriptStub.getInstance().doScriptByName(name);
					// Comparing as a string counts an Integer 0 or the text "0" as a normal end;
					// any other code, or null, counts as abnormal.
					text = name + " : code=" + resCode + ("0".equals(String.valueOf(resCode)) ? " (正常終了)" : " (異常終了)");
				} catch (Exception ex) {
					text = name + " : " + ex.getMessage();
				}
				final String resultText = text;
				// The text area and button belong to the JavaFX thread, so the result is handed
				// back to it before they are touched.
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						resultArea.appendText(resultText + "\n");
						runButton.setDisable(false);
					}
				});
			}
		}, "ScrpScriptTablePane");
		// Daemon, so a script still running does not keep the client process alive on exit.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * show must have been called first, because the stage is created only there.
	 */
	public void close()
	{
		stage.close();
	}

	public void show() throws Exception
	{
		stage = new FxStage();
		stage.setTitle("スクリプト");
		stage.setScene(new FxScene(this));
		stage.setWidth(800);
		stage.setHeight(500);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
