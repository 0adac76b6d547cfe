/*
 * Dialog panel that picks a local attendance file and imports it for one lecture. The constructor
 * restores the last used path from property key 2011 of z003_property and wires the browse button
 * to a file chooser. showAsDialog stores the lecture id and shows the panel modally. On OK the
 * path is checked and saved back to key 2011, the file is uploaded to the server temporary
 * directory, and an import request is run in a processing pane before the dialog is disposed.
 * Cancel and the window close box both just dispose it.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.edut.common.EdutWords;
import ext.module.impt.common.ImptWords;
import ext.module.zctm.z003.rmo.Z003AttendanceImportRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf4.swg.HswgProcessingPane;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class Z003AtendanceImportPanel extends SwgDecoratePanel {
	
	private static final long serialVersionUID = 1245747523195456304L;
	/**
	 * Holds the path that the OK action reads; the browse button and the saved property both write
	 * into it.
	 */
	SwgTextField sourceFilePathField = new SwgTextField();
	
	SwgButton fileChooseButton = new SwgButton(BcWords.getInstance().browse);
	
	SwgFileChooser fileChooser = new SwgFileChooser();
	
	ScfFileUploader fileUploader;
	
	/**
	 * Set by showAsDialog before the dialog is shown and sent as the first import argument; stays
	 * 0 if the panel is never shown through that method.
	 */
	int lectureId;
	
	/**
	 * Assigned in showAsDialog; close disposes it, so close relies on showAsDialog having run
	 * first.
	 */
	Window window;
	
	/**
	 * Lets the anonymous listener use the panel as the chooser parent, since this inside the
	 * listener refers to the listener itself.
	 */
	Component thisComp;
	
    HswgProcessingPane processingPane;
	
	public Z003AtendanceImportPanel() throws Exception{

		setBorderSize(20,40,10,10);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		String explanation = "条件を設定し、完了ボタン押下により取り込みが行われます。";
		
		thisComp = this;
		
        // 前回取り込んだソースファイルのパス
        String tableSourceLocation = ScfPropertyStub.getInstance().getProperty("z003_property", 2011);
        
        File dir = null;
        // With no saved path, the home directory is used both as the chooser start and as the
        // field text. Otherwise the saved file path fills the field and its parent folder is
        // opened, e.g. a saved dir/list.xlsx opens dir.
        if(BcStringUtil.isEmpty(tableSourceLocation)) {
            dir = new File(System.getProperty("user.home"));
            sourceFilePathField.setText(dir.getPath());
        }else {
            File destFile = new File(tableSourceLocation);
            dir = destFile.getParentFile();
            sourceFilePathField.setText(tableSourceLocation);
        }
		// If the saved path has no parent, dir is null here and JFileChooser falls back to its
		// default directory.
		fileChooser.setCurrentDirectory(dir);
		
		fileChooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
                // Filters are reset on each open, and the chooser starts on whatever path is in
                // the field now, so a typed path is preselected.
                fileChooser.resetChoosableFileFilters();

                if(!BcStringUtil.isEmpty(sourceFilePathField.getText())) {
                    fileChooser.setSelectedFile(new File(sourceFilePathField.getText()));
                }
				switch(fileChooser.showDialog(thisComp, BcWords.getInstance().select)) {
				// Any result other than approve, including an error, falls through to the cancel
				// branch and leaves the field unchanged.
				default:
				case JFileChooser.CANCEL_OPTION:
					break;
				case JFileChooser.APPROVE_OPTION:
					sourceFilePathField.setText(fileChooser.getSelectedFile().getPath());
					break;
				}
			}
		});
		
		fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());

		setComponent();

	} // Constructor
	
	/**
	 * コンポーネント設定
	 */
	protected void setComponent() throws Exception {
		SwgFormLayout formLayout = new SwgFormLayout();
		centerPanel.setLayout(formLayout);

		// Two empty labels take the first rows as spacing above the file row.
		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(""));
		formLayout.componentUnitList.add(controlUnit);

		controlUnit = new SwgComponentUnit(new SwgLabel(""));
		formLayout.componentUnitList.add(controlUnit);
		
		sourceFilePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		controlUnit = new SwgComponentUnit(new SwgLabel("ソースファイル", SwingConstants.RIGHT),
				 		sourceFilePathField,
				 		fileChooseButton);
		formLayout.componentUnitList.add(controlUnit);
		
	
	} // setComponent
	
	
	/**
	 * OKボタン処理
	 */
	protected void okButtonAction() throws Exception {

		BcResult result = new BcResult();
		File sourceFile = null;
		// An empty field and a missing file give the same message; either one stops the action.
		if(!BcStringUtil.isEmpty(sourceFilePathField.getText())) {
			sourceFile = new File(sourceFilePathField.getText());
			if (!sourceFile.isFile()) {
				result.addError("ファイルが存在しません。");
			}
		} else {
			result.addError("ファイルが存在しません。");
		}

		if (result.hasError()) {
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			JOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			// Returning here keeps the dialog open so the user can correct the path.
			return;
		}
		
        ZScfIntProperties intProps = new ZScfIntProperties();
        // The path is saved before the upload, so it is restored next time even if the upload or
        // the import fails.
        intProps.put(Integer.valueOf(2011), sourceFile.getPath());
        ScfPropertyStub.getInstance().putProperties("z003_property", intProps);

		String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		BcMonitor mon = new BcMonitor();
		fileUploader.upload(sourceFile, svDirPath, mon, null);
		// Waits on the monitor given to the upload before the import request is built.
		mon.sync();
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003AttendanceImportRMO.class.getName());
		rmiReq.setMethodName("attendanceImport");
		// Argument order: lecture id, then the server temporary directory the file was uploaded
		// into, then the local File object.
		rmiReq.addData(this.lectureId);
		rmiReq.addData(svDirPath);
		rmiReq.addData(sourceFile);

		processingPane = new ProcessingPane();
		processingPane.setRequest(rmiReq);

		// The pane runs the request while showing the in-progress message; close follows and
		// disposes the import dialog once this call returns.
		processingPane.showAsDiaolg(this, ImptWords.getInstance().データ取込 + "を実行中");
		close();


	} // okButtonAction
	
	/**
	 * キャンセルボタン処理
	 */
	protected void cancelButtonAction() throws Exception {
		this.close();
	} // cancelButtonAction

	
	/**
	 * パネルを閉じる
	 */
	public void close() {
		window.dispose();
	}
	
	/**
	 * ダイアログ表示
	 * @param lectureId
	 * @param ownerCompo
	 * @throws Exception
	 */
	public void showAsDialog(int lectureId, Component ownerCompo) throws Exception {
		this.lectureId = lectureId;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible below blocks the caller until close disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does nothing by itself; the listener routes it to cancelButtonAction and
		// logs any exception instead of throwing it from the event thread.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				}
				catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		dialog.setTitle(EdutWords.getInstance().受講データ + "取" + "込");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		// Centres the window, using the size values 820 by 360.
		SwgUtil.setCenter(window, 820.0, 360.0);
		window.setVisible(true);
	}

    /**
     * Builds its components in the constructor; successed only defers to the base behaviour.
     */
    class ProcessingPane extends HswgProcessingPane {
        public ProcessingPane() throws Exception {
            setComponent();
        }

        @Override
        protected void successed() {
            super.successed();
        }
    }

}
