/*
 * Host for a step-by-step import wizard shown in a modal dialog. Step panels live as cards in
 * cardPanel; each is created by reflection on first request and cached in panelHashtable by class
 * name, so revisiting a step reuses its state. Steps share results through package-private fields
 * such as enterpriseId, and the constructor opens the McstImportPanel1 step.
 */
package ext.module.mcst.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class McstImportPanel
extends SwgPanel {

	SwgPanel cardPanel = new SwgPanel();
	CardLayout cardLayout = new CardLayout();
	Hashtable panelHashtable = new Hashtable();

	int enterpriseId;

	int dosimeterReadingsCnt;
	int measurementCnt;
	int measurementDisqualificationCnt;

	Window window;

	public McstImportPanel()
			throws Exception {
		setLayout(new BorderLayout());

		add(cardPanel, BorderLayout.CENTER);
		cardPanel.setLayout(cardLayout);

		setPanel(McstImportPanel1.class.getName());
	}

	@Override
	public void close()
			throws Exception {
		super.close();
		window.dispose();
	}

	public void setPanel(String className)
			throws Exception {
		JPanel panel = (JPanel) panelHashtable.get(className);
		SwgWizerdStep wizerd = null;
		if (panel == null) {
			// wizard step panels are created on first use with this panel as the constructor argument
			Class clazz = Class.forName(className);
			// Each step class needs a public constructor that takes exactly this panel's runtime
			// class, and it must implement SwgWizerdStep or the cast below fails.
			Constructor constructor = clazz
					.getConstructor(new Class[] { getClass() });
			panel = (JPanel) constructor.newInstance(new Object[] { this });

			cardPanel.add(className, panel);
			panelHashtable.put(className, panel);
		}

		wizerd = (SwgWizerdStep) panel;
		// preShow runs before the card becomes visible and shown runs after it, on every visit,
		// not only the first.
		wizerd.preShow();
		cardLayout.show(cardPanel, className);
		wizerd.shown();
	}

	public void showAsDialog(Component ownerCompo)
			throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box is ignored entirely; the dialog goes away only when close() disposes
		// window.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
			}
		});

		dialog.setTitle(
				"microStar 測定データ取込み");

		window = dialog;

		SwgUtil.setCenter(dialog, 540, 320);
		dialog.setVisible(true);
	}

}
