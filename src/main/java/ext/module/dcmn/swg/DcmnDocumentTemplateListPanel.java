/*
 * Template list (テンプレート管理 → テンプレートリスト): the document templates by code.
 * 追加 stores a file (an Excel workbook or a document form) as a template under the code and name
 * given; 保存 writes the selected template's content to a chosen file; 削除 removes the template
 * and its content.
 */
package ext.module.dcmn.swg;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.common.DcmnWords;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * テンプレートリスト
 */
public class DcmnDocumentTemplateListPanel extends IswgLoadableTablePanel
{
	private static final long serialVersionUID = 4420837612050871931L;

	protected SwgButton addButton = new SwgButton(BcWords.getInstance().add);

	protected SwgButton saveButton = new SwgButton("保存");

	protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete);

	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	/**
	 * The one list request is kept in a field so that the first load and each reload after an add
	 * or delete send the same documentTemplateTable call.
	 */
	protected RmiRequest rmiReq;

	/**
	 * Each of the four buttons goes to the shared action listener, which hands the event on to
	 * actionPerformed2, and is then placed in the table's control area before the first load
	 * starts.
	 */
	public DcmnDocumentTemplateListPanel() throws Exception
	{
		for (SwgButton button : new SwgButton[] { addButton, saveButton, deleteButton, closeButton }) {
			button.addActionListener(actionListener);
			tableControlPanel.addControl3(button);
		}
		rmiReq = new RmiRequest();
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName("documentTemplateTable");
		doLoad(rmiReq);
	}

	/**
	 * The id is taken from the column named dcmn_document_template.id across the selected rows,
	 * and only the first one is used. With no selection the result is -1, so callers test for ids
	 * of 0 or less.
	 */
	protected int getSelectedTemplateId() throws Exception
	{
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
		List<Integer> idList = SwgTableViewUtil.getSelectedValueList(getTableView(),
				tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id"), true);
		return idList.isEmpty() ? -1 : idList.get(0);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);
		// A template is added from a chosen file, with the code prompt filled with the file name:
		// picking report.xlsx suggests the code report.xlsx. A cancelled or empty code stops here.
		// If a template with that code already exists, it is reused, so its record keeps its
		// identity and only its name and content are replaced.
		if (ev.getSource() == addButton) {
			JFileChooser fileChooser = new JFileChooser();
			if (fileChooser.showDialog(this, BcWords.getInstance().select) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = fileChooser.getSelectedFile();
			String code = JOptionPane.showInputDialog(this, DcmnWords.getInstance().templateCode, file.getName());
			if (BcStringUtil.isEmpty(code)) {
				return;
			}
			DcmnDocumentTemplate template = DcmnDocumentTemplateStub.getInstance().getDocumentTemplateByCode(code);
			if (template == null) {
				template = new DcmnDocumentTemplate();
				template.code = code;
			}
			String name = JOptionPane.showInputDialog(this, DcmnWords.getInstance().templateName,
					template.name == null ? file.getName() : template.name);
			// Only a cancelled prompt gives null, so an empty name is still accepted and stored.
			if (name == null) {
				return;
			}
			template.name = name;
			// The whole file is read into memory and sent in one request.
			DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(template, Files.readAllBytes(file.toPath()));
			doLoad(rmiReq);
		} else if (ev.getSource() == saveButton) {
			int templateId = getSelectedTemplateId();
			if (templateId <= 0) {
				return;
			}
			// Content is fetched only after a row is selected, because a template record can exist
			// without a stored file.
			byte[] content = DcmnDocumentTemplateStub.getInstance().getDocumentTemplateContent(templateId);
			if (content == null) {
				JOptionPane.showMessageDialog(this, DcmnWords.getInstance().templateFile + "がありません。",
						BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}
			JFileChooser fileChooser = new JFileChooser();
			if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				Files.write(fileChooser.getSelectedFile().toPath(), content);
			}
		} else if (ev.getSource() == deleteButton) {
			int templateId = getSelectedTemplateId();
			// Nothing is deleted without a selected id and a Yes answer; after deleting, the table
			// is reloaded so the row disappears.
			if (templateId > 0 && JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				DcmnDocumentTemplateStub.getInstance().deleteDocumentTemplate(templateId);
				doLoad(rmiReq);
			}
		} else if (ev.getSource() == closeButton) {
			// The panel is closed first and then taken out of its parent container, which removes
			// it from the screen.
			close();
			Container container = getParent();
			container.remove(this);
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask loadTask, boolean eod) throws Exception
	{
		super.tableLoadFinished(loadTask, eod);
		// Each finished load disables save and delete until tableSelectionChanged sees a row
		// selected again.
		saveButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
	{
		super.tableSelectionChanged(ev);
		// Events fired while the selection is still changing are skipped, so the buttons are set
		// once the selection settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		boolean selected = getTableView().getSelectedRows().length > 0;
		saveButton.setEnabled(selected);
		deleteButton.setEnabled(selected);
	}
}
