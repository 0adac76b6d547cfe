/*
 * Shows the current person's gateway events in a table with refresh, add, open, delete and export
 * buttons. conditionChenged builds an RmiRequest naming GwioPersonGatewayListRMO and method
 * personGatewayList, carrying the person's id and an empty list condition, and loadData runs it.
 * Add, open and double-click open GwioGatewayEventPanel dialogs, and delete sends the selected ids
 * to the stub. Row ids always come from the column located by getDataIdColumnViewIndex.
 */
package ext.module.gwio.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.gwio.rmo.GwioPersonGatewayListRMO;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

class GwioPersonGatewayListPanel extends PsniPersonAbstractTablePane {

	/**
	 * Buttons are appended in order (index -1); only admins get an active add button.
	 */
	public GwioPersonGatewayListPanel() throws Exception {

		this.controlPanel.add(this.refreshButton, -1);

		this.controlPanel.add(this.addButton, -1);

		this.controlPanel.add(this.openButton, -1);

		this.controlPanel.add(this.deleteButton, -1);

		this.controlPanel.add(this.exportButton, -1);

		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

		this.addButton.setEnabled(hasAuthority);

		this.setAtributeName("入退履歴");
	}

	@Override
	protected void actionPerformed2(final ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		// Add passes id -1 to create a record and a single-element list, so the dialog presets and
		// locks this person.
		if (ev.getSource() == this.addButton) {

			Vector<Integer> personIdList = new Vector<Integer>();

			personIdList.add(this.getPerson().personBasic.getDataId());

			new GwioGatewayEventPanel().showAsDialog(-1, personIdList, this);

		} else if (ev.getSource() == this.openButton) {

			// Only the first selected id is opened; null is passed as the person list because an
			// existing record keeps its own person.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(this.tableView, this.getDataIdColumnViewIndex(), true);

			if (dataIdList.size() > 0) {

				Integer dataId = dataIdList.get(0);

				new GwioGatewayEventPanel().showAsDialog(dataId, null, this);
			}

		} else if (ev.getSource() == this.deleteButton) {

			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(this.tableView, this.getDataIdColumnViewIndex(), true);

			if (dataIdList.size() > 0) {

				// Every selected id is sent in one delete call, and only after the user confirms.
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					GwioGeneralStub.getInstance().deleteGatewayEvent(dataIdList);

					this.conditionChenged();
				}
			}
		}
	}

	@Override
	protected void tableSelectionChanged(final ListSelectionEvent ev) {

		super.tableSelectionChanged(ev);

		// Intermediate events during a drag selection are ignored; only the final selection
		// updates the buttons.
		if (ev.getValueIsAdjusting()) {

			return;
		}

		// Open is enabled only when exactly one row is selected, and in that case delete follows
		// the admin flag.
		this.openButton.setEnabled(false);

		int[] rowViewIdxs = this.tableView.getSelectedRows();

		if (rowViewIdxs.length <= 0) {

			return;
		}

		if (rowViewIdxs.length == 1) {

			this.openButton.setEnabled(true);

			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

			this.deleteButton.setEnabled(hasAuthority);
		}
	}

	@Override
	protected void tableMouseClicked(final MouseEvent ev) {

		super.tableMouseClicked(ev);

		// Single clicks fall through to the superclass only; a double click opens the clicked row.
		if (ev.getClickCount() != 2) {

			return;
		}

		int rowViewIdx = this.tableView.rowAtPoint(ev.getPoint());

		if (rowViewIdx < 0) {

			return;
		}

		// Cell value is cast to String and parsed into the record id.
		int dataId = BcNumberUtil.parseInteger((String) this.tableView.getValueAt(rowViewIdx, this.getDataIdColumnViewIndex()));

		try {

			new GwioGatewayEventPanel().showAsDialog(dataId, null, this);

		} catch (BcPermissionException ex) {

			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

		} catch (Exception ex) {

			BcLogUtil.error(ex);

			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void conditionChenged() throws Exception {

		super.conditionChenged();

		PsniPersonCondition personCondition = new PsniPersonCondition();

		personCondition.personId = this.getPerson().personBasic.getDataId();

		GwioGatewayEventListCondition gatewayEventListCondition = new GwioGatewayEventListCondition();

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(GwioPersonGatewayListRMO.class.getName());

		rmiReq.setMethodName("personGatewayList");

		rmiReq.addData(personCondition);

		rmiReq.addData(gatewayEventListCondition);

		this.loadData(rmiReq);
	}

	/**
	 * Looks the id column up by its table column name, so the index stays correct if the columns
	 * are reordered.
	 */
	@Override
	public int getDataIdColumnViewIndex() {

		/* DATA_ID のテーブルカラムのビューインデックスを返す。 */

		return this.tableColumnModel.getIndexByTableColumnName("gwio_gateway_event.id");
	}
}
