/*
 * Adds person-related controls to a loadable table panel: buttons to open a person, open a
 * per-person menu, and add people to a temporary list, plus an optional close button. Each button
 * handler reads person ids from the selected rows, using the column located by
 * getPersonIdColumnViewIndex. Table events drive button state: loading disables the person
 * buttons, and each settled selection change re-enables them. A double click on a row opens that
 * person directly.
 */
package ext.module.psni.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;

public class PsniAbstractPersonListPanel extends IswgLoadableTablePanel {
	
	SwgButton openPersonButton;
	SwgButton personMenuButton;
	SwgButton addToTemporaryListButton;
	
	JPopupMenu popupMenu;
	
	/**
	 * Created eagerly but only placed in the control panel and wired to the listener by
	 * setCloseButton.
	 */
	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	
	/**
	 * Buttons get only icons here; their text, tooltip, listener and placement come from the
	 * setter methods, so a button stays off-screen until its setter runs.
	 */
	public PsniAbstractPersonListPanel () throws Exception {
		openPersonButton = new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
		personMenuButton = new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
		addToTemporaryListButton = new SwgButton("", new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	}
	
	public void setCloseButton () throws Exception {
		tableControlPanel.addControl3(closeButton);
		closeButton.addActionListener(actionListener);
	}
	
	/**
	 * Buttons appear in the control panel in this call order.
	 */
	public void setAboutPersonButtonSet () throws Exception {
		
		setOpenPersonButton();
		setPeronMenuButton();
		setAddToTemporaryPersonListButton();
		
	}
	
	public void setOpenPersonButton () throws Exception {
		
		openPersonButton.setText("個人情報を開く");
		openPersonButton.setToolTipText("選択された個人情報を開きます。");
		// Starts disabled; only tableSelectionChanged turns it on.
		openPersonButton.setEnabled(false);
		openPersonButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openPersonButton);
		
	}
	
	public void setPeronMenuButton () throws Exception {
		
		personMenuButton.setText("追加･印刷メニュー");
		personMenuButton.setToolTipText("選択された個人に対する処理メニューを開きます。");
		personMenuButton.setEnabled(false);
		personMenuButton.addActionListener(actionListener);
		tableControlPanel.addControl3(personMenuButton);
		
	}
	
	public void setAddToTemporaryPersonListButton () throws Exception {
		
		addToTemporaryListButton.setText("個人一時リストへ追加");
		addToTemporaryListButton.setToolTipText("選択された個人を個人一時リストに追加します。");
		addToTemporaryListButton.setEnabled(false);
		addToTemporaryListButton.addActionListener(actionListener);
		tableControlPanel.addControl3(addToTemporaryListButton);
		
	}
	
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Handlers compare the event source by identity against the button fields, so only these
		// exact instances match.
		super.actionPerformed2(ev);
		
		SwgTableView tableView = getTableView();
		
