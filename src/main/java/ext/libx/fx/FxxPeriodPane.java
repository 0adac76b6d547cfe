/*
 * Shows a date/time range as two FxDateTimePane controls separated by a centered "～" label, placed
 * in one FxNodeUnit of an FxFlowPane. Both pickers use the mode passed to the constructor, and
 * clear, setValue and setEditable apply the same action to the start and end pickers.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;

//------------------------------------------------------------------------------
// 期間pane
//------------------------------------------------------------------------------

public class FxxPeriodPane extends FxFlowPane
{

    //--------------------------------------------------------------------------
    // field
    //--------------------------------------------------------------------------

    public FxDateTimePane dateTimePane1;
    public FxDateTimePane dateTimePane2;

    protected FxLabel waveLabel = new FxLabel("～");

    //==========================================================================
    // constructor
    //==========================================================================

    public FxxPeriodPane(int mode) throws Exception
    {
        // init
        super(21);
        // The inherited margins and spacing are set to zero after the superclass constructor has
        // run, before the node unit is added.
        topMargin = 0.0d;
        leftMargin = 0.0d;
        leftRightSpace = 0.0d;

        // for UI
        dateTimePane1 = new FxDateTimePane(mode);
        dateTimePane2 = new FxDateTimePane(mode);
        waveLabel.setAlignment(Pos.CENTER);
        // Order of the nodes: start picker, label, end picker.
        FxNodeUnit basePane = new FxNodeUnit(null, dateTimePane1, waveLabel, dateTimePane2);
        addNodeUnit(basePane);

        // 推奨サイズ
        Dimension2D dim = new Dimension2D(dateTimePane1.getPrefWidth() * 2 + 48d, dateTimePane1.getPrefHeight());
        // The preferred width is two picker widths plus 48 for the label, so 150-wide pickers give
        // 348; the height is one picker's height.
        setPrefSize(dim.getWidth(), dim.getHeight());
    }

    //==========================================================================
    // public
    //==========================================================================

    /**
     * クリア.
     */
    public void clear() throws Exception
    {
        // Both pickers receive the same value, Integer 0.
        dateTimePane1.setCalendar(Integer.valueOf(0));
        dateTimePane2.setCalendar(Integer.valueOf(0));
    }

    /**
     * 値設定
     *
     * @param value 値
     */
    public void setValue(FxxPeriodPane value) throws Exception
    {
        // Takes both ends from another period pane, which must not be null; start goes to start
        // and end to end.
        dateTimePane1.setCalendar(value.dateTimePane1.getCalendar());
        dateTimePane2.setCalendar(value.dateTimePane2.getCalendar());
    }

    public void setEditable(boolean editable) throws Exception
    {
        // Editing is switched on or off for both ends together.
        dateTimePane1.setEditable(editable);
        dateTimePane2.setEditable(editable);
    }
}
