/*
 * Single wizard step that asks for an output file and writes the wizard's substance attribute and
 * MSDS to it as XML. The constructor lays out a label, a path field and a browse button. The
 * button fills the path field from a files-only chooser, and preShow copies the wizard's default
 * path into the field before the card is shown. On OK the panel asks before overwriting an
 * existing file, builds a DOM document from the wizard's subsAttr and msds, writes it and closes
 * the wizard dialog. Cancel hands off to the wizard's checkExit.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.sbab.common.SbabMsdsToXml;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

public class SbabExportFirstPanel extends SwgDecoratePanel implements SwgWizerdStep {
	private JComboBox formatCombo = new JComboBox();
	private SwgFileChooser fileChooser = new SwgFileChooser();
	private JLabel outputFileLabel = new JLabel(BcWords.getInstance().destination, JLabel.RIGHT);
	private SwgTextField outputFilePathField = new SwgTextField();
	private JButton outputFileBrowsButton = new JButton("参照");

	private SbabExportWizerd pa;

	public SbabExportFirstPanel(SbabExportWizerd pa) throws Exception {
		this.pa = pa;
		setBorderSize(64, 64, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
		setDescription("フォーマット及び出力先ファイルのを設定を行って下さい。", -1);
		// フォーマットコンボの設定。
		this.formatCombo.addItem("XML");
		// The combo holds only "XML" and is disabled, so the format cannot be changed;
		// setComponent also never places it in the center panel.
		this.formatCombo.setEnabled(false);
		// ファイルチューザの設定。
		this.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooser.setMultiSelectionEnabled(false);

		// The button registers the inherited listener, and actionPerformed2 tells this button
		// apart by comparing the event source.
		this.outputFileBrowsButton.addActionListener(this.actionListener);
	}

	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 80;
		// The second column starts after the 80-pixel label column plus the font-dependent gap;
		// with a gap of 4 it starts at 8 + 80 + 4 = 92.
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		SwgUtil.setLocation(this.centerPanel, outputFileLabel, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.centerPanel, outputFilePathField, c2x, ly, 520, rowHeight);
		// The button sits directly after the 520-pixel path field, at c2x + 520, so widening the
		// field means changing both numbers.
		SwgUtil.setLocation(this.centerPanel, outputFileBrowsButton, c2x + 520, ly, -1, rowHeight);
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		// The inherited handling runs first, before this panel checks whether its own button
		// fired.
		super.actionPerformed2(ev);
		if (ev.getSource() == this.outputFileBrowsButton) {
			// Filters are reset on every open, so the chooser always starts without leftover
			// filters.
			this.fileChooser.resetChoosableFileFilters();
			switch (fileChooser.showDialog(this, "選択")) {
				case JFileChooser.APPROVE_OPTION:
					// Only an approved choice changes the field; cancelling or closing the chooser
					// keeps the path that was there.
					this.outputFilePathField.setText(fileChooser.getSelectedFile().getPath());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void okButtonAction() throws Exception {
		File file = new File(this.outputFilePathField.getText());
		// ファイルが存在する場合は確認する。
		if (file.exists()) {
			if (JOptionPane.showConfirmDialog(this, "既にファイルが存在します。上書きしますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				// Answering anything but yes returns without writing and leaves the wizard open
				// for another path.
				return;
			}
		}
		Document domDoc = SbabMsdsToXml.getInstance().createXmlDocument(pa.subsAttr, pa.msds);
		BcXmlUtil.output(domDoc, file, true);
		// The dialog closes only after output returns normally; if building or writing throws,
		// this line is skipped and the wizard stays open.
		pa.closeTransaction();
	}

	@Override
	public void cancelButtonAction() {
		pa.checkExit();
	}

	@Override
	public void preShow() throws Exception {
		// 出力先ファイルが設定されていたら転記する。
		if (!BcStringUtil.isEmpty(pa.defaultPath)) {
			this.outputFilePathField.setText(pa.defaultPath);
		}
	}

	@Override
	public void exit() throws Exception { }

	@Override
	public void shown() throws Exception { }
}
