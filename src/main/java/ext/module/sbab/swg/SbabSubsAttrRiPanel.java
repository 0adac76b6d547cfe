/*
 * RI tab of the substance attribute dialog, which hands loading and saving of the record straight
 * to an embedded SicRiTablePanel. Its validation hook adds no messages, so this tab never stops a
 * save.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.util.List;

/**
 * 物質属性パネル、RIタブ
 * 
 *
 */
public class SbabSubsAttrRiPanel extends SwgBorderPanel
{
	private static final long serialVersionUID = -1909784690926567123L;
	SicRiTablePanel riTablePanel;
	/**
	 * Stored by setEditable but not read by any code in this class.
	 */
	boolean isEditable;

	/**
	 * RIテーブルパネル
	 * 
	 * @throws Exception
	 */
	public SbabSubsAttrRiPanel() throws Exception
	{
		super();
		setBorderSize(80, 0, 0, 0);
		isEditable = true;

		riTablePanel = new SicRiTablePanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(riTablePanel, BorderLayout.CENTER);
	}

	public void getData(SbabSubsAttr subsAttr)
	{
		riTablePanel.getData(subsAttr);
	}

	public void setData(SbabSubsAttr subsAttr) throws Exception
	{
		riTablePanel.setData(subsAttr);
	}

	void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
	}

	/**
	 * Adds nothing to the list, so this tab never produces a validation message.
	 */
	void getDataCheckMessage(List msgList)
	{

	}
}
