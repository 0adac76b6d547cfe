/*
 * Keeps an editable Swing table of persons. A user types one of two person codes into a row, and
 * the panel looks up the matching person with a remote request, then fills the row's read-only
 * columns from the person wrapper and group stubs. Edits reach tableModelChanged, which calls
 * loadPerson only for the two code columns. The tableEventEnabled flag guards that path, because
 * setPerson writes cells that raise further UPDATE events. The add and delete buttons append blank
 * rows or remove selected ones, record removed person ids and primary keys, and then renumber the
 * No. column.
 */
package ext.module.psni.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.libx.person.common.PsnPersonWords;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.rmo.PsniPersonRMO;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;

import java.awt.event.ActionEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PsniAbstractTemporaryPersonListPanel extends PsniAbstractPersonListPanel {

    /**
     * Both buttons share the inherited actionListener; actionPerformed2 tells them apart by event
     * source.
     */
    SwgButton addRowButton;
    SwgButton deleteRowButton;
    /**
     * While false, tableModelChanged ignores UPDATE events. clear, setPersonIdList and the UPDATE
     * branch itself turn it off while they write cells, so their own writes do not start another
     * code lookup.
     */
    protected boolean tableEventEnabled;


    /**
     * At -1, deleting rows collects no primary keys. When set to a column index, each deleted row
     * adds that column's non-null Integer to deletedIdList.
     */
    public int primaryKeyColmnIdx = -1;
    /**
     * Hidden Integer column holding the person id. initRow puts -1 here, and getBrankRowIndex
     * treats any value of 0 or below as a blank row.
     */
    public final int personIdColmnIdx = 1;
    
    /**
     * Editable code columns for code classes 21 and 22. An edit to either one triggers loadPerson.
     */
    public final int personCode21ColmnIdx = 2;
    public final int personCode22ColmnIdx = 3;


    /**
     * Ids of persons taken out of the table, either by deleting their row or by typing another
     * code over them in loadPerson. An id already in the list is not added again.
     */
    public List<Integer> deletedPersonIdList;
    /**
     * Primary key values of deleted rows. Unlike deletedPersonIdList, this list does not check for
     * duplicates.
     */
    public List<Integer> deletedIdList; 
    /**
     * When true, setPerson refuses a person who already appears in a different row.
     */
    boolean isUnique = true;
    /**
     * Column of the UPDATE event being handled. It is -1 whenever no edit is being processed.
     */
    int imputedColIdx;


    /**
     * Catches failures from tableModelChanged and passes them to handleException, so they do not
     * propagate out of the model's event firing.
     */
    protected TableModelListener tableModelListener = new TableModelListener() {

        public void tableChanged(TableModelEvent ev) {
            try {
                tableModelChanged(ev);
            }
             catch (Exception ex){
                 handleException(ex);
            }
        }
    };


    /**
     * Same wrapping for selection changes, passing failures to handleException.
     */
    protected ListSelectionListener listSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent ev) {
            try {
                tableSelectionChanged(ev);
            }
             catch (Exception ex){
                 handleException(ex);
            }
        }
    };

    /**
     * setColumn reads the column model back through getTableModel, so the model must be registered
     * first. The view is built only after all columns exist. The refresh button stays disabled for
     * this panel.
     */
    public PsniAbstractTemporaryPersonListPanel() throws Exception {

        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        BcTableModel tableModel = new BcTableModel(tableColumnModel);
        tableModel.addTableModelListener(tableModelListener);
        setTableModel(tableModel);

        setColumn();

        SwgTableView tableView = new InnerTableView(tableModel, tableColumnModel);
        tableView.setRowHeight(tableView.getRowHeight() + 2);
        tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableView.addListSelectionListener(listSelectionListener);
        setTableView(tableView);
        tableControlPanel.tableViewCreated(tableView);
        tableControlPanel.refreshButton.setEnabled(false);

        addRowButton = new SwgButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
        deleteRowButton = new SwgButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
        addRowButton.addActionListener(actionListener);
        tableControlPanel.addControl3(addRowButton);
        deleteRowButton.addActionListener(actionListener);
        tableControlPanel.addControl3(deleteRowButton); 

        deletedPersonIdList = new ArrayList<Integer>();

        deletedIdList = new ArrayList<Integer>();

        tableEventEnabled = true;
        imputedColIdx = -1;
        // The panel starts with no rows. The first INSERT event enables select-all, print and
        // export.
        clear();
    }
    
    /**
     * Builds eight columns in a fixed order. personIdColmnIdx, the two code column constants and
     * the literal indexes 4 to 7 in setPerson all depend on this order, so inserting a column here
     * means updating every one of them. Each BcTableColumn takes the current column count as its
     * index.
     */
    protected void setColumn() {
        BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

        BcTableColumn tableColumn = null;
        MmdField mmdField = null;

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = Integer.class;
        mmdField.columnCount = 4;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("No.");
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = Integer.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().個人ID);
        tableColumn.isEditable = false;
        tableColumn.setVisible(false);
        tableColumnModel.addColumn(tableColumn);//1

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 14;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(21));
        tableColumn.isEditable = true;
        tableColumnModel.addColumn(tableColumn);//2

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 14;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(22));
        tableColumn.isEditable = true;
        tableColumnModel.addColumn(tableColumn);//3

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 16;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().fullName);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);//4

        // The birthday is held as an Integer but displayed as a Date using the yyyy/MM/dd pattern.
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = Integer.class;
        mmdField.displayJavaClassType = Date.class;
        mmdField.columnCount = 10;
        mmdField.formatPattern = "yyyy/MM/dd";
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().birthday);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);//5

        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 4;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(PsnPersonWords.getInstance().sex);
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);//6

        // Name of the class 1 group, which matches getGroupRelation(1) in setPerson.
        tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 14;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(GrpmWords.getInstance().getGroupClassName(1));
        tableColumn.isEditable = false;
        tableColumnModel.addColumn(tableColumn);//7

    }

    /**
     * Always removes row 0 until the model is empty, with UPDATE handling suppressed. DELETE
     * events are still handled, so the last removal disables select-all, print and export.
     */
    protected void clear() throws Exception {

        BcTableModel tableModel = getTableModel();
        tableEventEnabled = false;

        while(tableModel.getRowCount() > 0) {
            tableModel.removeRow(0);
        }

        tableEventEnabled = true;
    }

    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        SwgTableView tableView = getTableView();
        BcTableModel tableModel = getTableModel();

        // Select-all is null-checked because the control panel may not provide that button.
        if (tableControlPanel.selectAllButton != null && ev.getSource() == tableControlPanel.selectAllButton) {
            tableView.selectAll();
        }
        else if (ev.getSource() == addRowButton) {
            addRow(1);
        }
        else if (ev.getSource() == deleteRowButton) {

            // The selection is copied and then cleared before any removal. Rows are removed from
            // last to first, so earlier view indexes stay valid. For example, a selection of [1,
            // 3] removes view row 3 and then view row 1.
            int rowViewIdxs[] = tableView.getSelectedRows();

            tableView.clearSelection();

            for (int i = 0; i < rowViewIdxs.length; i++) {
                int rowViewIdx = rowViewIdxs[rowViewIdxs.length - i - 1];

                // Every lookup converts the view index to a model index with toRowModelId, because
                // view order and model order can differ.
                Integer personId = (Integer) tableModel.getValueAt(tableModel.toRowModelId(rowViewIdx), personIdColmnIdx);
                if (personId != null && personId > 0 && deletedPersonIdList.indexOf(personId) < 0) {
                    deletedPersonIdList.add(personId);
                }
                
                if( primaryKeyColmnIdx >= 0 ) {
                    Object primaryKeyValue = tableModel.getValueAt(tableModel.toRowModelId(rowViewIdx), primaryKeyColmnIdx);
                    if( primaryKeyValue != null ) {
                        deletedIdList.add( (Integer)primaryKeyValue );
                    }
                }
                
                tableModel.removeRow(tableModel.toRowModelId(rowViewIdx));
            }
            // Closes the gaps left by removal so the No. column reads 1 to n again.
            renumber();
        }
    }

    protected void tableModelChanged(TableModelEvent ev) throws Exception {

        super.tableModelChanged(ev);
        SwgTableView tableView = getTableView();

        // Button enablement follows the row count. DELETE disables the buttons only once the last
        // row is gone, and INSERT enables them.
        switch(ev.getType()) {
            case TableModelEvent.DELETE:
                if (tableView.getRowCount() == 0) {
                    setSelectAllButtonEnabled(false);
                    tableControlPanel.printButton.setEnabled(false);
                    tableControlPanel.exportButton.setEnabled(false);
                }

                break;
            case TableModelEvent.UPDATE:

                // Cell writes made inside loadPerson and setPerson raise nested UPDATE events.
                // They stop here, so one code entry fills its row once instead of recursing.
                if (!tableEventEnabled) {
                    break;
                }
                tableEventEnabled = false;

                try {
                    // A whole-row update reports TableModelEvent.ALL_COLUMNS, which matches
                    // neither code column and is ignored.
                    imputedColIdx = ev.getColumn();

                    if( imputedColIdx == personCode21ColmnIdx
                    ||
                        imputedColIdx == personCode22ColmnIdx
                    ) {
                        int rowIdx = ev.getLastRow();
                        loadPerson( rowIdx, imputedColIdx );
                    }
                }
                catch (Exception ex) {
                    // Failures are logged, not rethrown, so the flag and imputedColIdx are always
                    // restored below.
                    BcLogUtil.error(ex);
                    try {
                        initRow(ev.getLastRow());
                    }
                    catch (Exception ex2) {
                        BcLogUtil.error(ex2);
                    }
                    handleException(ex);
                }

                tableEventEnabled = true;

                imputedColIdx = -1;


                break;
            case TableModelEvent.INSERT:
                setSelectAllButtonEnabled(true);
                tableControlPanel.printButton.setEnabled(true);
                tableControlPanel.exportButton.setEnabled(true);
                break;
        }
    }

    /**
     * Ignores events while a selection drag is still adjusting. Afterwards, select-all and delete
     * are enabled only when at least one row is selected.
     */
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {

        super.tableSelectionChanged(ev);
        if (ev.getValueIsAdjusting()) {
            return;
        }

        setSelectAllButtonEnabled(false);
        deleteRowButton.setEnabled(false);
        SwgTableView tableView = getTableView();

        int rowViewIdxs[] = tableView.getSelectedRows();
        if (rowViewIdxs.length > 0) {
            setSelectAllButtonEnabled(true); 
            deleteRowButton.setEnabled(true);

        }
    }

    /**
     * Appends rowCount all-null rows, blanks each one through initRow, then renumbers. Returns the
     * model index of the last row; for example, with 3 rows, addRow(2) returns 4. With rowCount 0
     * nothing is added, and the result is the last existing index, or -1 for an empty table.
     */
    public int addRow(int rowCount) throws Exception {

        BcTableModel tableModel = getTableModel();
        BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();

        for (int i = 0; i < rowCount; i++) {
            Vector valueVec = new Vector();
            for (int j = 0; j < tableColumnModel.getColumnCount(); j++) {
                valueVec.add(null);
            }

            tableModel.addRow(valueVec);
            initRow(tableModel.getRowCount() - 1);
        }

        renumber();

        return tableModel.getRowCount() - 1;
    }

    /**
     * Resets a row to blank. It leaves No. as it is, sets the person id to -1 (the blank marker
     * used by getBrankRowIndex and loadPerson), and nulls every other column. The model is locked
     * while the cells are written.
     */
    protected void initRow(int rowIdx) throws Exception {

        BcTableModel tableModel = getTableModel();
        synchronized (tableModel) {

            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                switch(i) {
                    case 0:

                        break;
                    case 1:
                        tableModel.setValueAt(-1, rowIdx, i);
                        break;

                    default:
                        tableModel.setValueAt(null, rowIdx, i);

                        break;
                }
            }
        }
    }

    /**
     * Counts rows in view order and writes each number into the model row behind it, so No. reads
     * 1, 2, 3 as displayed.
     */
    protected void renumber() throws Exception {

        SwgTableView tableView = getTableView();
        BcTableModel tableModel = getTableModel();

        int no = 0;
        for (int i = 0; i < tableView.getRowCount(); i++) {
            no++;
            tableModel.setValueAt(no, tableModel.toRowModelId(i), 0);
        }
    }

    /**
     * Returns the first row whose person id is 0 or below. If there is none and create is true, it
     * appends a row and returns that row's index; otherwise it returns -1.
     */
    protected int getBrankRowIndex(boolean create) throws Exception {

        SwgTableView tableView = getTableView();
        BcTableModel tableModel = getTableModel();

        int resRowId = -1;

        for (int i = 0; i < tableView.getRowCount(); i++) {
            int personId = (Integer) tableModel.getValueAt(i, personIdColmnIdx); 
            if (personId <= 0) {
                resRowId = i;
                break;
            }
        }

        if (resRowId < 0 && create) {
            resRowId = addRow(1);
        }

        return resRowId;
    }
    
    /**
     * Linear scan of the model rows, returning the first model index whose id equals personId, or
     * -1. Blank rows hold -1, so a search for -1 finds the first blank row.
     */
    protected int getRowIndexByPersonId(int personId) throws Exception {

        BcTableModel tableModel = getTableModel();

        int rowIdx = -1;
        for(int i = 0 ; i < tableModel.getRowCount(); i++ ) {
            int rowPersonId = (Integer) tableModel.getValueAt(i, personIdColmnIdx);
            if( rowPersonId == personId ) {
                rowIdx = i;
                break;
            }
        }
        return rowIdx;
    }


    /**
     * Collects ids in model order and skips only nulls. Blank rows therefore contribute -1
     * entries.
     */
    public List<Integer> getPersonIdList() throws Exception {

        BcTableModel tableModel = getTableModel();
        List<Integer> personIdList = new ArrayList<Integer>();

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            Integer personId = (Integer) tableModel.getValueAt(i, personIdColmnIdx);
            if (personId != null) {
                personIdList.add(personId);
            }
        }

        return personIdList;
    }


    /**
     * Fills a row from the person wrapper. A rowIdx of -1 selects the first blank row, creating
     * one if needed. Returns the filled row, or -1 when the person is not found or already appears
     * in another row; in those cases the target row is reset by initRow.
     */
    public int setPerson(int personId, int rowIdx) throws Exception {

        BcTableModel tableModel = getTableModel();

        PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
        if (personWrapper == null) {
            if (rowIdx >= 0) {
                initRow(rowIdx);
            }
            return -1;
        } 
        
        if( isUnique ) {
            int existingRowIdx = getRowIndexByPersonId(personId);
            boolean duplicate = false; 
            // Comparing against the target row accepts the same person's code being typed again in
            // their own row. For example, if the person is in model row 2, typing the code in row
            // 2 passes, while typing it in row 4 shows a dialog citing No. 3.
            if( existingRowIdx >= 0 && existingRowIdx != rowIdx ) {
                duplicate = true;
            } 
            if( duplicate ) {
                String msg = new StringBuilder("指定された個人は既に存在します。 （No.") 
                        .append(existingRowIdx + 1) 
                        .append("）") 
                        .toString();

                        JOptionPane.showMessageDialog(this,
                                msg,
                                BcWords.getInstance().information,
                                JOptionPane.INFORMATION_MESSAGE);
                 
                initRow(rowIdx);
                return -1;
            }
        }

        if( rowIdx < 0 ) {
            rowIdx = getBrankRowIndex(true);
        }

        // The id stored in the row comes from personBasic.getDataId, not from the personId
        // argument.
        tableModel.setValueAt(personWrapper.personBasic.getDataId(), rowIdx, personIdColmnIdx);

        int charKeysIndex;
        
        // Each code value is read from the charKeys slot that PsniConstants maps its code class
        // to.
        charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
        tableModel.setValueAt(personWrapper.personSummary.charKeys[charKeysIndex], rowIdx, personCode21ColmnIdx);
        
        charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
        tableModel.setValueAt(personWrapper.personSummary.charKeys[charKeysIndex], rowIdx, personCode22ColmnIdx);

        tableModel.setValueAt(personWrapper.personBasic.name, rowIdx, 4);

        tableModel.setValueAt(personWrapper.personBasic.birthday, rowIdx, 5);

        tableModel.setValueAt(personWrapper.personBasic.sexCode, rowIdx, 6);

        // The target id of the class 1 relation is used to look up the group name. When no group
        // is found, the cell is set to null.
        GrpmRelation relation = personWrapper.getGroupRelation(1);
        GrpmGroup group = GrpmGeneralStub.getInstance().getGroup(1, relation.toDataId);
        if (group != null) {
            tableModel.setValueAt(group.name, rowIdx, 7);
        }
        else {
            tableModel.setValueAt(null, rowIdx, 7);
        }

        return rowIdx;

    }


    /**
     * Adds rows only for ids not already shown, leaving existing rows and their order untouched.
     * Events are suppressed so the code cells written by setPerson do not start lookups, and the
     * rows are renumbered at the end.
     */
    public void setPersonIdList(List<Integer> personIdList) throws Exception {
        tableEventEnabled = false;
        try {
            for (int i = 0; i < personIdList.size(); i++) {
                int personId = personIdList.get(i);
                int rowIdx = getRowIndexByPersonId(personId);
                if( rowIdx < 0 ) {
                    setPerson(personId, -1);
                }
            }
        }
        finally {
            tableEventEnabled = true;
        }
        renumber();
    }
    
    /**
     * Runs from the UPDATE branch with events disabled. A previous person in the row (id above 0)
     * is first recorded as deleted, because the edit replaces them; an empty code then returns
     * with that record kept. The code class and value are sent to getPersonIdByCode. An id above 0
     * fills the row through setPerson, while anything else shows a dialog quoting the code and
     * resets the row.
     */
    protected void loadPerson(int rowIdx, int colIdx) throws Exception {

        BcTableModel tableModel = getTableModel();

        int prePersonId = (Integer) tableModel.getValueAt(rowIdx, personIdColmnIdx);
        if (prePersonId > 0) {
            if (deletedPersonIdList.indexOf(prePersonId) < 0) {
                deletedPersonIdList.add(prePersonId);
            }
        }

        int personId;

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(PsniPersonRMO.class.getName());
        rmiReq.setMethodName("getPersonIdByCode");

        String valStr = null;

        // The index fields are final with constant initialisers, which lets them serve as case
        // labels. Any other column returns without sending a request.
        switch(colIdx) {
            case personCode21ColmnIdx: 

                valStr = (String) tableModel.getValueAt(rowIdx, colIdx);
                if (BcStringUtil.isEmpty(valStr)) {
                    return;
                }
                rmiReq.addData(21); 
                rmiReq.addData(valStr);
                break;
            case personCode22ColmnIdx: 

                valStr = (String) tableModel.getValueAt(rowIdx, colIdx);
                if (BcStringUtil.isEmpty(valStr)) {
                    return;
                }
                rmiReq.addData(22); 
                rmiReq.addData(valStr);
                break;

            default:
                return;
        }

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        personId = rmiRes.getDataAsNumber().intValue();

        if (personId > 0) {
            if (setPerson(personId, rowIdx) >= 0 && personId == prePersonId) {
                deletedPersonIdList.remove(Integer.valueOf(prePersonId));
            }
        }
        else {
            String msg = new StringBuilder() 
                    .append("入力されたコード '") 
                    .append(valStr) 
                    .append("' に該当がありません。") 
                    .toString();

            JOptionPane.showMessageDialog(this,
                    msg,
                    BcWords.getInstance().information,
                    JOptionPane.INFORMATION_MESSAGE);
            initRow(rowIdx);
        }

    }

    public int getPersonIdColmnIdx() {
        return personIdColmnIdx;
    }

    /**
     * Returns the model index unchanged.
     */
    public int getPersonIdColumnViewIndex() {
        return personIdColmnIdx;
    }

    /**
     * Null-checked because the control panel may not provide a select-all button.
     */
    public void setSelectAllButtonEnabled(boolean enabled) {

        if (tableControlPanel.selectAllButton != null) {
            tableControlPanel.selectAllButton.setEnabled(enabled);
        }
    }

    /**
     * View type the constructor creates for this panel; it adds nothing to SwgTableView.
     */
    protected class InnerTableView extends SwgTableView {

        public InnerTableView(BcTableModel tableModel, BcTableColumnModel columnModel) throws Exception {
            super(tableModel, columnModel);
        }

    }

}
