/*
 * First step of the data-exchange wizard, where the user picks a source file or directory and a
 * destination directory. The path fields and the two option check boxes belong to the parent
 * SbabDataExchange; this panel only places and labels them, and the conversion thread reads them
 * from the parent later. Both browse buttons share one file chooser and write into their own
 * parent field. Next checks only that the source path exists before moving the parent on, and
 * Cancel goes to the parent's exit check.
 */
package ext.module.sbab.swg;

import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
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
class CrcDataExchange11 extends SwgDecoratePanel {
	/**
	 * Parent wizard that owns the path fields and check boxes and drives navigation between steps.
	 */
	SbabDataExchange pa;

	BcMonitor mon = new BcMonitor();

	JComboBox importKindCombo = new JComboBox();
	JLabel label1 = new JLabel("データソースのURL", JLabel.RIGHT);
	JButton filerButton1 = new JButton("参照");

	JLabel label2 = new JLabel(BcWords.getInstance().destination, JLabel.RIGHT);
	JButton filerButton2 = new JButton("参照");

	/**
	 * One chooser serves both browse buttons, so its settings apply to both; the constructor
	 * limits it to a single file or directory.
	 */
	SwgFileChooser fileChooser = new SwgFileChooser();

	/**
	 * コンストラクタ
	 *
	 * @param pa 親
	 * @throws Exception 実行時例外
	 */
	public CrcDataExchange11(SbabDataExchange pa) throws Exception {
		this.pa = pa;
		setBorderSize(64, 64, 0, 0);

		setNextButton(BcWords.getInstance().next);
		setCancelButton(BcWords.getInstance().cancel);
		// The chooser is configured after setComponent; this order works because the listeners
		// read the chooser only when a button is clicked.
		setComponent();

		this.setDescription("データソースファイルの存在する場所を設定して下さい。", -1);

		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(false);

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
		// Fields start at x = 8 + 120 + 8 = 136, and each browse button starts 420 pixels further,
		// at x = 556.
		int x2 = x1 + labelWidth + 8;

		int lY = 8;

		// Data source
		SwgUtil.setLocation(centerPanel, label1, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, pa.filePathField1, x2, lY, 420, rowHeight);
		SwgUtil.setLocation(centerPanel, filerButton1, x2 + 420, lY, -1, rowHeight);

		filerButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Filters are cleared on every open so that no filter left from an earlier use
				// limits the listing.
				fileChooser.resetChoosableFileFilters();
				int rc = fileChooser.showDialog(EasyDesktop.getInstance().getMainFrame(), "選択");
				switch (rc) {
					// Only an approved choice writes the path, so cancelling the dialog leaves the
					// field as it was.
					case JFileChooser.APPROVE_OPTION:
						pa.filePathField1.setText(fileChooser.getSelectedFile().getPath());
						break;
				}
			}
		});

		lY += rowHeight + rowGap;
		// Stepping twice leaves a blank row, so the destination row sits at y = 8 + 2 × 26 = 60.
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, label2, x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(centerPanel, pa.filePathField2, x2, lY, 420, rowHeight);
		SwgUtil.setLocation(centerPanel, filerButton2, x2 + 420, lY, -1, rowHeight);

		filerButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fileChooser.resetChoosableFileFilters();
				int rc = fileChooser.showDialog(EasyDesktop.getInstance().getMainFrame(), "選択");
				switch (rc) {
					case JFileChooser.APPROVE_OPTION:
						pa.filePathField2.setText(fileChooser.getSelectedFile().getPath());
						break;
				}
			}
		});

		// Option
		lY += rowHeight + rowGap;
		// Another blank row follows, so the two check boxes land at y = 112 and y = 138.
		lY += rowHeight + rowGap;
		pa.subDirEnableCheckBox.setText("サブディレクトリを反映");
		SwgUtil.setLocation(centerPanel, pa.subDirEnableCheckBox, x1, lY, 400, rowHeight);

		lY += rowHeight + rowGap;
		pa.crCodeCheckBox.setText("改行コードの変換");
		SwgUtil.setLocation(centerPanel, pa.crCodeCheckBox, x1, lY, 400, rowHeight);

	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
	 */
	public void nextButtonAction() throws Exception {
		// Only the source is checked here; a missing destination is created by the conversion run.
		File fromFile = new File(pa.filePathField1.getText());
		if (!fromFile.exists()) {
			JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), "データソースファイルが存在しません。", "エラー",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		pa.nextStep();
	}

	/**
	 * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
	 */
	public void cancelButtonAction() {
		pa.checkExit();
	}

	final void setStatus(Object status, Object value) {
	}
}
