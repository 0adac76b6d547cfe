/*
 * Import history (データ取込履歴): the import contexts, newest first, loaded from
 * ImptGeneralRMO.importContextList. 再開 opens the import wizard to resume the selected import
 * (it continues after the import's completed data number); the list is loaded again afterwards.
 */
package ext.module.impt.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.impt.rmo.ImptGeneralRMO;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

/**
 * 取込履歴リスト
 */
public class ImptImportContextListPanel extends IswgLoadableTablePanel
{
	private static final long serialVersionUID = -1197618307614742458L;

	/**
	 * Enabled only while a row is selected; see tableSelectionChanged.
	 */
	protected SwgButton resumeButton = new SwgButton("再開");

	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	/**
	 * Kept so the same list request can be loaded again after a resume.
	 */
	protected RmiRequest rmiReq;

	public ImptImportContextListPanel() throws Exception
	{
		resumeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(resumeButton);
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);

		rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptGeneralRMO.class.getName());
		rmiReq.setMethodName("importContextList");
		doLoad(rmiReq);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The base class handles its own buttons first.
		super.actionPerformed2(ev);
		if (ev.getSource() == resumeButton) {
			SwgTableView tableView = getTableView();
			BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
			// Ids come from the impt_import_context.id column of the selected rows; only the first
			// id is used.
			List<Integer> idList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("impt_import_context.id"), true);
			if (idList.size() > 0) {
				ImptImportPanel importPanel = new ImptImportPanel();
				// The stored context is fetched for the wizard. resumeImportId makes doImport_L2
				// reload it and continue after its completeRow.
				importPanel.importContext = ImptGeneralStub.getInstance().getImportContext(idList.get(0));
				importPanel.importCondition.resumeImportId = idList.get(0);
				importPanel.showAsDialog(11, this);
				// The history is loaded again after showAsDialog returns, so it shows the counts
				// of the resumed run.
				doLoad(rmiReq);
			}
		} else if (ev.getSource() == closeButton) {
			close();
			Container container = getParent();
			container.remove(this);
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask loadTask, boolean eod) throws Exception
	{
		super.tableLoadFinished(loadTask, eod);
		// After each load the resume button starts disabled until a row is selected.
		resumeButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
	{
		super.tableSelectionChanged(ev);
		// Events that are still adjusting are skipped, so the button changes only once the
		// selection settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		resumeButton.setEnabled(getTableView().getSelectedRows().length > 0);
	}
}
