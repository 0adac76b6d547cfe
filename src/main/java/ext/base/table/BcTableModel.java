/*
 * Table model that keeps each row as a List of cell values in model order, with its columns held
 * in a BcTableColumnModel. An optional BcIndexer maps view row numbers to model rows. Public
 * methods that take a row treat it as a view row and convert it with toRowModelId, while the
 * ...Model methods take model ids directly. Changes synchronize on the column model object, then
 * fire the matching AbstractTableModel event.
 */
package ext.base.table;

import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcIndexer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Indexer対応。 addRowの追加。 Columnを一つづつ追加を可能にする。
 */
public class BcTableModel extends AbstractTableModel implements Serializable{

    private static final long serialVersionUID=-3537418851979192646L;

    //----------------------------------------
    protected BcTableColumnModel tableColumnModel;
    protected List<List> rowList;
    protected BcIndexer indexer;

    //----------------------------------------
    public BcTableModel(){
        init(null);
    }

    public BcTableModel(BcTableColumnModel columnModel){
        init(columnModel);
    }

    /**
     * A null column model is replaced with an empty one, so tableColumnModel is never null after
     * construction.
     */
    private final void init(BcTableColumnModel columnModel){
        this.tableColumnModel=columnModel;
        if(this.tableColumnModel==null){
            this.tableColumnModel=new BcTableColumnModel();
        }
        rowList=new ArrayList<List>();
    }

    public int getColumnCount(){
        synchronized(tableColumnModel){
            return tableColumnModel.getColumnCount();
        }
    }

    public Class<?> getColumnClass(int columnId){
        TableColumn tc=tableColumnModel.getColumn(columnId);
        // Only a BcTableColumn that has an MmdField reports a specific class, its javaClassType;
        // every other column reports Object.
        if(BcTableColumn.class.isAssignableFrom(tc.getClass())){
            BcTableColumn lbTableColumn=(BcTableColumn)tc;
            MmdField mmdField=lbTableColumn.getMmdField();
            if(mmdField!=null){
                return mmdField.javaClassType;
            }
        }
        return Object.class;
    }

    /**
     * addColumnの主要コード。
     */
    public void addColumn(BcTableColumn tableColumn){
        synchronized(tableColumnModel){
            tableColumnModel.addColumn(tableColumn);
            for(int i=0;i<rowList.size();i++){
                List row=getRow(i);
                // Rows shorter than the new column count are grown to it with
                // BcCollectionUtil.setSizeFill, so the new column can be indexed; rows that are
                // already long enough are left alone.
                if(row.size()<tableColumnModel.getColumnCount()){
                    BcCollectionUtil.setSizeFill(row,tableColumnModel.getColumnCount());
                }
            }
            fireTableStructureChanged();
        }
    }

    public BcTableColumn getColumn(int columnId){
        return(BcTableColumn)tableColumnModel.getColumn(columnId);
    }

    public String getColumnName(int columnId){
        BcTableColumn tableColumn=(BcTableColumn)tableColumnModel.getColumn(columnId);
        if(tableColumn==null)return null;
        MmdField mmdField=tableColumn.getMmdField();
        if(mmdField!=null){
            // The MmdField's fieldName takes precedence over the header value; the result is null
            // when neither exists.
            return mmdField.fieldName;
        }
        Object headerValue=tableColumn.getHeaderValue();
        if(headerValue!=null){
            return(headerValue.toString());
        }
        return null;
    }

    // 引数の値は tableColumnModel における列の位置
    public BcTableColumn removeColumn(int columnIdx){
        BcTableColumn removedColumn=null;
        synchronized(tableColumnModel){
            removedColumn=(BcTableColumn)tableColumnModel.getColumn(columnIdx);
            // The argument is a position in the column model; its model index chooses which cell
            // every row drops, so later cells in each row shift one place left.
            int columnId=tableColumnModel.toModelIndex(columnIdx);
            tableColumnModel.removeColumn(removedColumn);
            for(int i=0;i<rowList.size();i++){
                List row=rowList.get(i);
                row.remove(columnId);
            }
        }
        fireTableStructureChanged();
        return removedColumn;
    }

    public BcTableColumnModel getTableColumnModel(){
        return tableColumnModel;
    }

    public int getRowCount(){
        return rowList.size();
    }

    public Object getValueAt(int row,int column){
        int rowModelId=toRowModelId(row);
        return getValueAtModel(rowModelId,column);
    }

    public Object getValueAtModel(int rowModelId,int columnModelId){
        synchronized(tableColumnModel){
            List rowOfTableModel=getRow(rowModelId);
            return rowOfTableModel.get(columnModelId);
        }
    }

