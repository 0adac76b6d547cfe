/*
 * Keeps a PDF cross-reference table as a list indexed by object id. Slot 0 is created up front
 * with generation 65535, and each added object gets an entry of type 'n' at its id.
 * getObjectString renders the table as an "xref" section, and pos holds an int the caller stores
 * and reads back.
 */
package ext.lib.pdf;

import ext.base.util.BcCollectionUtil;
import ext.lib.pdf.object.PdfObject;

import java.util.ArrayList;

public class Xref {

    protected ArrayList    xrefEntries = new ArrayList();
    protected int          pos;

    public Xref(){
        XrefEntry xe = new XrefEntry();
        xe.setGenerationNumber(65535);
        xrefEntries.add(xe);
    }
    /**
     * PDFオブジェクトを参照テーブルに追加します。
     * @param obj PDFオブジェクト
     */
    protected void addEntry(PdfObject obj){
        int oi = obj.getObjectId();
        if(oi >= xrefEntries.size()){
            // Slots skipped by non-consecutive ids are read through getEntry, which copes with
            // null slots.
            BcCollectionUtil.setSizeFill(xrefEntries, oi+1);
        }
        XrefEntry xe = new XrefEntry();
        xrefEntries.set(oi, xe);
        xe.setEntryType('n');
    }

    protected XrefEntry getEntry(int index){
        XrefEntry xe = (XrefEntry) xrefEntries.get(index);
        // A null slot yields a fresh default entry for rendering only; it is not stored back into
        // the list.
        if(xe == null){
            xe = new XrefEntry();
        }
        return xe;
    }
    /**
     * 参照のサイズを返します。
     */
    protected int size(){
        return xrefEntries.size();
    }

    protected String getObjectString(){
        // The count includes slot 0; for example, objects with ids 1 to 3 give the header "0 4".
        StringBuilder sb =
            new StringBuilder("xref\r\n0 "+ new String(new Integer(size()).toString()) +"\r\n");


        for(int index = 0; index < size(); ++index){
            sb.append(getEntry(index).toString() + "\r\n");
        }
        return sb.toString();
    }

    protected void setPos(int p) {
        pos = p;
    }

    protected int getPos() {
        return pos;
    }
}
