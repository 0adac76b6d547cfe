/*
 * Asks for the file of a logical-name XML export (mode 1) or import (mode 2): a path field with a
 * browse button, in a modal dialog. showAsDialog returns true when the user confirmed with a path
 * given, false when the dialog was cancelled or closed.
 */
package ext.module.xdts.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal file prompt for the logical-name XML transfer. showAsDialog resets isCompleted, puts this
 * panel into a new modal dialog and waits in setVisible until okButtonAction or cancelButtonAction
 * disposes it. isCompleted is set only when the OK checks pass, and the caller then reads the
 * chosen path from filePathField. The mode picks the title and whether browse opens an open or a
 * save chooser.
 */
public class XdtsLogicalNameExportPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 1L;

	public static final int MODE_export = 1;
	public static final int MODE_import = 2;

	/**
	 * Any value other than MODE_import acts as export: the export title, a save chooser and no
	 * existence check.
	 */
	int mode;

	public JTextField filePathField = new JTextField(40);
	JButton browseButton = new JButton(BcWords.getInstance().browse);

	/**
	 * Created in showAsDialog; the OK and cancel actions dispose it, so they depend on the panel
	 * having been shown through that method.
	 */
	JDialog dialog;
	boolean isCompleted;

	public XdtsLogicalNameExportPanel(int mode) throws Exception {
		this.mode = mode;

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel(BcWords.getInstance().file));
		panel.add(filePathField);
		panel.add(browseButton);
		centerPanel.add(panel, BorderLayout.CENTER);
		browseButton.addActionListener(ev -> browse());

		setOkButton(BcWords.getInstance().ok);
		setCancelButton(BcWords.getInstance().cancel);
	}

	protected String getTitle() {
		return (mode == MODE_import) ? XdtsWords.getInstance().importLogicalNameXml : XdtsWords.getInstance().exportLogicalNameXml;
	}

	protected void browse() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
		// Starts the chooser at the path already typed, if there is one.
		if (!filePathField.getText().isEmpty()) {
			fileChooser.setSelectedFile(new File(filePathField.getText()));
		}
		int answer = (mode == MODE_import) ? fileChooser.showOpenDialog(this) : fileChooser.showSaveDialog(this);
		if (answer == JFileChooser.APPROVE_OPTION) {
			filePathField.setText(fileChooser.getSelectedFile().getPath());
		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		String path = filePathField.getText().trim();
		if (path.isEmpty()) {
			JOptionPane.showMessageDialog(this, BcWords.getInstance().file + " ?", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// On import the path must name an existing regular file; for a directory or a missing file
		// the warning shows the path and the dialog stays open.
		if (mode == MODE_import && !new File(path).isFile()) {
			JOptionPane.showMessageDialog(this, path, getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Writes the trimmed path back so the caller reads it without surrounding spaces.
		filePathField.setText(path);
		isCompleted = true;
		dialog.dispose();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		isCompleted = false;
		dialog.dispose();
	}

	public boolean showAsDialog(Component ownerCompo) throws Exception {
		// Reset so that a panel shown again does not report an earlier confirmation.
		isCompleted = false;
		dialog = SwgUtil.createDialog(ownerCompo);
		dialog.setModal(true);
		dialog.setTitle(getTitle());
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		SwgUtil.setCenter(dialog, 640, 180);
		dialog.setVisible(true);
		return isCompleted;
	}
}
