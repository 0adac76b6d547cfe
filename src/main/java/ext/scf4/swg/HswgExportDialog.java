/*
 * Wraps HswgExportConditionPanel in a decorated panel with Completion and Cancel buttons, and
 * shows it as a modal dialog or a free frame for an HswgExportWizerd. The constructor loads the
 * wizard's condition and destination path into the panel. Completion writes both back, closes the
 * window and calls doExport1, while Cancel or the window's close box just closes it. close
 * disposes the window set by showAsDialog or showAsFrame, so one of those must run first.
 */
package ext.scf4.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class HswgExportDialog extends SwgDecoratePanel {
	
	private static final long serialVersionUID = -3785696547402000062L;
	protected HswgExportWizerd exportWizerd;
	protected HswgExportConditionPanel exportConditionPanel = new HswgExportConditionPanel();

	protected String title;

	protected Window window;

	public HswgExportDialog(HswgExportWizerd exportWizerd) throws Exception {
		
		this.exportWizerd = exportWizerd;
		
		// The panel keeps this condition object, and getExportCondition later writes into it.
		exportConditionPanel.setExportCondition(exportWizerd.getExportCondition());
		exportConditionPanel.filePathField.setText(exportWizerd.destFilePath);
		
		setBorderSize(10, 40, 8, 8);
		
		setLine();
		
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		
		String explanation = "各種項目を設定して下さい。「完了」ボタン押下によ" + "り出力を開始します。";
		setDescription(explanation, -1);
		
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(exportConditionPanel, BorderLayout.CENTER);
		
		// The title is read only when a show method builds its window, so any setTitle call must
		// come before showing.
		setTitle(BcWords.getInstance().dataExport);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void okButtonAction() throws Exception {
		
		// The wizard is updated before close and doExport1, so the export runs with the values
		// just entered.
		exportWizerd.setExportCondition(exportConditionPanel.getExportCondition());
		exportWizerd.destFilePath = exportConditionPanel.filePathField.getText();
		
		close();
		
		exportWizerd.doExport1();
	}
	
	@Override
	protected void cancelButtonAction() throws Exception {

		super.cancelButtonAction();
		
		close();
	}
	
	@Override
	public void close() {
		window.dispose();
	}
	
	public void showAsDialog(Component ownerCompo) throws Exception {
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		
		// Because the dialog is modal, setVisible below blocks the caller until the dialog is
		// disposed.
		dialog.setModal(true);
		dialog.setResizable(false);
		
		// The close box is routed to cancelButtonAction, so closing the window behaves like
		// pressing Cancel.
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
		
		dialog.setTitle(title);
		
		java.awt.Image image = AwtImageHelper.getImage_icon("export_64x64.png");
		dialog.setIconImage(image);
		
		window = dialog;
		
		SwgUtil.setCenter(window, 780.0, 440.0);
		window.setVisible(true);
	}
	
	public void showAsFrame() throws Exception {

		SwgFrame frame = new SwgFrame();
		
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				// A synthetic action event from cancelButton sends the close box through the same
				// dispatch as a click on Cancel.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		frame.setTitle(title);
		java.awt.Image image = AwtImageHelper.getImage_icon("export_64x64.png");
		frame.setIconImage(image);
		
		window = frame;
		
		SwgUtil.setCenter(window, 780.0, 440.0);
		window.setVisible(true);
		// A frame is not modal, so this method returns at once, and this call raises the frame
		// above other windows.
		window.toFront();
		
	}

}
