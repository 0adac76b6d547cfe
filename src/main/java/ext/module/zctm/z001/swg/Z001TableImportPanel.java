/*
 * Shows a dialog panel where the user picks a source file, then imports it by uploading it to a
 * server temporary directory and asking the remote Z001TableImportRMO.tableImport to process it.
 * The constructor fills the path field from the last path saved in the "z001_property" table under
 * key 1010, or from the user's home directory if nothing is saved. The browse button and the OK
 * action both work through sourceFilePathField. OK validates the path, saves it back under key
 * 1010, uploads the file, sends the request through a processing pane and closes. showAsDialog
 * must run before any close, because it sets the window that close disposes.
 */
package ext.module.zctm.z001.swg;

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
import ext.module.impt.common.ImptWords;
import ext.module.zctm.z001.common.Z001Words;
import ext.module.zctm.z001.rmo.Z001TableImportRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf4.swg.HswgProcessingPane;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class Z001TableImportPanel extends SwgDecoratePanel {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 2739320330726672552L;
	
	/**
	 * Holds the one path that the browse button reads and writes and that okButtonAction validates
	 * and imports.
	 */
	SwgTextField sourceFilePathField = new SwgTextField();
	SwgButton fileChooseButton = new SwgButton(BcWords.getInstance().browse);
	SwgFileChooser fileChooser = new SwgFileChooser();
	
	ScfFileUploader fileUploader;
	
	/**
	 * Assigned only in showAsDialog, and close() dereferences it, so closing before showAsDialog
	 * throws a NullPointerException.
	 */
	Window window;
	/**
	 * Keeps a reference to the panel because inside the anonymous listener `this` is the listener,
	 * not the panel that should own the chooser.
	 */
	Component thisComp;
	
	HswgProcessingPane processingPane;
	
	public Z001TableImportPanel() throws Exception {
		this.setBorderSize(20, 40, 10, 10);
		this.setLine();
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);
		
		String explanation = ""
				+ "<html>EXCEL ブックファイルにおける次の接頭辞で始まるシートについて、それぞれのテーブルに登録します。"
				+ "<br>"
				+ "<br>1)法令別累計線量"
				+ "<br>2)過去４年累計線量"
				+ "<br>3)出力順"
				+ "<br>"
				+ "<br>注１：既存のデータは削除されます。"
				+ "<br>注２：職員番号が NULL の行はスキップします。"
				+ "<br>"
				+ "<br>取込対象となるソースファイルを設定し、完了ボタン押下により取り込みが行われます。</html>"
				;
		this.setDescription("text/html", explanation, 200);
		
		thisComp = this;
		
		// 前回の取込元ファイル (z001_property / 1010)
		String tableSourceLocation = ScfPropertyStub.getInstance()
				.getProperty("z001_property", 1010);
		File dir = null;
		
		// With a saved path, the chooser opens in that file's parent; for a bare file name
		// getParentFile gives null, and JFileChooser then falls back to its default directory.
		if(BcStringUtil.isEmpty(tableSourceLocation)) {
			dir = new File(System.getProperty("user.home"));
			sourceFilePathField.setText(dir.getPath());
		}
		else {
			File destFile = new File(tableSourceLocation);
			dir = destFile.getParentFile();
			sourceFilePathField.setText(tableSourceLocation);
		}
		fileChooser.setCurrentDirectory(dir);
		
		fileChooseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Clears any filters left from a previous browse so every file type is shown.
				fileChooser.resetChoosableFileFilters();
				// Preselects the current field text so the chooser opens on the last chosen file.
				if(!BcStringUtil.isEmpty(sourceFilePathField.getText()))
					fileChooser.setSelectedFile(new File(sourceFilePathField.getText()));
				
				int stateval = fileChooser.showDialog(thisComp, BcWords.getInstance().select);
				
				// Only APPROVE_OPTION changes the field; cancel and error leave the previous path
				// as it was.
				switch(stateval) {
			    case JFileChooser.APPROVE_OPTION:
			    	sourceFilePathField.setText(fileChooser.getSelectedFile().getPath());
			        break;
			    case JFileChooser.CANCEL_OPTION:
			        break;
			    case JFileChooser.ERROR_OPTION:
			        break;
			    }
			}
		});
		
		fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		
		setComponent();
	}
	/**
	 * Lays out two empty label rows as spacing above the single row that holds the caption, the
	 * path field and the browse button.
	 */
	protected void setComponent() throws Exception {
		
		SwgFormLayout formLayout = new SwgFormLayout();
		centerPanel.setLayout(formLayout);
		SwgComponentUnit controlUnit;
		
		controlUnit = new SwgComponentUnit(new SwgLabel(""));
		formLayout.componentUnitList.add(controlUnit);
		
		controlUnit = new SwgComponentUnit(new SwgLabel(""));
		formLayout.componentUnitList.add(controlUnit);
		
		sourceFilePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		
		controlUnit = new SwgComponentUnit(
				new SwgLabel("ソースファイル", SwgLabel.RIGHT)
				, sourceFilePathField
				, fileChooseButton);
		formLayout.componentUnitList.add(controlUnit);
	}
	
	@Override
	protected void okButtonAction() throws Exception {
		BcResult result = new BcResult();
		
		File sourceFile = null;
		// An empty field and a path that is not a file both give the same error message.
		if(!BcStringUtil.isEmpty(sourceFilePathField.getText())) {
			sourceFile =  new File(sourceFilePathField.getText());
			if(!sourceFile.isFile())
				result.addError("ファイルが存在しません。");
		}
		else
			result.addError("ファイルが存在しません。");
		
		// On any error the warning is shown and the method returns with the dialog still open, so
		// nothing is saved or uploaded.
		if(result.hasError()) {
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			JOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		/** property 取込元ファイルの保存 */
		ZScfIntProperties intProps = new ZScfIntProperties();
		// sourceFile is non-null here because every null case added an error and returned above.
		intProps.put(1010, sourceFile.getPath());
		ScfPropertyStub.getInstance().putProperties("z001_property", intProps);
		
		/** 入力ファイルのアップロード */
		String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		// The monitor is passed to the upload and synced before the request is built, so the
		// remote call is only prepared after the upload step.
		BcMonitor monitor = new BcMonitor();
		fileUploader.upload(sourceFile, svDirPath, monitor, null);
		monitor.sync();
		
		/** 処理依頼 */
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z001TableImportRMO.class.getName());
		rmiReq.setMethodName("tableImport");
		// Arguments are added in order, temporary directory first and then the File, which is the
		// order tableImport receives them in.
		rmiReq.addData(svDirPath);
		rmiReq.addData(sourceFile);
		
		processingPane = new ProcessingPane();
		processingPane.setRequest(rmiReq);
		
		// ImptWords を流用。
		processingPane.showAsDiaolg(this, new StringBuilder(String.valueOf(ImptWords.getInstance().データ取込)).append("を実行中").toString());
		// The import dialog is closed only after showAsDiaolg returns.
		this.close();
	}
	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}
	@Override
	public void close() {
		window.dispose();
	}
	/**
	 * Wraps the panel in a modal, fixed-size dialog whose title-bar close runs cancelButtonAction,
	 * with any exception logged instead of thrown. Because the dialog is modal, setVisible blocks
	 * until close() disposes it.
	 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		Container dialogContentPane = dialog.getContentPane();
		dialogContentPane.add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		dialog.setTitle(Z001Words.getInstance().テーブル取込);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Must be set before setVisible, which blocks while the modal dialog is open, so that the
		// OK, cancel and closing handlers can dispose it.
		window = dialog;
		
		SwgUtil.setCenter(window, 760, 380);
		window.setVisible(true);
	}
	
	
	/**
	 * Processing pane that builds its components in its constructor; successed only delegates to
	 * the parent.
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
