/*
 * Shows one set of person search results as a loadable table with select and close buttons. It
 * reports the chosen person ids to the handler given in init. The select button and a double click
 * both read the key column of the selected rows and pass that list to dataSelected. init must run
 * before either of these, since the handler is null until then.
 */
package ext.module.psni.swg;

import ext.base.util.BcSelectionEventHandler;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.common.PsniConstants;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class PsniSelectPersonSubPanel extends IswgLoadableTablePanel {
    BcSelectionEventHandler selectionEventHandler;

    SwgButton selectButton = new SwgButton(BcWords.getInstance().select);

    SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

    public PsniSelectPersonSubPanel() throws Exception {
        super();

        selectButton.addActionListener(actionListener);
        tableControlPanel.addControl3(selectButton);

        closeButton.addActionListener(actionListener);
        tableControlPanel.addControl3(closeButton);
    }

    protected void init(BcSelectionEventHandler selectionEventHandler) throws Exception {
        this.selectionEventHandler = selectionEventHandler;

        // Starts disabled; tableSelectionChanged enables it once at least one row is selected.
        selectButton.setEnabled(false);
    }

    /////////////////////////////////////////
    // 事象処理
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        SwgTableView tableView = getTableView();
        if (ev.getSource() == selectButton) {
            // The key column is found by name each time, so reordering columns does not change
            // which values are read.
            List valueList = SwgTableViewUtil.getSelectedValueList(tableView, this.getPersonIdColumnViewIndex(), true);
            selectionEventHandler.dataSelected(valueList);
        } else if (ev.getSource() == closeButton) {
            // After closing, the panel removes itself from its parent, which takes its tab out of
            // the tab pane.
            this.close();
            Container container = this.getParent();
            container.remove(this);
        }
    }

    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
        super.tableSelectionChanged(ev);
        // Skips events fired while a selection is still changing, so the button state is set once
        // per finished change.
        if (ev.getValueIsAdjusting() == true) {
            return;
        }

        // The select button is enabled only while rows are selected
        selectButton.setEnabled(false);
        SwgTableView tableView = getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();
        if (rowViewIdxs.length > 0) {
            selectButton.setEnabled(true);
        }
    }

    protected void tableMouseClicked(MouseEvent ev) throws Exception {
        super.tableMouseClicked(ev);

        // ダブルクリックによツテのみ処理
        if (ev.getClickCount() != 2) {
            return;
        }

        // A double click reports the current selection just as the select button does, without
        // checking whether that button is enabled.
        SwgTableView tableView = getTableView();
        List valueList = SwgTableViewUtil.getSelectedValueList(tableView, getPersonIdColumnViewIndex(), true);
        selectionEventHandler.dataSelected(valueList);
    }

    /////////////////////////////////////////
    // アクセスメソッド
    public int getPersonIdColumnViewIndex() {
        // Maps the key column name to its index in the current column model.
        return getTableModel().getTableColumnModel().getIndexByTableColumnName(PsniConstants.keyColumn);
    }
}
