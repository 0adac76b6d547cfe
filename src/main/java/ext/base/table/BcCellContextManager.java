/*
 * Stores one object per table cell, keyed by row and column id in a single map that clear()
 * empties; setContext and removeContext return the previous value, or null.
 */
package ext.base.table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BcCellContextManager implements Serializable{

    private static final long serialVersionUID=-3264927289456876207L;

    //----------------------------------------
    // 変数
    protected Map<String,Object> cellMap=new HashMap<String,Object>();

    public void clear(){
        cellMap.clear();
    }

    /**
     * (3,7) gives "3:7"; the ":" keeps (1,23) and (12,3) apart.
     */
    protected String createKey(int rowId,int columnId){
        return(rowId+":"+columnId);
    }

    public Object getContext(int rowId,int columnId){
        return cellMap.get(createKey(rowId,columnId));
    }

    public Object setContext(int rowId,int columnId,Object context){
        return cellMap.put(createKey(rowId,columnId),context);
    }

    public Object removeContext(int rowId,int columnId){
        return cellMap.remove(createKey(rowId,columnId));
    }
}  // class
