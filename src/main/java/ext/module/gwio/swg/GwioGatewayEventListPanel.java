/*
 * Lists gate entry and exit events for persons, with buttons to open or delete an event. After
 * every load both buttons are disabled. When exactly one row is selected and the
 * gwio_GATEWAY_EVENT.id column exists, Open is enabled, and Delete is enabled only if the current
 * user has user-admin authority. Open shows GwioGatewayEventPanel for the first selected id.
 * Delete asks for confirmation, then sends the selected ids to GwioGeneralStub.deleteGatewayEvent.
 */
package ext.module.gwio.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * [ゲート入退管理]入退データリスト
 */
public class GwioGatewayEventListPanel extends PsniAbstractPersonListPanel {

	/**
	 * The buttons are declared below the constructor, but field initializers run before its body,
	 * so they already exist here.
	 */
	public GwioGatewayEventListPanel() throws Exception {
		setAboutPersonButtonSet();
		openGatewayDataButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openGatewayDataButton);
		deletedGatewayDataButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deletedGatewayDataButton);
		setCloseButton();
	}

	SwgButton openGatewayDataButton = new SwgButton( //
			GwioWords.getInstance().入退データ + "を開く", //
			new ImageIcon((AwtImageHelper.getImage_icon("z_open16.gif")))); //
	SwgButton deletedGatewayDataButton = new SwgButton( //
			GwioWords.getInstance().入退データ + "を削除", //
			new ImageIcon((AwtImageHelper.getImage_icon("z_delete16.gif")))); //

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		SwgTableView tableView = getTableView();
		// The column model is taken from the view and cast, and the gwio_GATEWAY_EVENT.id lookups
		// below rely on it.
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		// ---------------------------------------
		if (ev.getSource() == openGatewayDataButton) {
			// ---------------------------------------
			List valList = // データId
					SwgTableViewUtil.getSelectedValueList( //
							tableView, //
							tableColumnModel.getIndexByTableColumnName("gwio_GATEWAY_EVENT.id"), true); //
			if (valList.size() > 0) {
				// Only the first selected id is opened, and the value must be an Integer for this
				// cast to work.
				int dataId = (Integer) valList.get(0);
				new GwioGatewayEventPanel() //
						.showAsDialog(dataId, null, this);
				// ---------------------------------------
			}
			// ------------------------------------------
		} else if (ev.getSource() == deletedGatewayDataButton) {
			// ---------------------------------------
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, //
					tableColumnModel.getIndexByTableColumnName("gwio_GATEWAY_EVENT.id"), true); //
			if (valList.size() > 0) {
				// Answering No or closing the confirmation leaves the data untouched.
				if (JOptionPane.showConfirmDialog(this, //
						"削除を実行しますか？", BcWords.getInstance().confirm, //
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// Every selected id is passed in one call.
					GwioGeneralStub.getInstance().deleteGatewayEvent(valList);
					// ---------------------------------------
				}
			}
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, //
			boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		// Both buttons stay off after a load until tableSelectionChanged sees a single-row
		// selection.
		openGatewayDataButton.setEnabled(false);
		deletedGatewayDataButton.setEnabled(false);
	}

	@Override
	public void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		// Events fired while the selection is still adjusting are skipped, so only the settled
		// selection updates the buttons.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		// ------------------------------------
		openGatewayDataButton.setEnabled(false);
		deletedGatewayDataButton.setEnabled(false);
		// --------------------------------------
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		// -----------------------------------
		int[] rowViewIdxs = tableView.getSelectedRows();
		// -----------------------------------
		if (rowViewIdxs.length == 0) {
			// An empty selection leaves both buttons disabled.
			return;
		}
		if ((rowViewIdxs.length == 1) //
				&& tableColumnModel.getIndexByTableColumnName("gwio_GATEWAY_EVENT.id") >= 0) {
			openGatewayDataButton.setEnabled(true);
			// ----------------------------------------------------
			boolean hasAuthority = //
					PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			deletedGatewayDataButton.setEnabled(hasAuthority);
		}
	}

}
