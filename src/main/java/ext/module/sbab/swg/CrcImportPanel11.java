/*
 * First step of the import wizard, where the user picks an import kind and a source file or
 * directory. Unlike the data-exchange panel, the path field belongs to this panel, and on Next its
 * path and a numeric import mode are copied to the parent SbabImport. The execution step later
 * sends both to the server. Next goes no further while the source path does not exist.
 */
package ext.module.sbab.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Source Directory Parameter Setting Panel
 *
 *
 */
class CrcImportPanel11 extends SwgDecoratePanel {
	/**
	 * Receives sourceFilePath and importModeId on Next; they stay unset until Next succeeds.
	 */
	SbabImport pa;

	/**
	 * The order of the items decides the mode id chosen in nextButtonAction.
	 */
	JComboBox importModeCombo = new JComboBox();
	JLabel label1 = new JLabel("データソースのURL", JLabel.RIGHT);
	SwgTextField sourceFilePathField = new SwgTextField();
	JButton filerButton1 = new JButton("参照");

	JLabel label2 = new JLabel(BcWords.getInstance().destination, JLabel.RIGHT);
	JButton filerButton2 = new JButton("参照");

	SwgFileChooser fileChooser = new SwgFileChooser();

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcImportPanel11(SbabImport pa) throws Exception {
		this.pa = pa;
		setBorderSize(64, 64, 0, 0);

		setNextButton(BcWords.getInstance().next);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();

		this.setDescription("データソースファイルの存在する場所を設定して下さい。", -1);

		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(false);

		// Index 0 maps to mode 11 and index 1 to mode 21; adding, removing or reordering items
		// must stay in step with that switch. Adding the first item selects it, so the combo
		// always has a selection.
		importModeCombo.addItem("（株）インターネットアトラス 化学物質データ");
		importModeCombo.addItem("（株）インターネットアトラス 化学品法規制物質データ");
	}


	/**
	 * @see ext.lib.swg.SwgDecoratePanel#setComponent()
	 */
	protected void setComponent() {
		// Swing Utility
		int rowHeight = 24;
		int rowGap = 2;
		int labelWidth = 120;
		int x1 = 8;
		// Columns as in the other source panels: labels at x = 8 and fields at x = 136.
		int x2 = x1 + labelWidth + 8;

		int lY = 8;


		// Format
		SwgUtil.setLocation(centerPanel, new JLabel("取込の種類", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, importModeCombo, x2, lY, 420, rowHeight);

		// File
		lY += rowHeight + rowGap;
		// The kind row is at y = 8, and the source row one step down, at y = 34.
		SwgUtil.setLocation(centerPanel, label1, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, sourceFilePathField, x2, lY, 420, rowHeight);
		SwgUtil.setLocation(centerPanel, filerButton1, x2 + 420, lY, -1, rowHeight);

		filerButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fileChooser.resetChoosableFileFilters();
				int rc = fileChooser.showDialog(EasyDesktop.getInstance().getMainFrame(), "選択");
				switch (rc) {
				case JFileChooser.APPROVE_OPTION:
					sourceFilePathField.setText(fileChooser.getSelectedFile().getPath());
					break;
				}
			}
		});

		lY += rowHeight + rowGap;
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
	 */
	public void nextButtonAction() throws Exception {
		File sourceFile = new File(sourceFilePathField.getText());
		if (!sourceFile.exists()) {
			JOptionPane.showMessageDialog(this, "データソースファイルが存在しません。", "エラー", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Stored only after the existence check, so the parent never keeps a path that did not
		// exist when checked.
		pa.sourceFilePath = sourceFile.getPath();

		// No default case is needed, since the combo holds exactly two items and always has one
		// selected.
		switch (importModeCombo.getSelectedIndex()) {
		case 0:
			pa.importModeId = 11;
			break;
		case 1:
			pa.importModeId = 21;
			break;
		}

		pa.nextStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public void cancelButtonAction() {
		pa.checkExit();
	}

	void setStatus(Object status, Object value) {
	}
}
