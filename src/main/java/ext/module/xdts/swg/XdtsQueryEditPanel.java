/*
 * Embeds a JavaFX query editor in a Swing panel through a JFXPanel and exposes its text as a
 * general condition. Building the scene and setText are both handed to FxPlatform.runLater, while
 * getText reads the editor directly on the calling thread.
 */
package ext.module.xdts.swg;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.swg.SwgBorderPanel;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.module.xdts.fx.XdtsQueryEditPane;

import java.awt.GridLayout;

import javafx.embed.swing.JFXPanel;

public class XdtsQueryEditPanel extends SwgBorderPanel {
	XdtsQueryEditPane queryEditPane = new XdtsQueryEditPane();
	JFXPanel jfxPanel = new JFXPanel();

	//	------------------------------------------------------------

	public XdtsQueryEditPanel() throws Exception {
		setBorderSize(4, 4, 4, 4);
		centerPanel.setLayout(new GridLayout(1, 1));
		centerPanel.add(jfxPanel);

		// Scene creation goes through FxPlatform.runLater, so the panel may stay empty until that
		// task runs.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					FxScene scene = new FxScene(queryEditPane);
					jfxPanel.setScene(scene);
				}
				catch (Exception ex) {
					handleException(ex);
				}
			}
		});
	}

	//	------------------------------------------------------------

	public String getText() {
		return queryEditPane.getText();
	}

	public void setText(final String text) {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				queryEditPane.setText(text);
			}
		});
	}

	//	------------------------------------------------------------

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			XdtsQueryEditPanel obj = new XdtsQueryEditPanel();
			// The copy receives the current text, but it is applied only when the copy's queued
			// setText task runs.
			obj.setText(getText());
			return obj;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	//	------------------------------------------------------------

	public EtcGeneralCondition getCondition() throws Exception {
		EtcGeneralCondition generalCondition = new EtcGeneralCondition();
		// Only the query text is carried over; the condition's other fields keep the values a new
		// EtcGeneralCondition has.
		generalCondition.query = getText();

		return generalCondition;
	}

	public void setCondition(EtcGeneralCondition generalCondition) throws Exception {
		setText(generalCondition.query);
	}

	//	------------------------------------------------------------

}
