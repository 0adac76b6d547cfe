/*
 * Shows the temporary person list in its own window. That window is a non-modal dialog owned by
 * the given component, or a standalone frame when no owner is given. The constructor adds the
 * open-person, person-menu and close buttons. Closing the window calls close, which runs the base
 * close and then disposes the stored window.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Temporary person list screen
 */
@SuppressWarnings("serial")
public class PsniTemporaryPersonListPanel extends PsniAbstractTemporaryPersonListPanel
{
    /**
     * Stays null until showAsDialog runs, which is why close checks it before disposing.
     */
    Window window;

    public PsniTemporaryPersonListPanel() throws Exception
    {
        this.setOpenPersonButton();
        this.setPeronMenuButton();
        this.setCloseButton();
    }

    @Override
    public void close() throws Exception
    {
        super.close();
        if (window != null)
        {
            window.dispose();
        }
    }

    /**
     * Show as another window
     */
    public void showAsDialog(final Component ownerCompo, String title)
    {
        // Calling showAsDialog again disposes the earlier window first, so each panel has at most
        // one window.
        if (window != null)
        {
            window.dispose();
        }

        if (title == null)
        {
            title = "処理対象者リスト";
        }

        // A null owner selects the standalone frame path instead of an owned dialog.
        if (ownerCompo != null)
        {
            JDialog dialog = SwgUtil.createDialog(ownerCompo);
            window = dialog;
            dialog.getContentPane().add(this, BorderLayout.CENTER);
            dialog.setTitle(title);
            dialog.setModal(false);
        }
        else
        {
            JFrame frame = new JFrame();
            window = frame;
            frame.getContentPane().add(this, BorderLayout.CENTER);
            frame.setTitle(title);
        }

        // Any exception from close is logged and shown relative to ownerCompo, which is null on
        // the frame path.
        window.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent ev)
            {
                try
                {
                    close();
                }
                catch (Exception ex)
                {
                    BcLogUtil.error(ex);
                    JOptionPane.showMessageDialog(ownerCompo, ex.getMessage(), BcWords.getInstance().exception,
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // The window is 580 pixels wide and 64 pixels shorter than the screen, placed 20 pixels
        // from the top and right edges. On a 1920 by 1080 screen it is 580 by 1016, at x 1320 and
        // y 20.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int fWidth = 580;
        window.setSize(fWidth, dim.height - 64);
        window.setLocation(dim.width - fWidth - 20, 20);
        window.setVisible(true);
    }
}
