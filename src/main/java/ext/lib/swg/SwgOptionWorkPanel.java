/*
 * Dialog body used by SwgOptionPane. The caller fills the message, title, icon, image and
 * optionType fields and calls setup, which builds the buttons, the picture column, the message
 * area and the notification sound player. The caller then calls showAsDialog, which wraps the
 * panel in a modal JDialog and returns resValue once the dialog is disposed. The button actions
 * and the window-closing handler all end in close, which disposes the window that showAsDialog
 * stored, so setup and showAsDialog must both run before close.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcWords;
import ext.lib.swg.sounds.SwgJarDataSource;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.media.Manager;
import javax.media.Player;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SwgOptionWorkPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = -5368215673935628399L;
	
	protected int optionType		;
	/**
	 * Keeps -1 unless a button action replaces it, so -1 is the result when the window is closed
	 * from its frame.
	 */
	protected int resValue	= -1;
	
	protected JPanel westPanel2 = new JPanel();
	protected JTextField textField = new JTextField();
	
	protected URL soundUrl;
	protected Player player;
	
	protected Object message;
	protected String title;
	protected Icon icon;
	protected Image image;
	
	protected Window window;
	

	public SwgOptionWorkPanel() throws Exception
	{
		
	}
	
	public void setup() throws Exception
	{
		setLine();
		
		//default option
		if (optionType == JOptionPane.DEFAULT_OPTION)
		{
			// DEFAULT_OPTION gives a single button; the two-button types add a second one whose
			// action yields NO_OPTION.
			setOkButton(BcWords.getInstance().yes);
		}
		else if (optionType == JOptionPane.YES_NO_OPTION)
		{
			setOkButton(BcWords.getInstance().yes);
			setCancelButton(BcWords.getInstance().no);
		}
		else if (optionType == JOptionPane.OK_CANCEL_OPTION)
		{
			setOkButton(BcWords.getInstance().ok );
			setCancelButton(BcWords.getInstance().cancel );
		}
		
		centerPanel.setLayout(new BorderLayout());
		westPanel2.setLayout(new BorderLayout());
		// The picture column is 56 pixels wide, leaving a margin around the 48x48 scaled image;
		// the height of 0 does not matter because BorderLayout stretches a WEST child to the full
		// height.
		westPanel2.setPreferredSize(new Dimension(56, 0));


		if (image != null )
		{
			SwgImagePanel imagePanel = new SwgImagePanel(image);
			imagePanel.keepRatio = true;
			imagePanel.isScaling = true;
			imagePanel.setPreferredSize(new Dimension(48, 48));
			westPanel2.add(imagePanel, BorderLayout.NORTH);
		}
		
		// invisible field that takes the initial focus
		textField.setPreferredSize(new Dimension(0, 0));
		westPanel2.add(textField, BorderLayout.SOUTH);
		
		centerPanel.add(westPanel2, BorderLayout.WEST);
		
		if (message != null)
		{
			// A Swing component given as the message is embedded directly; any other object is
			// shown as its toString text in a read-only text area.
			if (JComponent.class.isAssignableFrom(message.getClass()))
			{
				centerPanel.add((JComponent)message, BorderLayout.CENTER);
			}
			else
			{
				SwgTextArea textArea = new SwgTextArea();
				textArea.setEditable(false);
				textArea.setText(message.toString());
				centerPanel.add(textArea, BorderLayout.CENTER);
			}
		}
		
		soundUrl  = SwgSoundUtil.getNotifyUrl();
		// createRealizedPlayer blocks until the player is realized, whereas createPlayer returns
		// an unrealized player that start realizes when the window opens.
		URL jarUrl = BcRuntimeUtil.getJarFileUrl(soundUrl);

		if (jarUrl == null)
			player = Manager.createRealizedPlayer(soundUrl); 
		else
		{
			// sound packed in a jar needs its own data source
			SwgJarDataSource jarDataSource = new SwgJarDataSource(soundUrl); 
			jarDataSource.connect();
			player = Manager.createPlayer(jarDataSource); 
		}
		
	}

	protected void okButtonAction() throws Exception
	{
		resValue = JOptionPane.OK_OPTION;
		close();
	}
	
	
	protected void cancelButtonAction() throws Exception
	{
		resValue = JOptionPane.NO_OPTION;
		close();
	}
	
	public void close() 
	{
		// window is assigned only in showAsDialog; disposing the modal dialog is what lets
		// showAsDialog return.
		if (player != null)
			player.close();
		window.dispose();
	}

	public int showAsDialog(Component parentComponent) throws Exception
	{

		JDialog dialog = new JDialog(SwgUtil.getWindow(parentComponent));
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// set window listener
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// DO_NOTHING_ON_CLOSE routes the frame's close button through windowClosing, so every
		// close goes through close() and leaves resValue unchanged.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent ev) 
			{

				try
				{
					// The sound starts, and the hidden text field takes focus, only once the
					// window is on screen, so no button is focused at first.
					player.start();
					textField.requestFocus();
				}
				catch(Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
			public void windowClosing(WindowEvent ev) 
			{

				try
				{
					SwgOptionWorkPanel.this.close();
				}
				catch(Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});
		
		
		
		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.setTitle(title);
		if (image != null)
			dialog.setIconImage( image);
		
		window = dialog;
		SwgUtil.setCenter(dialog, 520.0, 280.0);
		// setVisible on a modal dialog blocks until close disposes it, so the return below reads
		// the value set by the button actions.
		window.setVisible(true);
		window.toFront();
		return resValue;
	}
	
	
	
}
