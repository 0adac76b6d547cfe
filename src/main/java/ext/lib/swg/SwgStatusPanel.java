/*
 * Status bar that shows, in a single label, the text of the source of each BcUpdateEvent it
 * receives.
 */
package ext.lib.swg;

import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SwgStatusPanel extends JPanel implements BcUpdateEventHandler
{
	
	private static final long serialVersionUID = 189425657703412068L;

	protected SwgLabel label = new SwgLabel();
	
	public SwgStatusPanel()
	{
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}
	
	
	public void updated(BcUpdateEvent ev)
	{
		// A null event clears the label; otherwise the source's toString becomes the text.
		if (ev != null)
		{
			label.setText(ev.getSource().toString());
		}
		else
			label.setText("");
		
		// Painting at once instead of queuing a repaint makes the text visible even while the
		// event thread is still busy with the work that raised the event.
		label.paintImmediately(label.getVisibleRect());
		
	}
	
	public SwgLabel getLabel()
	{
		return label;
	}
}
