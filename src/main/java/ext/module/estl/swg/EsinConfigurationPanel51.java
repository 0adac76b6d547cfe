/*
 * Option panel that offers Java runtime and database choices taken from the root's jvmNames and
 * dbNames. setParent fills the combos in array order, so a combo index equals an array index.
 * nextButtonAction creates the destination folder when isDirMake is set, then copies the indexes
 * into selectedjvmIndex and selectedDbIndex. setOption, keyed on the selected product id, decides
 * which controls are usable; the HTTP server combo never receives items here.
 */
package ext.module.estl.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

//オプションを選択
public class EsinConfigurationPanel51
	extends EsinAbstracConfigurationPanel{
	JLabel jvmLabel		= new JLabel("Java 実行環境", JLabel.RIGHT);
	JComboBox jvmCombo = new JComboBox();
	
	JLabel dbLabel		= new JLabel("データベース", JLabel.RIGHT);
	JComboBox dbCombo = new JComboBox();
	
	JLabel httpServerLabel = new JLabel("HTTP サーバ", JLabel.RIGHT);
	JComboBox httpServerCombo = new JComboBox();

	
	String fSep = "\\";

	
	public EsinConfigurationPanel51() throws Exception {
	}

	public void setParent(EsinInstallerRoot installerRoot) throws Exception {
		super.setParent(installerRoot);
		setNextButton("インストール開始");
		setCancelButton(BcWords.getInstance().cancel);
		for(int i = 0; i < installerRoot.jvmNames.length; i++) {
			jvmCombo.addItem(installerRoot.jvmNames[i]);
		}
		
		for(int i = 0; i < installerRoot.dbNames.length; i++) {
			dbCombo.addItem(installerRoot.dbNames[i]);
		}
		
		setComponent();
		String msg =
			"必要に応じてオプションを設定して下さい。[インストール開始]ボタンによりインストールを開始します。";
		setDescription(msg, -1);
	}
	
	protected void setComponent() throws Exception {
		// x2 = 4 + 140 + 4 = 148, and since each row adds 22 + 4, the three rows sit at y 4, 30
		// and 56.
		int rowHeight = 22, rowGap = 4, labelWidth = 140;
		int x1 = 4, x2 = x1 + labelWidth + 4;
		int lY = 4;
		
		//------------------------コンボボックスを設定
		SwgUtil.setLocation(compoPanel, jvmLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(compoPanel, jvmCombo, x2, lY, 400, rowHeight);

		lY += rowHeight + rowGap;
		SwgUtil.setLocation(compoPanel, dbLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(compoPanel, dbCombo, x2, lY, 400, rowHeight);
		
		lY += rowHeight + rowGap;
		SwgUtil.setLocation(compoPanel, httpServerLabel, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(compoPanel, httpServerCombo, x2, lY, 400, rowHeight);

		lY += rowHeight + rowGap;
	}
	
	void setOption() throws Exception {
		// Only the two product ids listed change anything; any other id leaves the controls as
		// they are.
		switch(installerRoot.selectedProductContext.id) {
		case EsinInstallerRoot.PT_easyStandAlone:
		case EsinInstallerRoot.PT_dummy:
			jvmCombo.setSelectedIndex(0);
			jvmLabel.setEnabled(true);
			jvmCombo.setEnabled(true);
			dbCombo.setSelectedIndex(0);
			// The database choice is offered only on a new install; for an upgrade the combo is
			// disabled.
			if(installerRoot.isNewInstall) {
				dbLabel.setEnabled(true);
				dbCombo.setEnabled(true);
			} else 
			{
				dbLabel.setEnabled(false);
				dbCombo.setEnabled(false);
			}
			
			httpServerLabel.setEnabled(false);
			httpServerCombo.setEnabled(false);
			break;
		}
	}

	public void nextButtonAction() throws Exception {
		super.setDescription("", -1);
		// Disabled before the long-running steps so a second click cannot start them again;
		// nothing here re-enables it.
		nextButton.setEnabled(false);
		if(installerRoot.isDirMake){
			try{
				if(!installerRoot.destDir.mkdirs() && !installerRoot.destDir.isDirectory()) {
					throw new Exception("mkdirs failed: " + installerRoot.destDir);
				}
			}
			catch(Exception ex){
				// A thrown exception is logged and reported, and the method returns without
				// advancing.
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(installerRoot.getMainFrame(), "ディレクトリの作成に失敗しました。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// getSelectedIndex gives -1 only when the combo has no selection, and addItem into an
		// empty combo selects the first item, so this is normally 0.
		installerRoot.selectedjvmIndex = jvmCombo.getSelectedIndex();
		installerRoot.selectedDbIndex = dbCombo.getSelectedIndex();

		//メインライブラリにパスを設定
		try {
			// A failure here is reported but not fatal, because nextStep still runs afterwards.
			new EsInstaller51SetPath(installerRoot);
		} catch(Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(installerRoot.getMainFrame(), ex, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
		installerRoot.nextStep();
		
	}
}
