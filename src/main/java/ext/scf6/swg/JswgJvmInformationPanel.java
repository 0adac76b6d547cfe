/*
 * Shows what the running program knows about its JVM: the start time, the program's and the
 * JVM's arguments, the memory (maximum, total, free) and the system properties, in a read-only
 * text in a modal dialog with a close button.
 */
package ext.scf6.swg;

import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class JswgJvmInformationPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -1296475205377193540L;

	protected SwgTextArea textArea = new SwgTextArea();

	protected Window window;

	public JswgJvmInformationPanel() throws Exception {
		// The only button is the cancel button, labelled "close". The text stays empty until
		// showAsDialog fills it.
		setBorderSize(8, 40, 8, 8);
		textArea.setEditable(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		setLine();
		setCancelButton(BcWords.getInstance().close);
	}

	/**
	 * 表示する文を作ります。
	 */
	protected String createText(BcRuntimeContext runtimeContext) {
		String nl = System.lineSeparator();
		StringBuilder sb = new StringBuilder();
		// The start time is formatted as year/month/day with a 24-hour clock, in the default time
		// zone.
		sb.append("起動時刻=").append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(runtimeContext.startTime.getTime())).append(nl);
		sb.append("起動引数=").append(runtimeContext.arguments).append(nl);
		sb.append("JVM引数=").append(runtimeContext.getInputArguments()).append(nl);
		sb.append("maxMemory=").append(runtimeContext.getMaxMemory()).append(nl);
		sb.append("totalMemory=").append(runtimeContext.getTotalMemory()).append(nl);
		sb.append("freeMemory=").append(runtimeContext.getFreeMemory()).append(nl);
		sb.append(nl);
		Properties properties = runtimeContext.getSystemProperties();
		// Only entries whose key and value are both Strings are listed. Sorting makes the output
		// alphabetical instead of following the hash order of Properties.
		List<String> names = new ArrayList<String>(properties.stringPropertyNames());
		Collections.sort(names);
		for (String name : names) {
			sb.append(name).append('=').append(properties.getProperty(name)).append(nl);
		}
		return sb.toString();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	@Override
	public void close() throws Exception {
		// window is null when the panel was not opened through showAsDialog, and then only the
		// superclass close runs.
		super.close();
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * JVM の情報をモーダルダイアログで表示します。
	 */
	public void showAsDialog(Component ownerCompo, BcRuntimeContext runtimeContext) throws Exception {
		textArea.setText(createText(runtimeContext));
		// Moves the caret back to the start so the text opens at its first line instead of where
		// setText left the caret.
		textArea.setCaretPosition(0);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		// Closing from the title bar then goes through cancelButtonAction and close(), the same
		// path as the close button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle("JVM情報");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Must be set before setVisible, because a modal dialog blocks there until closed, and
		// close() needs window to dispose it.
		window = dialog;
		SwgUtil.setCenter(window, 640.0, 560.0);
		window.setVisible(true);
	}
}