		if (ev.getSource() == openPersonButton) {
			
			// Only the first id is used, so selecting ids 5 and 9 opens 5 alone.
			java.util.List<Integer> personIdList = SwgTableViewUtil.getSelectedValueList(tableView, getPersonIdColumnViewIndex(), true);
			if (personIdList.size() > 0) {
				int personId = personIdList.get(0);
				// A new dialog is created only when isPersonDialog returns false for this id.
				if (!PsniGeneralSutb.getInstance().isPersonDialog(personId)) {
					PsniPersonPanel personPanel = new PsniPersonPanel();
					personPanel.showAsDialog(personId, this);
				}
			}
			
		} else if (ev.getSource() == personMenuButton) {
			
			// Unlike the open button, the whole selected id list goes to the menu dialog.
			java.util.List<Integer> personIdList = SwgTableViewUtil.getSelectedValueList(tableView, getPersonIdColumnViewIndex(), true);
			if (personIdList.size() > 0) {
				PsniPersonMenuPanel personMenuPanel = new PsniPersonMenuPanel();
				personMenuPanel.showAsDialog(personIdList, this);
			}
			
		} else if (ev.getSource() == addToTemporaryListButton) {
			
			java.util.List<Integer> personIdList = SwgTableViewUtil.getSelectedValueList(tableView, getPersonIdColumnViewIndex(), true);
			PsniTemporaryPersonListPanel temporaryPersonListPanel = PsniClientModule.getInstance().getTemporaryPersonListPanel();
			// The same title serves for lookup and for adding, so repeated clicks reuse one tab
			// instead of adding another.
			Component component = EasyDesktop.getInstance().exsist("個人一時リスト");
			if (component == null) {
				EasyDesktop.getInstance().addToTab("個人一時リスト", temporaryPersonListPanel);
			}
			temporaryPersonListPanel.setPersonIdList(personIdList);
			
		} else if (ev.getSource() == closeButton) {
			// close runs before the panel detaches itself from its parent container.
			close();
			Container container = this.getParent();
			container.remove(this);
		}
	}
	
	@Override
	public void tableLoadStarted (ScfTableLoadTask tableLoadTask) throws Exception {
		super.tableLoadStarted(tableLoadTask);
		
		// At load start, setControlEnabled3(false) disables the control group these buttons were
		// added to.
		tableControlPanel.setControlEnabled3(false);
	}
	
	@Override
	public void tableLoadFinished (ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		
		// Loaded rows replace the old ones, so the buttons stay off until the next selection
		// event.
		openPersonButton.setEnabled(false);
		personMenuButton.setEnabled(false);
		addToTemporaryListButton.setEnabled(false);
	}
	
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		
		// Intermediate events during a drag are skipped; only the settled selection updates the
		// buttons.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		
		openPersonButton.setEnabled(false);
		personMenuButton.setEnabled(false);
		addToTemporaryListButton.setEnabled(false);
		
		SwgTableView tableView = getTableView();
		int rowViewIdxs[] = tableView.getSelectedRows();
		
		// With no person id column, all three buttons stay disabled; one selected row also enables
		// opening, more rows enable only the menu and list buttons.
		if (getPersonIdColumnViewIndex() >= 0 && rowViewIdxs.length > 0) {
			
			if (rowViewIdxs.length == 1) {
				openPersonButton.setEnabled(true);
			}
			
			personMenuButton.setEnabled(true);
			addToTemporaryListButton.setEnabled(true);
		}
	}
	
	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		
		// Single clicks fall through to the superclass handling only.
		if (ev.getClickCount() != 2) {
			return;
		}
		
		SwgTableView tableView = getTableView();
		
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		
		int personId = -1;
		// rowAtPoint returns -1 when the click is outside any row
		if (rowViewIdx >= 0 && getPersonIdColumnViewIndex() >= 0) {
			// The cell value is cast to Number, so this column must hold numeric values.
			personId = ((Number) tableView.getValueAt(rowViewIdx, getPersonIdColumnViewIndex())).intValue();
		}
		
		// Since personId defaults to -1, clicks outside a row and ids of zero or less open
		// nothing.
		if (personId > 0) {
			if (!PsniGeneralSutb.getInstance().isPersonDialog(personId)) {
				PsniPersonPanel personPanel = new PsniPersonPanel();
				personPanel.showAsDialog(personId, this);
			}
		}
	}
	
	@Override
	protected void tableMouseReleased(MouseEvent ev) throws Exception {
		super.tableMouseReleased(ev);
		
		if (ev.isPopupTrigger()) {
			// The menu is built once on the first popup trigger and kept in the field.
			if (popupMenu == null) {
				popupMenu = new JPopupMenu();
				
				SwgMenuItem cutMenuItem = new SwgMenuItem(BcWords.getInstance().cut, new ImageIcon(AwtImageHelper.getImage_icon("z_cut16.gif")));
				cutMenuItem.addActionListener(actionListener);
				popupMenu.add(cutMenuItem);
			}
			popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
		} else {
			return;
		}
	}
	
	/**
	 * Public and non-final, so subclasses can point the id lookup at another column.
	 */
	public String getPersonIdColumnName () throws Exception {
		return PsniConstants.keyColumn;
	}
	
	/**
	 * Recomputed on every call from the current column model, which must be a BcTableColumnModel
	 * or the cast throws. Callers treat a negative result as meaning the column is absent.
	 */
	public int getPersonIdColumnViewIndex () throws Exception {
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		return tableColumnModel.getIndexByTableColumnName(getPersonIdColumnName());
	}
}
