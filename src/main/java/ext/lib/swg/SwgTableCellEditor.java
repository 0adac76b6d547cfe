/*
 * JTable cell editor that picks an editing component for each cell from the cell value and the
 * column's MmdField, then turns the edited state back into a value. getTableCellEditorComponent
 * stores the table, row, column and original value, asks getTableCellEditorComponent_L2 for a
 * component, and remembers that component as the current one. getCellEditorValue later decides
 * what to return from this stored state, so for each edit the two calls must come in that order.
 * One text field, one number field and one check box are shared by every cell.
 */
package ext.lib.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class SwgTableCellEditor extends AbstractCellEditor  implements TableCellEditor, Serializable
{
	private static final long serialVersionUID = -620669358330200611L;

	protected JTable tableView;
	
	protected int rowId;
	protected int columnId;
	
	protected MmdField mmdField; 
	protected Component currentCompo;
	
	
	protected SwgTextField textField = new SwgTextField();
	protected SwgNumberField decimalField;
	protected SwgCheckBox checkBox;
	{
		// Instance initializers run before the constructor body, so the check box exists when the
		// constructor adds the listener.
		checkBox = new SwgCheckBox();
	}
	
	protected FocusAdapter focusAdapter = new FocusAdapter()
	{
		public void focusLost(FocusEvent ev)
		{
			tableView.requestFocus();
		}
	};
	protected ActionListener actionListener = new ActionListener() 
	{
		public void actionPerformed(ActionEvent ev)
		{
			// A click on the check box commits the edit at once through stopCellEditing, so the
			// table gets the new Boolean without the user leaving the cell.
			actionPerformed1(ev);
		}
	 };
	
	
	 protected Object preValue;
	 
	public SwgTableCellEditor() throws Exception
	{
		decimalField = new SwgNumberField(-1, -1, false, "0");
		decimalField.setNullable(true);
		
		checkBox.addActionListener(actionListener);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		
	}

	public Component getTableCellEditorComponent(JTable tableView, Object value, boolean isSelected, int rowId, int columnId)
	{
		this.tableView = tableView;
		preValue = value;
		this.rowId = rowId;
		this.columnId = columnId;
		
		// Cleared before each edit so that a column without an MmdField does not reuse the
		// previous cell's field.
		mmdField = null;
		
		Component component = null;
			
		try
		{
			component = getTableCellEditorComponent_L2(tableView, value, isSelected, rowId, columnId);
		}
		catch (Exception ex)
		{
			BcLogUtil.error(ex);
			// On any failure the shared text field is shown with "error" selected, so typing
			// replaces it.
			textField.setText("error");
			textField.selectAll();
			component = textField;
		}
		

		setCurrentComponent(component);
		
		return component;
	}
	
	public Component getTableCellEditorComponent_L2(JTable tableView, Object cellValue, boolean isSelected, int rowId, int columnId) throws Exception
	{
		// A null value is edited as empty text.
		if(cellValue == null)
		{
			textField.setText( null);
			return textField;
		}
		
		Class valueClass = cellValue.getClass();
		
		// A component stored as a cell value is edited in place and handed back unchanged;
		// setBackground is the hook for styling it and does nothing here.
		if (Component.class.isAssignableFrom(valueClass))
		{
			Component component = (Component)cellValue;
			setBackground(tableView, component, isSelected, rowId, columnId);
			return component;
		}

		TableColumn tableColumn = tableView.getColumnModel().getColumn(columnId);
		
		if (BcTableColumn.class.isAssignableFrom( tableColumn.getClass()) )
		{
			BcTableColumn lbTableColumn = (BcTableColumn)tableColumn;
			mmdField = lbTableColumn.getMmdField();
		}
		
		if (mmdField == null)
			BcLogUtil.debug("mmdField Is Null!!!!!!!!!!");
		
		boolean isEditor = true;
		Component component = null;
		
		// The helpers are tried in the order number, calendar, boolean, text, and the first
		// non-null component wins. A value accepted as a number never reaches the later helpers,
		// and the text helper's result is returned even if it is null.
		component = SwgTableViewUtil.getCellComponent_Number(mmdField, cellValue, valueClass, isEditor, null, decimalField, null);
		if(component != null) return component;
		component = SwgTableViewUtil.getCellComponent_Calendar(mmdField, cellValue, valueClass, isEditor, textField, null);
		if(component != null) return component;
		component = SwgTableViewUtil.getCellComponent_Boolean(mmdField, cellValue, valueClass, isEditor, true, checkBox, null);
		if(component != null) return component;
		component = SwgTableViewUtil.getCellComponent_Text(mmdField, cellValue, valueClass, isEditor, textField, null);

		return component;
	}
	
	@Override
	public Object getCellEditorValue()
	{
		// When either the original value or the column's type is a Component, the component itself
		// is the result, matching how it was handed out for editing.
		if (preValue != null && Component.class.isAssignableFrom(preValue.getClass()))
		{
			return getCurrentComponent();
		}

		if (mmdField != null && Component.class.isAssignableFrom(mmdField.javaClassType) )
		{
			return getCurrentComponent();
		}
		
		
		if (SwgNumberField.class.isAssignableFrom(getCurrentComponent().getClass()) )
		{
			// empty text is stored as null
			if (BcStringUtil.isEmpty(decimalField.getText()))
			{
				return null;
			}
			
			// The text is converted to a Number for mmdField.javaClassType, for example "12" in a
			// numeric column. When conversion yields null, the raw text is returned instead.
			Number number =  BcNumberUtil.toNumber(decimalField.getText(), mmdField.javaClassType); 
			if (number != null)
				return number;
			else
				return decimalField.getText();
		}
		
		if (SwgTextField.class.isAssignableFrom(getCurrentComponent().getClass()))
		{
			// empty text is stored as null
			if (BcStringUtil.isEmpty(textField.getText()))
			{
				return null;
			}
			
			return textField.getText();
		}
		
		if (SwgCheckBox.class.isAssignableFrom(getCurrentComponent().getClass()))
		{
			// Autoboxed to a Boolean for the table model.
			return checkBox.isSelected();
		}

		
		// Reached only for a current component that matched none of the three shared editor types.
		return currentCompo;
	}
	
	@Override
	public boolean stopCellEditing()
	{
		return super.stopCellEditing();
	}
	
	@Override
	public void cancelCellEditing()
	{
		super.cancelCellEditing();
	}
	
	public void setCurrentComponent(Component currentCompo)
	{
		this.currentCompo = currentCompo;
	}
	
	public Component getCurrentComponent()
	{
		return currentCompo;
	}
	
	protected void setBackground(final JTable tableView, Component component, boolean isSelected, int rowId, int columnId)
	{
	}

	protected void actionPerformed1(ActionEvent ev)
	{
		stopCellEditing();
	}
	
}
