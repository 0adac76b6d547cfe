/*
 * Shows a loadable table of dosimeters currently in use and adds a button that cancels one use
 * record. After each load the button is disabled and the two ID columns are hidden. Selection
 * changes re-enable it only for a single selected row when the use ID column exists, and a click
 * asks for confirmation before passing the selected use IDs to RdmdGenarlStub.deleteDosimeterUse.
 */
package ext.module.rdmd.bak;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class DtcDosimeterUnderUseListPanel
        extends IswgLoadableTablePanel {

    /**
     * Placed in the third control slot of the inherited table control panel; its clicks are told
     * apart from others in actionPerformed2 by comparing the event source with this button.
     */
    SwgButton deleteUnderUseButton = new SwgButton(
            "使用取消", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

    /**
     * 構築子
     *
     * @throws Exception
     */
    public DtcDosimeterUnderUseListPanel()
            throws Exception {

        // 使用取り消しボタン
        deleteUnderUseButton.addActionListener(actionListener);
        tableControlPanel.addControl3(deleteUnderUseButton);
    }

    /**
     * @param tableLoadTask
     * @param eod
     * @throws Exception
     * @see ext.scf5.swg.IswgLoadableTablePanel#tableLoadFinished(ext.scf3.client.ScfTableLoadTask, boolean)
     */
    @Override
    public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
        // The superclass runs first so the column model read below belongs to the table just
        // loaded.
        super.tableLoadFinished(tableLoadTask, eod);

        // A reload can drop the previous selection, so the button starts disabled until
        // tableSelectionChanged sees a new one.
        deleteUnderUseButton.setEnabled(false);

        BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
        BcTableColumn tableColumn = null;

        // 使用ID
        tableColumn = tableColumnModel.getColumn("rdmd_dosimeter_use.id");
        // getColumn gives null when the loaded result lacks the column, so hiding is skipped
        // instead of failing.
        if (tableColumn != null) {
            tableColumn.setVisible(false);
        }
        // 線量計ID
        tableColumn = tableColumnModel.getColumn("rdmd_dosimeter.id");
        if (tableColumn != null) {
            tableColumn.setVisible(false);
        }
    }

    /**
     * @param ev
     * @throws Exception
     * @see ext.scf5.swg.IswgLoadableTablePanel#tableSelectionChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
        super.tableSelectionChanged(ev);

        // ※マルチイベントが繰り返してくる場合があるので調整中イベントはスルーする
        if (ev.getValueIsAdjusting()) {
            return;
        }

        SwgTableView tableView = getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();

        // 使用取り消しボタン（使用ID列があり、1行選択時のみ有効）
        deleteUnderUseButton.setEnabled(false);
        // Two selected rows give length 2 and fail the length == 1 test, so the button stays
        // disabled; with no selection it also stays disabled.
        if (rowViewIdxs.length > 0) {
            BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
            if (tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter_use.id") >= 0 && rowViewIdxs.length == 1) {
                deleteUnderUseButton.setEnabled(true);
            }
        }
    }

    /**
     * @param ev
     * @throws Exception
     * @see ext.scf5.swg.IswgLoadableTablePanel#actionPerformed2(java.awt.event.ActionEvent)
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        SwgTableView tableView = getTableView();
        BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

        // 使用取消ボタン
        if (ev.getSource() == deleteUnderUseButton) {
            // Reads the use ID of each selected row through the column index looked up by name; as
            // the button is enabled only for a single-row selection, the list normally holds one
            // value.
            List valList = SwgTableViewUtil.getSelectedValueList(
                    tableView, tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter_use.id"), true);
            // With an empty list nothing is asked and nothing is deleted.
            if (valList.size() > 0) {
                String msg = RdexWords.getInstance().線量計 + "の使用を取り消しますか？";
                // Only a YES answer sends the delete; NO or closing the dialog leaves the data as
                // it is.
                if (JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirm,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // 線量計使用取消
                    RdmdGenarlStub.getInstance().deleteDosimeterUse(valList);
                }
            }
        }
    }
}
