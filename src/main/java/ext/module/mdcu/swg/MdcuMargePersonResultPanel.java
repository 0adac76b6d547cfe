/*
 * Lists candidate persons returned by the margeCandidacyList call for the given person and checkup
 * conditions, and pushes the selected row's person id and id-list strings into pa. load builds a
 * fresh model, view and condition summary, then hides the id-list columns. valueChanged and
 * commitPerson both read the table fields that load sets, so load must run first. commitPerson
 * drops a person's row from the shown model.
 */
package ext.module.mdcu.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.mdcu.rmo.MdcuMargeCandidacyListRMO;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MdcuMargePersonResultPanel extends SwgPanel implements ListSelectionListener {
	
	private static final long serialVersionUID = 2588751147891273618L;
	
	protected BcTableModel tableModel;
	
	protected BcTableColumnModel tableColumnModel;
	
	protected BcTableContext tableContext;
	
	protected RmiTableLoader tableLoader;
	
	protected SwgTableView tableView;
	
	protected JScrollPane tableViewScrollPane;
	
	protected MdcuMedicalCheckupMargePanel pa;
	
    public MdcuMargePersonResultPanel(MdcuMedicalCheckupMargePanel pa) throws Exception {
        this.pa = pa;
        
        tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
        tableViewScrollPane = new JScrollPane();
        this.setLayout(new BorderLayout());
        this.add(tableViewScrollPane, BorderLayout.CENTER);
    }
    
    public void valueChanged(ListSelectionEvent ev) {
        // Events fired while the selection is still changing are skipped, so pa is updated once
        // per final selection.
        if(ev.getValueIsAdjusting()) {
            return;
        }
        
        try {
            // With single selection this list holds at most one value; it is empty when the
            // selection is cleared, and returning then leaves pa unchanged.
            List valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("psni_person_basic.id"), true);
            if(valList.size() == 0) {
                return;
            }
            int personId = ((Integer) valList.get(0)).intValue();
            pa.setPersonId(personId);
            
            // Each remaining column is looked up by name on the same selected row; get(0) relies
            // on the non-empty check above.
            valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("interviewAnswerIdList"), true);
            pa.setInterviewAnswerIdList((String) valList.get(0));
            
            valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("bloodTestIdList"), true);
            pa.setBloodTestIdList((String) valList.get(0));
            
            valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("eyeTestIdList"), true);
            pa.setEyeTestIdList((String) valList.get(0));
            
            valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("skinTestIdList"), true);
            pa.setSkinTestIdList((String) valList.get(0));
            
            valList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("overallJudgementIdList"), true);
            pa.setMedicalCheckupOverallJudgementIdList((String) valList.get(0));
        } catch(Exception ex) {
            BcLogUtil.error(ex);
        }
    }
    
    public void load(PsniPersonCondition personCondition, MdcuMedicalCheckupCondition medicalCheckupCondition, JPanel conditionPanel) throws Exception {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(MdcuMargeCandidacyListRMO.class.getName());
        rmiReq.setMethodName("margeCandidacyList");
        // The person condition is added before the checkup condition, in that order.
        rmiReq.addData(personCondition);
        rmiReq.addData(medicalCheckupCondition);
        
        tableModel = new BcTableModel();
        tableColumnModel = tableModel.getTableColumnModel();
        
        tableContext = new BcTableContext();
        // loadTable fills both the model and the context; the condition summary below is read from
        // this context.
        tableLoader.loadTable(tableModel, tableContext, rmiReq);
        
        tableView = new SwgTableView(tableModel, tableColumnModel);
        tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableView.addListSelectionListener(this);
        
        tableViewScrollPane.getViewport().removeAll();
        tableViewScrollPane.getViewport().add(tableView);
        
        SwgTableViewUtil.setEditable(tableColumnModel, false);
        
        // 初始化Condition组件
        conditionPanel.removeAll();
        // In the north slot BorderLayout uses only the preferred height, so 32 is the default
        // height and the width of 8 is stretched.
        conditionPanel.setPreferredSize(new Dimension(8, 32));
        // Adding the same panel again on a later load moves it rather than adding a second copy.
        add(conditionPanel, BorderLayout.NORTH);
        
        // 设置查询条件面板中的具体内容
        if(tableContext.getConditionList() != null) {
        // With no condition list the panel stays empty at its default height.
        SwgTableView conditionTableView = SwgTableViewUtil.createConditionTableView(tableContext);
        conditionTableView.setSelectionBackground(new Color(230, 230, 230));
        conditionTableView.setSelectionForeground(Color.darkGray);
        
        // The summary height is row height times row count. For example, rows of 16 with 3
        // conditions give 48 at offset 8. Adding 16 gives 64 (8 above and 8 below), which beats
        // 32, so the panel grows to 64. One row gives 32, which is not greater, so the height
        // stays 32.
        double height = conditionTableView.getRowHeight() * conditionTableView.getRowCount();
            SwgUtil.setLocation(conditionPanel, conditionTableView, 8, 8, 380, height);
            height += 16;
            if(height > conditionPanel.getPreferredSize().getHeight()) {
                conditionPanel.setPreferredSize(new Dimension(8, (int) height));
            }
        }
        
        BcTableColumn tableColumn;
        
        // 设置体检结果列表中：体检回答选项列表 隐藏
        tableColumn = tableColumnModel.getColumn("medicalExaminationInterviewAnswerIdList");
        // getColumn returns null when the result has no such column, so each hide is skipped for
        // columns the loaded result lacks.
        if(tableColumn != null) {
            tableColumn.setVisible(false);
        }
        
        // 设置体检结果列表中：血液检查ID列表隐藏
        tableColumn = tableColumnModel.getColumn("bloodTestIdList");
        if(tableColumn != null) {
            tableColumn.setVisible(false);
        }
        
        // 设置体检结果列表中：眼睛检查ID列表 隐藏
        tableColumn = tableColumnModel.getColumn("eyeTestIdList");
        if(tableColumn != null) {
            tableColumn.setVisible(false);
        }
        
        // 设置体检结果列表中：皮肤检查ID列表隐藏
        tableColumn = tableColumnModel.getColumn("skinTestIdList");
        if(tableColumn != null) {
            tableColumn.setVisible(false);
        }
        
        // 设置体检结果列表中：综合评定ID列表 隐藏
        tableColumn = tableColumnModel.getColumn("medicalCheckupOverallJudgementIdList");
        if(tableColumn != null) {
            tableColumn.setVisible(false);
        }
    }
    
    public void commitPerson(int personId) throws Exception {
        // The row is matched on the string form of the id, for example 42 becomes "42"; a negative
        // index means no match, and nothing is removed.
        int rowIdx = BcTableUtil.getRowIndex(tableModel, tableColumnModel.getIndexByTableColumnName("psni_person_basic.id"), Integer.toString(personId));
        if(rowIdx >= 0) {
            tableModel.removeRow(rowIdx);
        }
    }
}
