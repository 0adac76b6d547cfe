/*
 * Pairs read-only code and name fields with a browse button for picking one area. The button opens
 * an EntpAreaTreePanel dialog, created once and reused, and passes the chosen area id to
 * setDataId. setDataId looks up the area, fills both fields, keeps the id as a string and notifies
 * every registered ItemListener. Setting the same id again does nothing and notifies no one; clear
 * and setDomainId empty the selection without notifying. setSize lays the three parts out in a
 * row, and setFont reapplies that layout for the new font.
 */
package ext.module.entp.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpArea;
import ext.module.entp.stub.EntpGeneralStub;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;

public class XXXEntpAreaControl
extends SwgPanel
implements ItemSelectable
{
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	private JButton browsButton	= new JButton(JswgComponentUtil.browsButtonText);

	private EntpAreaTreePanel treePanel;
	
	private Vector itemListenerList	= new Vector();
	/**
	 * Area id as text, or null when nothing is selected. Ids are compared as strings, so "5" and
	 * "05" count as different.
	 */
	protected String dataId;
	protected String title;
	private int domainId;
	
	//////////////////////////////////////////////////////////////////////

	public XXXEntpAreaControl() throws Exception
	{
		
		this.codeField.setEditable(false);
		
		this.nameField.setEditable(false);
		
		this.browsButton.addActionListener(this.actionListener);
		
		this.title = EntpWords.getInstance().区域+"の選択";
		
		this.browsButton.setFont(SwgUtil.getBrowsButtonFont(this.getFont()));

		// Setting the initial size runs the custom setSize, which places the three children within
		// 340 by 24.
		this.setSize(340,24);
	}

	//////////////////////////////////////////////////////////////////////

	public void clear()
	{
		this.dataId = null;
		this.codeField.setText("");
		this.nameField.setText("");
	}

	//////////////////////////////////////////////////////////////////////

	public void setEnabled(boolean bool)
	{
		super.setEnabled(bool);
		
		this.codeField.setEnabled(bool);
		this.nameField.setEnabled(bool);
		this.browsButton.setEnabled(bool);
	}

	/**
	 * Only the button toggles; both text fields stay non-editable from construction.
	 */
	public void setEditable(boolean bool)
	{
		this.browsButton.setEnabled(bool);
	}

	//////////////////////////////////////////////////////////////////////

	public void addItemListener(ItemListener l){
		this.itemListenerList.add(l);
	}

	public void removeItemListener(ItemListener l){
		this.itemListenerList.remove(l);
	}

	public Object[] getSelectedObjects()
	{
		// The array always has one element, which is null when no area is selected.
		Object[] objArray = new Object[1];
		objArray[0] = this.dataId;

		return objArray;
	}

	//////////////////////////////////////////////////////////////////////
	
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);

		if (ev.getSource() == this.browsButton) {
			this.browsButtonAction();
		}
	}

	//////////////////////////////////////////////////////////////////////

	public void browsButtonAction() throws Exception
	{
		if (this.treePanel == null) {
			this.treePanel = new EntpAreaTreePanel();
		}

		try {
			// Any exception from the dialog or the lookup is logged and swallowed. The selection
			// stays as it was, unless setDataId had already cleared it.
			int areaId = this.treePanel.showAsDialog(22,-1,this);
			this.setDataId(areaId);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	//////////////////////////////////////////////////////////////////////
	
	public void setFont(Font font)
	{
		super.setFont(font);

		// The null checks are needed because this override can run from the superclass
		// constructor, before these field initializers have run.
		if (this.codeField != null) this.codeField.setFont(font);
		if (this.nameField != null) this.nameField.setFont(font);

		if (this.browsButton != null) {
			// Style 1 is Font.BOLD, and the button font is 6 points smaller, so a size of 12 gives
			// 6.
			Font font2 = new java.awt.Font("Dialog", 1, font.getSize() - 6);
			this.browsButton.setFont(font2);
		}

		// SetSize
		if (this.codeField != null) {
			// Resizing to the current size re-runs the layout with the new font metrics.
			this.setSize((int)this.getSize().getWidth(), (int)this.getSize().getHeight());
		}
	}

	//////////////////////////////////////////////////////////////////////
	
	public void setSize(int width,int height)
	{
		super.setSize(width,height);
		
		// Example at 340 by 24, say with a 70-wide code field and a 30-wide button. The name field
		// starts at x 71 and is 340 - 70 - 30 - 2 = 238 wide. The button sits at x 310 with height
		// 22 at y 1, and both fields are centred by (24 - fieldHeight) / 2.
		int codeFieldWidth = SwgUtil.getTextFieldSize(this.getFont(), 8).width;
		int fieldHeight = SwgUtil.getTextFieldSize(this.getFont(), 1).height;
		int fieldY = (height - fieldHeight) / 2;
		
		int buttonWidth = SwgUtil.getBrowsButtonSize(this.browsButton.getFont()).width;
		int buttonHeight = height - 2;
		int buttonX = width - buttonWidth;
		int buttonY = (height - buttonHeight) / 2;
		
		int nameFieldWidth = width - codeFieldWidth - buttonWidth - 2;
		
		SwgUtil.setLocation(this,this.codeField,0D,fieldY,codeFieldWidth,fieldHeight);
		SwgUtil.setLocation(this,this.nameField,codeFieldWidth + 1,fieldY,nameFieldWidth,fieldHeight);
		SwgUtil.setLocation(this,this.browsButton,buttonX,buttonY,buttonWidth,buttonHeight);
	}
	
	//////////////////////////////////////////////////////////////////////

	public void setDataId(String dataId) throws Exception
	{
		// An unchanged id returns before clearing, so listeners are not notified again.
		if (BcStringUtil.equals(this.dataId, dataId)) return;

		this.clear();

		// If no area is found, the fields stay empty, but the id is still stored and listeners are
		// still told.
		EntpArea area = EntpGeneralStub.getInstance().getArea(BcNumberUtil.parseInteger(dataId));
		if (area != null) {
			this.codeField.setText(area.code);
			this.nameField.setText(area.name);
		}
		
		// The id is stored before the listeners run, so a listener calling getDataId sees the new
		// value.
		this.dataId = dataId;

		for (int i=0; i < this.itemListenerList.size(); i++) {
			ItemListener l = (ItemListener)this.itemListenerList.get(i);
			l.itemStateChanged(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,dataId,ItemEvent.SELECTED));
		}
	}

	//////////////////////////////////////////////////////////////////////

	public void setDataId(int areaId) throws Exception
	{
		setDataId(Integer.toString(areaId));
	}
	
	//////////////////////////////////////////////////////////////////////

	public int getDataId()
	{
		if (this.dataId != null) return BcNumberUtil.parseInteger(this.dataId);
		else return -1;
	}

	//////////////////////////////////////////////////////////////////////

	public void setText(String str)
	{
		this.nameField.setText(str);
	}

	//////////////////////////////////////////////////////////////////////

	public String getText()
	{
		return this.nameField.getText();
	}

	//////////////////////////////////////////////////////////////////////

	public void setDomainId(int domainId)
	{
		// A changed domain drops the current selection; the same domain keeps it.
		if (this.domainId == domainId) return;

		this.domainId = domainId;
		this.clear();
	}
	
	//////////////////////////////////////////////////////////////////////
}
