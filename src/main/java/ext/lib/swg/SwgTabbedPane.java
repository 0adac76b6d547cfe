/*
 * Tabbed pane that, once closeIconEnabled(true) has loaded a close image, gives each tab added
 * through addTab(String, Component) a custom header made of a title label and a close button. Tabs
 * added while closeIcon is null get a plain title. Changing the setting later leaves existing tabs
 * as they are. The delayedEvaluationEnabled flag is only stored and returned here.
 */
package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SwgTabbedPane   extends JTabbedPane 
{
	private static final long serialVersionUID = 2853643249591819890L;

	protected ImageIcon closeIcon;
	protected boolean delayedEvaluationEnabled;
	

	public SwgTabbedPane()
	{
	}

	public SwgTabbedPane(int tabPlacement)
	{
		super(tabPlacement);
	}

	public SwgTabbedPane(int tabPlacement, int tabLayoutPolicy)
	{
		super(tabPlacement, tabLayoutPolicy);		
	}
	
	
	public void addTab(String title, Component component) 
	{
		if (closeIcon == null)
		{
			super.addTab(title, component);
			return;
		}

		JPanel tab = new JPanel(new BorderLayout());
		tab.setOpaque(false);
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));

		// The button takes exactly the icon's own width and height, so the header stays no taller
		// than needed.
		Dimension buttonSize = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
		JButton button = new JButton(closeIcon);
		button.setPreferredSize(buttonSize);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) 
			{
				// The index is looked up when the button is clicked, because removing earlier tabs
				// shifts positions and a saved index would point at the wrong tab.
				removeTabAt(indexOfComponent(component));
			}
		});

		tab.add(label, BorderLayout.WEST);
		tab.add(button, BorderLayout.EAST);
		tab.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
		// The title is left null because the header label shows it; the tab is appended, so its
		// index is getTabCount() - 1.
		super.addTab(null, component);
		setTabComponentAt(getTabCount() - 1, tab);
	}

	public void closeIconEnabled(boolean closeIconEnabled) throws Exception
	{
		if (closeIconEnabled)
		{
			// Read relative to the runtime class, so a subclass in another package needs its own
			// images/close_16.gif; a missing resource makes ImageIO.read throw.
			Image image = SwgIconHelper.getImage(getClass(), "images/close_16.gif");
			ImageIcon imageIcon = new ImageIcon(image);
			closeIcon = imageIcon;
		}
		else
			closeIcon = null;
	}

	public boolean delayedEvaluationEnabled()
	{
		return delayedEvaluationEnabled;
	}

	public void setDelayedEvaluationEnabled(boolean delayedEvaluationEnabled)
	{
		this.delayedEvaluationEnabled = delayedEvaluationEnabled;
	}
}
