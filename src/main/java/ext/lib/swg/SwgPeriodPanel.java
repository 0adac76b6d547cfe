/*
 * Lays out two SwgDateTimeField inputs, a start and an end, in one row with a centred "～" label
 * between them. setComponent positions the three children from left to right and sets the panel's
 * preferred size. Both the constructor and setFont call it, so the layout follows the font.
 * getCalendars reads both fields and, for mode 11, widens the range to whole months.
 * createStartField and createEndField are called from the constructor, so overriding them changes
 * the field type.
 */
package ext.lib.swg;

import ext.base.core.BcTimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.SwingConstants;

public class SwgPeriodPanel extends SwgPanel
{
	private static final long serialVersionUID = -2377116656800705372L;
	
	public SwgDateTimeField dateTimeField1;
	public SwgDateTimeField dateTimeField2;
	protected SwgLabel waveLabel = new SwgLabel("～", SwingConstants.CENTER);
	
	private int mode;
	
    public SwgPeriodPanel(int mode) throws Exception
    {
    	this.mode = mode;
    	dateTimeField1 = createStartField();
    	dateTimeField2 = createEndField();
		
		setComponent();
    }
    
    public void setFont(Font font)
    {
    	super.setFont(font);
    	
    	// setFont can run before the constructor has assigned the fields, so the null check skips
    	// the children and the layout until then.
    	if (dateTimeField1 != null)
    	{
    		dateTimeField1.setFont(font);
    		dateTimeField2.setFont(font);
    		
    		waveLabel.setFont(font);
    
    		setComponent();
    	}
    }
    
    public int getMode()
    {
    	return mode;
    }
    
	public void setComponent()
	{
		dateTimeField1.setComponent();
		dateTimeField2.setComponent();
		
    	Dimension dim = SwgUtil.getTextFieldSize(getFont());
    	int colGap = SwgUtil.getColGap(getFont());
		
		// Example: with both field widths 100, label width 10 and colGap 5, field1 goes at x 0,
		// the label at 105 and field2 at 120, and the preferred width ends at 225, including a
		// trailing gap.
		int xPos = 0;
		SwgUtil.setLocation(this, dateTimeField1, xPos, 0.0, (int)dateTimeField1.getPreferredSize().getWidth(), dim.height  );
		xPos = (int)(xPos + (dateTimeField1.getPreferredSize().getWidth() + colGap));
		
		SwgUtil.setLocation(this, waveLabel, xPos, 0.0, (int)waveLabel.getPreferredSize().getWidth(), dim.height  );
		xPos = (int)(xPos + (waveLabel.getPreferredSize().getWidth() + colGap));
		
		SwgUtil.setLocation(this, dateTimeField2, xPos, 0.0, (int)dateTimeField2.getPreferredSize().getWidth(), dim.height  );
		xPos = (int)(xPos + (dateTimeField2.getPreferredSize().getWidth() + colGap));
		
		setPreferredSize(new Dimension(xPos, dim.height ));
		
	}
	
	public void setEnabled(boolean isEnabled)
	{
		dateTimeField1.setEnabled(isEnabled);
		dateTimeField2.setEnabled(isEnabled);
		waveLabel.setEnabled(isEnabled);
	}
	
	public void setEditable(boolean isEditable)
	{
		dateTimeField1.setEditable(isEditable);
		dateTimeField2.setEditable(isEditable);
	}
	
	public Calendar[] getCalendars()
	{
		Calendar calendar1 = dateTimeField1.getCalendar();
		Calendar calendar2 = dateTimeField2.getCalendar();
		
		// in month mode, stretch the period to whole months
	    if (mode == 11)
	    {
	    	// Each end is adjusted only if its field returned a calendar, so an empty field stays
	    	// null in the result.
	    	if (calendar1 != null)
	    		BcTimeUtil.setMonthStart(calendar1);
	    	
	    	if (calendar2 != null)
	    		BcTimeUtil.setMonthEnd(calendar2);
	    }
	    // Element 0 is always the start and element 1 the end; either may be null.
	    Calendar[] calendars = new Calendar[2];

	    calendars[0] = calendar1;
	    calendars[1] = calendar2;
	    
		return calendars;
	}
	
	/**
	 * Called from the constructor after mode is set, so an override can read mode but not its own
	 * subclass fields, which are not yet initialised.
	 */
	public SwgDateTimeField createStartField() throws Exception
	{
    	return new SwgDateTimeField(mode);
	}
	
	public SwgDateTimeField createEndField() throws Exception
	{
    	return new SwgDateTimeField(mode);
	}
	
}