    public void setValueAt(Object newValue,int row,int column){
        synchronized(tableColumnModel){
            int rowModelId=toRowModelId(row);
            Object oldValue=setValueAtModel(newValue,rowModelId,column);
            isValueChenged(oldValue,newValue);
            // The event is fired, with the view row, only when isValueChenged reports a change.
            if(isValueChenged(oldValue,newValue))
                fireTableChanged(new TableModelEvent(this,row,row,column));
        }
    }

    public Object setValueAtModel(Object newValue,int rowModelId,int columnModelId){
        synchronized(tableColumnModel){
            List rowOfTableModel=getRow(rowModelId);
            Object oldValue=rowOfTableModel.get(columnModelId);
            rowOfTableModel.set(columnModelId,newValue);
            return oldValue;
        }
    }

    public int addRow(List<Object> row){
        synchronized(tableColumnModel){
            int rowId=addRow2(row);
            // The event covers the last model row, while the returned id comes from addRow2 and is
            // a view index when an indexer is set.
            fireTableRowsInserted(getRowCount()-1,getRowCount()-1);
            return rowId;
        }
    }

    protected int addRow2(List row){
        synchronized(tableColumnModel){
            rowList.add(row);
            // Without an indexer, view and model indices are the same, so the new row's index is
            // size-1; with one, the indexer grows by one and the new model row is converted to its
            // view position.
            if(indexer==null){
                return rowList.size()-1;
            }else{
                indexer.addIndex(1);
                return indexer.toViewIndex(rowList.size()-1);
            }
        }
    }

    public int addRowList(List<List> rowList){
        synchronized(tableColumnModel){
            int startViewRow=-1;
            int oldLastRow=getRowCount()-1;
            for(int i=0;i<rowList.size();i++){
                List rowObject=rowList.get(i);
                // startViewRow ends as the view index of the last row added, or -1 when the list
                // is empty.
                startViewRow=addRow2(rowObject);
            }
            // 追加された行だけを通知する
            if(oldLastRow+1<=getRowCount()-1){
                fireTableRowsInserted(oldLastRow+1,getRowCount()-1);
            }
            return startViewRow;
        }
    }

    public List removeRow(int row) throws Exception{
        List rowObject=null;
        synchronized(tableColumnModel){
            // row is a view index: the mapped model row leaves rowList, and the same view index is
            // removed from the indexer.
            rowObject=rowList.remove(toRowModelId(row));
            if(indexer!=null){
                indexer.removeIndex(row,row);
            }
        }
        fireTableRowsDeleted(row,row);
        return rowObject;
    }

    /**
     * 削除すると後ろの行番号がずれるので、 逆順にして、処理する。
     */
    public List[] removeRows(int... rows) throws Exception{
        synchronized(tableColumnModel){
            // Rows {4,1,4} reduce to the unique values 1 and 4, sorted to {1,4}; row 4 is removed
            // before row 1 so the lower index still names the same row, and results come back
            // highest row first. Sorting works on a copy, so the caller's array keeps its order.
            rows=BcCollectionUtil.toUniqueArray(rows);
            List[] rowObject=new List[rows.length];
            rows=Arrays.copyOf(rows,rows.length);
            Arrays.sort(rows);
            for(int i=0;i<rows.length;i++){
                rowObject[i]=removeRow(rows[rows.length-i-1]);
            }
            return rowObject;
        }
    }

    public void removeRowAll(){
        // Returning early avoids firing a delete event for the range 0 to -1; the range is
        // captured before clearing.
        if(getRowCount()<=0) return;
        int firstRow=0;
        int lastRow=getRowCount()-1;
        synchronized(tableColumnModel){
            rowList.clear();
            if(indexer!=null){
                indexer.clear();
            }
        }
        fireTableRowsDeleted(firstRow,lastRow);
    }

    public List<List> getRowList(){
        // Returns the live list; changes made through it fire no events and bypass the indexer.
        return rowList;
    }

    public List getRow(int row){
        return rowList.get(row);
    }

    public int toRowModelId(int rowViewId){
        synchronized(tableColumnModel){
            if(indexer!=null){
                return indexer.toModelIndex(rowViewId);
            }else{
                return rowViewId;
            }
        }
    }

    public BcIndexer getIndexer(){
        if(indexer==null){
            // Created lazily and sized to the current row count; after that, addRow2 and removeRow
            // keep it in step.
            indexer=new BcIndexer(getRowCount());
        }
        return indexer;
    }

    public void setIndexer(BcIndexer indexer){
        this.indexer=indexer;
    }

    protected boolean isValueChenged(Object old1,Object new2){
        boolean changed=false;
        if(old1==null){
            if(new2!=null)
                changed=true;
        }else if(new2==null){
            changed=true;
        }else if(!old1.equals(new2)){
            changed=true;
        }
        return changed;
    }
}
