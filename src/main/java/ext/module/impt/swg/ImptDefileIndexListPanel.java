/*
 * List of the import definitions (データ取込定義リスト): the definition files of
 * ${ROOT}config/impt/ with their name, data source type and mappings. 新規 makes a definition from
 * a sample source file: its header row becomes the columns, each mapped under its own name, and
 * the definition is written under the name given. 削除 removes the selected definition's file.
 */
package ext.module.impt.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportDefine;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 取込定義リスト
 */
public class ImptDefileIndexListPanel extends SwgBorderPanel
{
	private static final long serialVersionUID = 6390571836093126784L;

	/**
	 * Cells are read-only; the table only shows definitions and is filled by load.
	 */
	protected DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
			ImptWords.getInstance().取込定義名, ImptWords.getInstance().データソース種別, ImptWords.getInstance().マッピング情報, "備考" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	protected JTable table = new JTable(tableModel);

	/**
	 * Kept in step with the model rows: load adds exactly one row per file, even when reading
	 * fails. Delete relies on this to pick the file by row index.
	 */
	protected List<File> defineFileList = new ArrayList<File>();

	protected SwgButton addButton = new SwgButton(BcWords.getInstance().add);

	protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete);

	protected SwgButton refreshButton = new SwgButton(BcWords.getInstance().refresh);

	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public ImptDefileIndexListPanel() throws Exception
	{
		// Single selection, so delete always acts on one definition.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// All four buttons share one listener; actionPerformed2 tells them apart by event source.
		for (SwgButton button : new SwgButton[] { addButton, deleteButton, refreshButton, closeButton }) {
			button.addActionListener(actionListener);
			buttonPanel.add(button);
		}
		centerPanel.add(buttonPanel, BorderLayout.NORTH);
		load();
	}

	/**
	 * 取込定義を読み込みます。
	 */
	public void load() throws Exception
	{
		// Old rows are cleared before the list is read again, so a refresh does not duplicate
		// rows.
		tableModel.setRowCount(0);
		defineFileList = ImptImportUtil.getInstance().getDefineFileList();
		for (File file : defineFileList) {
			String fileName = file.getName();
			// The shown name is the file name without the definition extension.
			String name = fileName.substring(0, fileName.length() - ImptConstants.DEFINE_FILE_EXTENTION.length());
			try {
				ImptImportDefine importDefine = ImptImportUtil.getInstance().readImportDefine(file);
				StringBuilder mapperNames = new StringBuilder();
				// Mapper names are joined with ", " into the mapping column.
				for (int i = 0; i < importDefine.getMapperCount(); i++) {
					if (i > 0) {
						mapperNames.append(", ");
					}
					mapperNames.append(importDefine.getMapper(i).name);
				}
				tableModel.addRow(new Object[] { name, importDefine.datasourceType, mapperNames.toString(), importDefine.note });
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				tableModel.addRow(new Object[] { name, null, ex.getMessage(), null });
			}
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		if (ev.getSource() == addButton) {
			addDefine();
		} else if (ev.getSource() == deleteButton) {
			// The view row is converted to a model row before indexing defineFileList. -1 means
			// nothing is selected, and then nothing happens.
			int row = table.getSelectedRow();
			if (row >= 0 && JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The file is deleted and the list reloaded, so table and file list stay aligned.
				defineFileList.get(table.convertRowIndexToModel(row)).delete();
				load();
			}
		} else if (ev.getSource() == refreshButton) {
			load();
		} else if (ev.getSource() == closeButton) {
			Container container = getParent();
			container.remove(this);
		}
	}

	/**
	 * 見本の取込ファイルから取込定義を作成します。
	 */
	protected void addDefine() throws Exception
	{
		JFileChooser fileChooser = new JFileChooser();
		// A cancelled file choice ends here without creating anything.
		if (fileChooser.showDialog(this, BcWords.getInstance().select) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File sampleFile = fileChooser.getSelectedFile();
		String name = JOptionPane.showInputDialog(this, ImptWords.getInstance().取込定義名);
		// A cancelled or empty name writes nothing.
		if (BcStringUtil.isEmpty(name)) {
			return;
		}
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = name;
		// The data source type is taken from the sample file's name.
		importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(sampleFile.getName());

		// The sample's header row becomes the definition's columns.
		ImptImportUtil.getInstance().readIndexRow(importDefine, sampleFile);

		// The file is written to the definition directory under the given name, then the list is
		// reloaded to show it.
		File file = new File(ImptImportUtil.getInstance().getDefineDir(), name + ImptConstants.DEFINE_FILE_EXTENTION);
		ImptImportUtil.getInstance().writeImportDefine(importDefine, file);
		load();
	}
}
