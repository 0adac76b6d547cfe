/*
 * Swing table column that carries an optional MmdField, which supplies the header when none is
 * set, plus editable, sort-direction and visibility flags. Visibility changes are routed through
 * BcTableUtil. clone builds a new column and copies fields one by one rather than using
 * Object.clone.
 */
package ext.base.table;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;

import java.io.Serializable;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * MmdFieldの追加。 Cloneの追加。
 */
public class BcTableColumn extends TableColumn implements Serializable,Cloneable{

    private static final long serialVersionUID=-5648362508560713562L;

    //----------------------------------------
    // 変数
    protected MmdField mmdField;

    //----------------------------------------
    public boolean isEditable;
    public boolean ascending;
    public double defaultWidth;

    //----------------------------------------
    boolean visible;

    //----------------------------------------
    public BcTableColumn(){
        super();
        clear();
    }

    public BcTableColumn(int modelIndex){
        super(modelIndex);
        clear();
    }

    /**
     * Resets only the fields declared here; the header, widths and model index inherited from
     * TableColumn are left as they are.
     */
    public void clear(){
        mmdField=null;
        ascending=true;
        isEditable=true;
        visible=true;
    }

    public MmdField getMmdField(){
        return mmdField;
    }

    public void setMmdField(MmdField mmdField){
        this.mmdField=mmdField;
    }

    public Object getHeaderValue(){
        // superのheaderValueが設定されていれば優先し、無ければmmdFieldから作る。
        if(super.getHeaderValue()!=null){
            return super.getHeaderValue();
        }
        if(mmdField!=null){
            try{
                return MmdUtil.getProvisionalHeaderValue(mmdField);
            }catch(Exception ex){
                BcLogUtil.error(ex);
                // On failure the exception is logged and the exception object itself is returned
                // as the header value.
                return ex;
            }
        }
        return null;
    }

    public TableCellRenderer getHeaderRenderer(){
        return super.getHeaderRenderer();
    }

    public boolean getVisible(){
        return visible;
    }

    /**
     * visibleの変更時、 tableのcolumnの追加、削除のような処理が走る。
     * このため、visibleに変更がある場合のみ処理する。
     */
    public void setVisible(boolean newVisible){
        // 変更があるなら変更する
        if(visible!=newVisible)

            BcTableUtil.setColumnVisible(this,newVisible);

        // BcTableUtil.setColumnVisible runs before this assignment, so during that call getVisible
        // still reports the old value.
        visible=newVisible;
    }

    public Object clone() throws CloneNotSupportedException{
        BcTableColumn cloned=new BcTableColumn();
        if(mmdField!=null){
            cloned.setMmdField((MmdField)mmdField.clone());
        }
        cloned.isEditable=isEditable;
        cloned.ascending=ascending;
        cloned.setModelIndex(getModelIndex());
        // getHeaderValue is used here, so a header derived from mmdField is fixed into the copy as
        // a plain value.
        cloned.setHeaderValue(getHeaderValue());
        // Min and max widths are set before the preferred width because TableColumn clamps the
        // preferred width to them; visible is not copied, so the copy starts out visible.
        cloned.setMinWidth(getMinWidth());
        cloned.setMaxWidth(getMaxWidth());
        cloned.setPreferredWidth(getPreferredWidth());
        return cloned;
    }
}  // class
