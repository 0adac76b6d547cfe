/*
 * First step of the import wizard: the import definition (a file of ${ROOT}config/impt/, or none,
 * in which case the source's header row gives the mapping names), the source file (CSV or Excel)
 * and, to resume an earlier import, its import id. nextButtonAction reads the definition, sets the
 * data source type from the file (a workbook is always type 31, mode 21 reads text as type 21),
 * reads the header row of the file so the mapping step can show the columns, and records the
 * source (or the resumed import's context) in the wizard.
 */
package ext.module.impt.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.stub.ImptGeneralStub;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * 取込元の指定
 */
public class ImptImportSourceConditionPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = 2271931003526470516L;

	/**
	 * The wizard whose sourceFile, importDefine, importContext and importCondition.resumeImportId
	 * nextButtonAction sets.
	 */
	protected ImptImportPanel pa;

	/**
	 * Item 0 is the header-row choice, and item i (i ≥ 1) is defineFileList.get(i - 1), so preShow
	 * refills both together.
	 */
	protected SwgComboBox defineCombo = new SwgComboBox();

	protected List<File> defineFileList = new ArrayList<File>();

	protected SwgTextField sourceFileField = new SwgTextField();

	protected SwgButton browseButton = new SwgButton(BcWords.getInstance().select);

	/**
	 * Id of the import to resume. Empty or non-numeric text is read as -1, meaning none.
	 */
	protected SwgNumberField resumeImportIdField = new SwgNumberField(9, 0, true, "");

	protected JFileChooser fileChooser = new JFileChooser();

	public ImptImportSourceConditionPanel(ImptImportPanel pa) throws Exception
	{
		this.pa = pa;
		this.setBorderSize(64, 48, 10, 10);
		this.setLine();
		this.setNextButton(BcWords.getInstance().next);
		this.setCancelButton(BcWords.getInstance().cancel);
		this.setDescription(ImptWords.getInstance().取込定義 + "と" + ImptWords.getInstance().取込ファイルを指定 + "して下さい。", -1);
		browseButton.addActionListener(actionListener);
		setComponent();
	}

	protected void setComponent()
	{
		// Two columns: labels 120 wide at x 0, fields starting colGap to the right of them. Each
		// row moves down by rowHeight + rowGap.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel(ImptWords.getInstance().取込定義, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, defineCombo, c2x, ly, 360.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(ImptWords.getInstance().取込ファイル, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, sourceFileField, c2x, ly, 360.0, rowHeight);
		// The browse button sits one column gap right of the 360-wide file field, at its preferred
		// width (-1).
		SwgUtil.setLocation(centerPanel, browseButton, c2x + 360 + colGap, ly, -1.0, rowHeight);
		ly += rowHeight + rowGap;

		// A second step down leaves one empty row between the file row and the resume id row.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("再開する" + ImptWords.getInstance().取込ID, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, resumeImportIdField, c2x, ly, 80.0, rowHeight);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		if (ev.getSource() == browseButton) {
			// Opens the chooser at the path already typed, if there is one.
			if (!BcStringUtil.isEmpty(sourceFileField.getText())) {
				fileChooser.setSelectedFile(new File(sourceFileField.getText()));
			}
			if (fileChooser.showDialog(this, BcWords.getInstance().select) == JFileChooser.APPROVE_OPTION) {
				sourceFileField.setText(fileChooser.getSelectedFile().getPath());
			}
			// Returns so the browse click is not also handled by the base class.
			return;
		}
		super.actionPerformed2(ev);
	}

	@Override
	protected void nextButtonAction()
	{
		// Any failure, such as a missing file or an unknown resume id, is shown as a warning and
		// the wizard stays here, since setPanel is reached only at the end of nextButtonAction_L2.
		try {
			nextButtonAction_L2();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, String.valueOf(ex.getMessage()), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void nextButtonAction_L2() throws Exception
	{
		// An empty field, a path that does not exist or a folder all stop here with the same
		// message.
		File sourceFile = new File(BcStringUtil.trim(sourceFileField.getText()));
		if (BcStringUtil.isEmpty(sourceFileField.getText()) || !sourceFile.isFile()) {
			throw new Exception(ImptWords.getInstance().取込ファイル + "が存在しません。");
		}

		ImptImportDefine importDefine;
		// Subtracting 1 skips the header-row entry, mapping the combo onto defineFileList. Index 0
		// gives -1 and, in that case, an empty definition named after the selected item is made.
		int defineIndex = defineCombo.getSelectedIndex() - 1;
		if (defineIndex >= 0) {
			importDefine = ImptImportUtil.getInstance().readImportDefine(defineFileList.get(defineIndex));
		} else {
			importDefine = new ImptImportDefine();
			importDefine.name = (String) defineCombo.getSelectedItem();
		}
		// A workbook file name always wins. Otherwise mode 21 forces TEXT2, and otherwise a
		// definition saved as workbook is switched to TEXT; any other saved type is kept. Example:
		// a .csv in mode 11 with a definition of type 31 becomes TEXT.
		if (ImptImportUtil.getInstance().toDatasourceTypeByFileName(sourceFile.getName()) == ImptConstants.DATASOURCE_TYPE_WORKBOOK) {
			importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_WORKBOOK;
		} else if (pa.mode == ImptConstants.MODE_E6_EXCHANGE) {
			importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_TEXT2;
		} else if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_WORKBOOK) {
			importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_TEXT;
		}
		// The header row is read only after the type is settled, so it is read with the type the
		// import will use.
		ImptImportUtil.getInstance().readIndexRow(importDefine, sourceFile);

		ImptImportContext importContext;
		// An empty or non-numeric field gives -1; 0 and negative ids count as no resume as well.
		int resumeImportId = BcNumberUtil.parseInt(resumeImportIdField.getText(), -1);
		if (resumeImportId > 0) {
			// When resuming, the stored context comes from the server, so its sourceUrl is the
			// earlier import's and not the chosen file's name.
			importContext = ImptGeneralStub.getInstance().getImportContext(resumeImportId);
			if (importContext == null) {
				throw new Exception(ImptWords.getInstance().取込ID + "=" + resumeImportId + " の取込履歴がありません。");
			}
		} else {
			importContext = new ImptImportContext();
			importContext.sourceUrl = sourceFile.getName();
		}

		// The wizard's state is replaced only after every check has passed, so a failed attempt
		// keeps the previous values.
		pa.sourceFile = sourceFile;
		pa.importDefine = importDefine;
		pa.importContext = importContext;
		// Stored even when not resuming (-1 or 0), which makes the final step leave out its resume
		// line.
		pa.importCondition.resumeImportId = resumeImportId;
		pa.setPanel(ImptImportMappingPanel.class.getName());
	}

	@Override
	protected void cancelButtonAction()
	{
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception
	{
		// The current choice is kept by value, because the list is rebuilt from the definition
		// files on each entry and may change in between.
		Object selected = defineCombo.getSelectedItem();
		defineCombo.removeAllItems();
		defineFileList = ImptImportUtil.getInstance().getDefineFileList();
		defineCombo.addItem("(" + ImptWords.getInstance().見出し行 + "の列名)");
		for (File file : defineFileList) {
			String name = file.getName();
			// The display name is the file name without its last DEFINE_FILE_EXTENTION.length()
			// characters.
			defineCombo.addItem(name.substring(0, name.length() - ImptConstants.DEFINE_FILE_EXTENTION.length()));
		}
		if (selected != null) {
			defineCombo.setSelectedItem(selected);
		}
		// Puts the stored resume id back only into an empty field, so a value typed since is kept.
		if (pa.importCondition.resumeImportId > 0 && BcStringUtil.isEmpty(resumeImportIdField.getText())) {
			resumeImportIdField.setText(Integer.toString(pa.importCondition.resumeImportId));
		}
	}

	@Override
	public void shown() throws Exception
	{
	}

	@Override
	public void exit() throws Exception
	{
	}
}
