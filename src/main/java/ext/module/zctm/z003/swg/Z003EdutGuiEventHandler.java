/*
 * Adds two buttons, create attendee roster and import attendees, to an education-training table
 * screen and handles their clicks. createControls builds the pair for a source and stores it under
 * the source's hashCode, so setEnabledMenu and destruct can later find it. A second source with an
 * equal hash code replaces the earlier entry. Clicks are told apart by button text and act on the
 * first selected lecture id only.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.edut.common.EdutWords;
import ext.module.edut.swg.EdutGuiEventHandler;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.stub.Z003GeneralStub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

class Z003EdutGuiEventHandler
	implements EdutGuiEventHandler
{
	/**
	 * Button captions double as identifiers: actionPerformed compares the clicked button's text
	 * against these strings.
	 */
	String menuName1 = EdutWords.getInstance().教育訓練受講者名簿 +"作成";
	String menuName2 = EdutWords.getInstance().受講者 + "取込";
	Map<Integer, JComponent[]> componentMap = new HashMap<Integer, JComponent[]>();

	//-----------------------------------------------------------------------
	public Z003EdutGuiEventHandler()
	{
		super();
	}

	//-----------------------------------------------------------------------
	@Override
	public JComponent[] createControls(
		Object source, ActionListener actionListener
		)
		throws Exception
	{
		SwgButton button1 = new SwgButton(menuName1);
		button1.addActionListener(actionListener);
		SwgButton button2 = new SwgButton(menuName2);
		button2.addActionListener(actionListener);
		JComponent[] components = new JComponent[]{button1, button2};
		// Entries stay in the map until destruct is called with the same source.
		componentMap.put(source.hashCode(), components);

		return components;
	}

	//-----------------------------------------------------------------------
	@Override
	public void actionPerformed(
		ActionEvent ev, SwgTableView tableView
		)
		throws Exception
	{
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel( );

		String sourceName = null;
		// Events from non-button sources leave sourceName null, which matches neither caption, so
		// nothing happens.
		if ( ev.getSource() instanceof JButton )
		{
			JButton button = (JButton)ev.getSource();
			sourceName = button.getText();
		}

		if ( BcStringUtil.equals( sourceName, menuName1 ) )
		{
			// Reads the edut_lecture.id column of the selected rows; only element 0 is used even
			// when several rows are selected.
			List<Integer> valueList = SwgTableViewUtil.getSelectedValueList(
					tableView, tableColumnModel.getIndexByTableColumnName("edut_lecture.id"), true
					);
			if ( valueList.size() > 0 )
			{
				String msg = EdutWords.getInstance().教育訓練受講者名簿 +"の作成を実行しますか？";
				if ( JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), msg, BcWords.getInstance().confirm , JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION )
				{
					// Failures in roster creation are caught and shown as an error dialog on the
					// main frame; the import branch below lets exceptions propagate.
					try
					{
						Z003Condition reportCondition = new Z003Condition();
						reportCondition.lectureId = valueList.get(0);

						Z003GeneralStub.getInstance().createAttendanceRecord( reportCondition );
					}
					catch ( Exception ex )
					{
						JOptionPane.showMessageDialog(
								EasyDesktop.getInstance().getMainFrame(),
								ex.getMessage(),
								BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE
							);
					}
				}
			}
		}
		else if ( BcStringUtil.equals( sourceName, menuName2 ) )
		{
			List<Integer> valueList = SwgTableViewUtil.getSelectedValueList(
					tableView, tableColumnModel.getIndexByTableColumnName("edut_lecture.id"), true
					);
			if ( valueList.size() > 0 )
			{
				int lectureId = valueList.get(0);

				Z003AtendanceImportPanel atendanceImportPanel = new Z003AtendanceImportPanel();
				// Lecture id of the first selected row is passed to the attendance import dialog.
				atendanceImportPanel.showAsDialog( lectureId, EasyDesktop.getInstance().getMainFrame() );
			}
		}

	}

	//-----------------------------------------------------------------------
	@Override
	public void setEnabledMenu(
		Object source, boolean isEnabled
		)
		throws Exception
	{
		if ( source == null ) return;
		// No entry exists for sources that never passed through createControls or were already
		// destructed, and those calls do nothing.
		JComponent[] components = componentMap.get(source.hashCode());
		if ( components == null ) return;
		for ( int i=0; i<components.length; i++ )
		{
			JComponent component = components[i];
			component.setEnabled(isEnabled);
		}
	}

	//-----------------------------------------------------------------------
	@Override
	public void destruct(
		Object source
		)
		throws Exception
	{
		if ( source == null ) return;
		componentMap.remove(source.hashCode());
	}

}
