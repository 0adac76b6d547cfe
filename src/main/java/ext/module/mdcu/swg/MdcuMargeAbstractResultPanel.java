/*
 * Shows rows fetched by an RMI request as a read-only, single-selection table in a scroll pane
 * that fills the panel. The constructor creates the loader and scroll pane once. Each load call
 * then replaces the model, column model, context and view, and swaps the new view into the
 * viewport, so any reference to an earlier view goes stale. Selection is listened for but ignored.
 */
package ext.module.mdcu.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MdcuMargeAbstractResultPanel extends SwgPanel implements ListSelectionListener {
	
	private static final long serialVersionUID = -8847476357523836591L;
	
	protected BcTableModel tableModel;
	
	protected BcTableColumnModel tableColumnModel;
	
	protected BcTableContext tableContext;
	
	protected RmiTableLoader tableLoader;
	
	protected SwgTableView tableView;
	
	protected JScrollPane tableViewScrollPane;
	
	protected MdcuMedicalCheckupMargePanel pa;
	
    /**
     * The loader is bound to the container's agent here, so every later load goes through that one
     * agent.
     */
    public MdcuMargeAbstractResultPanel(MdcuMedicalCheckupMargePanel pa) throws Exception {
        this.pa = pa;
        
        tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
        tableViewScrollPane = new JScrollPane();
        this.setLayout(new BorderLayout());
        this.add(tableViewScrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Selection events from the view arrive here but change nothing, including the preselection
     * made in load.
     */
    public void valueChanged(ListSelectionEvent ev) {
        // nothing to do.
    }
    
    public void load(RmiRequest rmiReq) throws Exception {
        tableModel = new BcTableModel();
        tableColumnModel = tableModel.getTableColumnModel();
        
        tableContext = new BcTableContext();
        // The view is built only after loadTable has filled the model, so it is created with the
        // loaded columns.
        tableLoader.loadTable(tableModel, tableContext, rmiReq);
        
        tableView = new SwgTableView(tableModel, tableModel.getTableColumnModel());
        tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableView.addListSelectionListener(this);
        
        // 将唯一的记录默认选中
        if(tableModel.getRowCount() == 1) {
            // Exactly one row is preselected; zero or several rows leave nothing selected.
            tableView.setRowSelectionInterval(0, 0);
        }
        
        // Clearing first leaves only this load's view in the viewport instead of stacking views
        // from earlier loads.
        tableViewScrollPane.getViewport().removeAll();
        tableViewScrollPane.getViewport().add(tableView);
        
        SwgTableViewUtil.setEditable(tableModel.getTableColumnModel(), false);
    }
}
