/*
 * Lets the user pick the install folder and decides from what is on disk how the install proceeds.
 * The suggested default is a doseterm folder under the ProgramFiles environment path. setParent
 * fills the path field, preTrans makes it read-only, and only the folder chooser can change it.
 * nextButtonAction checks the path and asks the user where needed. It then writes destDir,
 * isNewInstall and isDirMake into the shared EsinInstallerRoot and advances the step.
 */
package ext.module.estl.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

//インストール先をユーザが指定し、既存フォルダになっている場合はバージョンアップインストールか否かを確認する
public class EsinConfigurationPanel41
	extends EsinAbstracConfigurationPanel{
	SwgTextField filePathField = new SwgTextField("");
	JButton filerButton = new JButton("参照");
	JFileChooser fileDialog = new JFileChooser();
	/**
	 * Hard-coded Windows separator, used to build the data subfolder path in nextButtonAction.
	 */
	String fSep = "\\";


	public EsinConfigurationPanel41() throws Exception {

	}

	public void setParent(EsinInstallerRoot installerRoot) throws Exception {
		super.setParent(installerRoot);
		String explanation =
			"インストール先を設定し、「実行」ボタンを押下してください。";
		setDescription(explanation, 80);
		setNextButton("実行");
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
		
		fileDialog.setDialogTitle("インストール先の選択");
		fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
		fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileDialog.setMultiSelectionEnabled(false);
		// The default path comes from the ProgramFiles environment variable plus doseterm, and the
		// user can replace it only through the chooser.
		File tempDir = new File(System.getenv("ProgramFiles"));
		File destDir = new File(tempDir, "doseterm"); 
		filePathField.setText(destDir.getPath());
	}

	public void preTrans() throws Exception {
		// Runs every time setStep shows this panel, so nothing can be typed and only a chooser
		// result reaches nextButtonAction.
		filePathField.setEditable(false);
	}

	protected void setComponent() throws Exception {
		int rowHeight = 20, rowGap = 4, labelWidth = 80;
		// x2 = 4 + 80 + 8 = 92, so the 420-wide field spans x 92 to 512, where the button starts.
		int x1 = 4, x2 = x1 + labelWidth + 8;
		int lY = 4;

		lY += rowHeight + rowGap;
		SwgUtil.setLocation(compoPanel, new JLabel("インストール先", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(compoPanel, filePathField, x2, lY, 420, rowHeight);
		SwgUtil.setLocation(compoPanel, filerButton, x2 + 420, lY, -1, rowHeight);

		filerButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				fileDialog.resetChoosableFileFilters();
				// Only APPROVE_OPTION updates the field; cancelling or closing the chooser keeps
				// the previous path.
				switch(fileDialog.showDialog(installerRoot.getMainFrame(), "選択")){
					case JFileChooser.APPROVE_OPTION:
						filePathField.setText(fileDialog.getSelectedFile().getPath());
						break;
				}
			}
		});

		lY += rowHeight + rowGap + 40;
	}

	public void nextButtonAction() throws Exception {
		installerRoot.destDir = new File(filePathField.getText());
		
		// There are four outcomes. An existing file keeps the user on this panel, and an existing
		// folder with a data subfolder asks about upgrading. An existing folder without one leaves
		// both flags at their previous values, and a missing folder asks whether to create it.
		if(installerRoot.destDir.exists()==true){
			//インストール先が存在する場合
			
			if(installerRoot.destDir.isDirectory()==false){
				//ディレクトリではない場合（たぶんファイル）
				JOptionPane.showMessageDialog(
					installerRoot.getMainFrame(),
					"指定されたフォルダは有効ではありません。（ファイルの可能があります）",  BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			File dataDirFile = new File(installerRoot.destDir.getPath() + fSep + "data");
			if(dataDirFile.exists() == true) {
				//「データ」ディレクトリが存在する場合
				String msg = "既にフォルダが存在します。バージョンアップインストールを行いますか？";
				// Yes means upgrade, so isNewInstall becomes false, while No makes it true; either
				// way the folder exists, so isDirMake is cleared.
				installerRoot.isNewInstall = (JOptionPane.showConfirmDialog(
					installerRoot.getMainFrame(),
					msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION);
				installerRoot.isDirMake = false;
			}
		}
		else{ 
			//インストール先が存在しない場合
			if(JOptionPane.showConfirmDialog(
					installerRoot.getMainFrame(),
					"指定されたフォルダは存在しません。フォルダを作成してよろしいですか？", BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				// Declining creation keeps the user on this panel, with destDir already
				// overwritten by the typed path.
				return;
			}
			
			installerRoot.isNewInstall = true;
			// EsinConfigurationPanel51 reads isDirMake and creates the folder with mkdirs before
			// continuing.
			installerRoot.isDirMake = true;
		}
		
		installerRoot.nextStep();
	}
}
