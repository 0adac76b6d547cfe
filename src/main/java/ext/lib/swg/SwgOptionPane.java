/*
 * Static front end with the same argument lists as JOptionPane's dialog methods, which shows
 * messages and confirmations in a custom SwgOptionWorkPanel. Every public variant ends in
 * showOptionDialog or the six-argument showConfirmDialog. Those copy the arguments onto a new
 * panel, pick a 64x64 picture for the message type, call setup and then block in showAsDialog
 * until the dialog is closed. Errors while building or showing the dialog are logged, reported in
 * a plain JOptionPane error box and returned as -1.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class SwgOptionPane  implements Serializable
{
	private static final long serialVersionUID = 7665250874354413175L;

	private SwgOptionPane() throws Exception
	{
	}


	public static int showOptionDialog(Component parentComponent, 
			Object message, 
			String title, 
			int optionType, 
			int messageType, 
			Icon icon, 
			Object[] options, 
			Object initialValue)
	{
		// Returned only when building or showing the panel threw; a normal run returns from inside
		// the try.
		int resValue = -1;
		try
		{

			SwgOptionWorkPanel optionWorkPanel = new SwgOptionWorkPanel();
			optionWorkPanel.optionType = optionType;
			optionWorkPanel.message = message;
			optionWorkPanel.title = title;
			optionWorkPanel.icon = icon;
			optionWorkPanel.image = getImage(messageType);
			optionWorkPanel.setup();
			// showAsDialog is modal, so this returns the choice recorded by the panel: OK_OPTION
			// (0) for the first button, NO_OPTION (1) for the second, or -1 when the window was
			// closed from its frame.
			return optionWorkPanel.showAsDialog(parentComponent);

		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(parentComponent, 
					ex.getMessage(), 
					BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
		
		return resValue;
	}

	
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
	{
		// getImageIcon yields null for a type without a picture, such as PLAIN_MESSAGE, and that
		// null icon is passed on as it is.
		ImageIcon imageIcon = getImageIcon(messageType);
		showMessageDialog(parentComponent, message, title, messageType, imageIcon);
	}

	public static void showMessageDialog(Component parentComponent, 
			Object message, 
			String title, 
			int messageType, 
			Icon icon)
	{
		showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
	}


	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType)
	{
		// Without an explicit icon, confirm dialogs use the question picture whatever optionType
		// is.
		ImageIcon imageIcon = getImageIcon(JOptionPane.QUESTION_MESSAGE);
		return showConfirmDialog(parentComponent, message, title, optionType, imageIcon);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, Icon icon)
	{
		return showConfirmDialog(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, icon);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType)
	{
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}

	/**
	 * messageType only chooses the picture, while optionType chooses the buttons. For example,
	 * YES_NO_OPTION gives yes and no buttons whose clicks return 0 and 1.
	 */
	public static int showConfirmDialog( Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon)
	{
		try
		{

			SwgOptionWorkPanel optionWorkPanel = new SwgOptionWorkPanel();
			optionWorkPanel.optionType = optionType;
			optionWorkPanel.message = message;
			optionWorkPanel.title = title;
			optionWorkPanel.icon = icon;
			optionWorkPanel.image = getImage(messageType);
			optionWorkPanel.setup();
			return optionWorkPanel.showAsDialog(parentComponent);

		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(parentComponent, 
					ex.getMessage(), 
					BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
		
		// -1 tells the caller that no answer was obtained because the dialog failed.
		return -1;
	}

	
	public static Image getImage(int messageType) throws Exception
	{
		Image image = null;
		
		// Only the four standard message types map to a picture; any other value leaves the result
		// null, which the panel treats as having no image.
		switch (messageType)
		{
		case JOptionPane.ERROR_MESSAGE:
			image = AwtImageHelper.getImage("error_64x64.png");
			break;
			
		case JOptionPane.INFORMATION_MESSAGE:
			image = AwtImageHelper.getImage("information_64x64.png");
			break;
			
		case JOptionPane.WARNING_MESSAGE:
			image = AwtImageHelper.getImage("warning_64x64.png");
			break;
			
		case JOptionPane.QUESTION_MESSAGE:
			image = AwtImageHelper.getImage("question_64x64.png");
			break;
		}
	
		return image;
	}
	
	public static ImageIcon getImageIcon(int messageType) 
	{
		ImageIcon imageIcon = null;
		
		try
		{
			// Load failures are logged here rather than thrown, so callers simply get a null icon.
			Image image = getImage(messageType);
			if (image != null)
				imageIcon = new ImageIcon(image);
		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
		}
		
	
		return imageIcon;
	}


}
