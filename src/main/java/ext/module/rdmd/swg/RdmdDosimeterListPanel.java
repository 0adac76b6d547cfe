/*
 * Shows the dosimeter list in a loadable table with add, open, delete and close buttons. The
 * constructor wires the buttons and starts loading through an RMI request naming
 * RdmdDosimeterListRMO and its dosimeterList method. Selection changes enable open and delete only
 * for a single selected row when the table has an "rdmd_dosimeter.id" column, and that same column
 * is what double-click, open and delete read to pick the dosimeter. Adding and opening both go
 * through RdmdDosimeterPanel.showAsDialog with this panel as the owner.
 */
package ext.module.rdmd.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.rmo.RdmdDosimeterListRMO;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * 線量計一覧パネルを構築します。
 */
public class RdmdDosimeterListPanel extends IswgLoadableTablePanel
{
    SwgButton addButton = new SwgButton(RdexWords.getInstance().線量計 + "の追加",
            new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
    SwgButton openButton = new SwgButton(RdexWords.getInstance().線量計 + "を開く",
            new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
    SwgButton deleteButton = new SwgButton(RdexWords.getInstance().線量計 + "を削除",
            new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
    SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
    
    /**
     * インスタンスを生成します。
     */
    public RdmdDosimeterListPanel() throws Exception
    {
        addButton.addActionListener(actionListener);
        addButton.setToolTipText(RdexWords.getInstance().線量計 + "を新規に登録します。");
        this.tableControlPanel.addControl3(addButton);
        
        openButton.addActionListener(actionListener);
        openButton.setToolTipText("選択された" + RdexWords.getInstance().線量計 + "を開きます。");
        this.tableControlPanel.addControl3(openButton);
        
        deleteButton.addActionListener(actionListener);
        deleteButton.setToolTipText("選択された" + RdexWords.getInstance().線量計 + "を削除します。");
        this.tableControlPanel.addControl3(deleteButton);
        
        closeButton.addActionListener(actionListener);
        this.tableControlPanel.addControl3(closeButton);
        
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterListRMO.class.getName());
        rmiReq.setMethodName("dosimeterList");
        // Loading starts from the constructor, so the table begins filling as soon as the panel is
        // created.
        this.doLoad(rmiReq);
    }
    
    @Override
    public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception
    {
        super.tableLoadFinished(tableLoadTask, eod);
       
        // Open is turned off after each load completes; only the selection handler turns it back
        // on.
        openButton.setEnabled(false);
    }
    
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception
    {
        super.tableSelectionChanged(ev);
        
        // Events fired while the selection is still adjusting are skipped, so the buttons are
        // recomputed once per final selection.
        if (ev.getValueIsAdjusting()) {
            return;
        }
        
        SwgTableView tableView = this.getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();
        
        // ボタンの活性／非活性制御を行います。
        openButton.setEnabled(false);
        // Both buttons are disabled on every change first, so any early return below leaves them
        // off.
        deleteButton.setEnabled(false);
        if (rowViewIdxs.length > 0) {
            // 単一行の選択
            if (rowViewIdxs.length != 1) {
                return;
            }
            
            BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
            // A negative index means the id column is absent from the loaded table, and then the
            // buttons stay disabled.
            if (tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter.id") >= 0) {
                openButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        }
    }
    
    @Override
    protected void tableMouseClicked(MouseEvent ev) throws Exception
    {
        super.tableMouseClicked(ev);
        
        // Only double clicks open a dosimeter; single clicks stop after the superclass handler.
        if (ev.getClickCount() != 2) {
            return;
        }
        
        SwgTableView tableView = this.getTableView();
        int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
        BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
        int columnViewIndex = tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter.id");
        if (rowViewIdx < 0 || columnViewIndex < 0) {
            return;
        }
        // The id cell is cast to Integer and unboxed to choose which dosimeter the dialog shows.
        int dosimeterId = ((Integer)tableView.getValueAt(rowViewIdx, columnViewIndex)).intValue();
        
        RdmdDosimeterPanel dosimeterPanel = new RdmdDosimeterPanel();
        dosimeterPanel.showAsDialog(dosimeterId, this);
    }
    
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception
    {
        super.actionPerformed2(ev);
        
        SwgTableView tableView = this.getTableView();
        BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
        
        if (ev.getSource() == addButton) {
            RdmdDosimeterPanel dosimeterPanel = new RdmdDosimeterPanel();
            // Passes -1 as the id, unlike open and double-click, which pass the id of a selected
            // row.
            dosimeterPanel.showAsDialog(-1, this);
        } else if (ev.getSource() == openButton) {
            List valList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter.id"), true);
            if (valList.size() > 0) {
                // Only the first selected id is used, even when the list holds more than one.
                int dosimeterId = (Integer)valList.get(0);
                RdmdDosimeterPanel dosimeterPanel = new RdmdDosimeterPanel();
                dosimeterPanel.showAsDialog(dosimeterId, this);
            }
        } else if (ev.getSource() == deleteButton) {
            List valList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("rdmd_dosimeter.id"), true);
            if (valList.size() > 0) {
                int dosimeterId = (Integer)valList.get(0);
                // Deletion runs only when the answer is Yes; No or closing the dialog does
                // nothing.
                if (JOptionPane.showConfirmDialog(
                        this, "削除を実行しますか？",
                        BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // The delete request goes through the shared stub, identified only by the
                    // dosimeter id.
                    RdmdDosimeterStub.getInstance().deleteDosimeter(dosimeterId);
                }
            }
        } else if (ev.getSource() == closeButton) {
            // close runs first, and then the panel detaches itself from its parent container.
            this.close();
            Container container = this.getParent();
            container.remove(this);
        }
    }
}
